/*
 * Lists cities as selectable rows: the selected one gets a white background and the others get the
 * window background. The owner calls setSelectedPosition and then refreshes the list, because the
 * setter redraws nothing itself. A row tap only forwards the position to BaseAdapter's item click
 * listener.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.ServiceAddressNewEntity;

public class ServiceAreaAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first city is highlighted until another position is set.
     */
    private int selectedPosition;

    public ServiceAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup root, int viewType) {
        return new ServiceAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.service_area_layout_item, root, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder itemViewHolder, int position) {
        ServiceAreaViewHolder holder = (ServiceAreaViewHolder) itemViewHolder;
        ServiceAddressNewEntity.DataBean entity = (ServiceAddressNewEntity.DataBean) items.get(position);
        holder.cityText.setText(entity.getCity());
        if (selectedPosition == position) {
            holder.leftLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteColor));
        } else {
            holder.leftLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.windowbgColor));
        }

        // The separator line shows under the last row only and is hidden on every other row, so a
        // recycled row does not carry it.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onAreaClick(holder, position, view));
    }

    private void onAreaClick(ServiceAreaViewHolder holder, int position, View view) {
        // With no listener set the tap is ignored, and the selection never changes here.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.itemView, position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ServiceAreaViewHolder extends BaseViewHolder {
        private final TextView cityText;
        private final View leftLayout;
        private final View lineView;

        public ServiceAreaViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) findView(R.id.service_area_city_item);
            leftLayout = findView(R.id.left_item_layout);
            lineView = findView(R.id.service_area_line_item);
        }
    }
}
