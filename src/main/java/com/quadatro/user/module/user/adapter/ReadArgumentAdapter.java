/*
 * Shows each entry's message in a row and registers the row's checkbox as a child click target, so
 * checkbox taps go to the adapter's item-child click listener and not to the row click listener.
 */
package com.quadatro.user.module.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.ReadArgumentEntity;

public class ReadArgumentAdapter extends BaseQuickAdapter<ReadArgumentEntity.DataBean, BaseViewHolder> {
    public ReadArgumentAdapter() {
        super(R.layout.read_argument_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadArgumentEntity.DataBean item) {
        helper.setText(R.id.read_argument_text_item, item.getMsg());
        helper.addOnClickListener(new int[]{R.id.read_argument_checkbox_item});
    }
}
