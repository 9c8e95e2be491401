/*
 * Shows a titled message dialog with a confirm button and an optional cancel button, at most one
 * per key at a time. A static map from key to Dialog marks which keys are open: show returns early
 * while the key's dialog belongs to a live activity, and the confirm button, the cancel button and
 * a back or outside-touch cancel each remove the entry so the key can be shown again. The listener
 * hears only about button presses, after the dialog is dismissed.
 */
package com.quadatro.user.utils;

import android.app.Dialog;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;

import java.util.HashMap;

/**
 * 自定义对话框
 * 在所有需要对话框判断(获取回调)的地方使用
 */

public class ConfirmDialogUtil {

    /**
     * Created lazily on the first show and shared by every caller; the key is whatever string the
     * caller passes to show.
     */
    private static HashMap<String, Dialog> dialogMap;

    public static void show(Context context, String title, String content, String cancel,
                            String confirm, final OnClickListener listener, String key) {
        if (null == dialogMap) {
            dialogMap = new HashMap<>();
        }

        // An entry whose activity has finished or been destroyed is treated as gone, and the new
        // dialog below replaces it in the map.
        if (dialogMap.containsKey(key) && !isStale(dialogMap.get(key))) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialogMap.put(key, dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        // Without cancel text the dialog cannot be dismissed by back or an outside touch, so the
        // user must press confirm.
        dialog.setCancelable(!StringUtil.isEmpty(cancel));

        dialog.show();

        TextView title_tv = dialogView.findViewById(R.id.dialog_title);
        TextView content_tv = dialogView.findViewById(R.id.dialog_content);
        TextView cancle_Tv = dialogView.findViewById(R.id.cancle);
        View vline = dialogView.findViewById(R.id.v_line);
        TextView confirm_tv = dialogView.findViewById(R.id.confirm);
        title_tv.setText(title);
        content_tv.setText(content);
        // With no cancel text the cancel button and its divider are both hidden, leaving confirm
        // alone.
        if (StringUtil.isEmpty(cancel)) {
            cancle_Tv.setVisibility(View.GONE);
            vline.setVisibility(View.GONE);
        } else {
            cancle_Tv.setText(cancel);
            vline.setVisibility(View.VISIBLE);
        }

        confirm_tv.setText(confirm);
        content_tv.setGravity(Gravity.CENTER_HORIZONTAL);
        cancle_Tv.setOnClickListener(view -> onCancelClick(dialog, key, listener, view));
        confirm_tv.setOnClickListener(view -> onConfirmClick(dialog, key, listener, view));

        // dismiss() from the buttons does not fire this listener, which is why each button handler
        // removes the entry itself.
        dialog.setOnCancelListener(di -> removeDialog(key, di));
    }

    /**
     * 取消按钮点击结果
     */
    private static void onCancelClick(Dialog dialog, String key, OnClickListener listener, View view) {
        // The entry is removed before the listener runs, so the listener may show a dialog with
        // the same key again.
        dialog.dismiss();
        dialogMap.remove(key);

        listener.onCancel();
    }

    /**
     * 确认按钮点击结果
     */
    private static void onConfirmClick(Dialog dialog, String key, OnClickListener listener, View view) {
        dialog.dismiss();
        dialogMap.remove(key);

        listener.onConfirm();
    }

    /**
     * 对话框被取消(点击空白处)时，移除缓存数据
     */
    private static void removeDialog(String key, DialogInterface dialogInterface) {
        dialogMap.remove(key);
    }

    /**
     * 对话框所属的Activity已结束或销毁时返回true
     */
    private static boolean isStale(Dialog dialog) {
        // Walks the ContextWrapper chain until it reaches an Activity; a dialog built on a
        // non-activity context is never reported stale.
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    // 按钮点击回调
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }
}
