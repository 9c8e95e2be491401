/*
 * Lets the user pick a service outlet for a product, shown as clustered markers on a Baidu map or
 * as a list, and hands the chosen shop back to the caller. initViews sets up the map, the cluster
 * manager and the presenter, and initData wires the list adapter and asks the presenter to start
 * locating for the product id. The presenter answers through showServiceAddress, which rebuilds
 * the markers, loads the first group into the list and centres the map on the user. A marker tap
 * copies that marker's bundle into selectedShop and opens a bottom dialog; picking a shop there or
 * tapping a list row writes the shop fields into the launching intent, sets result 32 and
 * finishes. Several methods read the shared presenter.location and presenter.locationPermitted, so
 * their values decide which layouts and distances are shown.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.map.clusterutil.clustering.ClusterManager;
import com.quadatro.user.map.clusterutil.entity.MyItem;
import com.quadatro.user.module.user.adapter.ServiceAddressAdapter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressPresenter;
import com.quadatro.user.noBank.presenter.NoBankServiceAddressView;
import com.quadatro.user.utils.CommUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ServiceAddressActivity extends BaseActivity implements NoBankServiceAddressView {

    @BindView(R.id.service_address_recy)
    RecyclerView serviceAddressRecy;
    @BindView(R.id.service_area_recy_model)
    LinearLayout serviceAreaRecyModel;
    @BindView(R.id.service_area_mapView)
    MapView serviceAreaMapView;
    @BindView(R.id.service_area_map_model)
    FrameLayout serviceAreaMapModel;
    @BindView(R.id.service_area_request_layout)
    LinearLayout serviceAreaRequestLayout;
    @BindView(R.id.service_area_map_loctext)
    TextView serviceAreaMapLoctext;
    private String productId;
    private ServiceAddressAdapter adapter;
    private List<List<ServiceAddressNewEntity.DataBean.ItemsBean>> itemGroups = new ArrayList<>();
    public NoBankServiceAddressPresenter presenter;
    private Dialog storeDialog;

    private BaiduMap baiduMap;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initViews() {
        setTitleText("服务网点");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        productId = getIntent().getStringExtra("product_id");
        setRightText(true, "列表模式", 0);
        // The right toolbar text also serves as the mode state, because toggleListMapMode reads it
        // back to decide which view to show.
        setRightClickListener(this::toggleListMapMode);
        // 初始化百度地图
        serviceAreaMapView.removeViewAt(1);
        // 显示比例尺
        serviceAreaMapView.showScaleControl(true);
        // 获取地图
        baiduMap = serviceAreaMapView.getMap();
        // 设置图层类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启我的位置模式
        baiduMap.setMyLocationEnabled(true);
        // 地图控件的坐标
        int[] mapCoordinate = new int[2];
        serviceAreaMapView.getLocationOnScreen(mapCoordinate);
        // 设置地图加载完毕的回调
        baiduMap.setOnMapLoadedCallback(this::zoomMapToDefault);
        // 初始化点聚合管理器
        clusterManager = new ClusterManager<>(this, baiduMap);
        // 设置标记点击事件
        baiduMap.setOnMarkerClickListener(this::showStoreForMarker);

        // initData calls presenter.startLocating, so the presenter must exist before initData
        // runs.
        presenter = new NoBankServiceAddressPresenter(this, this);


    }

    /**
     * The label names the mode a click switches to. While it reads "列表模式" the map is showing, so a
     * click hides the map, shows the list and changes the label to "地图模式". Any other label
     * switches back to the map.
     */
    private void toggleListMapMode(View view) {
        String modeString = rightTextView.getText().toString();
        if ("列表模式".equals(modeString)) {
            serviceAreaMapModel.setVisibility(View.GONE);
            serviceAreaRecyModel.setVisibility(View.VISIBLE);
            setRightText(true, "地图模式", 0);
        }
        else {
            serviceAreaMapModel.setVisibility(View.VISIBLE);
            serviceAreaRecyModel.setVisibility(View.GONE);
            setRightText(true, "列表模式", 0);
        }
    }

    /**
     * Runs from the map-loaded callback set in initViews. It places the scale control 50 px above
     * the top-left corner of the location request bar, then animates the map to zoom level 14.
     */
    private void zoomMapToDefault() {
        serviceAreaMapView.setScaleControlPosition(new Point(serviceAreaRequestLayout.getLeft(), serviceAreaRequestLayout.getTop() - 50));
        baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(14).build()));
    }

    /**
     * Groups the shop markers into clusters. It is created in initViews and refilled in
     * showStoreMarkers, where it is also registered as the map's status listener so the clusters
     * follow pans and zooms.
     */
    private ClusterManager<MyItem> clusterManager;

    /**
     * Markers without extra info are ignored, but the method always returns true, so the map
     * treats every tap as handled. A shop marker is lit, the previously lit marker is switched
     * off, and selectedShop is rebuilt from the bundle keys that showStoreMarkers writes.
     */
    private boolean showStoreForMarker(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            marker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.marker_light));
            // The reference check keeps the icon lit when the same marker is tapped twice.
            if (selectedMarker != null && selectedMarker != marker) {
                selectedMarker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_off));
            }
            selectedMarker = marker;
            selectedShop = new RecommServiceAddressEntity.DataBean();
            selectedShop.setShop_name(extraInfo.getString("shop_name"));
            selectedShop.setName(extraInfo.getString("name"));
            selectedShop.setPhone(extraInfo.getString("phone"));
            selectedShop.setShop_province(extraInfo.getString("province"));
            selectedShop.setShop_city(extraInfo.getString("city"));
            selectedShop.setShop_area(extraInfo.getString("area"));
            selectedShop.setShop_address(extraInfo.getString("address"));
            selectedShop.setBusiness_id(extraInfo.getString("business_id"));
            // showStoreMarkers stores biz_user_id and stock as ints, so they must be read with
            // getInt here; a string read would return null.
            selectedShop.setUser_id(extraInfo.getInt("biz_user_id"));
            selectedShop.setShop_latitude(extraInfo.getString("shop_latitude"));
            selectedShop.setShop_longitude(extraInfo.getString("shop_longitude"));
            selectedShop.setShop_img(extraInfo.getString("shop_img"));
            selectedShop.setStock(extraInfo.getInt("stock"));
            selectedShop.setIs_rest(extraInfo.getInt("is_rest"));
            // showPermissionDenied returns early while a dialog is showing, so the old dialog is
            // closed first. Otherwise a second marker tap would leave the first shop on screen.
            if (storeDialog != null && storeDialog.isShowing()) storeDialog.dismiss();
            showPermissionDenied();
        }
        return true;
    }

    /**
     * The marker currently drawn with the light icon, kept so the next tap on another marker can
     * switch it back to the off icon.
     */
    private Marker selectedMarker;
    /**
     * Rebuilt on every showStoreMarkers call and handed to the cluster manager as a whole.
     */
    private List<MyItem> clusterItems;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initData() {
        serviceAddressRecy.setLayoutManager(new LinearLayoutManager(this));
        serviceAddressRecy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#cccccc")).size(5).build());
        adapter = new ServiceAddressAdapter(this);
        serviceAddressRecy.setAdapter(adapter);
        // The look-store action on a row opens the business page for that row's id, and a tap on
        // the row itself returns that shop to the caller.
        adapter.setLookStoreItemClickListener(this::openBizInformation);
        adapter.setItemClickListener(this::returnSelectedShop);

        // Starts the asynchronous location and outlet request; results come back through this
        // class's view methods such as showServiceAddress.
        presenter.startLocating(productId);
    }

    private void openBizInformation(String businessId) {
        Intent intent = new Intent(ServiceAddressActivity.this, BizInformationActivity.class);
        intent.putExtra("business_id", businessId);
        startActivity(intent);
    }

    /**
     * position indexes adapter.getItems(), which showServiceAddress fills with the first group
     * only. The same extra keys as in onSelectStoreClick go into the launching intent, but here
     * is_rest is passed through without a check, so a resting shop can be returned from the list.
     */
    private void returnSelectedShop(View view, int position) {
        ServiceAddressNewEntity.DataBean.ItemsBean items = (ServiceAddressNewEntity.DataBean.ItemsBean) adapter.getItems().get(position);
        String province = items.getShop_province();
        String city = items.getShop_city();
        String area = items.getShop_area();
        String address = items.getShop_address();
        String id = String.valueOf(items.getBusiness_id());
        int stock = items.getStock();
        int isRest = items.getIs_rest();
        String latitude = items.getShop_latitude();
        String longitude = items.getShop_longitude();
        String shop_img = items.getShop_img();
        Intent intent = getIntent();
        intent.putExtra("shop_name", items.getShop_name());
        intent.putExtra("name", items.getName());
        intent.putExtra("phone", items.getPhone());
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("address", address);
        intent.putExtra("business_id", id);
        // biz_user_id is sent as a String on both return paths, so the caller reads it the same
        // way whichever one ran.
        intent.putExtra("biz_user_id", String.valueOf(items.getUser_id()));
        intent.putExtra("stock", stock);
        intent.putExtra("is_rest", isRest);
        intent.putExtra("shop_latitude", latitude);
        intent.putExtra("shop_longitude", longitude);
        intent.putExtra("shop_img", shop_img);
        // The caller receives the shop through result code 32, the same code onSelectStoreClick
        // uses.
        setResult(32, intent);
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showPermissionDenied() {
        if (storeDialog != null && storeDialog.isShowing()) return;
        storeDialog = new Dialog(this, R.style.MyDialogStyle);
        // 获取dialog的view
        View view = LayoutInflater.from(ServiceAddressActivity.this).inflate(R.layout.recom_nearby_store_layout, null);
        storeDialog.setCanceledOnTouchOutside(false);
        storeDialog.setCancelable(true);
        storeDialog.setContentView(view);
        // 显示
        storeDialog.show();
        // 设置弹框的位置和大小
        Window dialogWindow = storeDialog.getWindow();
        // The window attributes are changed after show(): bottom gravity, full width and content
        // height, with the slide animation style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        bindStoreDialog(view);

    }

    /**
     * Stays null until a marker is tapped, because list rows never set it. A dialog opened before
     * any tap therefore shows only the location part.
     */
    private RecommServiceAddressEntity.DataBean selectedShop;

    /**
     * Shows the granted or the denied layout depending on whether location is permitted and a fix
     * exists, then copies selectedShop into the fields used by the click handlers, styles the
     * stock text, and fills distance, address, name and picture.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindStoreDialog(View view) {
        // 绑定控件
        LinearLayout locSuccessLayout = view.findViewById(R.id.recomm_nearby_store_granted);
        LinearLayout locFailedLayout = view.findViewById(R.id.recomm_nearby_store_denied);
        LinearLayout cancelLayout = view.findViewById(R.id.recomm_nearby_store_cancel);
        LinearLayout confirmLayout = view.findViewById(R.id.recomm_nearby_store_confirm);
        TextView closeView = view.findViewById(R.id.recomm_nearby_store_close);
        ImageView picture = view.findViewById(R.id.recomm_nearby_store_pic);
        TextView name = view.findViewById(R.id.recomm_nearby_store_name);
        TextView addressText = view.findViewById(R.id.recomm_nearby_store_address);
        TextView distance = view.findViewById(R.id.recomm_nearby_store_distance);
        TextView btuButton = view.findViewById(R.id.recomm_nearby_store_btu);
        RelativeLayout lookLayout = view.findViewById(R.id.recomm_nearby_look_store);
        TextView shopStock = view.findViewById(R.id.recomm_nearby_store_stock);
        TextView lookText = view.findViewById(R.id.recomm_nearby_store_look_text);
        // 权限已开启，显示成功的布局
        if (presenter.locationPermitted && presenter.location != null) {
            locSuccessLayout.setVisibility(View.VISIBLE);
            locFailedLayout.setVisibility(View.GONE);
        }
        // 未开启，显示失败的布局
        else {
            locFailedLayout.setVisibility(View.VISIBLE);
            locSuccessLayout.setVisibility(View.GONE);
            // Also changes the map's location caption, which stays changed after the dialog
            // closes.
            serviceAreaMapLoctext.setText("获取位置失败");
        }
        if (selectedShop != null) {
            // These fields outlive the dialog; onSelectStoreClick and onLookStoreClick read them
            // after it has been dismissed.
            bizUserId = String.valueOf(selectedShop.getUser_id());
            businessId = selectedShop.getBusiness_id();
            contactName = selectedShop.getName();
            phone = selectedShop.getPhone();
            shopImg = selectedShop.getShop_img();
            shopName = selectedShop.getShop_name();
            shopProvince = selectedShop.getShop_province();
            shopCity = selectedShop.getShop_city();
            shopArea = selectedShop.getShop_area();
            shopAddress = selectedShop.getShop_address();
            shopLatitude = selectedShop.getShop_latitude();
            shopLongitude = selectedShop.getShop_longitude();
            stock = selectedShop.getStock();
            restState = selectedShop.getIs_rest();
            // For stock 12 the text is "库存12辆", five characters: the label takes indices 0 and 1,
            // the number takes 2 and 3, and the unit takes 4.
            String stockStr = "库存" + String.valueOf(stock) + "辆";
            SpannableStringBuilder builder = new SpannableStringBuilder(stockStr);
            // restState 1 paints the whole string and the name, address, look text and distance
            // badge in the rest colour. Any value other than 0 or 1 leaves default colours and
            // unstyled stock text.
            if (restState == 1) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.service_address_rest)), 0, stockStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setTextColor(ContextCompat.getColor(this, R.color.service_address_rest));
                addressText.setTextColor(ContextCompat.getColor(this, R.color.service_address_rest));
                lookText.setTextColor(ContextCompat.getColor(this, R.color.service_address_rest));
                distance.setBackgroundColor(ContextCompat.getColor(this, R.color.service_address_rest));
            }
            else if (restState == 0) {
                // With the example above, the three spans cover 0 to 2 (the label), 2 to 4 (the
                // number, in the running colour) and 4 to 5 (the unit). Multi-digit stock works
                // because the number span ends at length minus 1.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.inActiveColor)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.RunningColor)), 2, stockStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.inActiveColor)), stockStr.length() - 1, stockStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
                addressText.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
                lookText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                distance.setBackgroundColor(ContextCompat.getColor(this, R.color.distance_Color));
            }
            shopStock.setText(builder);
            // 自己或门店的位置未知时不计算距离
            if (presenter.location != null && !TextUtils.isEmpty(shopLatitude) && !TextUtils.isEmpty(shopLongitude)) {
                double distanceNum = DistanceUtil.getDistance(new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude)),
                        new LatLng(presenter.location.getLatitude(), presenter.location.getLongitude())) / 1000;
                distance.setText(CommUtil.getInstance().formatMoney(distanceNum).concat("km"));
            }
            else {
                distance.setText("未知");
            }
            // The address is only set when both province and city are non-empty. Otherwise the
            // view keeps whatever it already shows. When province equals city it is written once,
            // and a null area or street becomes an empty string.
            if (!TextUtils.isEmpty(shopProvince)) {
                if (!TextUtils.isEmpty(shopCity)) {
                    // 省和市有可能相同
                    if (shopProvince.equals(shopCity)) {
                        addressText.setText(shopCity.concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
                    }
                    else {
                        addressText.setText(shopProvince.concat(shopCity).concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
                    }
                }
            }
            name.setText(shopName);
            // The placeholder covers the load, and the same default picture is shown if the image
            // fails to load or the URL is null.
            Glide.with(ServiceAddressActivity.this)
                    .load(shopImg)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .crossFade()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(picture);
        }
        // The dialog view is inflated anew each time, so the listeners must be attached on every
        // bind.
        closeView.setOnClickListener(this::onDialogCloseClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
        confirmLayout.setOnClickListener(this::onConfirmClick);
        lookLayout.setOnClickListener(this::onLookStoreClick);
        btuButton.setOnClickListener(this::onSelectStoreClick);
    }

    /**
     * A snapshot of the last bound shop. These fields keep their old values until another shop is
     * bound.
     */
    private String shopName, contactName, phone, shopProvince, shopCity, shopArea, shopAddress, businessId, bizUserId;
    private String shopLatitude, shopLongitude, shopImg;
    private int stock, restState;

    private void onDialogCloseClick(View view) {
        storeDialog.dismiss();
    }

    private void onCancelClick(View view) {
        storeDialog.dismiss();
    }

    /**
     * Closes the dialog and repeats the locating request made in initData, which leads to a fresh
     * showServiceAddress.
     */
    private void onConfirmClick(View view) {
        storeDialog.dismiss();
        presenter.startLocating(productId);
    }

    /**
     * Uses businessId from the last bind, so it is null if no shop has been bound yet.
     */
    private void onLookStoreClick(View view) {
        Intent intent = new Intent(ServiceAddressActivity.this, BizInformationActivity.class);
        intent.putExtra("business_id", businessId);
        startActivity(intent);
    }

    /**
     * A resting shop (restState 1) is not returned. After 300 ms, posted through a Handler on the
     * current thread's looper, the presenter's closed-store dialog is shown instead. Any other
     * state returns the shop with result 32.
     */
    private void onSelectStoreClick(View view) {
        storeDialog.dismiss();
        if (restState == 1) {
            new Handler().postDelayed(this::requestLocationRefresh, 300);
        }
        else {
            Intent intent = getIntent();
            intent.putExtra("shop_name", shopName);
            intent.putExtra("name", contactName);
            intent.putExtra("phone", phone);
            intent.putExtra("province", shopProvince);
            intent.putExtra("city", shopCity);
            intent.putExtra("area", shopArea);
            intent.putExtra("address", shopAddress);
            intent.putExtra("business_id", businessId);
            intent.putExtra("biz_user_id", bizUserId);
            intent.putExtra("stock", stock);
            intent.putExtra("is_rest", restState);
            intent.putExtra("shop_latitude", shopLatitude);
            intent.putExtra("shop_longitude", shopLongitude);
            intent.putExtra("shop_img", shopImg);
            setResult(32, intent);
            finish();
        }
    }

    /**
     * Passes the call straight to the presenter, which owns that dialog.
     */
    private void requestLocationRefresh() {
        presenter.showClosedStoreDialog();
    }

    /**
     * Part of the view interface; this screen does nothing with product data.
     */
    @Override
    public void showMyProducts(MyProductEntity myProductEntity) {

    }

    /**
     * Does nothing until the presenter has a fix. Otherwise it centres the map on the fix, draws
     * the my-location dot with the fix radius as accuracy and a fixed direction of 100, and shows
     * the address string in the caption.
     */
    public void updateMyLocation() {
        if (presenter.location == null) return;
        // 设置地图中央点为我的位置
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(presenter.location.getLatitude(), presenter.location.getLongitude()));
        baiduMap.animateMapStatus(msu);
        // 封装我的位置信息
        MyLocationData locData = new MyLocationData.Builder().accuracy(presenter.location.getRadius())
                .direction(100)
                .latitude(presenter.location.getLatitude())
                .longitude(presenter.location.getLongitude())
                .build();
        baiduMap.setMyLocationData(locData);
        serviceAreaMapLoctext.setText("当前定位：" + presenter.location.getAddrStr());
    }

    /**
     * Removes all cluster items and map overlays before rebuilding, so markers from an earlier
     * response never remain. Shops missing either coordinate get no marker. Each marker's bundle
     * carries the keys that showStoreForMarker reads back.
     */
    public void showStoreMarkers(List<ServiceAddressNewEntity.DataBean> storeLocations) {
        clusterManager.clearItems();
        baiduMap.clear();
        clusterItems = new ArrayList<>();
        for (int serviceIndex = 0; serviceIndex < storeLocations.size(); serviceIndex++) {
            List<ServiceAddressNewEntity.DataBean.ItemsBean> items = storeLocations.get(serviceIndex).getItems();
            // Walks every group, so the map shows shops from all groups, while the list shows only
            // the first group.
            for (int shopIndex = 0; shopIndex < storeLocations.get(serviceIndex).getItems().size(); shopIndex++) {
                ServiceAddressNewEntity.DataBean.ItemsBean item = items.get(shopIndex);
                // 商家的经纬度，商家信息放在标记的附加信息里
                if (TextUtils.isEmpty(item.getShop_latitude()) || TextUtils.isEmpty(item.getShop_longitude())) continue;
                LatLng shopAddress = new LatLng(Double.parseDouble(item.getShop_latitude()), Double.parseDouble(item.getShop_longitude()));
                Bundle extraInfo = new Bundle();
                extraInfo.putString("shop_name", item.getShop_name());
                extraInfo.putString("name", item.getName());
                extraInfo.putString("phone", item.getPhone());
                extraInfo.putString("province", item.getShop_province());
                extraInfo.putString("city", item.getShop_city());
                extraInfo.putString("area", item.getShop_area());
                extraInfo.putString("address", item.getShop_address());
                // business_id goes into the bundle as a String and biz_user_id as an int;
                // showStoreForMarker reads them back with matching types.
                extraInfo.putString("business_id", String.valueOf(item.getBusiness_id()));
                extraInfo.putInt("biz_user_id", item.getUser_id());
                extraInfo.putString("shop_latitude", item.getShop_latitude());
                extraInfo.putString("shop_longitude", item.getShop_longitude());
                extraInfo.putString("shop_img", item.getShop_img());
                extraInfo.putInt("stock", item.getStock());
                extraInfo.putInt("is_rest", item.getIs_rest());
                MyItem myItem = new MyItem(shopAddress, extraInfo);
                clusterItems.add(myItem);
            }
        }
        clusterManager.addItems(clusterItems);
        // Clusters are otherwise only recomputed when the map moves, so finishing a status change
        // with the current state draws them right away.
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        clusterManager.onMapStatusChangeFinish(baiduMap.getMapStatus());
        updateMyLocation();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showServiceAddress(ServiceAddressNewEntity serviceAddress) {
        // Markers and list are rebuilt only when there is at least one group. A missing fix or a
        // denied permission then opens the dialog, and bindStoreDialog shows the denied layout for
        // the same condition.
        if (serviceAddress.getData() != null && !serviceAddress.getData().isEmpty()) {
            showStoreMarkers(serviceAddress.getData());
        itemGroups.clear();
        for (ServiceAddressNewEntity.DataBean groupItem : serviceAddress.getData()) {
            itemGroups.add(groupItem.getItems());
        }
        // With no fix the adapter receives (0, 0) in place of the user's position.
        if (presenter.location != null) adapter.setLocation(presenter.location.getLatitude(), presenter.location.getLongitude());
        else adapter.setLocation(0, 0);
        adapter.setItems(itemGroups.get(0));
        adapter.notifyDataSetChanged();
        if (!presenter.locationPermitted || presenter.location == null) {
            showPermissionDenied();
        }
        }
        else {
            // An empty or null result shows the "暂无服务网点" toast and still centres the map on the
            // user.
            Toast.makeText(this, "暂无服务网点", Toast.LENGTH_SHORT).show();
            updateMyLocation();
        }
    }

    /**
     * Tapping the request bar only re-centres on the last known fix; it does not start a new
     * locating request.
     */
    @OnClick(R.id.service_area_request_layout)
    public void onViewClicked() {
        updateMyLocation();
    }

    @Override
    protected void onPause() {
        // Baidu's MapView must receive the activity's pause and resume calls to manage its
        // rendering.
        serviceAreaMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        serviceAreaMapView.onResume();
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_address_layout;
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed before the map view is destroyed and nulled, because
        // callbacks such as showStoreMarkers use the map.
        presenter.unsubscribe();
        baiduMap.setMyLocationEnabled(false);
        serviceAreaMapView.onDestroy();
        serviceAreaMapView = null;
        // Both dialogs are dismissed before the activity is destroyed, since a dialog left showing
        // would leak its window.
        if (storeDialog != null && storeDialog.isShowing()) storeDialog.dismiss();
        storeDialog = null;
        if (presenter.permissionDialog != null && presenter.permissionDialog.isShowing()) presenter.permissionDialog.dismiss();
        presenter.permissionDialog = null;
        super.onDestroy();
    }
}
