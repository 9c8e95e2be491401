/*
 * Binds each installment option to a row that shows the period count and the per-period price, and
 * shows the check mark only on the selected option. It also sets the row's margins by position, so
 * every third row gets a right margin as well as a left one.
 */
package com.quadatro.user.module.order.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.AliHbEntity;
import com.jude.utils.JUtils;

public class AliHbAdapter extends BaseQuickAdapter<AliHbEntity, BaseViewHolder> {

    public AliHbAdapter() {
        super(R.layout.ali_hb_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AliHbEntity item) {
        helper.setText(R.id.ali_hb_period_item,"分" + item.getPeriod() + "期(含手续费)");
        helper.setText(R.id.ali_hb_price_item,"¥".concat(item.getPrice()).concat("/期"));
        // BRVAH's setGone shows the view when the flag is true and sets it to GONE otherwise, so
        // only a checked option shows its mark.
        helper.setGone(R.id.ali_hb_check_item,item.isChecked());
        View itemView = helper.getView(R.id.ali_hb_itemView);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: position 2 gives 3 % 3 == 0, so the row gets 10dp on both sides, while position
        // 0 gives 1 and gets a left margin only.
        if ((helper.getAdapterPosition() + 1) % 3 == 0 ){
            layoutParams.setMargins(JUtils.dip2px(10.0F), 0, JUtils.dip2px(10.0F), 0);
        }else {
            layoutParams.setMargins(JUtils.dip2px(10.0F), 0,0, 0);
        }
        itemView.setLayoutParams(layoutParams);
    }
}
