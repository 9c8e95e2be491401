/*
 * Adapter for the lease-mode choices, identical in behavior to the period adapter except that its
 * items are CheckTypeEntity. Binding only reflects each entity's checked flag. The click callback
 * reports the bound position, and the caller changes selection and rebinds.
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
import com.quadatro.user.entity.CheckTypeEntity;

/**
 * 无银行版商品详情弹窗的租赁方式选项。选中项为蓝底白字，其余灰底灰字；点击回调位置。
 */
public class NoBankProductDetailTypeAdapter extends BaseAdapter {
    public NoBankProductDetailTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout and text id as the period adapter.
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.product_detail_type_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        TypeViewHolder viewHolder = (TypeViewHolder) holder;
        // Any list element that is not a CheckTypeEntity throws a ClassCastException at bind time.
        CheckTypeEntity entity = (CheckTypeEntity) items.get(position);
        viewHolder.titleText.setText(entity.getTitle());
        // Reapplying both states on each bind undoes leftovers from recycled views.
        if (entity.isChecked()) {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_product_detail_blue_shape);
        } else {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_product_detail_gray_shape);
        }
        // A new listener is attached on every bind. The position it reports is fixed at bind time.
        holder.itemView.setOnClickListener(v -> {
            // No listener means taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    static class TypeViewHolder extends BaseViewHolder {
        private final TextView titleText;

        TypeViewHolder(View itemView) {
            super(itemView);
            // The title view is resolved once per holder and reused across binds.
            titleText = (TextView) findView(R.id.product_detail_type_title_item);
        }
    }
}
