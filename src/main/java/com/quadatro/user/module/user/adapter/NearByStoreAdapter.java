/*
 * Lists nearby stores, each with image, name, address, distance from the user and either a
 * leased-product count or the available stock. convert derives available stock from four counters,
 * computes a straight-line distance in km once the user location is set, and greys all text for
 * stores marked resting. The stockMode flag chooses between the renting layout and the stock
 * layout with its action button. Both child buttons are registered for BaseQuickAdapter's
 * child-click callback.
 */
package com.quadatro.user.module.user.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadatro.user.R;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.utils.CommUtil;

public class NearByStoreAdapter extends BaseQuickAdapter<ServiceAddressNewEntity.DataBean.ItemsBean, BaseViewHolder> {

    private boolean stockMode;
    private boolean showLine;
    /**
     * 0.0 means no user location yet, and distance then shows "unknown"; call setUserLocation
     * before rows are bound.
     */
    private double userLatitude = 0.0;
    private double userLongitude = 0.0;

    public NearByStoreAdapter() {
        super(R.layout.service_address_layout_new_item);
    }

    /**
     * A real location at exactly 0.0 latitude or longitude would also count as unset.
     */
    public void setUserLocation(double userLatitude, double userLongitude) {
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
    }

    public void setStockMode(boolean stockMode) {
        this.stockMode = stockMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceAddressNewEntity.DataBean.ItemsBean item) {
        int is_rest = item.getIs_rest();
        String shop_img = item.getShop_img();
        String shop_name = item.getShop_name();
        int lease_product_count = item.getLease_product_count();
        String shop_address = item.getShop_address();
        String shop_latitude = item.getShop_latitude();
        String shop_longitude = item.getShop_longitude();

        int stock = item.getStock();
        int blocked_stock = item.getBlocked_stock();
        int hidden_stock = item.getHidden_stock();
        int renting = item.getRenting();

        // Available stock subtracts blocked, hidden and renting units from stock, e.g. 10 - 1 - 2
        // - 3 = 4, and is shown as computed.
        int availbaleStock = stock - blocked_stock - hidden_stock - renting;//可用库存

        helper.setBackgroundRes(R.id.item_view, R.drawable.app_corners_gray_shape);
        helper.setText(R.id.srvice_address_renting_new_item, String.valueOf(lease_product_count).concat("件"));
        helper.setText(R.id.srvice_address_name_new_item, shop_name);
        helper.setText(R.id.srvice_address_stock_new_item, String.valueOf(availbaleStock));
        helper.setText(R.id.srvice_address_point_new_item, shop_address);
        // Distance is computed only when both shop coordinates are non-empty and both user
        // coordinates are non-zero; the shop strings must then parse as doubles.
        if (!TextUtils.isEmpty(shop_latitude) && !TextUtils.isEmpty(shop_longitude)
                && userLatitude != 0.00 && userLongitude != 0.00) {
            double shopLatitude = Double.parseDouble(shop_latitude);
            double shopLongitude = Double.parseDouble(shop_longitude);
            LatLng p1 = new LatLng(shopLatitude, shopLongitude);
            LatLng p2 = new LatLng(userLatitude, userLongitude);
            //直线距离, 单位: 米
            double distance = DistanceUtil.getDistance(p1, p2);
            // Converts meters to km; 2345 m becomes 2.345 before formatMoney formats it and "km"
            // is appended.
            distance /= 1000;
            helper.setText(R.id.srvice_address_distance_new_item,
                    CommUtil.getInstance().formatMoney(distance).concat("km"));
        } else {
            helper.setText(R.id.srvice_address_distance_new_item,
                    "未知");
        }

        // Resting stores get the rest colour on every text view. The other branch restores each
        // normal colour explicitly, because a recycled holder may still carry grey text.
        if (is_rest == 1) {
            applyRestColor(helper, R.id.srvice_address_name_new_item);
            applyRestColor(helper, R.id.srvice_address_renting_new_item);
            applyRestColor(helper, R.id.srvice_address_renting_right_new_item);
            applyRestColor(helper, R.id.srvice_address_isRest_new_item);
            applyRestColor(helper, R.id.srvice_address_point_new_item);
            applyRestColor(helper, R.id.srvice_address_distance_new_item);
            applyRestColor(helper, R.id.srvice_address_stock_new_item);
            applyRestColor(helper, R.id.srvice_address_stock_left_new_item);
            applyRestColor(helper, R.id.srvice_address_point_new_item);
            applyRestColor(helper, R.id.srvice_address_do_it_btu_item);
        } else {
            helper.setTextColor(R.id.srvice_address_name_new_item, ContextCompat.getColor(mContext, R.color.ActiveColor));

            helper.setTextColor(R.id.srvice_address_renting_new_item, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setTextColor(R.id.srvice_address_renting_right_new_item, ContextCompat.getColor(mContext, R.color.inActiveColor));

            helper.setTextColor(R.id.srvice_address_stock_left_new_item, ContextCompat.getColor(mContext, R.color.inActiveColor));
            helper.setTextColor(R.id.srvice_address_stock_new_item, ContextCompat.getColor(mContext, R.color.colorPrimary));

            helper.setTextColor(R.id.srvice_address_point_new_item, ContextCompat.getColor(mContext, R.color.inActiveColor));
            helper.setTextColor(R.id.srvice_address_distance_new_item, ContextCompat.getColor(mContext, R.color.redColor));
            helper.setTextColor(R.id.srvice_address_do_it_btu_item, ContextCompat.getColor(mContext, R.color.colorPrimary));

        }

        // The resting label is visible only for stores with is_rest 1.
        helper.setGone(R.id.srvice_address_isRest_new_item, is_rest == 1);

        // The divider is visible only while showLine is true.
        helper.setGone(R.id.srvice_address_line_new_item, showLine);
        // In stock mode the action row and stock layout are shown and the renting-count layout is
        // hidden; outside stock mode it is the reverse.
        helper.setGone(R.id.srvice_address_do_it_new_item, stockMode);

        helper.setGone(R.id.srvice_address_renting_layout_item, !stockMode);
        helper.setGone(R.id.srvice_address_stock_layout_new_item, stockMode);

        ImageView imageView = helper.getView(R.id.srvice_address_pic_new_item);
        Glide.with(mContext).load(shop_img).placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic).crossFade().centerCrop().into(imageView);

        // Clicks on these two child views reach the owner through the child-click callback, keyed
        // by view id.
        helper.addOnClickListener(new int[]{R.id.srvice_address_do_it_btu_item});
        helper.addOnClickListener(new int[]{R.id.srvice_address_go_store_new_item});
    }

    /**
     * Sets one view's text to the service_address_rest colour used for resting stores.
     */
    private void applyRestColor(BaseViewHolder helper, int id) {
        helper.setTextColor(id, ContextCompat.getColor(mContext, R.color.service_address_rest));
    }


}
