/*
 * Shows stores near the user on a clustered map and in a bottom-sheet list, and lets the user open
 * or choose one. After initData asks the presenter to start locating, the presenter answers
 * through showServiceAddress, which puts every store of every group on the map as a cluster item
 * carrying a Bundle and fills the list with the first group only. Tapping a store marker turns
 * that Bundle into selectedStore and asks the presenter for the store's on-shelf products;
 * showMyProducts then opens a popup built from selectedStore and those products. Choosing a store
 * from the list always returns it to the caller as result 32 and finishes; from the popup this
 * happens only in map mode, otherwise the store page opens. The map view's pause, resume and
 * destroy calls follow this activity's lifecycle.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.map.clusterutil.clustering.ClusterManager;
import com.quadatro.user.map.clusterutil.entity.MyItem;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.module.product.StoreInfoActivity;
import com.quadatro.user.module.user.adapter.NearByStoreAdapter;
import com.quadatro.user.module.user.adapter.StoreProductAdapter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressPresenter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressView;
import com.quadatro.user.widget.ProductPopuwindow;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implements NoBankServiceAddressView so the presenter created in initViews can deliver store and
 * product results back here; several methods read the presenter's public latitude, longitude,
 * location and permissionDialog fields directly.
 */
public class NearByStoreActivity extends BaseActivity implements NoBankServiceAddressView {

