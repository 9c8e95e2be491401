/*
 * Shows one store's details and product list. initViews reads the store ids and the caller's
 * lat/lng from the Intent, and initData builds both lists and asks StoreInfoPresenter to load the
 * store. The presenter calls back into showBizInfo and showProducts, which fill the header and
 * cache the shop fields that product clicks and navigation reuse. The navigation button goes
 * through the presenter's requestPermissions, and the route is opened in onLocationUpdated from
 * the public location field and the cached shopData. A bottom map-chooser popup dims the window
 * while shown, and onDismiss restores it.
 */
package com.quadatro.user.module.product;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.module.user.ImageNormalPreviewActivity;
import com.quadatro.user.module.user.adapter.BizImageAdapter;
import com.quadatro.user.module.user.adapter.StoreInfoProductAdapter;
import com.quadatro.user.presenter.StoreInfoPresenter;
import com.quadatro.user.presenter.StoreInfoView;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.OpenLocalMapUtil;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 *  门店详情页面
 */

public class StoreInfoActivity extends BaseActivity implements PopupWindow.OnDismissListener, StoreInfoView {

    @BindView(R.id.store_info_head_pic)
    ImageView storeInfoHeadPic;
    @BindView(R.id.store_info_head_shop_name)
    TextView storeInfoHeadShopName;
    @BindView(R.id.store_info_head_name)
    TextView storeInfoHeadName;
    @BindView(R.id.store_info_head_phone)
    TextView storeInfoHeadPhone;
    @BindView(R.id.store_info_head_address)
    TextView storeInfoHeadAddress;
    @BindView(R.id.store_info_head_recy)
    RecyclerView storeInfoHeadRecy;
    @BindView(R.id.store_info_product_recy)
    RecyclerView storeInfoProductRecy;
    /**
     * Ids from the launching Intent, sent to the presenter and forwarded to the product detail
     * screen; each is null if the caller left the extra out.
     */
    private String businessId;
    private String bizUserId;
    private String onShelf;
    /**
     * 1 means the store is resting: product taps then show the presenter's closed dialog instead
     * of opening a detail page. It stays 0 until showBizInfo sets it.
     */
    private int isRest;
    /**
     * Shop fields cached by showBizInfo and copied into the product detail Intent; they stay null
     * until store info arrives.
     */
    private String shopLatitude;
    private String shopLongitude;
    private String shopImg;
    private String shopName;
    private String phone;
    private String name;
    private String shopProvince;
    private String shopCity;
    private String shopArea;
    private String shopAddress;
    private BizImageAdapter imageAdapter;
    private StoreInfoProductAdapter productAdapter;
    private StoreInfoPresenter presenter;
    /**
     * Read without a null check by onLocationUpdated, openBaiduMap and openAmap, so it must hold
     * the user's position before any of them runs.
     */
    public BDLocation location;
    /**
     * Built on the first showMapChooser call and reused after that; onDestroy dismisses it and
     * sets it to null.
     */
    private PopupWindow mapPopup;
    /**
     * This app's label, passed to the Baidu and browser map URI builders.
     */
    private String appName;
    /**
     * Null until showBizInfo gets data; onLocationUpdated does nothing while it is null.
     */
    private BizInformationEntity.DataBean shopData;
    /**
     * The caller's coordinates, forwarded unchanged to the product detail screen.
     */
    private String lat;
    private String lng;


    @Override
    protected int getLayoutId() {
        return R.layout.store_info_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("店铺详情");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        PackageManager pm = this.getPackageManager();
        appName = getApplicationInfo().loadLabel(pm)
                .toString();
        businessId = getIntent().getStringExtra("business_id");
        bizUserId = getIntent().getStringExtra("biz_user_id");
        onShelf = getIntent().getStringExtra("on_shelf");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }

