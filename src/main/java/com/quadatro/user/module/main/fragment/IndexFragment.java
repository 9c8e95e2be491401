/*
 * Drives the home tab: a banner carousel, a Baidu map with the user's position, the nearby store
 * count, a recommended product list, the current lease order card, a credit badge and in-app
 * update prompts. Start-up runs through initViews, which either asks the presenter for the privacy
 * terms (when a user id is stored) or goes straight to the location permission request. Granted
 * permissions start a location client, and its first fix feeds latitude and longitude to the
 * presenter. MainView callbacks such as showLeaseInfo and showVersionUpdate store order and update
 * fields here and toggle view visibility. Click handlers then act on whatever those callbacks last
 * stored.
 */
package com.quadatro.user.module.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.BannerEntity;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.IndexLeaseInfoEntity;
import com.quadatro.user.entity.IndexPopupEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanGoodsInfoEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.VersionUpdateEntity;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.main.adapter.HomeRecyclerViewAdapter;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.order.PayActivity;
import com.quadatro.user.module.product.CarComfirmActivity;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.module.user.CreditCertificationActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.MyRentActivity;
import com.quadatro.user.module.user.NearByStoreActivity;
import com.quadatro.user.noBank.NoBankConfirmPaymentActivity;
import com.quadatro.user.noBank.NoBankProductDetailActivity;
import com.quadatro.user.presenter.MainFragmentPresenter;
import com.quadatro.user.presenter.MainView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.LogUtil;
import com.quadatro.user.utils.NotificationPageHelper;
import com.quadatro.user.utils.ToastUtils;
import com.quadatro.user.widget.PrivacyDialogFragment;
import com.jude.utils.JUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yyydjk.library.BannerLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds order, location and update state as plain fields shared between the MainView callbacks and
 * the click handlers. Each field keeps its default until the matching callback runs; for example,
 * appType stays "jbox" until showAppType replaces it.
 */
public class IndexFragment extends BaseFragment implements MainView {

