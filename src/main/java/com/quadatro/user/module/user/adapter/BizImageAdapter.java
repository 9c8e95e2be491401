/*
 * Shows each image URL string in a grid cell.
 */
package com.quadatro.user.module.user.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;

public class BizImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BizImageAdapter() {
        super(R.layout.biz_image_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.biz_imageView);
        // Glide loads each URL at a 300×300 override, centre-crops it and fades it in; default_pic
        // stands in while loading and on failure.
        Glide.with(mContext).load(item)
                .override(300, 300).placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade().centerCrop().into(imageView);

    }
}