    @Override
    protected void initData() {
        storeInfoHeadRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a white 10-pixel divider between the horizontal shop images.
        storeInfoHeadRecy.addItemDecoration(new VerticalDividerItemDecoration
                .Builder(this).color(Color.parseColor("#ffffff")).size(10).build());
        imageAdapter = new BizImageAdapter();
        storeInfoHeadRecy.setAdapter(imageAdapter);
        // The cast picks BaseQuickAdapter's OnItemClickListener type for the lambda.
        imageAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) ->
                previewImages(adapter, view, position));

        storeInfoProductRecy.setLayoutManager(new LinearLayoutManager(this));
        storeInfoProductRecy.setNestedScrollingEnabled(false);
        productAdapter = new StoreInfoProductAdapter();
        storeInfoProductRecy.setAdapter(productAdapter);
        // The header is added once here, before any data arrives, so later setNewData calls keep
        // it.
        productAdapter.addHeaderView(createHeaderView2());

        productAdapter.setOnItemClickListener(
                (BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onProductClick(adapter, view, position));
        presenter = new StoreInfoPresenter(this, this);

        // The logged-in user id comes from shared preferences; if none is stored, the string "-1"
        // is sent.
        presenter.loadStoreInfo(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), businessId, bizUserId, onShelf);
    }

    private void previewImages(BaseQuickAdapter adapter, View view, int position) {
        // The whole image URL list and the tapped index go to the preview screen, so it opens at
        // the tapped image.
        ArrayList<String> imgUrls = (ArrayList<String>) adapter.getData();
        Intent intent = new Intent(StoreInfoActivity.this, ImageNormalPreviewActivity.class);
        intent.putExtra("extras", imgUrls);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    private void onProductClick(BaseQuickAdapter adapter, View view, int position) {
        if (isRest == 1) {
            presenter.showStoreClosedDialog();
        } else {
            MyProductEntity.DataBean item = (MyProductEntity.DataBean) adapter.getItem(position);
            if (item != null) {
                // Available stock is total stock minus blocked, hidden and rented units, e.g. 10 -
                // 2 - 1 - 3 = 4.
                int shopStock = item.getStock() - item.getBlocked_stock() - item.getHidden_stock() - item.getRenting();
                int isZmxy = item.getIs_zmxy();
                int leaseProductCount = item.getLease_product_count();
                int salesVolume = item.getSales_volume();
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("isFrom", "103");
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("product_id", item.getId());
                intent.putExtra("business_id", businessId);
                intent.putExtra("biz_user_id", bizUserId);
                intent.putExtra("shop_stock", shopStock);
                intent.putExtra("shop_latitude", shopLatitude);
                intent.putExtra("shop_longitude", shopLongitude);
                intent.putExtra("shop_img", shopImg);
                intent.putExtra("shop_name", shopName);
                intent.putExtra("name", name);
                intent.putExtra("shop_province", shopProvince);
                intent.putExtra("shop_city", shopCity);
                intent.putExtra("shop_area", shopArea);
                intent.putExtra("shop_address", shopAddress);
                intent.putExtra("shop_phone", phone);
                intent.putExtra("shop_is_rest", isRest);
                // is_zmxy is sent as a String, while the other counts are sent as ints.
                intent.putExtra("is_zmxy", String.valueOf(isZmxy));
                intent.putExtra("lease_product_count", leaseProductCount);
                intent.putExtra("sales_volume", salesVolume);
                startActivity(intent);
            }
        }
    }

    private View createHeaderView2() {
        return LayoutInflater.from(this).inflate(R.layout.store_info_head_2, storeInfoProductRecy, false);
    }

    @Override
    public void showBizInfo(BizInformationEntity entity) {
        // A response without data leaves all cached fields and shopData unchanged.
        if (entity.getData() != null) {
            shopData = entity.getData();
            isRest = shopData.getIs_rest();
            shopLatitude = shopData.getShop_latitude();
            shopLongitude = shopData.getShop_longitude();
            shopImg = shopData.getShop_img();
            shopName = shopData.getShop_name();
            phone = shopData.getPhone();
            name = shopData.getName();
            shopProvince = shopData.getShop_province();
            shopCity = shopData.getShop_city();
            shopArea = shopData.getShop_area();
            shopAddress = shopData.getShop_address();
            storeInfoHeadShopName.setText(shopName);
            storeInfoHeadName.setText(name);
            storeInfoHeadPhone.setText(phone);
            storeInfoHeadShopName.setText(shopName);
            // Joins province, city, area and street address. With P, C, A, D the result is "PCAD",
            // or "CAD" when the province equals the city. A null area or street is skipped. If
            // province or city is empty, the address stays null and the view shows nothing.
            String address = null;
            if (!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
                if (shopProvince.equals(shopCity)) {
                    address = shopCity.concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress);
                } else {
                    address = shopProvince.concat(shopCity).concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress);
                }
            }
            storeInfoHeadAddress.setText(address);
            // Loads the shop picture at 200x200, center-cropped, with default_pic shown while
            // loading and on error.
            Glide.with(this).load(shopImg).override(200, 200).placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .crossFade().centerCrop().into(storeInfoHeadPic);
            imageAdapter.setNewData(shopData.getShop_imgs());
        }
    }

    @Override
    public void showProducts(MyProductEntity entity) {
        // A null or empty product list keeps whatever the adapter already shows.
        List<MyProductEntity.DataBean> list = entity.getData();
        if (list != null && !list.isEmpty()) {
            productAdapter.setNewData(list);
        }
    }

    @Override
    public void onLocationUpdated() {
        if (shopData == null) {
            return;
        }
        // With both Baidu and Gaode installed, the user picks one from the popup. Posting to a
        // Handler shows the popup on a later pass of the main loop, after this callback returns.
        if (OpenLocalMapUtil.isInstalled(this, "com.baidu.BaiduMap") &&
                OpenLocalMapUtil.isInstalled(this, "com.autonavi.minimap")) {
            new Handler().post(() -> showMapChooserLater());
        } else {
            if (OpenLocalMapUtil.isInstalled(this, "com.autonavi.minimap")) {
                openAmap(shopData);
            } else if (OpenLocalMapUtil.isInstalled(this, "com.baidu.BaiduMap")) {
                openBaiduMap(shopData);
            } else {
                // With neither map app installed, a browser route URL from the current location to
                // the shop is opened.
                String url = OpenLocalMapUtil.getBrowserMapUri(String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()), location.getStreet(), shopData.getShop_latitude(),
                        shopData.getShop_longitude(), shopData.getShop_address(), location.getCity(), appName);
                Intent uri = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(uri);
            }
        }
    }

    private void showMapChooserLater() {
        showMapChooser(shopData);
    }

    public void showMapChooser(BizInformationEntity.DataBean shopData) {
        // Only the first call inflates the popup and attaches listeners. Later calls just dim the
        // window and show it again, so the buttons keep the shopData from that first call.
        if (mapPopup == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.select_map_layout, null);
            mapPopup = new PopupWindow(view, JUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is not focusable, so the Back key still reaches onKeyDown, which dismisses
            // it.
            mapPopup.setFocusable(false);
            mapPopup.setTouchable(true);
            mapPopup.setOutsideTouchable(false);
            mapPopup.setBackgroundDrawable(new ColorDrawable(0));
            // 设置popupWindow的显示和消失动画
            mapPopup.setAnimationStyle(R.style.AnimBottom);

            LinearLayout baiduLayout = (LinearLayout) view.findViewById(R.id.select_baidu_map);
            LinearLayout gaodeLayout = (LinearLayout) view.findViewById(R.id.select_gaode_map);

            // popupWindow消失时的监听
            mapPopup.setOnDismissListener(this);
            // 设置背景变暗
            setWindowAlpha(0.5f);
            //在底部显示
            mapPopup.showAtLocation(storeInfoHeadPhone, Gravity.BOTTOM, 0, 0);

            // Each button dismisses the popup first, which triggers onDismiss and restores full
            // window alpha, and then opens its map.
            baiduLayout.setOnClickListener(v -> onBaiduMapClick(shopData, v));
            view.findViewById(R.id.select_map_cancel).setOnClickListener(this::onCancelMapClick);
            gaodeLayout.setOnClickListener(v -> onAmapClick(shopData, v));
        } else {
            // 设置背景变暗
            setWindowAlpha(0.5f);
            //在底部显示
            mapPopup.showAtLocation(storeInfoHeadPhone, Gravity.BOTTOM, 0, 0);
        }
    }

    private void onBaiduMapClick(BizInformationEntity.DataBean shopData, View v) {
        mapPopup.dismiss();
        openBaiduMap(shopData);
    }

    private void onCancelMapClick(View v) {
        mapPopup.dismiss();
    }

    private void onAmapClick(BizInformationEntity.DataBean shopData, View v) {
        mapPopup.dismiss();
        openAmap(shopData);
    }

    @Override
    public void onDismiss() {
        // 恢复背景透明度
        setWindowAlpha(1.0f);
    }

    // 设置屏幕的透明度
    public void setWindowAlpha(float alpha) {
        // alpha 1.0 clears FLAG_DIM_BEHIND and any other value sets it. setAttributes is what
        // applies the change to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    private void openBaiduMap(BizInformationEntity.DataBean shopData) {
        // The Baidu URI is turned into an Intent with Intent.parseUri. If it is malformed, the
        // stack trace is printed and nothing is launched.
        String url = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), location.getStreet(), shopData.getShop_latitude(),
                shopData.getShop_longitude(), shopData.getShop_address(), location.getCity(), appName);
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    private void openAmap(BizInformationEntity.DataBean shopData) {
        // Both the user's position and the shop's are converted with convertToGaode, and each pair
        // is passed as element 1 before element 0. Double.parseDouble throws if a shop coordinate
        // is null or not numeric.
        double vBaiduLocation[] = OpenLocalMapUtil.convertToGaode(location.getLatitude(), location.getLongitude());
        double vGaoDeLocation[] = OpenLocalMapUtil.convertToGaode(Double.parseDouble(shopData.getShop_latitude()),
                Double.parseDouble(shopData.getShop_longitude()));
        String uri = OpenLocalMapUtil.getGaodeMapUri(String.valueOf(vBaiduLocation[1]),
                String.valueOf(vBaiduLocation[0]), String.valueOf(vGaoDeLocation[1]),
                String.valueOf(vGaoDeLocation[0]), location.getStreet(),
                shopData.getShop_address());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the Intent to the Gaode app, so no other app handles the URI.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the map popup is showing, Back only closes it and the event is consumed. Otherwise
        // normal Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapPopup != null && mapPopup.isShowing()) {
                mapPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.store_info_head_call_phone, R.id.store_info_head_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.store_info_head_call_phone:
                showCallDialog();
                break;
            case R.id.store_info_head_navigation:
                // The route itself is opened later, in onLocationUpdated.
                presenter.requestPermissions();
                break;
        }
    }

    public void showCallDialog() {
        Dialog dialog = new Dialog(StoreInfoActivity.this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50-pixel side padding so the MATCH_PARENT dialog content does not touch the screen
        // edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        // The views are looked up in the inflated dialogView, so the order relative to show() does
        // not matter.
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
        dialogTitle.setText("拨打电话");
        dialogContent.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogContent.setText(phone);
        cancel.setText("取消");
        confirm.setText("拨打");
        cancel.setOnClickListener(v -> onCancelCallClick(dialog, v));
        confirm.setOnClickListener(v -> onConfirmCallClick(dialog, v));
    }

    private static void onCancelCallClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onConfirmCallClick(Dialog dialog, View v) {
        dialog.dismiss();
        // Dials only when the phone is non-empty and passes CheckUtil.isPhoneNumber. ACTION_DIAL
        // opens the dialer pre-filled and does not place the call.
        if (!TextUtils.isEmpty(phone) && CheckUtil.isPhoneNumber(phone)) {
            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intentPhone);
        } else {
            Toast.makeText(StoreInfoActivity.this, "商家电话不存在",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the presenter so no later callback touches this activity. A popup that is
        // still showing is dismissed before the window goes away.
        presenter.unsubscribe();
        if (mapPopup != null && mapPopup.isShowing()) {
            mapPopup.dismiss();
        }
        mapPopup = null;
        super.onDestroy();
    }

}
