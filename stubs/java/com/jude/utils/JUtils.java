// Stand-in for com.jude.utils.JUtils (the JUtils Android utility library, not served by a reachable
// registry): only the members the app calls, answered from the Application handed to initialize().
package com.jude.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class JUtils {

    private static Context context;

    public static void initialize(Application app) {
        context = app;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
