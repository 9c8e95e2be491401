/*
 * Requests runtime permissions and handles refusals. requestPermissions calls back at once when
 * every permission is already granted. Otherwise it asks for the whole array, and the answer
 * arrives in the activity's onRequestPermissionsResult, where handleDeniedPermission deals with a
 * refused permission. The singleton holds no state.
 */
package com.quadatro.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限：已全部授予就直接回调，否则向系统申请，结果回到 Activity 的 onRequestPermissionsResult。
 */
public class PermissionUtils {
    private static PermissionUtils instance;

    public interface OnPermissionGranted {
        void onGranted();
    }

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    private PermissionUtils() {
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, OnPermissionGranted granted) {
        for (String permission : permissions) {
            // The first missing permission starts a request for the whole array, including
            // permissions already granted, and returns without calling granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // An empty array also reaches this line, so an empty request counts as granted.
        granted.onGranted();
    }

    /**
     * 被拒绝后：还能再次申请时只提示；已选"不再询问"时提示并打开本应用的设置页。
     */
    public void handleDeniedPermission(Activity activity, String permission) {
        // After a refusal, false here means the system will not show its dialog again, so only the
        // settings screen can grant the permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请在设置中开启相关权限", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
