/*
 * Shows a list of image URL strings, loading each one into its row with Glide. Row taps go to the
 * base adapter's item click listener together with the image view and the row position.
 */
package com.quadatro.user.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;

public class CarImageAdapter extends BaseAdapter {
    public CarImageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return new CarImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.car_image_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolderNormal, int position) {
        final CarImageViewHolder viewHolder = (CarImageViewHolder) viewHolderNormal;
        // Items must be String URLs, because any other element type fails this cast.
        String carImageUrl = (String) items.get(position);
        Glide.with(context)
                .load(carImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .crossFade(800)
                .into(viewHolder.ivImage);
        viewHolder.itemView.setOnClickListener(v -> handleItemClick(viewHolder, position, v));
    }

    private void handleItemClick(CarImageViewHolder viewHolder, int position, View v) {
        if (itemClickListener==null){
            return;
        }
        // The listener gets the ImageView rather than the whole row, and the position captured
        // when the row was bound.
        itemClickListener.onItemClick(viewHolder.ivImage,position);
    }

    static class CarImageViewHolder extends BaseViewHolder {

        private final ImageView ivImage;

        public CarImageViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) findView(R.id.iv_img);
        }
    }

}
