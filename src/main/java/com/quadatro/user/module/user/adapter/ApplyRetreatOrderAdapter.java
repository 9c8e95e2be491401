/*
 * Binds each ReasonBean into apply_retreat_order_item, showing its reason text and a check mark.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.ReasonBean;

public class ApplyRetreatOrderAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {

    public ApplyRetreatOrderAdapter() {
        super(R.layout.apply_retreat_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonBean item) {
        // BaseQuickAdapter's setGone makes the check mark VISIBLE while isCheck() is true and GONE
        // otherwise, so the row mirrors the bean's flag on every rebind.
        helper.setText(R.id.apply_retreat_order_reason, item.getReason())
                .setGone(R.id.apply_retreat_order_check, item.isCheck());
    }
}