    @BindView(R.id.service_area_map_view)
    MapView serviceAreaMapView;
    @BindView(R.id.service_area_request_layout)
    LinearLayout serviceAreaRequestLayout;
    @BindView(R.id.service_address_recy)
    RecyclerView serviceAddressRecy;
    @BindView(R.id.near_by_store_bottom_sheet)
    NestedScrollView nestedScrollView;
    public NoBankServiceAddressPresenter presenter;
    /**
     * Read from the "mapModel" extra, false when absent; it selects the adapter's stock mode, the
     * bottom sheet's peek height, the popup button's label and what that button does.
     */
    private boolean isMapMode;
    private BaiduMap baiduMap;
    private ClusterManager<MyItem> clusterManager;
    /**
     * The store marker currently highlighted; selectMarker sets it back to marker_off when a
     * different marker is tapped, so at most one stays lit.
     */
    private Marker selectedMarker;
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;
    private String productId;
    //pop
    private ProductPopuwindow productPopup;
    /**
     * Built from the tapped marker's Bundle in selectMarker and read by bindPopupView, so a marker
     * must have been selected before the popup is bound.
     */
    private RecommServiceAddressEntity.DataBean selectedStore;
    /**
     * One item list per group of the last service address result; only the first list reaches the
     * adapter.
     */
    private List<List<ServiceAddressNewEntity.DataBean.ItemsBean>> storeItemGroups = new ArrayList<>();
    /**
     * Products of the selected store from the last showMyProducts call; null or empty makes the
     * popup show no products and a stock of 0.
     */
    private List<MyProductEntity.DataBean> products;
    /**
     * The header currently in the store adapter, kept so the next result can remove it before
     * adding a new one.
     */
    private View spacerView;
    /**
     * Passed on unchanged as "isFrom" to the product detail page.
     */
    private String fromPage;
    /**
     * Sent as the on-shelf argument of loadMyProducts.
     */
    private final String onShelf = "1";
    private NearByStoreAdapter storeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.service_address_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("附近门店");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        productId = getIntent().getStringExtra("product_id");
        fromPage = getIntent().getStringExtra("isFrom");
        isMapMode = getIntent().getBooleanExtra("mapModel", false);
        serviceAreaMapView.removeViewAt(1);
        serviceAreaMapView.showScaleControl(true);
        serviceAreaMapView.showZoomControls(false);
        baiduMap = serviceAreaMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the location layer that moveToMyLocation draws into; onDestroy turns it off
        // again.
        baiduMap.setMyLocationEnabled(true);
        int[] pos = new int[2];
        serviceAreaMapView.getLocationOnScreen(pos);
        // Deferred to the map-loaded callback so the scale control is placed once the request
        // layout has its position.
        baiduMap.setOnMapLoadedCallback(() -> {
            resetMapView();
        });
        clusterManager = new ClusterManager<>(this, baiduMap);
        // Every marker click goes to selectMarker; the cluster manager becomes the map's status
        // listener only later, in showMarkers.
        baiduMap.setOnMarkerClickListener(marker -> selectMarker(marker));
        // Must exist before initData calls startLocating on it.
        presenter = new NoBankServiceAddressPresenter(this, this);
    }

    /**
     * Places the scale control 50 pixels above the request layout's top-left corner and animates
     * to zoom level 14, keeping the current center.
     */
    private void resetMapView() {
        serviceAreaMapView.setScaleControlPosition(new Point(serviceAreaRequestLayout.getLeft(), serviceAreaRequestLayout.getTop() - 50));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Only markers that carry a Bundle are treated as stores. The tapped one gets the marker_light
     * icon and the previous one, if different, returns to marker_off. The Bundle keys match those
     * written in showMarkers, and its "stock" already has blocked, hidden and renting units taken
     * off. Returning true consumes the click, even for markers without a Bundle.
     */
    private boolean selectMarker(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_light));
            if (selectedMarker != null && selectedMarker != marker) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_off));
            }
            selectedMarker = marker;
            //选中一个门店
            selectedStore = new RecommServiceAddressEntity.DataBean();
            selectedStore.setShop_name(bundle.getString("shop_name"));
            selectedStore.setName(bundle.getString("name"));
            selectedStore.setPhone(bundle.getString("phone"));
            selectedStore.setShop_province(bundle.getString("province"));
            selectedStore.setShop_city(bundle.getString("city"));
            selectedStore.setShop_area(bundle.getString("area"));
            selectedStore.setShop_address(bundle.getString("address"));
            selectedStore.setBusiness_id(bundle.getString("business_id"));
            selectedStore.setUser_id(bundle.getInt("biz_user_id"));
            selectedStore.setShop_latitude(bundle.getString("shop_latitude"));
            selectedStore.setShop_longitude(bundle.getString("shop_longitude"));
            selectedStore.setShop_img(bundle.getString("shop_img"));
            selectedStore.setStock(bundle.getInt("stock"));
            selectedStore.setIs_rest(bundle.getInt("is_rest"));
            selectedStore.setLease_product_count(bundle.getInt("lease_product_count"));
            selectedStore.setIs_zmxy(bundle.getInt("is_zmxy"));
            selectedStore.setSales_volume(bundle.getInt("sales_volume"));
            // Lowers the bottom sheet to the dip_30 peek height before the popup opens; the sheet
            // callback restores the mode's height on its next state change other than hidden.
            bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dip_30));
            // The user id comes from preferences key "id" and is sent as "-1" when absent; the
            // reply arrives in showMyProducts, which opens the popup.
            presenter.loadMyProducts(String.valueOf(MyApplication.preferences.getInt("id", -1)),
                    String.valueOf(bundle.getInt("biz_user_id")),
                    onShelf);
        }
        return true;
    }

    @Override
    @RequiresApi(api = 16)
    protected void initData() {
        serviceAddressRecy.setLayoutManager(new LinearLayoutManager(this));
        serviceAddressRecy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#ffffff"))
                .size(10).build());
        storeAdapter = new NearByStoreAdapter();
        storeAdapter.setStockMode(isMapMode);
        serviceAddressRecy.setAdapter(storeAdapter);
        bottomSheetBehavior = BottomSheetBehavior.from(nestedScrollView);
        // The peek is shrink_height_172 in map mode and shrink_height_130 otherwise; the callback
        // below puts this value back after other code changes it.
        bottomSheetBehavior.setPeekHeight(isMapMode ? getResources().getDimensionPixelSize(R.dimen.shrink_height_172) : getResources().getDimensionPixelSize(R.dimen.shrink_height_130));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet is not left hidden: it gets the small dip_30 peek and is
                // collapsed again, so a strip stays on screen to drag up.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dip_30));
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    // Any other state restores the mode's normal peek, undoing the dip_30 set on
                    // hide or in selectMarker.
                    bottomSheetBehavior.setPeekHeight(isMapMode ? getResources().getDimensionPixelSize(R.dimen.shrink_height_172) : getResources().getDimensionPixelSize(R.dimen.shrink_height_130));
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Row taps open the store page; taps on a row's buttons are told apart by view id in
        // onStoreChildClick.
        storeAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onStoreItemClick(adapter, view, position));
        storeAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> onStoreChildClick(adapter, view, position));
        // Starts the chain; the presenter's results come back through showServiceAddress.
        presenter.startLocating(productId);
    }

    private void onStoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceAddressNewEntity.DataBean.ItemsBean itemsBean = (ServiceAddressNewEntity.DataBean.ItemsBean) adapter.getItem(position);
        if (itemsBean != null) {
            goToStoreInfo(itemsBean);
        }
    }

    /**
     * Handles a row's two buttons. The go-store button opens the store page. The select button
     * shows the presenter's closed-store dialog when is_rest is 1; otherwise it writes the store
     * onto the intent that launched this activity, sets it as result 32 and finishes, in either
     * mode.
     */
    private void onStoreChildClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceAddressNewEntity.DataBean.ItemsBean item = (ServiceAddressNewEntity.DataBean.ItemsBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.srvice_address_go_store_new_item:
                //去店里逛逛
                goToStoreInfo(item);
                break;
            case R.id.srvice_address_do_it_btu_item: {
                //选定门店
                int isRest = item.getIs_rest();
                if (isRest == 1) {
                    //已打烊
                    presenter.showClosedStoreDialog();
                } else {
                    int stock = item.getStock();
                    int blocked_stock = item.getBlocked_stock();
                    int hidden_stock = item.getHidden_stock();
                    int renting = item.getRenting();
                    // Available stock is raw stock minus blocked, hidden and renting units; e.g.
                    // 10 - 2 - 1 - 3 = 4. The result is not clamped, so it can go below zero.
                    stock = stock - blocked_stock - hidden_stock - renting;
                    String province = item.getShop_province();
                    String city = item.getShop_city();
                    String area = item.getShop_area();
                    String address = item.getShop_address();
                    String businessId = String.valueOf(item.getBusiness_id());
                    String lat = item.getShop_latitude();
                    String lng = item.getShop_longitude();
                    String shopImg = item.getShop_img();
                    int isZmxy = item.getIs_zmxy();
                    int leaseProductCount = item.getLease_product_count();
                    int salesVolume = item.getSales_volume();
                    // Reusing the launching intent means extras the caller passed in, such as
                    // product_id, go back together with the result.
                    Intent intent = getIntent();
                    intent.putExtra("shop_name", item.getShop_name());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("phone", item.getPhone());
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("area", area);
                    intent.putExtra("address", address);
                    intent.putExtra("business_id", businessId);
                    // biz_user_id and is_zmxy are returned as Strings, on this path and the popup's.
                    intent.putExtra("biz_user_id", String.valueOf(item.getUser_id()));
                    intent.putExtra("stock", stock);
                    intent.putExtra("is_rest", isRest);
                    intent.putExtra("shop_latitude", lat);
                    intent.putExtra("shop_longitude", lng);
                    intent.putExtra("shop_img", shopImg);
                    // is_rest and shop_is_rest carry the same value under two keys.
                    intent.putExtra("shop_is_rest", isRest);
                    intent.putExtra("is_zmxy", String.valueOf(isZmxy));
                    intent.putExtra("lease_product_count", leaseProductCount);
                    intent.putExtra("sales_volume", salesVolume);
                    setResult(32, intent);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Opens the store page for a list item with on_shelf "1" and the user's position from the
     * presenter; unlike the popup's go-store path, is_zmxy is not sent.
     */
    private void goToStoreInfo(ServiceAddressNewEntity.DataBean.ItemsBean task) {
        String businessId = String.valueOf(task.getBusiness_id());
        String bizUserId = String.valueOf(task.getUser_id());
        Intent intent = new Intent(NearByStoreActivity.this, StoreInfoActivity.class);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        intent.putExtra("on_shelf", "1");
        intent.putExtra("lat", presenter.latitude);
        intent.putExtra("lng", presenter.longitude);
        startActivity(intent);
    }

    /**
     * Builds the list header: a full-width image dip_30 high on a light grey background, added in
     * showServiceAddress.
     */
    private View createSpacerView() {
        ImageView imageView = new ImageView(NearByStoreActivity.this);
        imageView.setImageResource(R.drawable.shrink);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dip_30)));
        imageView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        return imageView;
    }

    /**
     * Does nothing while a popup is already showing, so a second marker tap keeps the first popup
     * on screen. Otherwise it builds a full-width, full-height popup under the toolbar and binds
     * it from selectedStore and products.
     */
    private void showProductPopup() {
        if (productPopup != null && productPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.store_product_popuwindow_layout, null);
        productPopup = new ProductPopuwindow(this);
        productPopup.setWidth(JUtils.getScreenWidth());
        productPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        productPopup.setContentView(contentView);
        // A color value of 0 gives the popup a fully transparent background.
        productPopup.setBackgroundDrawable(new ColorDrawable(0000000000));
        // Not focusable, so the back key reaches this activity, whose onBackPressed closes the
        // popup.
        productPopup.setFocusable(false);
        productPopup.setTouchable(true);
        productPopup.setOutsideTouchable(false);
        productPopup.showAsDropDown(getToolbar());
        bindPopupView(contentView);
    }

    /**
     * Fills the popup from selectedStore and products. The store fields are copied into locals
     * first and the listeners capture those copies, so selecting another marker later does not
     * change what this popup's buttons send.
     */
    private void bindPopupView(View contentView) {
        View headView = contentView.findViewById(R.id.head);
        View dismissView = contentView.findViewById(R.id.store_product_pop_dissmiss);
        View goStoreView = contentView.findViewById(R.id.srvice_address_go_store_new_item);
        Button popButton = (Button) contentView.findViewById(R.id.store_product_pop_btu);
        RecyclerView productRecy = (RecyclerView) contentView.findViewById(R.id.store_product_pop_recy);
        ImageView boxIconView = (ImageView) contentView.findViewById(R.id.srvice_address_pic_new_item);
        TextView nameView = (TextView) contentView.findViewById(R.id.srvice_address_name_new_item);
        TextView stockView = (TextView) contentView.findViewById(R.id.srvice_address_stock_new_item);
        TextView pointView = (TextView) contentView.findViewById(R.id.srvice_address_point_new_item);
        TextView rentingView = (TextView) contentView.findViewById(R.id.srvice_address_renting_new_item);
        TextView distanceView = (TextView) contentView.findViewById(R.id.srvice_address_distance_new_item);
        TextView isRestView = (TextView) contentView.findViewById(R.id.srvice_address_isRest_new_item);
        int stock = selectedStore.getStock();
        int userId = selectedStore.getUser_id();
        String shopName = selectedStore.getShop_name();
        String province = selectedStore.getShop_province();
        String city = selectedStore.getShop_city();
        String area = selectedStore.getShop_area();
        String address = selectedStore.getShop_address();
        String businessId = selectedStore.getBusiness_id();
        String lat = selectedStore.getShop_latitude();
        String lng = selectedStore.getShop_longitude();
        String shopImg = selectedStore.getShop_img();
        String name = selectedStore.getName();
        String phone = selectedStore.getPhone();
        int leaseProductCount = selectedStore.getLease_product_count();
        int isRest = selectedStore.getIs_rest();
        int isZmxy = selectedStore.getIs_zmxy();
        int salesVolume = selectedStore.getSales_volume();
        headView.setBackgroundColor(ContextCompat.getColor(this, R.color.whiteColor));
        popButton.setText(isMapMode ? "就选它了" : "进店下单");
        // The closed label shows only when is_rest is 1; the distance line is always hidden in the
        // popup.
        isRestView.setVisibility(isRest == 1 ? View.VISIBLE : View.GONE);
        distanceView.setVisibility(View.GONE);
        rentingView.setText(String.valueOf(leaseProductCount).concat("件"));
        nameView.setText(shopName);
        // The address is built only when province and city are non-empty. When they are equal, the
        // city is shown once; e.g. "X","X","Y","Z" becomes "XYZ". A null area or address is left
        // out.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            if (province.equals(city)) {
                pointView.setText(city.concat(area == null ? "" : area).concat(address == null ? "" : address));
            } else {
                pointView.setText(province.concat(city).concat(area == null ? "" : area).concat(address == null ? "" : address));
            }

        }
        // The stock shown is the sum of each product's available units, not the store's own stock;
        // e.g. products with 5-1-0-2 and 3-0-0-0 give 2 + 3 = 5. With no products it shows 0.
        int productStock = 0;
        if (products != null) {
            for (MyProductEntity.DataBean product : products) {
                int tempStock = product.getStock();
                int tempBlockedStock = product.getBlocked_stock();
                int tempHiddenStock = product.getHidden_stock();
                int tempRentingStock = product.getRenting();
                productStock += (tempStock - tempBlockedStock - tempHiddenStock - tempRentingStock);
            }
        }
        stockView.setText(String.valueOf(productStock));
        Glide.with(this).load(selectedStore.getShop_img())
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade().centerCrop().into(boxIconView);
        productRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        productRecy.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#ffffff"))
                .size(20).build());
        StoreProductAdapter adapter = new StoreProductAdapter();
        // The empty view appears whenever products is null or empty, since nothing is added to the
        // adapter then.
        adapter.setEmptyView(createTitleView("暂无商品"));
        if (products != null && !products.isEmpty()) {
            adapter.addData((Collection) products);
        }
        productRecy.setAdapter(adapter);
        // The store fields are handed over in the same order that goToProductDetail takes them.
        adapter.setOnItemClickListener(new ProductDetailItemClickListener(this,
                businessId, userId, lat, lng, shopImg, shopName, name, province, city, area, address, phone, isRest, isZmxy, leaseProductCount, salesVolume));
        //go store
        goStoreView.setOnClickListener(v -> goToStoreFromPopup(businessId, userId, isZmxy, v));
        //关闭选中
        dismissView.setOnClickListener(v -> onPopupDismissClick(v));
        // Passes selectedStore's stock, which came from the marker Bundle already net of blocked,
        // hidden and renting units, not the product sum shown above; the arguments follow
        // onPopupBuyClick's order.
        popButton.setOnClickListener(new PopupBuyClickListener(this, isRest, businessId, userId, isZmxy, shopName, name, phone, province, city, area, address, stock, lat, lng, shopImg, leaseProductCount, salesVolume));
    }

    /**
     * Package-private, taking the adapter, view and position of a clicked product so a listener in
     * this package can call it. Closes the popup first, then opens the product detail page with
     * the product's available stock as shop_stock and the store under shop_-prefixed keys, which
     * differ from the keys in the result intents. If the position has no item, the popup is closed
     * and nothing opens.
     */
    void goToProductDetail(String businessId, int userId, String lat, String lng, String shopImg, String shopName, String name, String province, String city, String area, String address, String phone, int isRest, int isZmxy, int leaseProductCount, int salesVolume, BaseQuickAdapter adapter, View view, int position) {
        //从商店进入产品详情
        productPopup.dismiss();
        MyProductEntity.DataBean product = (MyProductEntity.DataBean) adapter.getItem(position);
        if (product != null) {
            int stock = product.getStock();
            int blocked_stock = product.getBlocked_stock();
            int hidden_stock = product.getHidden_stock();
            int renting = product.getRenting();
            stock = stock - blocked_stock - hidden_stock - renting;
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("isFrom", fromPage);
            intent.putExtra("lat", presenter.latitude);
            intent.putExtra("lng", presenter.longitude);
            intent.putExtra("product_id", product.getId());
            intent.putExtra("business_id", businessId);
            intent.putExtra("biz_user_id", String.valueOf(userId));
            intent.putExtra("shop_stock", stock);
            intent.putExtra("shop_latitude", lat);
            intent.putExtra("shop_longitude", lng);
            intent.putExtra("shop_img", shopImg);
            intent.putExtra("shop_name", shopName);
            intent.putExtra("name", name);
            intent.putExtra("shop_province", province);
            intent.putExtra("shop_city", city);
            intent.putExtra("shop_area", area);
            intent.putExtra("shop_address", address);
            intent.putExtra("shop_phone", phone);
            intent.putExtra("shop_is_rest", isRest);
            intent.putExtra("is_zmxy", String.valueOf(isZmxy));
            intent.putExtra("lease_product_count", leaseProductCount);
            intent.putExtra("sales_volume", salesVolume);
            startActivity(intent);
        }
    }

    /**
     * Sends the same extras as goToStoreInfo plus is_zmxy as a String, after closing the popup.
     */
    private void goToStoreFromPopup(String businessId, int userId, int isZmxy, View view) {
        //去店里逛逛
        productPopup.dismiss();
        Intent intent = new Intent(NearByStoreActivity.this, StoreInfoActivity.class);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", String.valueOf(userId));
        intent.putExtra("on_shelf", "1");
        intent.putExtra("lat", presenter.latitude);
        intent.putExtra("lng", presenter.longitude);
        intent.putExtra("is_zmxy", String.valueOf(isZmxy));
        startActivity(intent);
    }

    /**
     * Only dismisses; productPopup stays set, unlike in onBackPressed.
     */
    private void onPopupDismissClick(View view) {
        productPopup.dismiss();
    }

    /**
     * Closes the popup, then branches: a closed store (is_rest 1) shows the closed-store dialog;
     * outside map mode the store page opens with the same extras as goToStoreFromPopup; in map
     * mode the store goes back on the launching intent as result 32 and the activity finishes.
     */
    void onPopupBuyClick(int isRest, String businessId, int userId, int isZmxy, String shopName, String name, String phone, String province, String city, String area, String address, int stock, String lat, String lng, String shopImg, int leaseProductCount, int salesVolume, View view) {
        productPopup.dismiss();
        if (isRest == 1) {
            //已打烊
            presenter.showClosedStoreDialog();
        } else {
            if (!isMapMode) {
                //去店里下单
                Intent intent = new Intent(NearByStoreActivity.this, StoreInfoActivity.class);
                intent.putExtra("business_id", businessId);
                intent.putExtra("biz_user_id", String.valueOf(userId));
                intent.putExtra("on_shelf", "1");
                intent.putExtra("lat", presenter.latitude);
                intent.putExtra("lng", presenter.longitude);
                intent.putExtra("is_zmxy", String.valueOf(isZmxy));
                startActivity(intent);
            } else {
                //从选择门店进入订单
                Intent intent = getIntent();
                intent.putExtra("isFrom", "104");
                intent.putExtra("shop_name", shopName);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("address", address);
                intent.putExtra("business_id", businessId);
                intent.putExtra("biz_user_id", String.valueOf(userId));
                intent.putExtra("stock", stock);
                intent.putExtra("is_rest", isRest);
                intent.putExtra("shop_latitude", lat);
                intent.putExtra("shop_longitude", lng);
                intent.putExtra("shop_img", shopImg);
                intent.putExtra("phone", phone);
                intent.putExtra("shop_is_rest", isRest);
                intent.putExtra("is_zmxy", String.valueOf(isZmxy));
                intent.putExtra("lease_product_count", leaseProductCount);
                intent.putExtra("sales_volume", salesVolume);
                setResult(32, intent);
                finish();
            }
        }
    }

    /**
     * Called by the presenter after loadMyProducts; it needs selectedStore already set by
     * selectMarker, because the popup is bound from it.
     */
    @Override
    public void showMyProducts(MyProductEntity entity) {
        products = entity.getData();
        showProductPopup();
    }

    /**
     * Does nothing until the presenter has a location. Otherwise it animates the map center to the
     * user and draws the location dot, using the location's radius as accuracy and a fixed
     * direction of 100.
     */
    public void moveToMyLocation() {
        if (presenter.location == null) {
            return;
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(presenter.location.getLatitude(), presenter.location.getLongitude()));
        baiduMap.animateMapStatus(mapStatusUpdate);
        //定位图标
        MyLocationData myLocationData = new MyLocationData.Builder().accuracy(presenter.location.getRadius())
                .direction(100)
                .latitude(presenter.location.getLatitude())
                .longitude(presenter.location.getLongitude()).build();
        baiduMap.setMyLocationData(myLocationData);
    }

    /**
     * Rebuilds all markers: the cluster manager's items and every overlay on the map are cleared,
     * then each store of each group becomes a MyItem at its coordinates with a Bundle that
     * selectMarker reads back. Each group's items list must be non-null and every latitude and
     * longitude must parse as a double, or the loop throws.
     */
    public void showMarkers(List<ServiceAddressNewEntity.DataBean> data) {
        clusterManager.clearItems();
        baiduMap.clear();
        List<MyItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<ServiceAddressNewEntity.DataBean.ItemsBean> items = data.get(i).getItems();
            for (int j = 0; j < data.get(i).getItems().size(); j++) {
                ServiceAddressNewEntity.DataBean.ItemsBean task = items.get(j);
                // The Bundle's stock is already net of blocked, hidden and renting units, so
                // selectMarker and the popup button use it as is.
                int realStock = task.getStock() - task.getBlocked_stock() - task.getHidden_stock() - task.getRenting();
                LatLng latLng = new LatLng(Double.parseDouble(task.getShop_latitude()), Double.parseDouble(task.getShop_longitude()));
                Bundle bundle = new Bundle();
                bundle.putString("shop_name", task.getShop_name());
                bundle.putString("name", task.getName());
                bundle.putString("phone", task.getPhone());
                bundle.putString("province", task.getShop_province());
                bundle.putString("city", task.getShop_city());
                bundle.putString("area", task.getShop_area());
                bundle.putString("address", task.getShop_address());
                bundle.putString("business_id", String.valueOf(task.getBusiness_id()));
                bundle.putInt("biz_user_id", task.getUser_id());
                bundle.putString("shop_latitude", task.getShop_latitude());
                bundle.putString("shop_longitude", task.getShop_longitude());
                bundle.putString("shop_img", task.getShop_img());
                bundle.putInt("stock", realStock);
                bundle.putInt("is_rest", task.getIs_rest());
                bundle.putInt("lease_product_count", task.getLease_product_count());
                bundle.putInt("is_zmxy", task.getIs_zmxy());
                bundle.putInt("sales_volume", task.getSales_volume());
                MyItem item = new MyItem(latLng, bundle);
                list.add(item);
            }
        }
        clusterManager.addItems(list);
        // As status listener the cluster manager reclusters after each map move; the direct
        // onMapStatusChangeFinish call clusters once right away for the current view.
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        clusterManager.onMapStatusChangeFinish(baiduMap.getMapStatus());
        moveToMyLocation();
    }

    @Override
    public void showServiceAddress(ServiceAddressNewEntity entity) {
        if (entity.getData() != null && !entity.getData().isEmpty()) {
            showMarkers(entity.getData());
            storeItemGroups.clear();
            for (ServiceAddressNewEntity.DataBean data : entity.getData()) {
                storeItemGroups.add(data.getItems());
            }
            if (presenter.location != null) {
                storeAdapter.setUserLocation(presenter.location.getLatitude(), presenter.location.getLongitude());
            } else {
                // Without a location the adapter gets 0.0, 0.0 as the user's position.
                storeAdapter.setUserLocation(0.0, 0.0);
            }
            //第一组
            List<ServiceAddressNewEntity.DataBean.ItemsBean> firstGroup = storeItemGroups.get(0);
            List<ServiceAddressNewEntity.DataBean.ItemsBean> sourceList = new ArrayList<>();
            List<ServiceAddressNewEntity.DataBean.ItemsBean> sourceList2 = new ArrayList<>();
            for (ServiceAddressNewEntity.DataBean.ItemsBean bean : firstGroup) {
                // Every bean gets the presenter's latitude and longitude before the lists are
                // sorted.
                bean.setLat(presenter.latitude);
                bean.setLng(presenter.longitude);
                // Any is_rest other than 0 counts as closed here, unlike the dialog checks, which
                // test for 1.
                if (bean.getIs_rest() == 0) {
                    sourceList.add(bean);
                } else {
                    sourceList2.add(bean);
                }
            }
            Collections.sort(sourceList);
            Collections.sort(sourceList2);
            // Open stores come first and closed ones after, each part in the items' own ordering;
            // e.g. open B, A and closed C give A, B, C when the ordering is by name.
            sourceList.addAll(sourceList2);
            storeAdapter.setNewData(sourceList);
            // Removing the previous header first keeps a single spacer when results arrive more
            // than once.
            if (spacerView != null) {
                storeAdapter.removeHeaderView(spacerView);
            }
            spacerView = createSpacerView();
            storeAdapter.addHeaderView(spacerView);
        } else {
            Toast.makeText(this, "暂无服务网点", Toast.LENGTH_SHORT).show();
            moveToMyLocation();
        }
    }

    @Override
    public void showPermissionDenied() {

    }

    /**
     * The reset button only recenters on the user; it does not reload stores.
     */
    @OnClick({R.id.service_address_reset_layout})
    public void onViewClicked() {
        moveToMyLocation();
    }

    @Override
    protected void onPause() {
        // The MapView has to receive the activity's pause and resume to pause and resume with it.
        serviceAreaMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        serviceAreaMapView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes and drops the popup. The activity finishes only on a
        // press when no popup is showing.
        if (productPopup != null && productPopup.isShowing()) {
            productPopup.dismiss();
            productPopup = null;
        } else {
            // Hides the bottom sheet before the activity finishes.
            nestedScrollView.setVisibility(View.GONE);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's work, turns off the location layer and destroys the MapView before
        // dropping the reference, so nothing may touch serviceAreaMapView after this; a
        // still-showing permission dialog is dismissed so it does not outlive the activity's
        // window.
        presenter.unsubscribe();
        baiduMap.setMyLocationEnabled(false);
        serviceAreaMapView.onDestroy();
        serviceAreaMapView = null;
        if (presenter.permissionDialog != null && presenter.permissionDialog.isShowing()) {
            presenter.permissionDialog.dismiss();
        }
        presenter.permissionDialog = null;
        super.onDestroy();
    }
}
