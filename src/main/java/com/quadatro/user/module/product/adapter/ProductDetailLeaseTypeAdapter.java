/*
 * Renders lease-type choices as selectable chips from CheckEntity items. convert sets each row's
 * padding by position, writes the title, and switches the text color and background between a blue
 * selected look and a gray unselected look based on isChecked.
 */
package com.quadatro.user.module.product.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.CheckEntity;
import com.jude.utils.JUtils;

public class ProductDetailLeaseTypeAdapter extends BaseQuickAdapter<CheckEntity, BaseViewHolder> {
    public ProductDetailLeaseTypeAdapter() {
        super(R.layout.product_detail_lease_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckEntity item) {
        View view = helper.getView(R.id.product_detail_lease_type_layout);
        // Every third position (2, 5, 8, …) drops its right padding; for example, position 5 gives
        // (5+1)%3 == 0. All other rows keep 10dp on the right, and dip2px converts these dp values
        // to pixels.
        if ((helper.getAdapterPosition() + 1) % 3 == 0) {
            view.setPadding(JUtils.dip2px(10.0F), JUtils.dip2px(5.0F), 0, JUtils.dip2px(5.0F));
        } else {
            view.setPadding(JUtils.dip2px(10.0F), JUtils.dip2px(5.0F), JUtils.dip2px(10.0F), JUtils.dip2px(5.0F));
        }

        helper.setText(R.id.product_detail_lease_type, item.getTitle());
        // The selection state lives in the item, so a change appears only after the adapter
        // rebinds that row.
        if (item.isChecked()) {
            helper.setTextColor(R.id.product_detail_lease_type, ContextCompat.getColor(mContext, R.color.whiteColor));
            helper.setBackgroundRes(R.id.product_detail_lease_type, R.drawable.bg_product_detail_blue_shape);
        } else {
            helper.setTextColor(R.id.product_detail_lease_type, ContextCompat.getColor(mContext, R.color.inActiveColor));
            helper.setBackgroundRes(R.id.product_detail_lease_type, R.drawable.bg_product_detail_gray_shape);
        }
    }
}
