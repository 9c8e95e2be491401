// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenu (SwipeRecyclerView 1.1.x, not served by a
// reachable registry): the buttons a SwipeMenuCreator puts in one side's menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
