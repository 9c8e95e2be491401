// Stand-in for com.lzy.imagepicker.loader.ImageLoader (not served by a reachable registry): the app's
// GlideImageLoader implements it and the picker grid shows its thumbnails through it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
