/*
 * Shows an order's rent payment log, one row per fee entry, with its date, its monthly rent and a
 * payment state label taken from is_pay.
 */
package com.quadatro.user.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.OrderInfoEntity;

public class OrderInfoRecordAdapter extends BaseAdapter {
    public OrderInfoRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return new OrderInfoRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.order_info_record_item,parent,false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolderNormal, int position) {
        OrderInfoRecordViewHolder holder = (OrderInfoRecordViewHolder) viewHolderNormal;
        // Items must be fee log entries, and this adapter attaches no click listener to its rows.
        OrderInfoEntity.DataBean.FeeLogBean item = (OrderInfoEntity.DataBean.FeeLogBean) items.get(position);
        holder.timeText.setText(item.getFee_date());
        // The rent value sits between a fixed prefix and the currency unit; for example, rent
        // "1200" gives "支付月租¥1200元".
        holder.monthlyText.setText("支付月租¥" + item.getRent() + "元");
        // 0 is pending, 1 is paid and 2 is failed; any other value leaves the label from this
        // recycled holder's previous bind.
        if (item.getIs_pay() == 0) {
            holder.statusText.setText("待缴纳");
        } else if (item.getIs_pay() == 1) {
            holder.statusText.setText("已缴纳");
        } else if (item.getIs_pay() == 2){
            holder.statusText.setText("支付失败");
        }
    }

    /**
     * Holds the three text views, looked up once when the row is created.
     */
    static class OrderInfoRecordViewHolder extends BaseViewHolder {

        private final TextView timeText;
        private final TextView monthlyText;
        private final TextView statusText;

        public OrderInfoRecordViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) findView(R.id.order_info_record_time_item);
            monthlyText = (TextView) findView(R.id.order_info_record_monthly_item);
            statusText = (TextView) findView(R.id.order_info_record_status_item);
        }
    }
}
