/*
 * Builds timestamp-named image File objects in the app's internal cache folder taken from
 * PathUtils; only paths are built, nothing is created on disk.
 */
package com.quadatro.user.utils;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作类
 */
public class FileUtils {

    /**
     * 创建一个以当前时间命名的图片文件
     */
    public static File createImageFile(Context context) {
        File file = getFileInDir(context, generateImageName());
        Log.i("file=", "file=" + file.getAbsolutePath());
        return file;
    }

    /**
     * 生成一个新文件
     */
    public static File getFileInDir(Context context, String fileName) {
        // Joins the internal cache path and fileName; neither the file nor its folder is created
        // here.
        return new File(PathUtils.getInternalAppCachePath() + File.separator + fileName);
    }

    /**
     * 生成图片名称：yyyy-MM-dd_HH:mm:ss.jpg
     */
    private static String generateImageName() {
        // One-second resolution: files made within the same second get the same name.
        String pattern = "yyyy-MM-dd_HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date()) + ".jpg";
    }
}
