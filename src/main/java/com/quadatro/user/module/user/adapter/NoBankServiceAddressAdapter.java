/*
 * Lists stores by name and full address for selection, drawing a divider only under the final row.
 * bindItemViewHolder reads one ServiceAddressNewEntity.DataBean.ItemsBean per position from the
 * inherited datas list. The row click goes through onItemViewClick to the inherited
 * itemClickListener, and ServiceAddressViewHolder caches the three views.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.ServiceAddressNewEntity;

public class NoBankServiceAddressAdapter extends BaseAdapter {

    public NoBankServiceAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ServiceAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.nobank_service_address_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        ServiceAddressViewHolder addressHolder = (ServiceAddressViewHolder) holder;
        ServiceAddressNewEntity.DataBean.ItemsBean bean = (ServiceAddressNewEntity.DataBean.ItemsBean) datas.get(position);
        addressHolder.productNameView.setText(bean.getShop_name());
        // The address is province, city, area and street joined with no separators, in that order.
        addressHolder.addressView.setText(bean.getShop_province() + bean.getShop_city() + bean.getShop_area() + bean.getShop_address());
        // Only the last position shows the line; every other row hides it, so recycled holders
        // don't keep a stray divider. With three stores only position 2 shows it.
        if (position == getItemCount() - 1) {
            addressHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            addressHolder.lineView.setVisibility(View.GONE);
        }
        // Passes the bind-time position to the click helper.
        addressHolder.itemView.setOnClickListener(v -> onItemViewClick( addressHolder, position, v));
    }

    /**
     * Does nothing when no itemClickListener is registered; otherwise it reports the whole row
     * view and its position.
     */
    private void onItemViewClick( ServiceAddressViewHolder addressHolder, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(addressHolder.itemView, position);
        }
    }

    static class ServiceAddressViewHolder extends BaseViewHolder {

        private final TextView productNameView;
        private final TextView addressView;
        private final View lineView;

        public ServiceAddressViewHolder(View itemView) {
            super(itemView);
            productNameView = (TextView) findView(R.id.service_productName_item);
            addressView = (TextView) findView(R.id.service_address_item);
            lineView = findView(R.id.service_line_item);
        }
    }

}
