/*
 * Lists end-of-lease reasons, one text row each, with a check mark shown only while the reason's
 * isCheck() flag is true.
 */
package com.quadatro.user.module.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.EndLeaseInfoEntity;

public class EndLeaseAdapter extends BaseQuickAdapter<EndLeaseInfoEntity.DataBean.ReasonsBean, BaseViewHolder> {

    public EndLeaseAdapter() {
        super(R.layout.end_lease_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EndLeaseInfoEntity.DataBean.ReasonsBean item) {
        helper.setText(R.id.end_lease_reason_item,item.getReason());
        helper.setGone(R.id.end_lease_check_item,item.isCheck());
    }
}
