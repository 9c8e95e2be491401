/*
 * Shows each rent-deduction coupon as an amount plus a voucher kind, its usage rule and an "x N"
 * count.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.RentDeductionEntity;

public class MyInvateCouponAdapter extends BaseQuickAdapter<RentDeductionEntity.DataBean.CouponsBean, BaseViewHolder> {

    public MyInvateCouponAdapter() {
        super(R.layout.my_invate_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, RentDeductionEntity.DataBean.CouponsBean item) {
        // Type 1 reads as a rent voucher of that amount, usable one per period on renewal; type 2
        // as a cash voucher that stacks without limit on renewal. Other types set neither text.
        if (item.getType() == 1) {
            holder.setText(R.id.my_invate_content_item, item.getAmount().concat("元租金抵用券"));
            holder.setText(R.id.my_invate_type_item, "续租时1期用1张");
        } else if (item.getType() == 2) {
            holder.setText(R.id.my_invate_content_item, item.getAmount().concat("元现金抵用券"));
            holder.setText(R.id.my_invate_type_item, "续租时无限累加");
        }
        // Builds the count label; a count of 3 yields "x3张".
        holder.setText(R.id.my_invate_num_item, "x".concat(String.valueOf(item.getCount())).concat("张"));
    }
}
