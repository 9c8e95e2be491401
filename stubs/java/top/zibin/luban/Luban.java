// Stand-in for top.zibin.luban.Luban (not served by a reachable registry). It compresses an image file into
// the target folder on a worker thread (decoded with a power-of-two sample size, written as JPEG) and reports
// through OnCompressListener on the main thread. A file no larger than ignoreBy KB is copied unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {

    /** Longest side, in pixels, that the sample size brings a picture down to. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreBy = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            new Thread(() -> {
                if (listener != null) {
                    main.post(listener::onStart);
                }
                try {
                    File result = compress(file, dir, ignoreBy);
                    if (listener != null) {
                        main.post(() -> listener.onSuccess(result));
                    }
                } catch (IOException | RuntimeException e) {
                    if (listener != null) {
                        main.post(() -> listener.onError(e));
                    }
                }
            }, "Luban").start();
        }
    }

    static File compress(File source, File dir, int ignoreByKb) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("图片文件不存在: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        String stamp = System.currentTimeMillis() + "_";
        // Small files are copied into the target folder under a new name, whereas the library
        // returns the original file itself when it needs no compression.
        if (source.length() <= ignoreByKb * 1024L) {
            File target = new File(dir, stamp + source.getName());
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side is at most 1280: 4000 px goes 4000, then
        // 2000, then 1000 at sample size 4. The library derives its size from the aspect ratio
        // instead and also turns JPEGs upright by their EXIF orientation, which this stub doesn't.
        while (longest / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + source);
        }
        File target = new File(dir, stamp + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("无法写入图片: " + target);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
