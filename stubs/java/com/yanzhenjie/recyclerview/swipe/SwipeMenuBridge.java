// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge (SwipeRecyclerView 1.1.x, not
// served by a reachable registry): what a tap on a swipe menu button tells the listener.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView recyclerView;
    private final int direction;
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int adapterPosition, int position) {
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    public void closeMenu() {
        recyclerView.closeMenu();
    }

    /** SwipeMenuRecyclerView.RIGHT_DIRECTION for the menu on the right. */
    public int getDirection() {
        return direction;
    }

    /** The row's position in the adapter, from 0. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** The button's position in its menu, from 0. */
    public int getPosition() {
        return position;
    }
}
