/*
 * Shows the parts list of a delivery detail as rows. createItemViewHolder inflates each row and
 * caches its two text views in CarComfirmViewHolder, and bindItemViewHolder fills them from the
 * item at the given position.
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
import com.quadatro.user.entity.DeliverGoodDetailEntity;

public class CarComfirmAdapter extends BaseAdapter {
    public CarComfirmAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CarComfirmViewHolder(LayoutInflater.from(context).inflate(R.layout.car_confirm_layout_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        CarComfirmViewHolder holder1 = (CarComfirmViewHolder) holder;
        // Items are cast to PartsListBean, so the list handed to this adapter must hold only that
        // type or binding throws ClassCastException.
        DeliverGoodDetailEntity.DataBean.PartsListBean partsListBean = (DeliverGoodDetailEntity.DataBean.PartsListBean) items.get(position);
        holder1.partName.setText(partsListBean.getName());
        // The count is a string prefixed with "x", so a count of "3" shows as "x3".
        holder1.partNum.setText("x".concat(partsListBean.getCount()));
    }

    static class CarComfirmViewHolder extends BaseViewHolder {
        private final TextView partName;
        private final TextView partNum;

        public CarComfirmViewHolder(View itemView) {
            super(itemView);
            partName = (TextView) findView(R.id.car_confirm_part_name_item);
            partNum = (TextView) findView(R.id.car_confirm_part_num_item);
        }
    }
}
