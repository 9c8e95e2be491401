/*
 * Shortens a TabLayout's indicator. It removes each tab's padding and gives the tab equal left and
 * right margins in dp, so each tab view, and the indicator drawn under it, becomes narrower.
 */
package com.quadatro.user.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 让 TabLayout 的下划线变短：给每个标签左右各留出 margin（dp），指示条随标签宽度缩短。
 */
public class TabLayoutReflex {

    public void reflex(final TabLayout tabLayout, final float marginDp) {
        // Posted so it runs after the tabs have been added. Earlier, the strip may have no
        // children yet.
        tabLayout.post(() -> {
            // TabLayout 唯一的子 View 是放标签的横向 LinearLayout
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            // Converts dp to pixels: 10dp on a density-3 screen gives 30px.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                    tabLayout.getResources().getDisplayMetrics());
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        });
    }
}
