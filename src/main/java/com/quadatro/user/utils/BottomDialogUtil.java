/*
 * Builds and shows one bottom-sheet dialog at a time from a layout resource, held in a shared
 * singleton. Callers call create with a context and layout id, use getContentView to find and bind
 * the inflated views, then call show. dismiss closes the dialog and clears both fields, after
 * which show does nothing until create is called again.
 */
package com.quadatro.user.utils;

import android.app.Dialog;
import android.content.Context;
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

    /**
     * Returns the singleton so calls can be chained, as in getInstance().create(ctx, layout,
     * true).show(). outside decides whether a touch outside the sheet cancels it.
     */
    public BottomDialogUtil create(Context context, int view, boolean outside) {
        setupDialog(context, view, WindowManager.LayoutParams.WRAP_CONTENT, outside);
        return instance;
    }

    /**
     * Each call builds a new Dialog and replaces both fields, so only the latest dialog can be
     * reached through this class.
     */
    private void setupDialog(Context context, int view, int height, boolean outside) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        contentView = LayoutInflater.from(context).inflate(view, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(outside);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with full width, content height and a y offset of 0 pins the sheet to the
        // bottom edge across the whole screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Dismisses the dialog and lets go of it and its view, so the singleton no longer holds the
     * activity that created it.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        contentView = null;
    }

    public void show() {
        // Skipping a dialog that is already showing makes repeated show calls harmless. A null
        // dialog means create has not been called since the last dismiss.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public View getContentView() {
        return contentView;
    }
}
