package com.quadatro.user.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadatro.user.R;

public class BottomDialogUtil {
    private Dialog dialog;
    private View contentView;
    private static BottomDialogUtil instance;

    private BottomDialogUtil() {

    }

    public static BottomDialogUtil getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new BottomDialogUtil();
                }
            }
        }
        return instance;
    }

    public BottomDialogUtil create(Context context, int view, boolean outside) {
        setupDialog(context, view, WindowManager.LayoutParams.WRAP_CONTENT, outside);
        return instance;
    }

    private void setupDialog(Context context, int view, int height, boolean outside) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        contentView = LayoutInflater.from(context).inflate(view, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(outside);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        if (context instanceof Activity) {
            final Activity owner = (Activity) context;
            final Dialog created = dialog;
            owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity != owner) {
                        return;
                    }
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (created.isShowing()) {
                        created.dismiss();
                    }
                    if (dialog == created) {
                        dialog = null;
                        contentView = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public View getContentView() {
        return contentView;
    }
}
