/*
 * Displays product-type titles from CheckEntity items and reports row taps. createItemViewHolder
 * inflates the row and caches the title view. bindItemViewHolder sets the title and, when a
 * listener is set, forwards each click with the bound position to itemClickListener.
 */
package com.quadatro.user.module.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.CheckEntity;

public class ProductDetailTypeAdapter extends BaseAdapter {
    public ProductDetailTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductDetailTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.product_detail_type_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        final ProductDetailTypeViewHolder holder1 = (ProductDetailTypeViewHolder) holder;
        // Items must be CheckEntity, and any other type in the list throws ClassCastException
        // here.
        CheckEntity entity = (CheckEntity) items.get(position);
        holder1.typeTitle.setText(entity.getTitle());

        // The position is captured at bind time, so if items are inserted or removed without
        // rebinding, a click reports the old index.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    static class ProductDetailTypeViewHolder extends BaseViewHolder {
        private final TextView typeTitle;
        public ProductDetailTypeViewHolder(View itemView) {
            super(itemView);
            typeTitle = (TextView) findView(R.id.product_detail_type_title_item);
        }
    }
}
