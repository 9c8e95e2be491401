// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener (SwipeRecyclerView
// 1.1.x, not served by a reachable registry): told which menu button of which row was tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
