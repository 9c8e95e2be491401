/*
 * For a popup with MATCH_PARENT height, showAsDropDown measures the space from the anchor's bottom
 * to the bottom of the visible window frame. It shows the popup with exactly that height, then
 * restores MATCH_PARENT so the next call measures again.
 */
package com.quadatro.user.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 门店商品弹窗。高度设为 MATCH_PARENT 时，在锚点下方弹出只占锚点以下的可见区域，
 * 不盖住锚点（Android 7.0 起 showAsDropDown 会让全高弹窗铺满整屏）。
 */
public class ProductPopuwindow extends PopupWindow {

    public ProductPopuwindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            // A visible frame bottom of 1920 and an anchor bottom of 400 give a popup 1520px high.
            setHeight(frame.bottom - anchorRect.bottom);
            super.showAsDropDown(anchor);
            // Restoring the height after showing keeps the MATCH_PARENT check true on later calls.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        super.showAsDropDown(anchor);
    }
}
