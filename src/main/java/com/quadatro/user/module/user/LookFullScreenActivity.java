/*
 * Shows one image full screen in a zoomable PhotoView and closes when the photo is tapped.
 */
package com.quadatro.user.module.user;

import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class LookFullScreenActivity extends BaseActivity {

    @BindView(R.id.look_full_screen_image)
    PhotoView lookFullScreenImage;

    @Override
    protected void initViews() {
        // The image address comes from the "imgUrl" extra. default_pic shows while the image loads
        // and if loading fails, nothing is cached on disk, and the image fades in over 800 ms.
        String mPhotoUrl = this.getIntent().getStringExtra("imgUrl");
        Glide.with(this).load(mPhotoUrl).placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(800).into(lookFullScreenImage);
        lookFullScreenImage.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
    }

    private void onPhotoTap(View v, float x, float y) {
        // A tap anywhere on the photo acts like the back button; the tap coordinates are not used.
        onBackPressed();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.look_full_screen_layout;
    }
}
