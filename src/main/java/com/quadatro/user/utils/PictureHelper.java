/*
 * Decodes an image from a content URI in two passes. The first pass reads only the bounds. The
 * second decodes pixels with a power-of-two sample size chosen so the longer side is at most
 * MAX_SIDE.
 */
package com.quadatro.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读入图片：按 2 的倍数缩小到长边不超过 MAX_SIDE，避免大照片占满内存。读不到时返回 null。
 */
public class PictureHelper {
    private static final int MAX_SIDE = 1280;

    public static Bitmap loadImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // A 4000×3000 photo gives 4000, then 2000, then 1000, so sampleSize ends at 4 and the
            // bitmap is 1000×750. When the bounds cannot be read, the sizes are -1 and the loop
            // does not run.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // A fresh stream is opened because the first one was read through and closed.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
