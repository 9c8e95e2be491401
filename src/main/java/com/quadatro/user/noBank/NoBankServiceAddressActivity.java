/*
 * Lists a product's service outlets as service areas paired with the outlets in the selected area.
 * Both lists are filled by a presenter after it tries to locate the user. Choosing an outlet, or
 * pressing the book button in a bottom popup, opens NoBankCreateNewOrderActivity. The order screen
 * receives the product data and flags from this activity's own intent together with the chosen
 * outlet's details. The popup shows when showPermissionDenied is called, which showServiceAddress
 * also does after a load without permission or location. The window stays dimmed until the popup
 * is dismissed.
 */
package com.quadatro.user.noBank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.adapter.NoBankServiceAddressAdapter;
import com.quadatro.user.module.user.adapter.ServiceAreaAdapter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressPresenter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressView;
import com.quadatro.user.utils.CommUtil;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NoBankServiceAddressActivity extends BaseActivity implements PopupWindow.OnDismissListener,NoBankServiceAddressView{
    @BindView(R.id.service_address_recy)
    RecyclerView serviceAddressRecy;
    @BindView(R.id.service_area_recy)
    RecyclerView serviceAreaRecy;

    private String productId;
    private ServiceAreaAdapter serviceAreaAdapter;
    private NoBankServiceAddressAdapter serviceAddressAdapter;
    /**
     * This list runs parallel to itemsList. itemsList.get(i) holds the outlets of
     * addressList.get(i), so a single area position indexes both lists.
     */
    private List<ServiceAddressNewEntity.DataBean> addressList = new ArrayList<>();
    private List<List<ServiceAddressNewEntity.DataBean.ItemsBean>> itemsList = new ArrayList<>();
    /**
     * flag and rentTime come from the launching intent and are passed to the order screen
     * unchanged.
     */
    private boolean flag;
    private String rentTime;
    private NoBankServiceAddressPresenter presenter;
    private PopupWindow popupWindow;
    /**
     * When this is non-null, bindPopupViews fills the popup's store card from it and copies its
     * values into the fields below.
     */
    private RecommServiceAddressEntity.DataBean selectedBean;
    /**
     * These fields are written only by bindPopupViews from selectedBean. onStoreClicked and
     * onBookClicked read them, so they hold the store last shown in the popup, or null if none
     * was.
     */
    private String bizUserId;
    private String businessId;
    private String storeName;
    private String phone;
    private String shopImg;
    private String shopName;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String shopAddress;
    private String distance;

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_service_address_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("服务网点");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        productId = getIntent().getStringExtra("product_id");
        flag = getIntent().getBooleanExtra("flag", false);
        rentTime = getIntent().getStringExtra("rent_time");
        // The presenter is created here because initData uses it to start locating, so it has to
        // exist before initData runs.
        presenter = new NoBankServiceAddressPresenter(this, this);
    }

    @Override
    protected void initData() {
        serviceAddressRecy.setLayoutManager(new LinearLayoutManager(this));
        // Each list gets a thin grey horizontal divider between rows.
        serviceAddressRecy.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .color(Color.parseColor("#cccccc"))
                .size(1)
                .build());
        serviceAddressAdapter = new NoBankServiceAddressAdapter(this);
        serviceAddressRecy.setAdapter(serviceAddressAdapter);
        serviceAreaRecy.setLayoutManager(new LinearLayoutManager(this));
        serviceAreaRecy.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .color(Color.parseColor("#cccccc"))
                .size(1)
                .build());
        serviceAreaAdapter = new ServiceAreaAdapter(this);
        serviceAreaRecy.setAdapter(serviceAreaAdapter);

        // Tapping an area replaces the outlet list with that area's outlets. Tapping an outlet
        // opens the order screen.
        serviceAreaAdapter.setItemClickListener((view, position) -> showAreaItems(view,position));
        serviceAddressAdapter.setItemClickListener((view, position) -> openOrderFromAddress(view,position));
        // This starts the presenter's locate-and-load for the product. The activity handles the
        // outcome in its view callbacks.
        presenter.startLocating(productId);
    }

    @Override
    public void showMyProducts(MyProductEntity productEntity) {

    }

    /**
     * The position comes from the area adapter, which holds addressList. itemsList was built in
     * the same loop, so the index matches. For example, tapping the third area shows
     * itemsList.get(2).
     */
    private void showAreaItems(View view, int position) {
        serviceAreaAdapter.setSelectedPosition(position);
        serviceAddressAdapter.setItems(itemsList.get(position));
        serviceAreaAdapter.notifyDataSetChanged();
        serviceAddressAdapter.notifyDataSetChanged();

    }
    private void openOrderFromAddress(View view, int position) {
        // The outlet adapter's items are the list currently set by showAreaItems or
        // showServiceAddress, so position refers to that list.
        ServiceAddressNewEntity.DataBean.ItemsBean itemsBean = (ServiceAddressNewEntity.DataBean.ItemsBean) serviceAddressAdapter.getItems().get(position);
        // The product bean is read again from the launching intent each time and forwarded as it
        // is.
        RecommendProductEntity.DataBean dataBean = (RecommendProductEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        String name = itemsBean.getName();
        String shopName = itemsBean.getShop_name();
        String phone = itemsBean.getPhone();
        String shopProvince = itemsBean.getShop_province();
        String shopCity = itemsBean.getShop_city();
        String shopArea = itemsBean.getShop_area();
        String shopAddress = itemsBean.getShop_address();
        String businessId = String.valueOf(itemsBean.getBusiness_id());
        String bizUserId = String.valueOf(itemsBean.getUser_id());
        // The extra keys here must stay the same as those in onBookClicked, because both paths
        // open the same order screen.
        Intent intent = new Intent(this, NoBankCreateNewOrderActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("name", name);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("phone", phone);
        intent.putExtra("province", shopProvince);
        intent.putExtra("city", shopCity);
        intent.putExtra("area", shopArea);
        intent.putExtra("address", shopAddress);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        startActivity(intent);
    }

    @Override
    public void showPermissionDenied() {
        // This guard stops a second popup from stacking on top of one that is already showing.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View inflate = LayoutInflater.from(this).inflate(R.layout.recom_nearby_store_layout, null);
        // The popup spans the full screen width, wraps its content's height, and is anchored to
        // the bottom of the screen.
        popupWindow = new PopupWindow(inflate, JUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Making the popup focusable lets it receive key events, so the back key can close it.
        // Touches outside the popup do not dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(serviceAreaRecy, Gravity.BOTTOM, 0, 0);
        // onDismiss restores full window opacity, which undoes the dimming applied just below.
        popupWindow.setOnDismissListener(this);
        bindPopupViews(inflate);
        setWindowAlpha(0.5f);

    }

    private void bindPopupViews(View view) {
        LinearLayout granted = (LinearLayout) view.findViewById(R.id.recomm_nearby_store_granted);
        LinearLayout denied = (LinearLayout) view.findViewById(R.id.recomm_nearby_store_denied);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.recomm_nearby_store_cancel);
        LinearLayout confirm = (LinearLayout) view.findViewById(R.id.recomm_nearby_store_confirm);
        TextView close = (TextView) view.findViewById(R.id.recomm_nearby_store_close);
        ImageView pic = (ImageView) view.findViewById(R.id.recomm_nearby_store_pic);
        TextView name = (TextView) view.findViewById(R.id.recomm_nearby_store_name);
        TextView address = (TextView) view.findViewById(R.id.recomm_nearby_store_address);
        TextView distanceView = (TextView) view.findViewById(R.id.recomm_nearby_store_distance);
        TextView btu = (TextView) view.findViewById(R.id.recomm_nearby_store_btu);
        RelativeLayout look = (RelativeLayout) view.findViewById(R.id.recomm_nearby_look_store);
        // The granted panel shows only when permission was given and a location was obtained.
        // Otherwise the denied panel, with its cancel and confirm actions, is shown.
        if(presenter.locationPermitted && presenter.location !=null) {
            granted.setVisibility(View.VISIBLE);
            denied.setVisibility(View.GONE);
        }else {
            denied.setVisibility(View.VISIBLE);
            granted.setVisibility(View.GONE);
        }
        // When selectedBean is null, the card's texts and the cached store fields are left
        // untouched.
        if(selectedBean!=null) {
            bizUserId = String.valueOf(selectedBean.getUser_id());
            businessId = selectedBean.getBusiness_id();
            storeName = selectedBean.getName();
            phone = selectedBean.getPhone();
            shopImg = selectedBean.getShop_img();
            shopName = selectedBean.getShop_name();
            shopProvince = selectedBean.getShop_province();
            shopCity = selectedBean.getShop_city();
            shopArea = selectedBean.getShop_area();
            shopAddress = selectedBean.getShop_address();
            distance = selectedBean.getDistance();
            // If either province or city is empty, the address text is not set at all. When they
            // are equal, the province is dropped so it is not repeated. For example, province "A",
            // city "A", area "B", address "C" gives "ABC", while province "P", city "Q" gives
            // "PQBC".
            if(!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
                if(shopProvince.equals(shopCity)) {
                    address.setText(shopCity+shopArea+shopAddress);
                }else {
                    address.setText(shopProvince+shopCity+shopArea+shopAddress);
                }
            }
            name.setText(shopName);
            // The distance is formatted with CommUtil's money formatter and then given a "km"
            // suffix.
            distanceView.setText(CommUtil.getInstance().formatMoney(distance).concat("km"));
            Glide.with(this).load(shopImg)
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(pic);
        }
        close.setOnClickListener(v-> onCloseClicked(v));
        cancel.setOnClickListener(v-> onCancelClicked(v));
        confirm.setOnClickListener(v-> onConfirmClicked(v));
        look.setOnClickListener(v-> onStoreClicked(v));
        btu.setOnClickListener(v-> onBookClicked(v));
    }
    private void onCloseClicked(View v) {
        popupWindow.dismiss();
    }

    private void onCancelClicked(View v) {
        popupWindow.dismiss();
    }

    /**
     * Confirming closes the popup and starts locating again. The new result arrives through the
     * same callbacks as the first load.
     */
    private void onConfirmClicked(View v) {
        popupWindow.dismiss();
        presenter.startLocating(productId);

    }

    /**
     * This opens the business page using businessId as cached by bindPopupViews.
     */
    private void onStoreClicked(View v) {
        Intent intent = new Intent(this, BizInformationActivity.class);
        intent.putExtra("business_id",businessId);
        startActivity(intent);
    }

    /**
     * The popup is dismissed first so the window is undimmed. The same extras as
     * openOrderFromAddress are then sent, but taken from the cached store fields.
     */
    private void onBookClicked(View v) {
        popupWindow.dismiss();
        Intent intent = new Intent(this, NoBankCreateNewOrderActivity.class);
        RecommendProductEntity.DataBean dataBean = (RecommendProductEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        intent.putExtra("flag", flag);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("name", storeName);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("phone", phone);
        intent.putExtra("province", shopProvince);
        intent.putExtra("city", shopCity);
        intent.putExtra("area", shopArea);
        intent.putExtra("address", shopAddress);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        startActivity(intent);

    }

    /**
     * An alpha of exactly 1 clears the dim flag, and any other value sets it. setAttributes is
     * needed to apply the changed parameters. showPermissionDenied passes 0.5 and onDismiss passes
     * 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }


    @Override
    public void showServiceAddress(ServiceAddressNewEntity entity) {
        // With null or empty data, a toast is shown and the lists from the previous load stay on
        // screen.
        if(entity.getData()!=null && !entity.getData().isEmpty()) {
            // Both lists are cleared before they are refilled, so a reload such as the confirm
            // retry replaces the old entries instead of appending to them.
            addressList.clear();
            addressList.addAll(entity.getData());
            itemsList.clear();
            // The item lists are added in the same order as the areas, which keeps position i in
            // both lists pointing at the same area.
            for(ServiceAddressNewEntity.DataBean dataBean : entity.getData()) {
                itemsList.add(dataBean.getItems());
            }
            serviceAreaAdapter.setItems(addressList);
            serviceAreaAdapter.notifyDataSetChanged();
            // The data is non-empty at this point, so index 0 exists, and the first area's outlets
            // are shown by default.
            serviceAddressAdapter.setItems(itemsList.get(0));
            serviceAddressAdapter.notifyDataSetChanged();
            // The popup is offered whenever either location permission or a location fix is
            // missing.
            if(!(presenter.locationPermitted && presenter.location !=null)) {
                showPermissionDenied();
            }
        }else {
            Toast.makeText(this,"暂无服务网点",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed first. Then the popup and the presenter's permission
        // dialog are dismissed and their references dropped, so neither is left behind after the
        // activity is destroyed.
        presenter.unsubscribe();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        if (presenter.permissionDialog != null && presenter.permissionDialog.isShowing()) {
            presenter.permissionDialog.dismiss();
        }
        presenter.permissionDialog = null;
        super.onDestroy();
    }
}
