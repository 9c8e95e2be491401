/*
 * Writes a Bitmap to the given path as a JPEG at the given quality and creates missing parent
 * folders first. It returns the file, or returns null after deleting the partly written file when
 * writing throws.
 */
package com.quadatro.user.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片按给定质量（0-100）存成 JPEG 文件。
 */
public class CompressImageUtils {

    public static File compress(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file so callers never find a truncated image at that path.
            file.delete();
            return null;
        }
        return file;
    }
}
