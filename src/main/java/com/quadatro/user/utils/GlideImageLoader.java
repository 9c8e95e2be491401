/*
 * Connects the image picker's ImageLoader callbacks to Glide, loading local files by path with
 * default_pic shown while loading and on error.
 */
package com.quadatro.user.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadatro.user.R;
import com.lzy.imagepicker.loader.ImageLoader;
import com.socks.library.KLog;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity,String path,ImageView imageView, int width, int height) {
        KLog.e("public void displayImage");
        // Grid images are decoded at the requested width and height, center-cropped and faded in.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic).crossFade().override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        KLog.e("public void displayImagePreview");
        // Preview images skip override and cross-fade, so Glide sizes them to the target view.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic).centerCrop().into(imageView);

    }

}
