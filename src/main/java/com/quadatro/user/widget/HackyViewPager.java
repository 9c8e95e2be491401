/*
 * A ViewPager whose touch interception catches IllegalArgumentException and reports the event as
 * not intercepted.
 */
package com.quadatro.user.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager。PhotoView 缩放时多指事件会让 ViewPager 的 onInterceptTouchEvent
 * 抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉该异常，不拦截这次事件。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event reach the child, such as the zooming image, instead
            // of crashing.
            return false;
        }
    }
}
