// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuItem (SwipeRecyclerView 1.1.x, not served
// by a reachable registry): one button of a swipe menu, as SwipeMenuRecyclerView draws it.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String text;
    private int textColor = Color.BLACK;
    private int textSize = 14;
    private int width;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A colour or drawable resource. */
    public SwipeMenuItem setBackground(int resId) {
        background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** In pixels. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** In pixels, or MATCH_PARENT for the row's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    Drawable getBackground() {
        return background;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getTextSize() {
        return textSize;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
