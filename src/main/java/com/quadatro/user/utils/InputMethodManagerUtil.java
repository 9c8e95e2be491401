/*
 * Called from onDestroy, it clears the input method manager's internal references to views of a
 * finishing activity so that page can be collected. For each listed field it reads the value by
 * reflection. It nulls the field only when the value is a View whose context unwraps to a
 * finishing Activity, so views of other pages are left untouched.
 */
package com.quadatro.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 输入法管理器会一直引用最后获得焦点的 View，页面关闭后整页因此不能回收。
 * 在 onDestroy 里调用：把它引用的、属于正在关闭的页面的 View 清掉。
 */
public class InputMethodManagerUtil {
    /**
     * Private field names, read by reflection. A name the running system lacks throws and is
     * skipped.
     */
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void releaseInputMethodManager(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object held = field.get(imm);
                // Checks the view's own activity, not the context passed in, so a call made for
                // one page never clears a view belonging to a live page.
                if (held instanceof View && isFinishing(((View) held).getContext())) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // 该系统版本没有这个字段，或不允许改写：不用处理
            }
        }
    }

    public static void release(Context context) {
        releaseInputMethodManager(context);
    }

    public static void fixInputMethodManagerLeak(Context context) {
        releaseInputMethodManager(context);
    }

    private static boolean isFinishing(Context context) {
        // Unwraps wrappers such as themed contexts until an Activity or a non-wrapper context is
        // reached. Anything that is not an Activity returns false and leaves the field as it was.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
