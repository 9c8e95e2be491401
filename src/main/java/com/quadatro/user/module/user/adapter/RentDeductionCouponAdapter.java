/*
 * Lists coupons one per row, each with a description built from its amount and type and a count
 * such as x3.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.RentDeductionEntity;

public class RentDeductionCouponAdapter extends BaseQuickAdapter<RentDeductionEntity.DataBean.CouponsBean, BaseViewHolder> {
    public RentDeductionCouponAdapter() {
        super(R.layout.rent_deduction_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentDeductionEntity.DataBean.CouponsBean item) {
        // Type 1 reads as a rent coupon and type 2 as a cash coupon that stacks without limit;
        // amount 10 with type 1 gives 10元租金抵用券. Any other type leaves the text view unchanged,
        // which on a recycled row is the previous coupon's text.
        if (item.getType() == 1) {
            helper.setText(R.id.rent_deduction_content_item, item.getAmount().concat("元租金抵用券"));
        } else if (item.getType() == 2) {
            helper.setText(R.id.rent_deduction_content_item, item.getAmount().concat("元现金无限累加抵用券"));
        }
        helper.setText(R.id.rent_deduction_num_item, "x".concat(String.valueOf(item.getCount())));
    }
}
