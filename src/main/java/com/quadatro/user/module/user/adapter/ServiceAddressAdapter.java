/*
 * Binds nearby store entries to rows that show the name, address, stock, a picture and the
 * distance from the user. Distance uses the coordinates passed to setLocation, and the look-store
 * area reports the business id to LookStoreItemClickListener. Rows for closed stores (is_rest 1)
 * are greyed out, and their button opens a closed-store dialog through ServiceAddressActivity's
 * presenter instead of firing the item click.
 */
package com.quadatro.user.module.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseAdapter;
import com.quadatro.user.base.BaseViewHolder;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.module.user.ServiceAddressActivity;
import com.quadatro.user.utils.CommUtil;

public class ServiceAddressAdapter extends BaseAdapter {
    /**
     * Zero in either coordinate means no user location yet, and bindItemViewHolder then shows the
     * distance as unknown.
     */
    private double latitude = 0, longitude = 0;
    private LookStoreItemClickListener listener;

    public ServiceAddressAdapter(Context context) {
        super(context);
    }

    /**
     * Only rows bound after this call use the new position, because the distance is computed while
     * binding.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setLookStoreItemClickListener(LookStoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup root, int viewType) {
        return new ServiceAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.service_address_layout_item, root, false));
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder itemViewHolder, int position) {
        ServiceAddressViewHolder holder = (ServiceAddressViewHolder) itemViewHolder;
        // The items list inherited from BaseAdapter must hold ItemsBean entries, or this cast
        // fails.
        ServiceAddressNewEntity.DataBean.ItemsBean item = (ServiceAddressNewEntity.DataBean.ItemsBean) items.get(position);
        String businessId = String.valueOf(item.getBusiness_id());
        String shopImg = item.getShop_img();
        String shopName = item.getShop_name();
        String shopProvince = item.getShop_province();
        String shopCity = item.getShop_city();
        String shopArea = item.getShop_area();
        String shopAddress = item.getShop_address();
        String shopLatitude = item.getShop_latitude();
        String shopLongitude = item.getShop_longitude();
        int shopStock = item.getStock();
        int isRest = item.getIs_rest();

        // A stock of 12 builds 库存12辆, five characters long, and the spans below are set by index
        // into it.
        String stockText = "库存".concat(String.valueOf(shopStock)).concat("辆");
        SpannableStringBuilder builder = new SpannableStringBuilder(stockText);

        // Both branches set the same four views, so a recycled row does not keep the previous
        // store's colours. An is_rest value other than 0 or 1 sets none of them and leaves the
        // stock text uncoloured.
        if (isRest == 1) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.service_address_rest)),
                    0, stockText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.storeName.setTextColor(ContextCompat.getColor(context, R.color.service_address_rest));
            holder.storeAddress.setTextColor(ContextCompat.getColor(context, R.color.service_address_rest));
            holder.storeLookText.setTextColor(ContextCompat.getColor(context, R.color.service_address_rest));
            holder.storeDistance.setBackgroundColor(ContextCompat.getColor(context, R.color.service_address_rest));

        } else if (isRest == 0) {
            // The ranges split the label into the two leading characters, the digits and the final
            // character. For 库存12辆 they are [0,2), [2,4) and [4,5), so only the number gets the
            // running colour.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.inActiveColor)),
                    0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.RunningColor)),
                    2, stockText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.inActiveColor)),
                    stockText.length() - 1, stockText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.storeName.setTextColor(ContextCompat.getColor(context, R.color.ActiveColor));
            holder.storeAddress.setTextColor(ContextCompat.getColor(context, R.color.inActiveColor));
            holder.storeLookText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.storeDistance.setBackgroundColor(ContextCompat.getColor(context, R.color.distance_Color));
        }

        holder.storeStock.setText(builder);
        holder.storeName.setText(shopName);

        // Distance is shown only when both shop coordinates are non-empty and the user location is
        // set. A non-empty shop coordinate must parse as a number, or parseDouble throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(shopLatitude) && !TextUtils.isEmpty(shopLongitude) && latitude != 0 && longitude != 0) {
            LatLng Start = new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
            LatLng end = new LatLng(latitude, longitude);

            // DistanceUtil returns metres, and dividing by 1000 gives kilometres: 2500 metres
            // becomes 2.5 before formatting and the km suffix.
            double distance = DistanceUtil.getDistance(Start, end);

            double v = distance / 1000;

            String formatMoney = CommUtil.getInstance().formatMoney(v);

            holder.storeDistance.setText(formatMoney.concat("km"));
        } else {
            // 未知 means unknown; setting it also replaces any distance left over on a recycled row.
            holder.storeDistance.setText("未知");
        }

        // When province equals city, the name is printed only once. A null area or address is
        // left out. If province or city is empty, the address view is left unchanged.
        if (!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
            if (shopProvince.equals(shopCity)) {
                holder.storeAddress.setText(shopCity.concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
            } else {
                holder.storeAddress.setText(shopProvince.concat(shopCity).concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
            }
        }

        // DiskCacheStrategy.RESULT caches the final transformed image, so rebinding the same
        // picture skips decoding and cropping it again.
        Glide.with(context)
                .load(shopImg)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.storePic);

        // The business id and rest flag are captured when the row is bound, so a click uses the
        // values from that row's latest bind.
        holder.lookStoreLayout.setOnClickListener(view -> onLookStoreClick(businessId, view));
        holder.storeBtn.setOnClickListener(view -> onStoreButtonClick(isRest, holder, position, view));
    }

    private void onLookStoreClick(String businessId, View view) {
        if (listener != null) {
            listener.lookStoreItemClick(businessId);
        }
    }

    private void onStoreButtonClick(int isRest, ServiceAddressViewHolder holder, int position, View view) {
        // When no item click listener is set, the button does nothing, even for a closed store.
        if (itemClickListener != null) {
            // A closed store shows the dialog instead of the item click, which requires the
            // context to be a ServiceAddressActivity.
            if (isRest == 1) {
                ((ServiceAddressActivity) context).presenter.showClosedStoreDialog();

            } else {
                itemClickListener.onItemClick(holder.itemView, position);
            }
        }
    }

    public interface LookStoreItemClickListener {
        void lookStoreItemClick(String businessId);
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search for
     * them again.
     */
    static class ServiceAddressViewHolder extends BaseViewHolder {
        private final RelativeLayout lookStoreLayout;
        private final ImageView storePic;
        private final TextView storeName;
        private final TextView storeAddress;
        private final TextView storeDistance;
        private final TextView storeStock;
        private final TextView storeBtn;
        private final TextView storeLookText;

        ServiceAddressViewHolder(View itemView) {
            super(itemView);
            lookStoreLayout = (RelativeLayout) findView(R.id.recomm_nearby_look_store);
            storePic = (ImageView) findView(R.id.recomm_nearby_store_pic);
            storeName = (TextView) findView(R.id.recomm_nearby_store_name);
            storeAddress = (TextView) findView(R.id.recomm_nearby_store_address);
            storeDistance = (TextView) findView(R.id.recomm_nearby_store_distance);
            storeStock = (TextView) findView(R.id.recomm_nearby_store_stock);
            storeBtn = (TextView) findView(R.id.recomm_nearby_store_btu);
            storeLookText = (TextView) findView(R.id.recomm_nearby_store_look_text);
        }
    }
}
