/*
 * Binds products to service_product_layout_item rows, showing the rent price, a platform label and
 * the main picture loaded by Glide.
 */
package com.quadatro.user.module.user.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.widget.CustomRoundAngleImageView;

public class StoreProductAdapter extends BaseQuickAdapter<MyProductEntity.DataBean, BaseViewHolder> {
    public StoreProductAdapter() {
        super(R.layout.service_product_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProductEntity.DataBean item) {
        String imgUrl = item.getMain_img();
        int plat = item.getPlat();
        String rentPrice = item.getRent();

        // Every plat value other than 2 is treated as a platform product, so the label text is set
        // on each bind.
        if (plat == 2) {
            helper.setText(R.id.service_product_plat_item, "店铺专供");
        } else {
            helper.setText(R.id.service_product_plat_item, "平台商品");
        }

        // The label stays visible for platform products and is hidden for plat 2, even though its
        // text was set above.
        helper.setGone(R.id.service_product_plat_item, plat == 2);
        helper.setText(R.id.service_product_rent_item, rentPrice);

        CustomRoundAngleImageView productPic = (CustomRoundAngleImageView) helper.getView(R.id.service_product_pic_item);
        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so any load that
        // misses the memory cache fetches the source again.
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(productPic);
    }
}
