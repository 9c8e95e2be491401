/*
 * Shows a swipeable set of images, one zoomable PhotoView per page, each loaded by Glide from its
 * string in the list. Call setImages before the pager is attached, because getCount and
 * createItemView read the list directly. A tap on any photo closes the hosting activity with the
 * back transition, so the constructor's context must be a BaseActivity.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NormalPreviewViewAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> images;

    public NormalPreviewViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object handed back is the view itself. That is why isViewFromObject can compare
        // by identity and destroyItem can remove the page by casting it back to ImageView.
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ImageView createItemView(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        Glide.with(context)
                .load(images.get(position))
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .centerCrop()
                .fitCenter()
                .into(photoView);
        // The two -1 values are MATCH_PARENT for width and height, so each photo fills its page.
        container.addView(photoView, -1, -1);
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        return photoView;
    }

    private void onPhotoTap(View view, float x, float y) {
        ((BaseActivity) context).finish();
        ((BaseActivity) context).overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