    @BindView(R.id.banner)
    BannerLayout banner;
    @BindView(R.id.main_location_pic)
    ImageView mainLocationPic;
    @BindView(R.id.index_store_num)
    TextView indexStoreNum;
    @BindView(R.id.main_location_city)
    TextView mainLocationCity;
    @BindView(R.id.main_leasing_productName)
    TextView mainLeasingProductName;
    @BindView(R.id.main_leasing_rent)
    TextView mainLeasingRent;
    @BindView(R.id.main_leasing_rent_time)
    TextView mainLeasingRentTime;
    @BindView(R.id.main_leasing_rent_expire_date)
    TextView mainLeasingRentExpireTime;
    @BindView(R.id.main_leasing_payBtu)
    Button mainLeasingPayBtu;
    @BindView(R.id.main_leasing_bankInfo)
    TextView mainLeasingBankInfo;
    @BindView(R.id.main_leasing_big_bankLayout)
    LinearLayout mainLeasingBigBankLayout;
    @BindView(R.id.main_leasing_status)
    TextView mainLeasingStatus;
    @BindView(R.id.main_leasing_bankLayout)
    RelativeLayout mainLeasingBankLayout;
    @BindView(R.id.main_leasing_layout)
    LinearLayout mainLeasingLayout;
    @BindView(R.id.homeRecyclerView)
    RecyclerView homeRecyclerView;
    @BindView(R.id.index_mapView)
    MapView indexMapView;
    @BindView(R.id.srcrollView)
    NestedScrollView srcrollView;
    @BindView(R.id.main_no_product_text)
    TextView mainNoProductText;
    @BindView(R.id.main_leasing_car_comfirm_layout)
    LinearLayout mainLeasingCarComfirmLayout;
    @BindView(R.id.main_restart_location_layout)
    LinearLayout mainRestartLocationLayout;
    @BindView(R.id.main_restart_location_text)
    TextView mainRestartLocationText;
    @BindView(R.id.main_restart_location_btu)
    Button mainRestartLocationBtu;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.main_status_pic)
    ImageView mainStatusPic;
    @BindView(R.id.main_end_text)
    TextView mainEndText;
    @BindView(R.id.main_end_status)
    TextView mainEndStatus;
    @BindView(R.id.main_end_layout)
    View mainEndLayout;
    @BindView(R.id.credit_layout)
    LinearLayout creditLayout;
    @BindView(R.id.credit_status)
    ImageView creditStatus;
    @BindView(R.id.main_restart_location_none)
    TextView mainRestartLocationNone;
    @BindView(R.id.main_bfxyz_layout)
    View mainBfxyzLayout;
    @BindView(R.id.main_sale_by_rent_layout)
    View mainSaleByRentLayout;
    @BindView(R.id.main_bfxyz_text)
    TextView mainBfxyzText;

    /**
     * showBanner refills banners and bannerUrls together and in the same order, so carousel index
     * i matches banners.get(i) in openBanner.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private List<BannerEntity.DataBean> banners = new ArrayList<>();
    private View rootView;
    private Unbinder unbinder;
    private LocationClient locationClient;
    private BaiduMap baiduMap;

    /**
     * True only between a user pull-to-refresh and the next hideLoading, which ends the spinner
     * and clears the flag.
     */
    private boolean needRefresh = false;

    /**
     * Selects between two flows. Only "jbox" and "zhima" are handled by the click and lease code;
     * any other value from showAppType makes those branches do nothing.
     */
    private String appType = "jbox";
    private String orderId;
    private String orderStatus;
    private String payStatus;
    /**
     * Set only in the zhima branch of showLeaseInfo: the rent for monthly orders (rent_type 1),
     * otherwise the deposit.
     */
    private String balance;
    /**
     * Order rent type from showLeaseInfo. onViewClicked routes the pay button by it: 2 and 4 go to
     * PayActivity, 1 goes to MyRentActivity, and so does 3 when the statement is overdue.
     */
    private int rentType;
    private String productName;
    private String orderSn;
    private boolean monthlyRent;
    private String rentAmount;
    /**
     * Values 0, 1 and 2 pick the leasing card's status text and colour in showLeaseInfo; any other
     * value leaves those views as they were.
     */
    private int leaseStatementStatus;
    /**
     * When 1, showLeaseInfo can show the bfxyz pay layout and startPayActivity sends is_bfxyz as
     * true.
     */
    private int bfxyzSaleStatus;

    /**
     * Empty strings mean no usable fix. They are set from the first location result, cleared on
     * permission denial or a 0,0 fix, and passed unchanged to the presenter and to product detail
     * screens.
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Makes the first onResume skip the reload, because initViews has already started the first
     * requests.
     */
    private boolean hasResumed;
    /**
     * Only the first location callback after this is set gets processed; pull-to-refresh sets it
     * back to true.
     */
    private boolean firstLocation = true;
    /**
     * Request code for the system location settings screen opened from the GPS dialog.
     */
    private int gpsRequestCode = 66;
    private int waitingConfirm = -1;//是否需要确认订单0否，1是
    private int creditErrCode = -1;//信用认证 0已通过认证 1未通过认证 其他不显示
    /**
     * Lets showLeaseInfo turn pull-to-refresh on once, without registering the listener again on
     * every lease update.
     */
    private boolean refreshEnabled;
    /**
     * Set after a privacy submission succeeds and copied into MainActivity. Guarded actions are
     * blocked only while this is false and privacyDialog exists, so a user who never got a dialog
     * is not blocked.
     */
    public boolean privacyAccepted = false;
    /**
     * popupId, popupType and popupForm come from showPopup and are sent back by submitCancelOrder;
     * popupForm also picks the refusal reason text.
     */
    private int popupId;
    private int popupType;
    private int popupForm;

    private HomeRecyclerViewAdapter homeAdapter;
    private MainFragmentPresenter presenter;
    private ProgressLayout progressLayout;
    /**
     * Created only when a consent dialog is needed. While it exists and privacyAccepted is false,
     * every guarded action reopens it instead of running.
     */
    private PrivacyDialogFragment privacyDialog;
    private PopupWindow cancelOrderPopup;

    @Nullable
    @Override
    @RequiresApi(api = 16)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.index_fragment_layout, container, false);
        // Binding must happen before initViews, which reads the bound views straight away.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Sets up the credit badge size, map, banner, list and refresh header, then takes one of two
     * start paths. With a stored user id it asks the presenter for the privacy terms; with id -1
     * it goes straight to the location permission request.
     */
    @RequiresApi(api = 16)
    protected void initViews() {
        initEmptyState();
        ViewGroup.LayoutParams layoutParams = creditStatus.getLayoutParams();
        // Integer arithmetic: a third of JUtils.getScreenWidth() after subtracting 20, so 1080 gives 353.
        layoutParams.height = (JUtils.getScreenWidth() - 20) / 3;
        creditStatus.setLayoutParams(layoutParams);
        initMap();
        // The listener reads banners at tap time, so it uses the list from the latest showBanner.
        banner.setOnBannerItemClickListener((int position) -> openBanner(position));
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the list along with
        // the rest of the page.
        homeRecyclerView.setNestedScrollingEnabled(false);
        homeRecyclerView.setFocusable(false);
        homeAdapter = new HomeRecyclerViewAdapter(getActivity());
        homeRecyclerView.setAdapter(homeAdapter);
        homeAdapter.setItemClickListener((View view, int position) -> onProductItemClick(view, position));
        progressLayout = new ProgressLayout(getActivity());
        progressLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                ContextCompat.getColor(getActivity(), R.color.yellowColor),
                ContextCompat.getColor(getActivity(), R.color.inActiveColor));
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setFloatRefresh(true);
        // Refresh stays off until a login is known; enableRefresh turns it on and installs the
        // listener.
        refreshLayout.setEnableRefresh(false);
        if (MyApplication.preferences.getBoolean("isLogin", false)) {
            enableRefresh();
        }
        presenter = new MainFragmentPresenter(getActivity(), this);
        // Checked on every view creation, so the notification prompt comes back each time while
        // notifications are still off.
        if (!NotificationManagerCompat.from(getActivity().getApplicationContext()).areNotificationsEnabled()) {
            showNotificationDialog();
        }
        int id = MyApplication.preferences.getInt("id", -1);
        if (id != -1) {
            presenter.requestArguments(id);    // 从接口获取隐私政策内容
        } else {
            requestLocationPermissions();   // 未登录用户直接请求定位权限
        }
    }

    /**
     * Opens the banner target in LeaseBannerInfoActivity. An empty target or the "#" value makes
     * the tap do nothing.
     */
    private void openBanner(int position) {
        BannerEntity.DataBean bean = banners.get(position);
        if (!TextUtils.isEmpty(bean.getTarget_url()) && !"#".equals(bean.getTarget_url())) {
            Intent intent = new Intent(getActivity(), LeaseBannerInfoActivity.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("target_url", bean.getTarget_url());
            startActivity(intent);
        }
    }

    /**
     * Checks run in order: login (otherwise LoginActivity), then the privacy dialog, then the
     * rapid-click guard. The adapter item at position is cast to the recommended product bean, so
     * the adapter must hold that type. jbox opens ProductDetailActivity with isFrom "101"; zhima
     * opens NoBankProductDetailActivity. Both receive the current coordinates, which may be empty.
     */
    private void onProductItemClick(View view, int position) {
        if (MyApplication.preferences.getBoolean("isLogin", false)) {
            if (!privacyAccepted && privacyDialog != null) {
                privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                return;
            }
            if (!CommUtil.getInstance().isRapidClick()) {
                if ("jbox".equals(appType)) {
                    RecommendProductNewEntity.DataBean.ListBean bean = (RecommendProductNewEntity.DataBean.ListBean) homeAdapter.getItems().get(position);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("isFrom", "101");
                    intent.putExtra("product_id", bean.getId());
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    startActivity(intent);
                } else if ("zhima".equals(appType)) {
                    RecommendProductNewEntity.DataBean.ListBean bean = (RecommendProductNewEntity.DataBean.ListBean) homeAdapter.getItems().get(position);
                    Intent intent = new Intent(getActivity(), NoBankProductDetailActivity.class);
                    intent.putExtra("product_id", bean.getId());
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    startActivity(intent);
                }
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * isFrom "101" is the same value hideLoading writes to MainActivity.currentPage.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("isFrom", "101");
        startActivity(intent);
    }

    /**
     * Removes two child views of the MapView by index, so the result depends on the SDK's child
     * order. It then sets the map height to two fifths of the screen width; 1080 px gives 432.
     */
    private void initMap() {
        indexMapView.removeViewAt(1);
        indexMapView.removeViewAt(2);
        //隐藏缩放控件
        indexMapView.showZoomControls(false);
        //显示比例尺控件
        indexMapView.showScaleControl(true);
        baiduMap = indexMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // zoomToCity sets zoom level 15 and runs only after the map reports that it has loaded.
        baiduMap.setOnMapLoadedCallback(() -> {
            zoomToCity();
        });

        ViewGroup.LayoutParams layoutParams = indexMapView.getLayoutParams();
        layoutParams.height = JUtils.getScreenWidth() * 2 / 5;
        indexMapView.setLayoutParams(layoutParams);
        // A tap anywhere on the map opens the nearby store list (mapModel false, isFrom "105"). It
        // uses the same login and privacy checks as a product tap.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (MyApplication.preferences.getBoolean("isLogin", false)) {
                    if (!privacyAccepted && privacyDialog != null) {
                        privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), NearByStoreActivity.class);
                    intent.putExtra("mapModel", false);
                    intent.putExtra("isFrom", "105");
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    private void zoomToCity() {
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(15f)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * Centres the map on the fix and draws the location marker, using the fix radius as its
     * accuracy; the direction is a fixed 100.
     */
    private void updateMyLocation(double latitude, double longtitude, float radius) {
        LatLng latlng = new LatLng(latitude, longtitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latlng);
        baiduMap.animateMapStatus(mapStatusUpdate);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(radius)
                .direction(100)
                .latitude(latitude)
                .longitude(longtitude)
                .build();
        baiduMap.setMyLocationData(locData);
    }

    /**
     * Returns at once while the privacy dialog is on screen, so the reload waits until the user
     * answers. Each resume re-enables refresh for a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (privacyDialog != null && privacyDialog.getDialog() != null && privacyDialog.getDialog().isShowing()) {
            return;
        }
        KLog.e("index fragmnet周期", "p   && dialogFragment.getDialog().isShowing() && rotected void onResume()");
        KLog.e("index fragmnet周期", " onResume()" + ((MainActivity)(getActivity())).needReload);
        if (MyApplication.preferences.getBoolean("isLogin", false)) {
            enableRefresh();
        }
        // hasResumed is false on the first call, so only later resumes that find the fragment
        // visible ask for the user's arguments again; the id may be -1.
        if (hasResumed) {
            int id = MyApplication.preferences.getInt("id", -1);
            if (isVisible()) {
                presenter.requestUserArguments(id);
            }
        }
        hasResumed = true;
    }

    /**
     * Hide and show do not trigger onResume, so when the tab becomes visible this flags
     * MainActivity.needReload and runs the onResume logic by hand. showArgumentList then reloads
     * the lease because needReload is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            KLog.e("index fragmnet周期", "onHiddenChanged");
            ((MainActivity)(getActivity())).needReload = true;
            onResume();
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Every action except scan, the three info tiles and the credit badge goes through the privacy
     * check first. Order actions use orderId, rentType and the other fields last set by
     * showLeaseInfo, so before that callback they carry null or 0.
     */
    @RequiresApi(api = 16)
    @OnClick({R.id.main_leasing_layout, R.id.main_leasing_car_comfirm_layout, R.id.main_leasing_payBtu, R.id.main_sale_by_rent_payBtu, R.id.main_restart_location_btu, R.id.main_end_layout, R.id.credit_layout, R.id.rent_process, R.id.credit_rent, R.id.break_faith, R.id.main_bfxyz_pay_btu, R.id.main_leasing_car_comfirm, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                requestCameraPermission();
                break;
            case R.id.main_bfxyz_pay_btu:
            case R.id.main_sale_by_rent_payBtu:
                if (!privacyAccepted && privacyDialog != null) {
                    privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    return;
                }
                // The bfxyz and sale-by-rent pay buttons both open PayActivity with lease_type 1.
                startPayActivity(1);
                break;
            case R.id.main_leasing_layout:
            case R.id.main_end_layout:
            case R.id.main_leasing_car_comfirm_layout:
                if (!privacyAccepted && privacyDialog != null) {
                    privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    return;
                }
                // zhima orders go to OrderInfoActivity with the extras built by
                // startOrderActivity.
                if ("jbox".equals(appType)) {
                    Intent intent = new Intent(getActivity(), OrderInfosActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("rent_type", rentType);
                    intent.putExtra("fromMainActivity", "main");
                    startActivity(intent);
                } else if ("zhima".equals(appType)) {
                    startOrderActivity(OrderInfoActivity.class);
                }
                break;
            case R.id.main_leasing_car_comfirm:
                if (!privacyAccepted && privacyDialog != null) {
                    privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    return;
                }
                startActivity(new Intent(getActivity(), CarComfirmActivity.class)
                        .putExtra("order_id", orderId));
                break;
            case R.id.main_leasing_payBtu:
                if (!privacyAccepted && privacyDialog != null) {
                    privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    return;
                }
                if ("zhima".equals(appType)) {
                    startOrderActivity(NoBankConfirmPaymentActivity.class);
                } else if ("jbox".equals(appType)) {
                    // rentType 2 or 4 pays rent in PayActivity (lease_type 2). rentType 1, or 3
                    // with an overdue statement (2), opens MyRentActivity. Other combinations,
                    // such as rentType 3 with status 1, do nothing.
                    if (rentType == 2 || rentType == 4) {
                        startPayActivity(2);
                    } else if (rentType == 1 || (rentType == 3 && leaseStatementStatus == 2)) {
                        Intent intent = new Intent(getActivity(), MyRentActivity.class);
                        intent.putExtra("order_id", orderId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.main_restart_location_btu:
                if (!privacyAccepted && privacyDialog != null) {
                    privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    return;
                }
                requestLocationPermissions();
                break;
            case R.id.rent_process:
                openInfoPage("租车流程说明", "https://dc.example/content?alias=zuche");
                break;
            case R.id.credit_rent:
                openInfoPage("信用租车", "https://dc.example/content?alias=creditcar");
                break;
            case R.id.break_faith:
                openInfoPage("失信危害", "https://dc.example/content?alias=breakfaith");
                break;
            // Code 0 opens the rent process page and code 1 opens credit certification. Any other
            // code ignores the tap, and showCheckCredit hides the badge for those codes anyway.
            case R.id.credit_layout:
                if (creditErrCode == 0) {
                    openInfoPage("租车流程说明", "https://dc.example/content?alias=zuche");
                } else if (creditErrCode == 1) {
                    startActivity(new Intent(getActivity(), CreditCertificationActivity.class));
                    return;
                }
                break;
        }
    }

    /**
     * is_bfxyz is true only when bfxyzSaleStatus is 1. orderSn and rentAmount come from the jbox
     * branch of showLeaseInfo.
     */
    private void startPayActivity(int leaseType) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("productRent", rentAmount);
        intent.putExtra("lease_type", leaseType);  // 1=保证金，2=租金
        intent.putExtra("is_bfxyz", bfxyzSaleStatus == 1);
        intent.putExtra("isFrom", "101");
        startActivity(intent);
    }

    /** The tiles' content pages stand on the host that the setting quadatro.content.url names; the code's own by default. */
    private void openInfoPage(String title, String targetUrl) {
        Intent intent = new Intent(getActivity(), LeaseBannerInfoActivity.class);
        intent.putExtra("title", title);
        // Only the leading host text is replaced; the path and its alias query carry over
        // unchanged.
        intent.putExtra("target_url", targetUrl.replace("https://dc.example/", System.getProperty("quadatro.content.url", "https://dc.example/")));
        startActivity(intent);
    }

    /**
     * Called from initViews, onResume and showLeaseInfo, and each call installs a new listener. A
     * pull ends the spinner right away, then sets needRefresh and firstLocation so that the next
     * fix is processed and hideLoading knows the reload came from a pull.
     */
    private void enableRefresh() {
        refreshEnabled = true;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 下拉刷新：重新定位
            @RequiresApi(api = 16)
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
                needRefresh = true;
                firstLocation = true;
                requestLocationPermissions();
            }
        });
    }

    /**
     * Uses the shared permission_dialog layout. Confirm opens the system notification settings
     * through NotificationPageHelper, passing the activity through a weak reference; cancel only
     * dismisses.
     */
    private void showNotificationDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        dialog_title.setText("友情提示");
        dialog_content.setText("您的通知权限关闭，没有通知权限系统将无法给您推送消息");
        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener(dismissPermissionDialog(dialog));
        confirm.setOnClickListener(view -> {
            dialog.dismiss();
            NotificationPageHelper.getInstance().openNotificationPage(new WeakReference<Context>(getActivity()));
        });
    }

    /**
     * Static, so the returned listener holds only the dialog and not this fragment.
     */
    private static View.OnClickListener dismissPermissionDialog(Dialog dialog) {
        return view -> dialog.dismiss();
    }

    /**
     * Shared by the zhima order-detail and payment routes. order_status, balance and
     * is_need_pay_rent are the strings stored by the zhima branch of showLeaseInfo.
     */
    private void startOrderActivity(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra("flag", true);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("balance", balance);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_need_pay_rent", payStatus);
        intent.putExtra("product_name", productName);
        intent.putExtra("isNeedpayRent", "pay_rent");
        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        ((MainActivity)(getActivity())).currentPage = "101";
        if (needRefresh) {  // 用户手动下拉刷新后结束刷新状态
            refreshLayout.finishRefreshing();
            needRefresh = false;
        }
    }

    @Override
    public void showBanner(BannerEntity bannerEntity) {
        // A null entity leaves the current banner as it is; otherwise getData must not be null.
        if (bannerEntity != null) {
            bannerUrls.clear();
            banners.clear();
            banners.addAll(bannerEntity.getData());
            for (BannerEntity.DataBean bean : bannerEntity.getData()) {
                bannerUrls.add(bean.getImg_url());
            }
            banner.setViewUrls(bannerUrls);
        }
    }

    @Override
    public void showServiceAddress(ServiceAddressNewEntity serviceAddressEntity) {
        if (serviceAddressEntity != null) {
            List<ServiceAddressNewEntity.DataBean> list = serviceAddressEntity.getData();
            int amount = 0;
            if (list != null && !list.isEmpty()) {
                amount = list.get(0).getItems().size();
            }
            showNearbyStoreCount(amount);
        } else {
            String msg = "请登录后查看附近门店";
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(msg);
            spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.whiteColor)), 0,
                    msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexStoreNum.setText(spannableBuilder);
        }
    }

    @Override
    public void showPopup(IndexPopupEntity entity) {
        IndexPopupEntity.DataBean data = entity.getData();
        if (data != null) {
            popupType = data.getType();
            popupForm = data.getForm();
            popupId = data.getId();
            if (popupType == 1) {
                showCancelOrderPopup();
            }
        }
    }

    @Override
    public void onProfileUpdated() {
        if (cancelOrderPopup != null) {
            cancelOrderPopup.dismiss();
            cancelOrderPopup = null;
        }
    }

    @Override
    public void onFormSubmitted() {
        privacyAccepted = true;
        ((MainActivity)(getActivity())).privacyAccepted = privacyAccepted;
        requestLocationPermissions();
    }

    @Override
    public void showArgument(ArgumentEntity entity) {
        ArgumentEntity.DataBean data = entity.getData();
        if (data != null) {
            if (presenter.isAgree == 0 || (presenter.isAgree == 1 && presenter.userVersion != presenter.privacyVersion)) {
                // 弹窗提示用户阅读隐私政策
                privacyDialog = PrivacyDialogFragment.newInstance(data.getUrl(), presenter.isAgree == 1 ? "隐私政策更新条款" : "隐私政策");
                privacyDialog.setOnConfirmListener(() -> submitPrivacyAgreement());
                privacyDialog.setOnClickArguListener(() -> openUserAgreement());
                privacyDialog.setOnCancelListener(() -> requestLocationPermissions());
                privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
            } else {
                requestLocationPermissions();
            }
        }
    }

    private void submitPrivacyAgreement() {
        String newVersion = "";
        // A first-time agreement and an update both submit privacyVersion.
        // showArgument opens the dialog only under one of these two conditions.
        if (presenter.isAgree == 0) {
            newVersion = String.valueOf(presenter.privacyVersion);
        } else if (presenter.userVersion != presenter.privacyVersion) {
            newVersion = String.valueOf(presenter.privacyVersion);
        }
        // With no stored user this sends the string "-1" as the id.
        int id = MyApplication.preferences.getInt("id", -1);
        presenter.submitForm(String.valueOf(id), newVersion);
    }

    private void openUserAgreement() {
        Intent argument = new Intent(getActivity(), LeaseArgumentActivity.class);
        argument.putExtra("sign", "ysxy");
        startActivity(argument);
    }

    @Override
    public void showArgumentList(ArgumentEntity entity) {
        ArgumentEntity.DataBean data = entity.getData();
        if (data != null) {
            int id = MyApplication.preferences.getInt("id", -1);
            if (presenter.isAgree == 0 || (presenter.isAgree == 1 && presenter.userVersion != presenter.privacyVersion)) {
                // 弹窗提示用户阅读隐私政策
                privacyAccepted = false;
                privacyDialog = PrivacyDialogFragment.newInstance(data.getUrl(), presenter.isAgree == 1 ? "隐私政策更新条款" : "隐私政策");
                privacyDialog.setOnConfirmListener(() -> submitPrivacyForId(id));
                privacyDialog.setOnClickArguListener(() -> openUserAgreementAgain());
                privacyDialog.show(getActivity().getSupportFragmentManager(), "dialog");
            } else {
                if (((MainActivity)(getActivity())).needReload) {
                    presenter.loadIndexLease(id, latitude, longitude);
                } else if ("101".equals(((MainActivity)(getActivity())).currentPage)) {
                    presenter.loadVersionUpdate(id, latitude, longitude);
                }
            }
        }
    }

    /**
     * Sends privacyVersion in both cases where the dialog could open; if neither holds, the
     * version sent is an empty string.
     */
    private void submitPrivacyForId(int id) {
        String newVersion = "";
        if (presenter.isAgree == 0) {
            newVersion = String.valueOf(presenter.privacyVersion);
        } else if (presenter.userVersion != presenter.privacyVersion) {
            newVersion = String.valueOf(presenter.privacyVersion);
        }
        presenter.submitFeedback(String.valueOf(id), newVersion);
    }

    private void openUserAgreementAgain() {
        Intent argument = new Intent(getActivity(), LeaseArgumentActivity.class);
        argument.putExtra("sign", "ysxy");
        startActivity(argument);
    }

    @Override
    public void onFeedbackSent() {
        privacyAccepted = true;  // 标志用户已阅读过隐私政策
        ((MainActivity)(getActivity())).privacyAccepted = privacyAccepted;
    }

    @Override
    public void showScanGoods(ScanGoodsInfoEntity scanGoodsInfoEntity) {
        ScanGoodsInfoEntity.DataBean dataBean = scanGoodsInfoEntity.getData();
        if (dataBean != null) {
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("product_id", dataBean.getProduct_id());
            intent.putExtra("isFrom", "101");
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            startActivity(intent);
        }
    }

    /**
     * Returns early while a popup is showing, so repeated callbacks do not stack windows. Height
     * -2 is WRAP_CONTENT. Because the popup is not focusable and ignores outside touches, it stays
     * until onProfileUpdated or onDestroyView closes it.
     */
    private void showCancelOrderPopup() {
        if (cancelOrderPopup != null && cancelOrderPopup.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cancel_exit_order_layout, null);
        cancelOrderPopup = new PopupWindow(view, JUtils.getScreenWidth(), -2);
        cancelOrderPopup.setBackgroundDrawable(new ColorDrawable(0));
        cancelOrderPopup.setFocusable(false);
        cancelOrderPopup.setTouchable(true);
        cancelOrderPopup.setOutsideTouchable(false);
        cancelOrderPopup.setAnimationStyle(R.style.AnimBottom);
        cancelOrderPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        bindCancelPopup(view);
    }

    /**
     * popupForm 1 shows the system-timeout reason; any other form shows the merchant-refused
     * reason.
     */
    private void bindCancelPopup(View view) {
        TextView reasonView = (TextView) view.findViewById(R.id.cancel_exit_order_reason);
        if (popupForm == 1) {
            reasonView.setText("系统超时自动拒绝");
        } else {
            reasonView.setText("商家拒绝");
        }
        view.findViewById(R.id.cancel_exit_order_close).setOnClickListener(this::submitCancelOrder);
    }

    private void submitCancelOrder(View view) {
        int id = MyApplication.preferences.getInt("id", -1);
        presenter.updateProfile(String.valueOf(id), String.valueOf(popupId), String.valueOf(popupType));
    }

    private void initEmptyState() {
    }

    /**
     * Colours by offset: the prefix is 3 characters and the suffix 7, so only the number turns
     * red. For 12 stores the text is 12 characters long and red covers 3 to 5; a count of any
     * length fits because the red span ends at length minus 7.
     */
    private void showNearbyStoreCount(int count) {
        String msg = "附近共" + String.valueOf(count) + "家店铺提供服务";
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(msg);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.whiteColor)),0,
                3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.bigRedColor)), 3,
                msg.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.whiteColor)), msg.length() - 7,
                msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexStoreNum.setText(spannableBuilder);
    }

    @Override
    public void showRecommend(RecommendProductNewEntity recommendEntity) {
        if (recommendEntity.getData() != null) {
            int priceType = recommendEntity.getData().getAvailable();
            if (priceType == 0) {
                mainNoProductText.setVisibility(View.VISIBLE);
            } else {
                mainNoProductText.setVisibility(View.GONE);
            }
            if(recommendEntity.getData().getList() != null) {
                homeRecyclerView.setVisibility(View.VISIBLE);
                mainRestartLocationLayout.setVisibility(View.GONE);
                homeAdapter.setPriceType(priceType);
                homeAdapter.setItems(recommendEntity.getData().getList());
                homeAdapter.notifyDataSetChanged();
            } else {
                homeRecyclerView.setVisibility(View.GONE);
                mainRestartLocationLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
                    mainRestartLocationText.setVisibility(View.VISIBLE);
                    mainRestartLocationBtu.setVisibility(View.VISIBLE);
                } else {
                    mainRestartLocationText.setVisibility(View.GONE);
                    mainRestartLocationBtu.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Set by installApk; once true, showVersionUpdate stops offering updates for this fragment
     * instance.
     */
    private boolean installStarted;

    /**
     * Compares dot-separated parts as numbers and pads the shorter version with zeros. "1.2.9"
     * against "1.10" is older (2 < 10); "1.2" against "1.2.0" is not. A null or empty string
     * counts as all zeros.
     */
    private boolean isOlderVersion(String current, String server) {
        String[] a = TextUtils.isEmpty(current) ? new String[0] : current.split("\\.");
        String[] b = TextUtils.isEmpty(server) ? new String[0] : server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * Keeps only the digits, so "3beta" gives 3 and "rc" gives 0. parseInt throws on a run of
     * digits beyond the int range.
     */
    private int versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Set by showVersionUpdate, then read later by the storage permission callback and by
     * onActivityResult when the install-permission screen returns.
     */
    private boolean apkDownloaded;
    private String downloadUrl;
    private String apkFileName;

    @Override
    public void showVersionUpdate(VersionUpdateEntity versionUpdateEntity) {
        if (versionUpdateEntity.getData() != null) {
            String serverVersionCode = versionUpdateEntity.getData().getVersion();
            if(!installStarted) {
                if (isOlderVersion(JUtils.getAppVersionName(), serverVersionCode)) {
                    downloadUrl = versionUpdateEntity.getData().getDownload_url();
                    // Takes the text after the last slash, so ".../app-2.apk" gives "app-2.apk".
                    // With no slash, lastIndexOf returns -1 and the whole string is used.
                    apkFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
                    File baseDir = new File(CommUtil.getInstance().getCacheFile(getActivity()
                            .getApplicationContext(), "recycling").getAbsolutePath());
                    // Each non-matching file resets apkDownloaded. The loop stops at the first
                    // name match, so the flag ends up as that file's validity.
                    if (baseDir.isDirectory() && baseDir.list().length > 0) {
                        for (File file : baseDir.listFiles()) {
                            if (file.getName().equals(apkFileName)) {
                                if (isValidApk(file)) {
                                    apkDownloaded = true;
                                    showUpdateDialog(false);
                                } else {
                                    apkDownloaded = false;
                                    KLog.e("apk", "安装包异常！");
                                }
                                break;
                            } else {
                                apkDownloaded = false;
                            }
                        }
                        if (!apkDownloaded) {
                            showUpdateDialog(true);
                        }
                    } else {
                        showUpdateDialog(true);
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showLeaseInfo(IndexLeaseInfoEntity indexLeaseInfoEntity) {
        if (!refreshEnabled) {
            enableRefresh();
        }
        if (indexLeaseInfoEntity.getData() != null) {
            if("jbox".equals(appType)) {
                orderSn = indexLeaseInfoEntity.getData().getOrder_sn();
                waitingConfirm = indexLeaseInfoEntity.getData().getWaiting_confirm();
                orderId = String.valueOf(indexLeaseInfoEntity.getData().getId());
                orderStatus = String.valueOf(indexLeaseInfoEntity.getData().getOrder_status());
                rentType = indexLeaseInfoEntity.getData().getRent_type();
                int rent_sale_status = indexLeaseInfoEntity.getData().getRent_sale_status();
                monthlyRent = indexLeaseInfoEntity.getData().getRent_type() == 1;
                rentAmount = indexLeaseInfoEntity.getData().getRent();
                leaseStatementStatus = indexLeaseInfoEntity.getData().getLease_statement_status();
                bfxyzSaleStatus = indexLeaseInfoEntity.getData().getBfxyz_sale_status();
                productName = indexLeaseInfoEntity.getData().getProduct_name();
                // Status 0 first hides all three cards, then shows the end card again for two
                // pending-payment cases: rentType 3 with rent_sale_status 1, or rentType 1 with
                // bfxyzSaleStatus 1.
                switch (indexLeaseInfoEntity.getData().getOrder_status()) {
                    case 0:
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.GONE);
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        if (rentType == 3) {
                            if (rent_sale_status == 1) {
                                mainEndLayout.setVisibility(View.VISIBLE);
                                mainSaleByRentLayout.setVisibility(View.VISIBLE);
                                mainEndText.setText("请继续支付履约保证金");
                                mainEndStatus.setText("待支付");
                                Picasso.with(getActivity()).load(R.drawable.wait_deliver).resize(80, 80).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(mainStatusPic);
                            }
                        } else if (rentType == 1) {
                            if (bfxyzSaleStatus == 1) {
                                mainEndLayout.setVisibility(View.VISIBLE);
                                mainBfxyzLayout.setVisibility(View.VISIBLE);
                                mainBfxyzText.setText("押金已付，请支付履约保证金¥".concat(rentAmount));
                                mainEndText.setText(productName);
                                mainEndStatus.setText("待付款");
                            }
                        }
                        break;
                    case 1:
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.GONE);
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        break;
                    case 2:     // 待发货
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.VISIBLE);
                        mainBfxyzLayout.setVisibility(View.GONE);
                        mainSaleByRentLayout.setVisibility(View.GONE);
                        mainEndText.setText("请至服务网点提取车辆");
                        mainEndStatus.setText("待发货");
                        Picasso.with(getActivity()).load(R.drawable.wait_deliver).resize(80,80).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(mainStatusPic);
                        break;
                    case 3:
                        mainEndLayout.setVisibility(View.GONE);
                        mainBfxyzLayout.setVisibility(View.GONE);
                        mainSaleByRentLayout.setVisibility(View.GONE);
                        // waitingConfirm 0 shows the leasing card and 1 shows the confirm card;
                        // other values leave both as they were.
                        if (waitingConfirm == 0) {
                            mainLeasingLayout.setVisibility(View.VISIBLE);
                            mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                            mainLeasingProductName.setText(indexLeaseInfoEntity.getData().getProduct_name());
                            mainLeasingRent.setText("¥" + indexLeaseInfoEntity.getData().getRent());
                            mainLeasingRentTime.setText(indexLeaseInfoEntity.getData().getRent_fee_day());
                            String rentFeeDay = indexLeaseInfoEntity.getData().getRent_fee_day();
                            // rent_fee_day is shown as it is. When it contains both 月 and 日, the
                            // expiry is the same text one day earlier, padded to two digits, so
                            // text ending in 月15日 becomes 月14日. parseInt throws if the text
                            // between the last 月 and the last 日 is not a number.
                            if (!TextUtils.isEmpty(rentFeeDay) && rentFeeDay.contains("月") && rentFeeDay.contains("日")) {
                                String rentFeeMonth = rentFeeDay.substring(0, rentFeeDay.lastIndexOf("月") + 1);
                                String dayStr = rentFeeDay.substring(rentFeeDay.lastIndexOf("月") + 1, rentFeeDay.lastIndexOf("日"));
                                int day = Integer.parseInt(dayStr);
                                rentFeeDay = rentFeeMonth + String.format("%02d", --day) + "日";
                                mainLeasingRentExpireTime.setText(rentFeeDay);
                            }

                            // Statuses 1 and 2 show the bank area. A billed statement gets a pay
                            // button only for rentType 2; an overdue statement shows the button
                            // for every rent type, with wording chosen by type.
                            switch (leaseStatementStatus) {
                                case 0:  // 租赁中
                                    mainLeasingBigBankLayout.setVisibility(View.GONE);
                                    mainLeasingStatus.setText("租赁中>");
                                    mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.inActiveColor));
                                    break;
                                case 1:  // 已出账
                                    mainLeasingStatus.setText("已出账>");
                                    mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                    mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                    if (rentType == 2) {
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("为保证您正常用车，请支付租金续租车辆");
                                    } else {
                                        mainLeasingPayBtu.setVisibility(View.GONE);
                                        mainLeasingBankInfo.setText("为保证您正常用车，请保证银行卡内余额充足");
                                    }
                                    break;
                                case 2:  // 租金逾期
                                    mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                    mainLeasingStatus.setText("租金逾期>");
                                    mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                                    if (rentType == 2) {
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("已逾期！请支付租金续租车辆");
                                    } else if (rentType == 4) {
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("租金单已生成，请及时缴费");
                                    } else {
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("已逾期！请充值银行卡余额");
                                    }
                                    break;
                            }
                        } else if (waitingConfirm == 1) {
                            mainLeasingLayout.setVisibility(View.GONE);
                            mainLeasingCarComfirmLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.GONE);
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        break;
                    case 5:     // 退租中
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.VISIBLE);
                        mainBfxyzLayout.setVisibility(View.GONE);
                        mainSaleByRentLayout.setVisibility(View.GONE);
                        mainEndText.setText("请将车辆完好归还给服务网点");
                        mainEndStatus.setText("退租中");
                        Picasso.with(getActivity()).load(R.drawable.exit_leasing).resize(80, 80).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(mainStatusPic);
                        break;
                    case 6:     // 退单中
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        mainLeasingLayout.setVisibility(View.GONE);
                        mainSaleByRentLayout.setVisibility(View.GONE);
                        mainEndLayout.setVisibility(View.VISIBLE);
                        mainBfxyzLayout.setVisibility(View.GONE);
                        mainEndText.setText("等待飞羽出行确认退单");
                        mainEndStatus.setText("退单中");
                        Picasso.with(getActivity()).load(R.drawable.exit_leasing).resize(80, 80).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(mainStatusPic);
                        break;
                    // Reuses the leasing card. If rent_fee_day is missing, both date fields show
                    // the placeholder text.
                    case 7:     // 回购中
                        mainEndLayout.setVisibility(View.GONE);
                        mainBfxyzLayout.setVisibility(View.GONE);
                        mainSaleByRentLayout.setVisibility(View.GONE);
                        mainLeasingLayout.setVisibility(View.VISIBLE);
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        mainLeasingProductName.setText(indexLeaseInfoEntity.getData().getProduct_name());
                        mainLeasingRent.setText("¥" + indexLeaseInfoEntity.getData().getRent());
                        mainLeasingRentTime.setText(!TextUtils.isEmpty(indexLeaseInfoEntity.getData().getRent_fee_day()) ? indexLeaseInfoEntity.getData().getRent_fee_day() : "暂无");
                        String rentFeeDayBuyBack = indexLeaseInfoEntity.getData().getRent_fee_day();
                        if (!TextUtils.isEmpty(rentFeeDayBuyBack) && rentFeeDayBuyBack.contains("月") && rentFeeDayBuyBack.contains("日")) {
                            String rentFeeMonth = rentFeeDayBuyBack.substring(0, rentFeeDayBuyBack.lastIndexOf("月") + 1);
                            String dayStr = rentFeeDayBuyBack.substring(rentFeeDayBuyBack.lastIndexOf("月") + 1, rentFeeDayBuyBack.lastIndexOf("日"));
                            int day = Integer.parseInt(dayStr);
                            rentFeeDayBuyBack = rentFeeMonth + String.format("%02d", --day) + "日";
                            mainLeasingRentExpireTime.setText(rentFeeDayBuyBack);
                        } else {
                            mainLeasingRentExpireTime.setText("暂无");
                        }
                        mainLeasingStatus.setText("回购中>");
                        mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                        break;
                    default:
                        break;
                }
            } else if ("zhima".equals(appType)) {
                // Stores a smaller field set, so rentType, orderSn and rentAmount keep their
                // earlier values. Only status 3 is drawn; any other status just hides the leasing
                // card.
                orderId = String.valueOf(indexLeaseInfoEntity.getData().getId());
                orderStatus = String.valueOf(indexLeaseInfoEntity.getData().getOrder_status());
                payStatus = String.valueOf(indexLeaseInfoEntity.getData().getPay_status());
                waitingConfirm = indexLeaseInfoEntity.getData().getWaiting_confirm();
                leaseStatementStatus = indexLeaseInfoEntity.getData().getLease_statement_status();
                monthlyRent = indexLeaseInfoEntity.getData().getRent_type() == 1;
                if (monthlyRent) {
                    balance = indexLeaseInfoEntity.getData().getRent();
                } else {
                    balance = indexLeaseInfoEntity.getData().getDeposit();
                }
                productName = indexLeaseInfoEntity.getData().getProduct_name();
                if(indexLeaseInfoEntity.getData().getOrder_status() != 3) {
                    mainLeasingLayout.setVisibility(View.GONE);
                } else {
                    if (waitingConfirm == 0) {
                        mainLeasingCarComfirmLayout.setVisibility(View.GONE);
                        mainLeasingLayout.setVisibility(View.VISIBLE);
                        mainLeasingProductName.setText(indexLeaseInfoEntity.getData().getProduct_name());
                        mainLeasingRent.setText("¥" + indexLeaseInfoEntity.getData().getRent());
                        mainLeasingRentTime.setText(indexLeaseInfoEntity.getData().getRent_fee_day());
                        String rentFeeDay = indexLeaseInfoEntity.getData().getRent_fee_day();
                        if (!TextUtils.isEmpty(rentFeeDay) && rentFeeDay.contains("月") && rentFeeDay.contains("日")) {
                            String rentFeeMonth = rentFeeDay.substring(0, rentFeeDay.lastIndexOf("月") + 1);
                            String dayStr = rentFeeDay.substring(rentFeeDay.lastIndexOf("月") + 1, rentFeeDay.lastIndexOf("日"));
                            int day = Integer.parseInt(dayStr);
                            rentFeeDay = rentFeeMonth + String.format("%02d", --day) + "日";
                            mainLeasingRentExpireTime.setText(rentFeeDay);
                        }

                        switch (leaseStatementStatus) {
                            case 0:  // 租赁中
                                mainLeasingBigBankLayout.setVisibility(View.GONE);
                                mainLeasingStatus.setText("租赁中 >");
                                mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.inActiveColor));
                                break;
                            case 1:  // 待交租金
                                mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                mainLeasingStatus.setText("待交租金 >");
                                mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                mainLeasingPayBtu.setVisibility(View.GONE);
                                mainLeasingBankInfo.setText("为保证您正常用车，请支付租金");
                                break;
                            case 2:  // 租金逾期
                                mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                mainLeasingStatus.setText("租金逾期 >");
                                mainLeasingStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                                mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                mainLeasingBankInfo.setText("已逾期！请立即支付，超时将回收车辆");
                                break;
                        }
                    } else if (waitingConfirm == 1) {
                        mainLeasingCarComfirmLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void showAppType(UserAppTypeEntity type) {
        if (type != null) {
            if (type.getData() != null) {
                appType = type.getData().getType();
            }
        }
    }

    @Override
    public void showCheckCredit(CheckCreditEntity entity) {
        if (entity.getData() != null) {
            creditErrCode = entity.getData().getErr_code();
            switch (creditErrCode) {
                case -1:
                default:
                    creditLayout.setVisibility(View.GONE);
                    break;
                case 0:
                    creditLayout.setVisibility(View.VISIBLE);
                    creditStatus.setImageResource(R.drawable.credit_ok);
                    break;
                case 1:
                    creditLayout.setVisibility(View.VISIBLE);
                    creditStatus.setImageResource(R.drawable.credit_no);
                    break;
            }
        }
    }

    /**
     * Neither back nor an outside touch can close it. The two-button row is hidden, leaving a
     * single update button that dismisses the dialog and starts the storage permission request.
     * needUpdate picks between new-version wording and already-downloaded wording.
     */
    private void showUpdateDialog(boolean needUpdate) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        dialog_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        dialogView.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView update = (TextView) dialogView.findViewById(R.id.update);
        update.setVisibility(View.VISIBLE);

        dialog_title.setText("更新提示");
        if (needUpdate) {
            dialog_content.setText("应用现在有新的版本可供更新");
            update.setText("升级");
        } else {
            dialog_content.setText("您已经下载过最新版本,请及时更新");
            update.setText("立即更新");
        }
        update.setOnClickListener((View view) -> confirmUpdateDialog(dialog, view));
    }

    private void confirmUpdateDialog(Dialog dialog, View view) {
        dialog.dismiss();
        requestStoragePermission();
    }

    /**
     * Shown by installApk on Android O and later when this app may not install packages. Confirm
     * opens that setting with request code 25, and onActivityResult retries the install whatever
     * result comes back.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showUnknownSourcesDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        dialog_title.setText("友情提示");
        dialog_content.setText("安装应用需要打开未知来源权限，请去设置中开启权限");
        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener((View view) -> dismissUnknownSourceDialog(dialog, view));
        confirm.setOnClickListener((View view) -> goUnknownSourcesSettings(dialog, view));
    }

    private static void dismissUnknownSourceDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void goUnknownSourcesSettings(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, 25);
    }

    /**
     * Accepts the archive only if it parses, has the installed app's package name, and has a
     * non-empty signature array equal element by element to the installed one. Any exception
     * counts as invalid. This check runs both on a cached file and after a download.
     */
    private boolean isValidApk(File target) {
        boolean isValid;
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            packageInfo = packageManager.getPackageArchiveInfo(target.getPath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            isValid = packageInfo != null
                    && installedInfo.packageName.equals(packageInfo.packageName)
                    && packageInfo.signatures != null
                    && packageInfo.signatures.length > 0
                    && Arrays.equals(installedInfo.signatures, packageInfo.signatures);
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 25) {
            File apkFile = new File(CommUtil.getInstance().getCacheFile(getActivity()
                    .getApplicationContext(), "recycling"), apkFileName);
            installApk(getActivity(), apkFile);
        } else if(requestCode == 200){
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    LogUtil.log("扫码", result);
                    int userId = MyApplication.preferences.getInt("id", -1);
                    presenter.scanGoods(userId, result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show("解析二维码失败");
                }
            }
        }
    }

    /**
     * Used by both the location and the storage requests; showLocationRationale picks its message
     * by request code.
     */
    private RationaleListener locationRationale = (requestCode, rationale) -> showLocationRationale(requestCode, rationale);

    /**
     * Code 100 is storage for updates; code 200 is the phone-state, location and storage group. On
     * 100 success it installs the cached apk if showVersionUpdate found a valid one, or else
     * downloads. On 200 success it starts the location client. On 200 failure it shows the
     * relocate area with hint and button, clears the coordinates, and still loads the version
     * update with empty coordinates.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // 权限获取成功
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 100: // STORAGE权限，更新应用
                    if (apkDownloaded) { // 安装包已下载
                        File apkFile = new File(CommUtil.getInstance().getCacheFile(getActivity()
                                .getApplicationContext(), "recycling"), apkFileName);
                        installApk(getActivity(), apkFile);
                    } else { // 安装包不存在，重新下载
                        startApkDownload(getActivity(), downloadUrl, apkFileName);
                    }
                    break;
                case 200: // 存储、定位、读取手机信息等权限
                    initLocationClient();
                    break;
                default:
                    break;
            }
        }

        // 权限获取失败
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                        Toast.makeText(getActivity(), "存储权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "存储权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 200:
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                        Toast.makeText(getActivity(), "手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                    mainLocationCity.setText("定位异常");
                    mainLocationCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                    homeRecyclerView.setVisibility(View.GONE);
                    mainRestartLocationLayout.setVisibility(View.VISIBLE);
                    mainRestartLocationNone.setVisibility(View.GONE);
                    mainRestartLocationText.setVisibility(View.VISIBLE);
                    mainRestartLocationBtu.setVisibility(View.VISIBLE);
                    latitude = "";
                    longitude = "";
                    presenter.loadVersionUpdate(MyApplication.preferences.getInt("id", -1), latitude, longitude);
                    break;
                default:
                    break;
            }
        }
    };

    private RationaleListener cameraRationale = (requestCode, rationale) -> showCameraRationale(requestCode, rationale);

    /**
     * When the camera is granted, a logged-in user gets the scanner and anyone else gets the login
     * screen. Request code 200 here is an activity-result code handled in onActivityResult,
     * separate from permission code 200.
     */
    private PermissionListener cameraPermissionListener = new PermissionListener() {
        // 权限获取成功
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 300:
                    if (MyApplication.preferences.getBoolean("isLogin", false)) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, 200);
                    } else {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;

                default:
                    break;
            }
        }

        // 权限获取失败
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 300:
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                        Toast.makeText(getActivity(), "相机权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "相机权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached from the update dialog button; the result arrives in permissionListener under code
     * 100.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.STORAGE)  // 外部存储权限
                .rationale(locationRationale)
                .callback(permissionListener)
                .start();
    }

    /**
     * Checks only the GPS provider, so location that relies on the network alone counts as off and
     * leads to the GPS dialog.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The dialog cannot be cancelled. Confirm opens location settings with gpsRequestCode and
     * cancel dismisses; neither path calls requestLocationPermissions again.
     */
    private void showGpsDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("开启 GPS")
                .setMessage("我们需要获取您的GPS位置信息，请在设置中开启！")
                .setNegativeButton("取消", (DialogInterface dialogInterface, int which) -> onGpsDialogCancel(dialogInterface, which))
                .setPositiveButton("确定", (DialogInterface dialogInterface, int which) -> openGpsSettings(dialogInterface, which))
                .setCancelable(false)
                .show();
    }

    private void onGpsDialogCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        isGpsEnabled();
    }

    private void openGpsSettings(DialogInterface dialogInterface, int which) {
        // 跳转到设置-打开GPS定位
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), gpsRequestCode);
    }

    /**
     * GPS must be on before the five permissions are requested. Results go to permissionListener
     * under code 200, where success starts a new location client.
     */
    @RequiresApi(api = 16)
    private void requestLocationPermissions() {
        if (isGpsEnabled()) {
            // GPS已开启，请求手机信息、定位及存储权限
            AndPermission
                    .with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(locationRationale)
                    .callback(permissionListener)
                    .start();
        } else {
            showGpsDialog();
        }
    }

    /**
     * Confirm resumes the pending system request and cancel cancels it. Request code 100 gets the
     * storage text and 200 the location text.
     */
    private void showLocationRationale(int requestCode, Rationale rationale) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        dialog_title.setText("友情提示");
        if (requestCode == 100) {
            dialog_content.setText("您已拒绝过存储权限，没有存储权限无法更新软件");
        } else if (requestCode == 200) {
            dialog_content.setText("您已拒绝过获取手机信息/定位/读写存储权限，无法为您提供附近的产品服务");
        }

        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener((View view) -> onRationaleCancel(dialog, rationale, view));
        confirm.setOnClickListener((View view) -> onRationaleConfirm(dialog, rationale, view));
    }

    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.cancel();
    }

    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * Uses code 300; results go to cameraPermissionListener and the rationale to
     * showCameraRationale.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(300)
                .permission(new String[] {Manifest.permission.CAMERA})
                .rationale(cameraRationale)
                .callback(cameraPermissionListener)
                .start();
    }

    private void showCameraRationale(int requestCode, Rationale rationale) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        dialog_title.setText("友情提示");
        if (requestCode == 300) {
            dialog_content.setText("您已拒绝过相机权限，无法使用扫一扫功能");
        }

        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener((View view) -> onCameraRationaleCancel(dialog, rationale, view));
        confirm.setOnClickListener((View view) -> onCameraRationaleConfirm(dialog, rationale, view));
    }

    private static void onCameraRationaleCancel(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.cancel();
    }

    private static void onCameraRationaleConfirm(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * A non-null result is handled on the UI thread, and only the first one after firstLocation
     * was set. A 0,0 fix clears the coordinates and shows the no-location notice. A fix with a
     * city stores the coordinates, moves the map and loads nearby stores; a fix without one shows
     * the error text. All three then load the version update. A null result clears the coordinates
     * without checking firstLocation.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                getActivity().runOnUiThread(() -> {
                    if (firstLocation) {
                        firstLocation = false;
                        CommUtil.getInstance().setLocation(String.valueOf(location.getLatitude()).concat(",").concat(String.valueOf(location.getLongitude())));
                        KLog.e("getLatitude", "getLatitude=" + String.valueOf(location.getLatitude()));
                        KLog.e("getLongitude", "getLongitude=" + String.valueOf(location.getLongitude()));
                        KLog.e("getLocType", "getLocType=" + location.getLocType());
                        KLog.e("getAddrStr", "getAddrStr=" + location.getAddrStr());
                        KLog.e("getAddress", "getCity=" + location.getCity());
                        KLog.e("getStreet", "getStreet=" + location.getStreet());

                        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                            mainLocationCity.setText("暂无位置");
                            mainLocationCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                            homeRecyclerView.setVisibility(View.GONE);
                            mainRestartLocationText.setVisibility(View.GONE);
                            mainRestartLocationBtu.setVisibility(View.GONE);
                            mainRestartLocationNone.setVisibility(View.VISIBLE);
                            mainRestartLocationLayout.setVisibility(View.VISIBLE);
                            latitude = "";
                            longitude = "";
                        } else if (!TextUtils.isEmpty(location.getCity())) {
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                            updateMyLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
                            if (!TextUtils.isEmpty(location.getCity())) {
                                mainLocationCity.setText(location.getCity());
                            }
                            mainLocationCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.ActiveColor));
                            mainRestartLocationNone.setVisibility(View.GONE);
                            // Only the city branch stops the client. After that, only a new
                            // initLocationClient starts location again.
                            locationClient.stop();
                            presenter.loadServiceAddress(latitude, longitude);
                        } else {
                            mainLocationCity.setText("定位异常");
                            mainLocationCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                        }
                        presenter.loadVersionUpdate(MyApplication.preferences.getInt("id", -1), latitude, longitude);
                    }
                });

            } else {
                mainLocationCity.setText("定位异常");
                mainLocationCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.RunningColor));
                homeRecyclerView.setVisibility(View.GONE);
                mainRestartLocationLayout.setVisibility(View.VISIBLE);
                mainRestartLocationText.setVisibility(View.VISIBLE);
                mainRestartLocationBtu.setVisibility(View.VISIBLE);
                mainRestartLocationNone.setVisibility(View.GONE);
                latitude = "";
                longitude = "";
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Stops any earlier client first, so that repeated refreshes do not leave two clients
     * delivering fixes; the new client gets its own listener.
     */
    private void initLocationClient() {
        //定位服务的客户端，在主线程中启动
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        /**高精度定位模式**/
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /**设置返回的定位结果坐标系**/
        option.setCoorType("bd09ll");
        /**仅定位一次**/
        option.setScanSpan(0);
        /**需要地址信息**/
        option.setIsNeedAddress(true);
        /**使用gps**/
        option.setOpenGps(true);
        /**GPS有效时不按照1S/1次频率输出GPS结果**/
        option.setLocationNotify(false);
        /**需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到**/
        option.setIsNeedLocationDescribe(true);
        /**需要POI结果，可以在BDLocation.getPoiList里得到**/
        option.setIsNeedLocationPoiList(true);
        /**stop的时候不杀死定位进程**/
        option.setIgnoreKillProcess(true);
        /**收集Crash信息**/
        option.SetIgnoreCacheException(false);
        /**不使用GPS仿真结果**/
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Shared by startApkDownload, which creates it, downloadFile, which sets its progress, and
     * onDownloaded, which dismisses it.
     */
    ProgressDialog downloadDialog;

    /**
     * Shows a horizontal progress dialog that cannot be cancelled and starts the task. The task
     * reads apkFileName from the field, not from this parameter.
     */
    public void startApkDownload(Context context, String downloadUrl, String apkFileName) {
        downloadDialog = new ProgressDialog(context);
        //下载进度条不能取消
        downloadDialog.setCancelable(false);
        //点击界面不取消弹框
        downloadDialog.setCanceledOnTouchOutside(false);
        //设置样式为水平进度条
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMessage("正在下载安装包，请稍后");
        downloadDialog.setTitle("版本升级");
        downloadDialog.show();
        //开始下载
        new ImageTask().execute(new String[]{downloadUrl});
    }


    /**
     * Raw AsyncTask: it downloads on a worker thread, then validates and installs on the UI thread
     * in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class ImageTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[] as its varargs, so that same array arrives here and the
            // cast back to String[] holds.
            return downloadApk((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDownloaded((File) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

        /**
         * Any exception, from the network or from file writing, is printed and turned into null,
         * which onDownloaded reports with a toast.
         */
        protected File downloadApk(String... urls) {
            try {
                return downloadFile(urls[0], apkFileName, downloadDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismisses the progress dialog first, then installs only a file that passes isValidApk. A
         * file that fails is deleted, so showVersionUpdate cannot find it next time.
         */
        protected void onDownloaded(File result) {
            downloadDialog.dismiss();
            if (result != null && isValidApk(result)) {
                installApk(getActivity(), result);
            } else {
                if (result != null) {
                    result.delete();
                }
                Toast.makeText(getActivity(), "下载apk文件出现异常", Toast.LENGTH_SHORT).show();
            }
        }

        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

    /**
     * @param url              文件url
     * @param outputFileName   要保存的文件名
     * @param downloadProgress 进度条监控类
     * @return 下载完成的文件
     * @throws Exception
     */
    @SuppressLint("DefaultLocale")
    private File downloadFile(String url, String outputFileName, ProgressDialog downloadProgress) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The timeout is set before anything connects. getContentLength returns -1 when the server
        // sends no length, and the bar maximum is then -1.
        try {
            //设置连接超时时间
            connection.setConnectTimeout(5000);
            //设置最大进度为文件总长度
            downloadProgress.setMax(connection.getContentLength());
            //获取输入流
            try (InputStream input = connection.getInputStream()) {
                //创建安装包文件对象
                File apkFile = new File(CommUtil.getInstance().getCacheFile(getActivity()
                        .getApplicationContext(), "recycling"), outputFileName);
                // An existing cache directory is emptied of files before writing, so only the
                // newest apk remains; a missing one is created.
                if (!apkFile.getParentFile().exists()) {
                    apkFile.getParentFile().mkdirs();
                } else {
                    deleteRecursively(apkFile.getParentFile());
                }
                //创建文件输出流，加上一个输入缓冲流提高文件下载的效率；两者和输入流在读完或出错时关闭
                try (FileOutputStream output = new FileOutputStream(apkFile);
                     BufferedInputStream bis = new BufferedInputStream(input)) {
                    //创建byte字节数组，用于存储从url读取到的文件数据
                    byte[] temp = new byte[1024];
                    //记录已经读取的数据
                    int finished = 0;
                    int read;
                    // read is -1 at the end of the stream. Progress text is in megabytes with two
                    // decimals, so 1,572,864 bytes of 10,485,760 shows 1.50M/10.00M.
                    while ((read = bis.read(temp)) != -1) {
                        //输出到文件
                        output.write(temp, 0, read);
                        finished += read;
                        //设置已完成的数据
                        downloadProgress.setProgress(finished);
                        //得到文件的总大小
                        float countMemory = downloadProgress.getMax() / 1024f / 1024;
                        //更新每次加载的进度条
                        downloadProgress.setProgressNumberFormat(String.format("%.2fM/%.2fM", finished / 1024f / 1024, countMemory));
                    }
                }
                // Returned after the output stream has closed, so the file is complete when
                // onDownloaded checks it.
                return apkFile;
            }
        } finally {
            //连接断开
            connection.disconnect();
        }
    }

    // 删除目录下的所有文件，目录本身保留
    private void deleteRecursively(File fileOrDirectory) {
        // Subdirectories are walked but not deleted; only their files are removed.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        } else {
            fileOrDirectory.delete();
        }
    }

    /***
     *
     * 安装apk
     */
    @TargetApi(26)
    private void installApk(Context context, File file) {
        // installStarted is set before branching, so no further update prompt appears even when
        // the unknown-sources dialog interrupts. Below N a file Uri is used. N and later need a
        // FileProvider content Uri with read permission, and O and later also need
        // canRequestPackageInstalls.
        installStarted = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            installByViewIntent(context, file);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = getActivity().getPackageManager()
                    .canRequestPackageInstalls();
            if (!installAllowed) {
                showUnknownSourcesDialog();
            } else {
                installByFileProvider(context, file);
            }
        } else {
            installByFileProvider(context, file);
        }
    }

    /**
     * A plain file Uri, used only on the below-N branch of installApk.
     */
    private void installByViewIntent(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The authority is the package name plus ".fileprovider". A FileProvider declared with that
     * authority must cover the recycling cache directory, or getUriForFile throws
     * IllegalArgumentException.
     */
    private void installByFileProvider(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        progressLayout = null;
        presenter.unsubscribe();
        if (cancelOrderPopup != null) {
            if (cancelOrderPopup.isShowing()) {
                cancelOrderPopup.dismiss();
            }
            cancelOrderPopup = null;
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (indexMapView !=null) {
            indexMapView.onDestroy();
            indexMapView = null;
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroyView();
    }
}
