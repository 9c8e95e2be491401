/*
 * Lists coupons and marks each one usable or not. setStatusFilter stores whether to show a status
 * and which rule to apply. bindItemViewHolder then fills the texts, picks a deposit or
 * monthly-rent wording from the coupon type, colors the status and amount, and installs a click
 * listener. Clicks reach itemClickListener only for rows whose status text reads "可用", so the
 * status decision also gates selection.
 */
package com.quadatro.user.module.product.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.DiscountEntity;

public class DiscountAdapter extends BaseAdapter {
    /**
     * Both fields keep their defaults (false, null) until setStatusFilter is called, and while
     * showStatus is false the status block in bindItemViewHolder is skipped.
     */
    private boolean showStatus;
    private String statusType;

    public DiscountAdapter(Context context) {
        super(context);
    }

    /**
     * This does not refresh any rows, so rows already shown keep their old status until they are
     * rebound.
     */
    public void setStatusFilter(boolean showStatus, String statusType) {
        this.showStatus = showStatus;
        this.statusType = statusType;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new DiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.discount_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        final DiscountViewHolder holder1 = (DiscountViewHolder) holder;
        DiscountEntity.DataBean dataBean = (DiscountEntity.DataBean) items.get(position);
        holder1.title.setText(dataBean.getTitle());
        holder1.productName.setText(dataBean.getProduct_name());
        holder1.couponSn.setText(dataBean.getCoupon_sn());
        holder1.endTime.setText(dataBean.getEnd_time() + "前使用");

        // Type 1 is worded as a deposit reduction and every other type as a monthly-rent reduction
        // with a month count; for example, amount 50 and unit 3 give "月租减¥50，优惠3个月".
        if (dataBean.getType() == 1) {
            holder1.content.setText("押金减¥" + dataBean.getAmount());
        } else {
            holder1.content.setText("月租减¥" + dataBean.getAmount() + "，优惠" + dataBean.getUnit() + "个月");
        }

        if (showStatus) {
            // Rule "1" follows is_valid alone: 0 shows the coupon as unusable in the inactive
            // color, and any other value shows it as usable with a primary-colored status and a
            // red amount.
            if (statusType.equals("1")) {
                if (dataBean.getIs_valid() == 0) {
                    holder1.statusText.setText("不可用");
                    holder1.statusText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                    holder1.content.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                } else {
                    holder1.statusText.setText("可用");
                    holder1.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder1.content.setTextColor(ContextCompat.getColor(context, R.color.redColor));
                }
            } else if (statusType.equals("2")) {
                if (dataBean.getType() == 2) {
                    if (dataBean.getIs_valid() == 0) {
                        holder1.statusText.setText("不可用");
                        holder1.statusText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                        holder1.content.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                    } else {
                        holder1.statusText.setText("可用");
                        holder1.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        holder1.content.setTextColor(ContextCompat.getColor(context, R.color.redColor));
                    }
                } else {
                    holder1.statusText.setText("不可用");
                    holder1.statusText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                    holder1.content.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
                }
            }
        }
        // The listener reads the status text at click time rather than the data, so the gate
        // depends on what the view currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                if ("可用".equals(holder1.statusText.getText().toString())) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }

        });
    }

    static class DiscountViewHolder extends BaseViewHolder {
        private final TextView title;
        private final TextView content;
        private final TextView productName;
        private final TextView couponSn;
        private final TextView endTime;
        private final TextView statusText;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            title = (TextView) findView(R.id.discount_title_item);
            content = (TextView) findView(R.id.discount_content_item);
            productName = (TextView) findView(R.id.discount_productName_item);
            couponSn = (TextView) findView(R.id.discount_couponSn_item);
            endTime = (TextView) findView(R.id.discount_time_item);
            statusText = (TextView) findView(R.id.discount_isValid_item);
        }
    }
}
