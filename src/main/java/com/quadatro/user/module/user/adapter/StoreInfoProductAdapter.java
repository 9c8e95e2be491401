/*
 * Shows a store's products with name, available stock, rent, a platform label and a picture
 * decoded at 300 by 300 pixels.
 */
package com.quadatro.user.module.user.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.MyProductEntity;

public class StoreInfoProductAdapter extends BaseQuickAdapter<MyProductEntity.DataBean, BaseViewHolder> {
    public StoreInfoProductAdapter() {
        super(R.layout.store_info_product_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProductEntity.DataBean item) {
        String productPic = item.getMain_img();
        String productName = item.getName();
        String productRent = item.getRent();
        int productPlat = item.getPlat();
        // Available stock is the total minus blocked, hidden and currently rented units: a total
        // of 10 with 2 blocked, 1 hidden and 3 rented gives 库存4.
        int productStock = item.getStock() - item.getBlocked_stock() - item.getHidden_stock() - item.getRenting();

        helper.setText(R.id.store_info_product_name_item, productName);
        helper.setText(R.id.store_info_product_stock_item, "库存".concat(String.valueOf(productStock)));
        helper.setText(R.id.store_info_product_rent_item, productRent);

        // Plat 1 labels the item as a platform product in the primary colour, and plat 2 as a
        // store-exclusive product in red. Any other value leaves the label's previous text and
        // colour.
        if (productPlat == 1) {
            helper.setTextColor(R.id.store_info_product_plat_item, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setText(R.id.store_info_product_plat_item, "平台商品");
        } else if (productPlat == 2) {
            helper.setTextColor(R.id.store_info_product_plat_item, ContextCompat.getColor(mContext, R.color.redColor));
            helper.setText(R.id.store_info_product_plat_item, "店铺专供");
        }

        // For plat 2 the label is hidden, so the red store-exclusive styling set above is not
        // shown. Rebinding the view with another plat value makes the label visible again.
        helper.setGone(R.id.store_info_product_plat_item, productPlat == 2);

        ImageView imageView = (ImageView) helper.getView(R.id.store_info_product_pic_item);
        // override decodes the image at 300 by 300 pixels before the centre crop, so each row uses
        // the same memory whatever the source size.
        Glide.with(mContext)
                .load(productPic)
                .override(300, 300)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .into(imageView);
    }
}
