/*
 * Shows short toasts. Every overload ends in showToast(Context, String), and the overloads without
 * a context use MyApplication.appContext, which has to be set before they run.
 */
package com.quadatro.user.utils;

import android.content.Context;
import android.widget.Toast;

import com.quadatro.user.MyApplication;

/**
 * 短提示。不带 Context 的几个用应用的 Context。
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        showToast(MyApplication.appContext, msg);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void showShortToast(String msg) {
        showToast(msg);
    }

    public static void showText(String msg) {
        showToast(msg);
    }
}
