/*
 * Opens this app's notification settings screen on Android 8.0 and later, or the app details
 * screen on older versions. A lazily created singleton with no state does the work. The context
 * arrives through a weak reference, and the call does nothing once that reference has been
 * cleared.
 */
package com.quadatro.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * 打开本应用的通知设置页（Android 8 以下打开应用详情页），让用户开启通知。
 */
public class NotificationPageHelper {
    private static NotificationPageHelper instance;

    /**
     * The instance is created on the first call, under the class lock.
     */
    public static NotificationPageHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationPageHelper.class) {
                if (instance == null) {
                    instance = new NotificationPageHelper();
                }
            }
        }
        return instance;
    }

    private NotificationPageHelper() {
    }

    public void openNotificationPage(WeakReference<Context> contextRef) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
