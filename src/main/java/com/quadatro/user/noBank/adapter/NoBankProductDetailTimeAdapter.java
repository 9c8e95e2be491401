/*
 * Adapter for the rental-period choices. Each CheckTimeEntity supplies its title and whether it is
 * checked. Selection itself is not changed here: the click listener only reports the position, and
 * the caller updates the entities and refreshes.
 */
package com.quadatro.user.noBank.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.CheckTimeEntity;

/**
 * 无银行版商品详情弹窗的租期选项。选中项为蓝底白字，其余灰底灰字；点击回调位置。
 */
public class NoBankProductDetailTimeAdapter extends BaseAdapter {
    public NoBankProductDetailTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Shares its item layout with the type adapter.
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.product_detail_type_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        TimeViewHolder viewHolder = (TimeViewHolder) holder;
        // items must hold only CheckTimeEntity objects; any other type fails the cast.
        CheckTimeEntity entity = (CheckTimeEntity) items.get(position);
        viewHolder.titleText.setText(entity.getTitle());
        // Both color and background are set on every bind, so a recycled view never keeps the
        // previous item's state.
        if (entity.isChecked()) {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_product_detail_blue_shape);
        } else {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_product_detail_gray_shape);
        }
        // The listener captures the position it was bound with. If items move without a rebind,
        // the callback reports that older position.
        holder.itemView.setOnClickListener(v -> {
            // Clicks are ignored until a listener is registered.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    static class TimeViewHolder extends BaseViewHolder {
        private final TextView titleText;

        TimeViewHolder(View itemView) {
            super(itemView);
            // findView comes from BaseViewHolder and looks the id up in itemView.
            titleText = (TextView) findView(R.id.product_detail_type_title_item);
        }
    }
}
