/*
 * Pages through local image files in zoomable PhotoViews, and on a tap returns the current list to
 * ImagePreviewActivity as its result, then finishes it. setImages keeps the caller's list by
 * reference, so a change the caller makes to that list shows up here after notifyDataSetChanged.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadatro.user.R;
import com.quadatro.user.module.user.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreviewViewAdapter extends PagerAdapter {
    private final int resultCode = 17;
    private Context context;
    private ArrayList<String> images;

    public PreviewViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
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
        PhotoView photoView = new PhotoView(container.getContext());
        Glide.with(context)
                .load(new File(images.get(position)))
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .centerCrop()
                .fitCenter()
                .into(photoView);
        container.addView(photoView, -1, -1);
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a removed image does not leave a stale page in place.
        return POSITION_NONE;
    }

    private void onPhotoTap(View view, float x, float y) {
        // With an empty list the activity finishes below without result code 17 or the list being
        // set.
        if (!images.isEmpty()) {
            // The list goes into the activity's own launching intent under the key extras and is
            // returned with code 17, so the context must be an ImagePreviewActivity.
            Intent intent = ((ImagePreviewActivity) context).getIntent();
            intent.putExtra("extras", images);
            ((ImagePreviewActivity) context).setResult(resultCode, intent);
        }
        ((ImagePreviewActivity) context).finish();
    }
}
