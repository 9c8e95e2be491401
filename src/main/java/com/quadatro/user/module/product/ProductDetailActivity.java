/*
 * Android screen that shows one rentable product and lets the user choose a lease type, a lease
 * term and a product attribute, and bind a store. It then runs a credit check before opening
 * ReadArgumentActivity with every chosen value. It is the ProductDetailView handed to
 * ProductDetailPresenter: initData wires the lists and tabs and asks the presenter for the
 * product, and the show… callbacks fill shared fields such as leaseType, zmxyFlag, rentTime,
 * activityInfo and the store fields. The lease button either starts a credit check or registers a
 * notify request. Credit results drive one bottom popup whose text, countdown and button action
 * are keyed by an integer state code. The store fields are overwritten by whichever source ran
 * last: intent extras, the recommended store, the store picker result or a scanned code.
 */
package com.quadatro.user.module.product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.aliyun.AliyunUtils;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.CheckEntity;
import com.quadatro.user.entity.EndOfDayEntity;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanShopInfoEntity;
import com.quadatro.user.entity.UserOrderExtStatusEntity;
import com.quadatro.user.module.product.adapter.ProductDetailLeaseTypeAdapter;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.CreditCertificationActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.NearByStoreActivity;
import com.quadatro.user.module.user.ReadArgumentActivity;
import com.quadatro.user.module.user.UpdateMobileActivity;
import com.quadatro.user.noBank.fragment.CustomerServiceFragment;
import com.quadatro.user.noBank.fragment.ProductIntroFragment;
import com.quadatro.user.noBank.fragment.QuestionFragment;
import com.quadatro.user.presenter.ProductDetailPresenter;
import com.quadatro.user.presenter.ProductDetailView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ConfirmDialogUtil;
import com.quadatro.user.utils.StringUtil;
import com.quadatro.user.utils.TabLayoutReflex;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yyydjk.library.BannerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener, ProductDetailView {

    /**
     * Store name label; each path that sets shopName writes it both here and to
     * productDetailStoreText, so the two labels show the same name.
     */
    @BindView(R.id.product_detail_store_name)
    TextView getProductDetailStoreName;
    @BindView(R.id.product_detail_lease_layout)
    LinearLayout productDetailLeaseLayout;
    @BindView(R.id.product_detail_lease_type_img)
    ImageView productDetailLeaseTypeImg;
    @BindView(R.id.product_detail_store_img)
    ImageView productDetailStoreImg;
    /**
     * The three indicator images are also kept in leaseIndicators in this order, so the indicator
     * at index i marks the lease type option at adapter position i.
     */
    @BindView(R.id.product_detail_lease_type_indicator1)
    ImageView productDetailLeaseTypeIndicator1;
    @BindView(R.id.product_detail_lease_type_indicator2)
    ImageView productDetailLeaseTypeIndicator2;
    @BindView(R.id.iv_store_scan1)
    ImageView ivStoreScan1;
    @BindView(R.id.product_detail_banner)
    BannerLayout productDetailBanner;
    @BindView(R.id.product_detail_lease_productName)
    TextView productDetailLeaseProductName;
    /**
     * Agreement checkbox: for leaseType 1 and 7 the lease button is enabled only while it is
     * ticked; product_detail_checkbox_layout toggles it.
     */
    @BindView(R.id.product_detail_agreement_checkbox)
    CheckBox productDetailAgreementCheckbox;
    @BindView(R.id.product_detail_agreement_layout)
    LinearLayout productDetailAgreementLayout;
    /**
     * Activity participation checkbox; with an activity the lease button refuses to continue until
     * it is ticked, and startReadArgument sends the activity id and name only while it is ticked.
     */
    @BindView(R.id.product_detail_join_checkbox)
    CheckBox productDetailJoinCheckbox;
    @BindView(R.id.product_detail_join_text)
    TextView productDetailJoinText;
    @BindView(R.id.product_detail_join_layout)
    LinearLayout productDetailJoinLayout;
    @BindView(R.id.ll_activity_store)
    LinearLayout llActivityStore;
    @BindView(R.id.product_detail_service_online)
    LinearLayout productDetailServiceOnline;
    @BindView(R.id.product_detail_title)
    TextView productDetailTitle;
    @BindView(R.id.product_detail_bottom_text)
    TextView productDetailBottomText;
    @BindView(R.id.product_detail_lease_type_text)
    TextView productDetailLeaseTypeText;
    @BindView(R.id.product_detail_lease_type_hint)
    TextView productDetailLeaseTypeHint;
    @BindView(R.id.product_detail_lease_type_indicator3)
    ImageView productDetailLeaseTypeIndicator3;
    @BindView(R.id.product_detail_lease_type_recy)
    RecyclerView productDetailLeaseTypeRecy;
    @BindView(R.id.product_detail_lease_time_recy)
    RecyclerView productDetailLeaseTimeRecy;
    @BindView(R.id.product_detail_store_text)
    TextView productDetailStoreText;
    @BindView(R.id.product_detail_store_distance)
    TextView productDetailStoreDistance;
    @BindView(R.id.product_detail_headTop_layout)
    View productDetailHeadTopLayout;
    @BindView(R.id.product_detail_join_checkbox_layout)
    LinearLayout productDetailJoinCheckboxLayout;
    @BindView(R.id.product_detail_join_img)
    ImageView productDetailJoinImg;
    @BindView(R.id.product_detail_store_img1)
    ImageView productDetailStoreImg1;
    /**
     * Scan-a-store prompt, shown instead of llStore when the product has an activity;
     * showScanShopInfo hides it again once a scanned store is bound.
     */
    @BindView(R.id.ll_scan_store)
    LinearLayout llScanStore;
    @BindView(R.id.product_detail_only_by_store)
    TextView productDetailOnlyByStore;
    @BindView(R.id.product_detail_lease_store_hint)
    TextView productDetailLeaseStoreHint;
    @BindView(R.id.product_detail_endOfDay_text)
    TextView productDetailEndOfDayText;
    @BindView(R.id.product_detail_sale_by_rent)
    TextView productDetailSaleByRent;
    @BindView(R.id.product_detail_lease_text)
    TextView productDetailLeaseText;
    @BindView(R.id.product_detail_lease_rule_hint)
    TextView productDetailLeaseRuleHint;
    @BindView(R.id.product_detail_lease_rule_recy)
    RecyclerView productDetailLeaseRuleRecy;
    @BindView(R.id.product_detail_tablayout)
    TabLayout productDetailTablayout;
    @BindView(R.id.product_detail_store_address)
    TextView productDetailStoreAddress;
    @BindView(R.id.product_detail_store_lease_count)
    TextView productDetailStoreLeaseCount;
    @BindView(R.id.product_detail_store_sales_volume)
    TextView productDetailStoreSalesVolume;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.product_detail_store_sales_volume1)
    TextView productDetailStoreSalesVolume1;
    @BindView(R.id.product_detail_lease_time_title)
    TextView productDetailLeaseTimeTitle;
    private ProductIntroFragment productIntroFragment;
    private CustomerServiceFragment customerServiceFragment;
    private QuestionFragment questionFragment;
    /**
     * Lease type options in display order. The index of each entry is what selectLeaseType maps to
     * a leaseType, so the order built in showRecommServiceAddress and showProductInfo must match
     * the switch there.
     */
    private List<CheckEntity> leaseTypeOptions = new ArrayList<>();
    /**
     * Holds the single lease term entry built in showProductInfo; onLeaseTimeItemClick reads the
     * month count back out of its title.
     */
    private List<CheckEntity> leaseTimeOptions = new ArrayList<>();
    /**
     * One entry per product attribute, the first pre-checked; onRuleItemClick copies the tapped
     * entry into attrId, rentPrice, attrDeposit and attrTitle.
     */
    private List<CheckEntity> leaseRuleOptions = new ArrayList<>();
    /**
     * Only the tab fragments created so far, in creation order; hideAllFragments hides each of
     * them and onNewIntent removes each of them.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private PopupWindow sharePopup;
    private ProductDetailLeaseTypeAdapter leaseTypeAdapter;
    private ProductDetailLeaseTypeAdapter leaseTimeAdapter;
    private ProductDetailLeaseTypeAdapter leaseRuleAdapter;
    /**
     * Indicator views indexed like leaseTypeOptions; initData fills it once with three views, so
     * get(position) expects a position from 0 to 2.
     */
    private ArrayList<View> leaseIndicators = new ArrayList<>();
    private ProductDetailPresenter presenter;
    private final String rentNote = "个月 自动续租，随时可退";
    /**
     * Availability from the product response: 1 lets the lease button start a credit check, 0
     * turns it into a notify request, and selectLeaseType ignores taps while it is 0. It stays 1
     * until showProductInfo overwrites it.
     */
    private int rentTime = 1;
    private String rent, deposit;
    private String description;
    private String serviceContent;
    private String questionContent;
    /**
     * businessId starts empty so StringUtil.isEmpty reports that no store is chosen; in activity
     * mode the lease button asks for a store scan until a store sets it.
     */
    private String phone, shopName, contactName, businessId = "", bizUserId = "";
    private int leaseProductCount, salesVolume;
    private String productId, shopLatitude, shopLongitude, shopImageUrl, mainImageUrl;
    /**
     * isUploadPhone and isVca come from the product response and shopIsRest from whichever store
     * source ran last (-1 when an intent lacks shop_is_rest); startReadArgument forwards all three
     * unchanged.
     */
    private int isUploadPhone, isVca, shopIsRest;
    /**
     * Values of the checked attribute. When rentPrice, attrDeposit or attrTitle is empty,
     * startReadArgument and the payment hint fall back to rent, deposit or productName.
     */
    private String rentPrice, attrDeposit, attrTitle;
    private int attrId;
    private String activityName, activityUrl, productName;
    private int platType;
    private String userLatitude, userLongitude;
    /**
     * leaseType holds the chosen scheme: 1 for position 0, 7 for a title containing 部分信用, 2 for
     * the 押金租 path and 4 for the extra option offered when zmxyFlag is 1. It defaults to 1 to
     * match the pre-checked first option. productType stays -1 until showProductInfo, and 4
     * switches the lists and popup texts to the 以租代售 variant.
     */
    private int leaseType = 1, productType = -1;
    private String downPayment, loanMoney;
    private int loanDuration;
    private String price, city, province, area, address, fromSource;
    private int stockCount;
    private Dialog permissionDialog;
    /**
     * Month count sent as rent_time; seeded from min_tenancy for productType 4 or loan_duration
     * otherwise, and replaced when a lease term is tapped.
     */
    private int leaseMonths;
    /**
     * String flag compared with "1" and parsed with Integer.parseInt, so it must hold digits. It
     * starts from the is_zmxy extra ("0" when missing), is recomputed in showProductInfo and
     * replaced by the scanned store's is_zmxy; 0 or 1 decides how many lease type options exist
     * and how positions map.
     */
    private String zmxyFlag = "0";
    /**
     * Status text from showAuthStatus; a case-insensitive SUCCESS lets the pass-state action go on
     * without calling presenter.requestAlipayAuth first.
     */
    private String authStatus;
    /**
     * Non-null when the product has an activity. This switches the lease type list to 信用租 plus
     * 部分信用租, requires the join checkbox and a scanned store, and stops showRecommServiceAddress
     * from binding a recommended store.
     */
    private RecommendProductNewEntity.DataBean.ListBean.ActivityBean activityInfo;
    /**
     * freezeType and freezeMoney are set by showFreezeStatus (freezeMoney first holds the
     * product's bfxyz_money) and forwarded to ReadArgumentActivity; freezeMoney also fills the
     * partial-credit hint.
     */
    private int freezeType;
    private String freezeMoney;
    /**
     * A value of 1 from the product response adds an authorisation status step to the pass state
     * before ordering, except for leaseType 7.
     */
    private int isYsq;
    private PopupWindow tipPopup;
    /**
     * Set by showEndOfDay when the settlement flag is non-zero; while true, selectLeaseType leaves
     * the layout untouched and the lease button returns without acting.
     */
    private boolean isEndOfDay;
    /**
     * The credit-check popup. When it is non-null and showing, dispatchTouchEvent swallows touches
     * and onBackPressed dismisses it; the close, modify and several action paths set it back to
     * null.
     */
    private PopupWindow bankCheckPopup;
    /**
     * Views of the current popup, rebound by bindPopupViews each time a popup is created;
     * showCheckCreditResult, showAuthStatus and the countdown callbacks write to them, so a popup
     * must have been bound first.
     */
    private Button bankCheckButton;
    private View bankCheckCloseView, bankCheckModifyView;
    private TextView bankCheckTagText, bankCheckCauseText, bankCheckStatusText;
    private ImageView bankCheckPicImage;
    private View bankCheckYsqLayout;
    /**
     * Deposit sent as product_deposit when leaseType is 4; taken from the product response
     * together with zmxyFlag.
     */
    private String zmxyzMoney = "";
    /**
     * Shows the custom dialog when AndPermission asks for a rationale before re-requesting the
     * camera permission.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);
    /**
     * Result handler for requestCameraPermission; only request code 300 is acted on.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 300) {
                // A granted permission still needs a logged-in user. In that case the scanner
                // starts with request code 200, and onActivityResult turns its result into a store
                // lookup; otherwise the login screen opens.
                if (MyApplication.sharedPreferences.getBoolean("isLogin", false)) {
                    Intent intent1 = new Intent(ProductDetailActivity.this, CaptureActivity.class);
                    ProductDetailActivity.this.startActivityForResult(intent1, 200);
                } else {
                    Intent i1 = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    ProductDetailActivity.this.startActivity(i1);
                }
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 300) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                if (AndPermission.hasAlwaysDeniedPermission(ProductDetailActivity.this, deniedPermissions)) {
                    Toast.makeText(ProductDetailActivity.this, "相机权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProductDetailActivity.this, "相机权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public ProductDetailActivity() {
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = 16)
    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the product for a reused instance. The option lists and the tab fragments are
        // cleared first so the new responses do not append to the old ones or keep the old
        // product's texts. The earlier user coordinates are kept.
        if (intent != null) {
            clearEntities();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
            productIntroFragment = null;
            customerServiceFragment = null;
            questionFragment = null;
            zmxyFlag = intent.getStringExtra("is_zmxy");
            zmxyFlag = StringUtil.isEmpty(zmxyFlag) ? "0" : zmxyFlag;
            fromSource = intent.getStringExtra("isFrom");
            productId = String.valueOf(intent.getIntExtra("product_id", -1));
            presenter.loadProductDetail(Integer.parseInt(productId), !TextUtils.isEmpty(userLatitude) ? userLatitude : "",
                    !TextUtils.isEmpty(userLongitude) ? userLongitude : "");
            // Sources 103, 105 and 107 carry the store in the intent, so it is bound straight from
            // the extras; every other source goes through presenter.requestLocationPermissions
            // instead.
            if (!"103".equals(fromSource) && !"105".equals(fromSource)
                    && !"107".equals(fromSource)) {
                presenter.requestLocationPermissions(productId);

            } else {
                bindShopFromIntent(intent);
            }
        }

    }

    /**
     * Empties the three option lists in place; they are refilled by the next product or store
     * response.
     */
    private void clearEntities() {
        leaseTypeOptions.clear();
        leaseTimeOptions.clear();
        leaseRuleOptions.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_layout;
    }

    @Override
    protected void initViews() {
        // Reads the launch extras: a missing product_id becomes the string "-1" and a missing
        // is_zmxy becomes "0".
        pushActivity(this);
        productId = String.valueOf(getIntent().getIntExtra("product_id", -1));
        fromSource = getIntent().getStringExtra("isFrom");
        userLatitude = getIntent().getStringExtra("lat");
        userLongitude = getIntent().getStringExtra("lng");
        zmxyFlag = getIntent().getStringExtra("is_zmxy");
        zmxyFlag = StringUtil.isEmpty(zmxyFlag) ? "0" : zmxyFlag;
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        setTitleText("商品详情");
        // The lease button stays disabled until selectLeaseType, the agreement toggle or
        // showEndOfDay enables it.
        productDetailLeaseLayout.setEnabled(false);
    }

    /**
     * Hides every fragment created so far in the given transaction; showFragment then shows or
     * adds only the requested one, so one tab page is visible after the commit.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }

    /**
     * 展示Fragment
     */
    public void showFragment(int fragmentIndex) {
        // Creates a tab page lazily with the text held at that moment (description, serviceContent
        // or questionContent), and afterwards only toggles its visibility. Because the text is
        // passed only at creation, new content needs the fragment to be discarded first, as
        // onNewIntent does. An index outside 0 to 2 just hides everything.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);
        switch (fragmentIndex) {
            case 0:
                if (productIntroFragment == null) {
                    productIntroFragment = ProductIntroFragment.newInstance(description);
                    transaction.add(R.id.frame_content, productIntroFragment);
                    fragments.add(productIntroFragment);
                } else {
                    transaction.show(productIntroFragment);
                }
                break;
            case 1:
                if (customerServiceFragment == null) {
                    customerServiceFragment = CustomerServiceFragment.newInstance(serviceContent);
                    transaction.add(R.id.frame_content, customerServiceFragment);
                    fragments.add(customerServiceFragment);
                } else {
                    transaction.show(customerServiceFragment);
                }
                break;
            case 2:
                if (questionFragment == null) {
                    questionFragment = QuestionFragment.newInstance(questionContent);
                    transaction.add(R.id.frame_content, questionFragment);
                    fragments.add(questionFragment);
                } else {
                    transaction.show(questionFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets this run from a presenter callback even after the activity
        // state was saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("ResourceType")
    @Override
    @RequiresApi(api = 16)
    protected void initData() {
        ViewGroup.LayoutParams layoutParams = productDetailBanner.getLayoutParams();
        // The banner height is three fifths of JUtils.getScreenWidth(). For example 1080 gives 648.
        layoutParams.height = JUtils.getScreenWidth() * 3 / 5;
        layoutParams.width = JUtils.getScreenWidth();
        productDetailBanner.setLayoutParams(layoutParams);
        //测量高度
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        productDetailHeadTopLayout.measure(width, height);
        int headHeight = productDetailHeadTopLayout.getMeasuredHeight();
        RelativeLayout.LayoutParams serviceLayoutParams = (RelativeLayout.LayoutParams) productDetailServiceOnline.getLayoutParams();
        serviceLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        serviceLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Places the service button below the header: for a 400px header and a dip2px(58) of 174px
        // at density 3, topMargin is 574.
        serviceLayoutParams.topMargin = headHeight + JUtils.dip2px(58.0F);
        productDetailServiceOnline.setLayoutParams(serviceLayoutParams);
        productDetailServiceOnline.setVisibility(View.VISIBLE);
        //活动海报高度
        ViewGroup.LayoutParams joinImgLayoutParams = productDetailJoinImg.getLayoutParams();
        // 17/75 of JUtils.getScreenWidth() in integer maths. For example 1080 gives 244.
        joinImgLayoutParams.height = JUtils.getScreenWidth() * 17 / 75;
        joinImgLayoutParams.width = JUtils.getScreenWidth();
        productDetailJoinImg.setLayoutParams(joinImgLayoutParams);
        // Three columns, matching the at most three lease type options and the three indicators.
        productDetailLeaseTypeRecy.setLayoutManager(new GridLayoutManager(this, 3));
        productDetailLeaseTypeRecy.setNestedScrollingEnabled(false);
        leaseTypeAdapter = new ProductDetailLeaseTypeAdapter();
        productDetailLeaseTypeRecy.setAdapter(leaseTypeAdapter);
        // Taps on lease types go through selectLeaseType, which keeps the checked flags, leaseType
        // and the hint in step.
        leaseTypeAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onLeaseTypeItemClick(adapter, view, position));
        // Start state: only the first indicator is visible and the credit hint is shown, matching
        // the default leaseType 1 and the pre-checked first option.
        hideIndicators();
        leaseIndicators.add(productDetailLeaseTypeIndicator1);
        leaseIndicators.add(productDetailLeaseTypeIndicator2);
        leaseIndicators.add(productDetailLeaseTypeIndicator3);
        productDetailLeaseTypeIndicator1.setVisibility(View.VISIBLE);
        productDetailLeaseTypeHint.setText("押金全免,由嘉兴银行提供授信");
        // One row per lease term; showProductInfo adds only one entry.
        productDetailLeaseTimeRecy.setLayoutManager(new LinearLayoutManager(this));
        productDetailLeaseTimeRecy.setNestedScrollingEnabled(false);
        leaseTimeAdapter = new ProductDetailLeaseTypeAdapter();
        productDetailLeaseTimeRecy.setAdapter(leaseTimeAdapter);
        leaseTimeAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onLeaseTimeItemClick(adapter, view, position));
        // Two columns of product attributes.
        productDetailLeaseRuleRecy.setLayoutManager(new GridLayoutManager(this, 2));
        productDetailLeaseRuleRecy.setNestedScrollingEnabled(false);
        leaseRuleAdapter = new ProductDetailLeaseTypeAdapter();
        productDetailLeaseRuleRecy.setAdapter(leaseRuleAdapter);
        leaseRuleAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onRuleItemClick(adapter, view, position));
        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("商品介绍"));
        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("售后标准"));
        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("租赁须知"));
        // Each tab's internal view field is read by reflection so a click listener can be set on
        // the tab view itself; a failure is only logged and leaves that tab without the listener.
        for (int i = 0; i < productDetailTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = productDetailTablayout.getTabAt(i);
            if (tab == null) return;
            Class<?> tabClass = tab.getClass();
            Field tabViewField;
            try {
                tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                View tabView = (View) tabViewField.get(tab);
                if (tabView == null) return;
                // The tab index is stored as the view tag and read back in onTabClick.
                tabView.setTag(i);
                tabView.setOnClickListener(v -> onTabClick(tabView, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new TabLayoutReflex().reflex(productDetailTablayout, 30);
        // The presenter receives this activity as both context and ProductDetailView, so it can
        // report back through the show… methods below.
        presenter = new ProductDetailPresenter(this, this);
        presenter.loadProductDetail(Integer.parseInt(productId), !TextUtils.isEmpty(userLatitude) ? userLatitude : "",
                !TextUtils.isEmpty(userLongitude) ? userLongitude : "");
        // Same routing as in onNewIntent: sources that carry a store bind the extras at once, and
        // the others request location first.
        if (!"103".equals(fromSource) && !"105".equals(fromSource)
                && !"107".equals(fromSource)) {
            presenter.requestLocationPermissions(productId);

        } else {
            bindShopFromIntent(getIntent());
        }
    }

    private void onLeaseTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectLeaseType(adapter, position);
    }

    /**
     * Marks the tapped option checked and the others unchecked, then sets leaseType, the hint, the
     * agreement row, the lease button and the scheme image for that position. Popup actions also
     * call it with a computed position.
     */
    private void selectLeaseType(BaseQuickAdapter adapter, int position) {
        CheckEntity entity = (CheckEntity) adapter.getItem(position);
        if (entity == null) return;
        // Compared by identity, so only the exact entry object from the adapter is checked.
        for (CheckEntity option : leaseTypeOptions) {
            if (option == entity) {
                option.setChecked(true);
            } else {
                option.setChecked(false);
            }
        }
        leaseTypeAdapter.notifyDataSetChanged();
        // At end of day or in an unavailable area only the check marks move; leaseType, the hint
        // and the button stay as they were.
        if (isEndOfDay) return;
        if (rentTime == 0) return;
        hideIndicators();
        // The indicator index equals the option position.
        leaseIndicators.get(position).setVisibility(View.VISIBLE);
        productDetailLeaseText.setText("下一步");
        // In a zmxyFlag 0 list, position 0 (信用租 or 以租代售) gives leaseType 1, and position 1 gives 7
        // for 部分信用租 or 2 for 押金租. For example the activity list [信用租, 部分信用租] tapped at 1 gives 7.
        if (Integer.parseInt(zmxyFlag) == 0) {
            switch (position) {
                case 0:
                    leaseType = 1;
                    showCreditAgreementHint();
                    productDetailAgreementLayout.setVisibility(View.VISIBLE);
                    productDetailEndOfDayText.setVisibility(View.GONE);
                    // For the credit schemes the button is usable only with the agreement ticked;
                    // its colour and enabled state follow the checkbox.
                    if (productDetailAgreementCheckbox.isChecked()) {
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    } else {
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                    }
                    productDetailLeaseLayout.setEnabled(productDetailAgreementCheckbox.isChecked());
                    productDetailLeaseTypeImg.setImageResource(R.drawable.jxyh);
                    productDetailLeaseTypeImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (entity.getTitle().contains("部分信用")) {
                        leaseType = 7;
                        // freezeMoney is concatenated into the hint, so it must be non-null by the
                        // time the partial option is tapped.
                        productDetailLeaseTypeHint.setText("实付押金".concat(freezeMoney).concat(",剩余押金银行贷款授信"));
                        productDetailLeaseTypeHint.setTextColor(ContextCompat.getColor(this, R.color.Green));
                        productDetailAgreementLayout.setVisibility(View.VISIBLE);
                        productDetailEndOfDayText.setVisibility(View.GONE);
                        if (productDetailAgreementCheckbox.isChecked()) {
                            productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        } else {
                            productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                        }
                        productDetailLeaseLayout.setEnabled(productDetailAgreementCheckbox.isChecked());
                        productDetailLeaseTypeImg.setImageResource(R.drawable.jxyh);
                        productDetailLeaseTypeImg.setVisibility(View.VISIBLE);
                    } else {
                        leaseType = 2;
                        // The amount shown is the checked attribute's deposit, or the product
                        // deposit when none is set.
                        showPaymentHint(!TextUtils.isEmpty(attrDeposit) ? attrDeposit : deposit);
                        productDetailBottomText.setVisibility(View.VISIBLE);
                        productDetailAgreementLayout.setVisibility(View.GONE);
                        productDetailEndOfDayText.setVisibility(View.GONE);
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        productDetailLeaseLayout.setEnabled(true);
                        productDetailLeaseTypeImg.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // With zmxyFlag 1 the list without an activity is [信用租, extra option, 押金租], so
            // positions 0, 1 and 2 give leaseType 1, 4 and 2; an activity list still yields 7 at
            // position 1.
            switch (position) {
                case 0:
                    leaseType = 1;
                    showCreditAgreementHint();
                    productDetailAgreementLayout.setVisibility(View.VISIBLE);
                    productDetailEndOfDayText.setVisibility(View.GONE);
                    if (productDetailAgreementCheckbox.isChecked()) {
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    } else {
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                    }
                    productDetailLeaseLayout.setEnabled(productDetailAgreementCheckbox.isChecked());
                    productDetailLeaseTypeImg.setImageResource(R.drawable.jxyh);
                    productDetailLeaseTypeImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (entity.getTitle().contains("部分信用")) {
                        leaseType = 7;
                        productDetailLeaseTypeHint.setText("实付押金".concat(freezeMoney).concat(",剩余押金银行贷款授信"));
                        productDetailLeaseTypeHint.setTextColor(ContextCompat.getColor(this, R.color.Green));
                        productDetailAgreementLayout.setVisibility(View.VISIBLE);
                        productDetailEndOfDayText.setVisibility(View.GONE);
                        if (productDetailAgreementCheckbox.isChecked()) {
                            productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        } else {
                            productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                        }
                        productDetailLeaseLayout.setEnabled(productDetailAgreementCheckbox.isChecked());
                        productDetailLeaseTypeImg.setImageResource(R.drawable.jxyh);
                        productDetailLeaseTypeImg.setVisibility(View.VISIBLE);
                    } else {
                        // leaseType 4 needs no agreement tick, shows its own image and relabels
                        // the button 去授权.
                        leaseType = 4;
                        showDeductHint();
                        productDetailBottomText.setVisibility(View.VISIBLE);
                        productDetailAgreementLayout.setVisibility(View.GONE);
                        productDetailEndOfDayText.setVisibility(View.GONE);
                        productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        productDetailLeaseLayout.setEnabled(true);
                        productDetailLeaseTypeImg.setImageResource(R.drawable.triangle_zmxy);
                        productDetailLeaseTypeImg.setVisibility(View.VISIBLE);
                        productDetailLeaseText.setText("去授权");
                    }
                    break;
                // Only a zmxyFlag 1 list has a third entry, which is the deposit option.
                case 2:
                    leaseType = 2;
                    showPaymentHint(!TextUtils.isEmpty(attrDeposit) ? attrDeposit : deposit);
                    productDetailBottomText.setVisibility(View.VISIBLE);
                    productDetailAgreementLayout.setVisibility(View.GONE);
                    productDetailEndOfDayText.setVisibility(View.GONE);
                    productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    productDetailLeaseLayout.setEnabled(true);
                    productDetailLeaseTypeImg.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Colours the fixed hint: characters 0 to 2 green, 2 up to the comma at index 4 red, and from
     * the comma to the end green.
     */
    private void showCreditAgreementHint() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("押金全免,由嘉兴银行提供授信");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Green)),
                0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.redColor)),
                2, "押金全免,由嘉兴银行提供授信".indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Green)),
                "押金全免,由嘉兴银行提供授信".indexOf(","), "押金全免,由嘉兴银行提供授信".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productDetailLeaseTypeHint.setText(spannableStringBuilder);
    }

    /**
     * 根据芝麻信用分减免押金
     */
    private void showDeductHint() {
        // The 11-character hint is split by length: 0 to 7 green, 7 to 9 red and 9 to 11 green, so
        // the red part is the two characters before the last two.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("根据芝麻信用分减免押金");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.Green)), 0, "根据芝麻信用分减免押金".length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.redColor)), "根据芝麻信用分减免押金".length() - 4, "根据芝麻信用分减免押金".length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.Green)), "根据芝麻信用分减免押金".length() - 2, "根据芝麻信用分减免押金".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productDetailLeaseTypeHint.setText(spannableStringBuilder);
    }

    /**
     * Builds 支付<number>,租金月付 and colours the amount red. For "500.00" the value is 支付500.00,租金月付:
     * 0 to 2 green, 2 to 8 red, 8 to the end green. The red span ends at the first comma, so an
     * amount containing a comma would be cut short there.
     */
    private void showPaymentHint(String number) {
        String value = "支付".concat(number).concat(",租金月付");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Green)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.redColor)), 2, value.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Green)), value.indexOf(","), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productDetailLeaseTypeHint.setText(spannableStringBuilder);
    }

    private void onLeaseTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item leaves leaseMonths unchanged; the check marks are not touched here, since
        // the list holds a single entry.
        CheckEntity entity = (CheckEntity) adapter.getItem(position);
        if (entity != null) {
            String title = entity.getTitle();
            // Parses the month count at the front of the title. For example "12个月 自动续租，随时可退" gives
            // 12. Every title puts "个月" right after the count.
            leaseMonths = Integer.parseInt(title.substring(0, title.indexOf("个月")));
        }
    }

    /**
     * Copies the tapped attribute into the fields that startReadArgument sends, and shows its
     * formatted price as the title.
     */
    private void onRuleItemClick(BaseQuickAdapter adapter, View view, int position) {
        CheckEntity entity = (CheckEntity) adapter.getItem(position);
        if (entity != null) {
            attrTitle = entity.getTitle();
            attrId = entity.getAttrId();
            rentPrice = entity.getPrice();
            attrDeposit = entity.getDeposit();
            productDetailTitle.setText(CommUtil.getInstance().formatMoney(entity.getPrice()));
            // Only the leaseType 2 hint shows a deposit amount, so only that hint is refreshed.
            if (leaseType == 2) showPaymentHint(!TextUtils.isEmpty(attrDeposit) ? attrDeposit : deposit);
        }
        // If getItem returned null nothing matches, and every option ends up unchecked.
        for (CheckEntity option : leaseRuleOptions) {
            if (option == entity) {
                option.setChecked(true);
            } else {
                option.setChecked(false);
            }
        }
        leaseRuleAdapter.notifyDataSetChanged();
    }

    private void onTabClick(View tabView, View view) {
        // The tag holds the tab index set in initData; tags outside 0 to 2 are ignored.
        switch ((int) tabView.getTag()) {
            case 0:
                showFragment(0);
                break;
            case 1:
                showFragment(1);
                break;
            case 2:
                showFragment(2);
                break;
        }
    }

    private void hideIndicators() {
        productDetailLeaseTypeIndicator1.setVisibility(View.GONE);
        productDetailLeaseTypeIndicator2.setVisibility(View.GONE);
        productDetailLeaseTypeIndicator3.setVisibility(View.GONE);
    }

    @Override
    public void showProductDesc(ProductDescEntity entity) {
        // Stores the three tab texts and opens the first tab; a response without data leaves the
        // tabs empty.
        if (entity.getData() != null) {
            description = entity.getData().getDescription();
            serviceContent = entity.getData().getService();
            questionContent = entity.getData().getQuestion();
            showFragment(0);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCountDown(int leftSeconds, int actionType) {
        // Updates the popup while a countdown runs, keyed by the same action codes that
        // onCountDownFinish uses. Each case disables the button so it cannot be pressed before the
        // countdown ends.
        switch (actionType) {
            case 4:
                bankCheckStatusText.setText("银行信用审核中，请稍后");
                bankCheckButton.setText("再次提交申请" + leftSeconds + "s");
                bankCheckButton.setEnabled(false);
                bankCheckButton.setBackgroundResource(R.drawable.bg_gray_button_home);
                break;
            // Unlike the other codes, 1000 keeps the active button background while disabled.
            case 1000:
                bankCheckButton.setText("申请银行审核" + leftSeconds + "s");
                bankCheckButton.setEnabled(false);
                bankCheckButton.setBackgroundResource(R.drawable.bg_button_home);
                break;
            case 5:
                bankCheckButton.setText("再次查询" + leftSeconds + "s");
                bankCheckButton.setEnabled(false);
                bankCheckButton.setBackgroundResource(R.drawable.bg_gray_button_home);
                break;
            case 6:
                bankCheckButton.setText("再次提交申请" + leftSeconds + "s");
                bankCheckButton.setEnabled(false);
                bankCheckButton.setBackgroundResource(R.drawable.bg_gray_button_home);
                break;
            case 10:
                bankCheckStatusText.setText("正在同步支付宝数据，请等待...");
                bankCheckButton.setText(leftSeconds + "s");
                bankCheckButton.setEnabled(false);
                bankCheckButton.setBackgroundResource(R.drawable.bg_gray_button_home);
                break;
        }
    }

    @Override
    public void onCountDownFinish(int actionType) {
        // Re-enables the button, then fires the request tied to the finished code: 4, 6 and 5
        // verify credit again, 10 reloads the order status and 1000 applies for the loan.
        bankCheckButton.setEnabled(true);
        bankCheckButton.setBackgroundResource(R.drawable.bg_button_home);
        // Partial-credit flag, sent to verifyCredit as 1 for leaseType 7 and 0 otherwise.
        final boolean partFlag = leaseType == 7;
        switch (actionType) {
            case 4:
            case 6:
                bankCheckButton.setText("提交申请");
                presenter.verifyCredit(MyApplication.sharedPreferences.getInt("id", -1), productId, partFlag ? 1 : 0, businessId);
                break;

            case 5:
                bankCheckButton.setText("再次查询");
                presenter.verifyCredit(MyApplication.sharedPreferences.getInt("id", -1), productId, partFlag ? 1 : 0, businessId);
                break;

            case 10:
                int userId = MyApplication.sharedPreferences.getInt("id", -1);
                presenter.loadOrderStatusInView(userId, leaseType, productId);
                break;

            case 1000:
                bankCheckButton.setText("申请银行审核");
                bankCheckStatusText.setText("提交银行审核中，请稍后");
                bankCheckPicImage.setImageResource(R.drawable.inaudit);
                // After countdown 1000 the popup switches to the in-review picture before the loan
                // request is sent with the fixed value 5.
                presenter.applyLoan(MyApplication.sharedPreferences.getInt("id", -1), Integer.parseInt(productId), 5, businessId);
                break;

        }
    }

    @Override
    public void showCreditState(int stateCode, String message) {
        // Routes the check result by scheme. For schemes 2 and 4 only state 1 opens the popup. For
        // other states, leaseType 4 with zmxyFlag "1" reloads the order status and everything else
        // opens ReadArgumentActivity. Credit schemes 1 and 7 hand every state to showCreditPopup.
        if (leaseType == 2 || leaseType == 4) {
            if (stateCode == 1) showCreditPopup(stateCode, message);
            else {
                if ("1".equals(zmxyFlag) && leaseType == 4) {
                    int userId = MyApplication.sharedPreferences.getInt("id", -1);
                    presenter.loadOrderStatusInView(userId, leaseType, productId);
                } else {
                    startReadArgument();
                }
            }
        } else if (leaseType == 1 || leaseType == 7) {
            showCreditPopup(stateCode, message);
        }
    }

    private void showCreditPopup(int state, String errorMsg) {
        // A popup already on screen is kept; later states reach it through showCheckCreditResult
        // instead of a new window.
        if (bankCheckPopup != null && bankCheckPopup.isShowing()) return;
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(this).inflate(R.layout.check_credit_bank_layout, null);
        // Full screen width, half screen height, anchored to the bottom.
        bankCheckPopup = new PopupWindow(popupView, JUtils.getScreenWidth(), JUtils.getScreenHeight() / 2);
        bankCheckPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so key events such as back still reach the activity and onBackPressed can
        // dismiss it; outside touches do not close it.
        bankCheckPopup.setFocusable(false);
        bankCheckPopup.setTouchable(true);
        bankCheckPopup.setOutsideTouchable(false);
        bankCheckPopup.setAnimationStyle(R.style.AnimBottom);
        bankCheckPopup.showAtLocation(productDetailLeaseLayout, Gravity.BOTTOM, 0, 0);
        // Each dismiss goes through onDismiss, which restores the window alpha that is lowered
        // below.
        bankCheckPopup.setOnDismissListener(this);
        bindPopupViews(popupView, state, errorMsg);
        setWindowAlpha(0.5f);
    }

    /**
     * Caches the popup's views in fields so later callbacks can update the same popup, then fills
     * it for the initial state.
     */
    private void bindPopupViews(View popupView, int state, String errorMsg) {
        bankCheckCloseView = popupView.findViewById(R.id.check_credit_bank_close);
        bankCheckPicImage = (ImageView) popupView.findViewById(R.id.check_credit_bank_pic);
        bankCheckStatusText = (TextView) popupView.findViewById(R.id.check_credit_bank_status);
        bankCheckTagText = (TextView) popupView.findViewById(R.id.check_credit_bank_tagtext);
        bankCheckCauseText = (TextView) popupView.findViewById(R.id.check_credit_bank_cause);
        bankCheckModifyView = popupView.findViewById(R.id.check_credit_bank_modify);
        bankCheckButton = (Button) popupView.findViewById(R.id.check_credit_bank_btu);
        bankCheckYsqLayout = popupView.findViewById(R.id.check_credit_ysq_layout);
        showCheckCreditResult(state, errorMsg);
    }

    @Override
    public void showCheckCreditResult(int errorCode, String errorMsg) {
        // Does nothing when no popup exists, so results arriving after a close are dropped. Each
        // case sets the text, the picture and the extra rows; the button's click then acts on the
        // same code.
        if (bankCheckPopup == null) return;
        switch (errorCode) {
            case 0:
                // isYsq 1 adds an authorisation step: leaseType 7 passes directly, while other
                // types call presenter.loadUserOrderExtStatus and leave the popup text as it was
                // for showAuthStatus to update.
                if (isYsq == 1) {
                    if (leaseType == 7) {
                        bankCheckStatusText.setText("资料审核通过，可以使用信用租");
                        bankCheckButton.setText("创建订单");
                        bankCheckTagText.setVisibility(View.GONE);
                        bankCheckCauseText.setVisibility(View.GONE);
                        bankCheckModifyView.setVisibility(View.GONE);
                        bankCheckYsqLayout.setVisibility(View.GONE);
                        bankCheckPicImage.setImageResource(R.drawable.pass);
                    } else {
                        int userId = MyApplication.sharedPreferences.getInt("id", -1);
                        presenter.loadUserOrderExtStatus(userId, leaseType, productId);
                    }
                } else {
                    bankCheckStatusText.setText("资料审核通过，可以使用信用租");
                    bankCheckButton.setText("创建订单");
                    bankCheckTagText.setVisibility(View.GONE);
                    bankCheckCauseText.setVisibility(View.GONE);
                    bankCheckModifyView.setVisibility(View.GONE);
                    bankCheckYsqLayout.setVisibility(View.GONE);
                    bankCheckPicImage.setImageResource(R.drawable.pass);
                }
                break;

            case 1:
                bankCheckStatusText.setText("尚未提交资料进行审核");
                bankCheckButton.setText("去认证");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.GONE);
                bankCheckModifyView.setVisibility(View.GONE);
                bankCheckYsqLayout.setVisibility(View.GONE);
                bankCheckPicImage.setImageResource(R.drawable.uncommit);
                break;

            // Only-one-order state. Without an activity the button offers a deposit rental, or
            // 我知道了 for productType 4; with an activity the action button is hidden.
            case 2:
                bankCheckStatusText.setText("信用租只允许租赁一单");
                bankCheckPicImage.setImageResource(R.drawable.onlyone);
                if (activityInfo == null) {
                    if (productType != 4) {
                        bankCheckButton.setText("使用押金租再下一单");
                        bankCheckTagText.setVisibility(View.VISIBLE);
                    } else {
                        bankCheckButton.setText("我知道了");
                    }
                    bankCheckCauseText.setVisibility(View.GONE);
                    bankCheckModifyView.setVisibility(View.GONE);
                } else {
                    bankCheckTagText.setVisibility(View.GONE);
                    bankCheckButton.setVisibility(View.GONE);
                }
                bankCheckYsqLayout.setVisibility(View.GONE);
                break;

            case 3:
                bankCheckStatusText.setText("未通过信用审核");
                bankCheckButton.setText("修改资料，重新审核");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.VISIBLE);
                // A message containing 三要素拒绝 is shortened to that phrase; any other message is
                // shown whole and must be non-null.
                bankCheckCauseText.setText(errorMsg.contains("三要素拒绝") ? "三要素拒绝" : errorMsg);
                // The modify row, which switches to the deposit option, is offered except for
                // productType 4.
                if (productType != 4) {
                    bankCheckModifyView.setVisibility(View.VISIBLE);
                } else {
                    bankCheckModifyView.setVisibility(View.GONE);
                }
                bankCheckPicImage.setImageResource(R.drawable.refuse);
                bankCheckYsqLayout.setVisibility(View.GONE);
                break;

            case 4:
                bankCheckStatusText.setText("未提交银行审核");
                bankCheckButton.setText("提交申请");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.GONE);
                bankCheckModifyView.setVisibility(View.GONE);
                bankCheckYsqLayout.setVisibility(View.GONE);
                bankCheckPicImage.setImageResource(R.drawable.apply);
                break;

            case 5:
                bankCheckStatusText.setText("银行信用审核中,请稍后");
                bankCheckButton.setText("再次查询");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.GONE);
                bankCheckModifyView.setVisibility(View.GONE);
                bankCheckYsqLayout.setVisibility(View.GONE);
                bankCheckPicImage.setImageResource(R.drawable.inaudit);
                break;

            case 6:
                bankCheckStatusText.setText("系统异常，重新提交银行审核");
                bankCheckButton.setText("提交申请");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.GONE);
                bankCheckModifyView.setVisibility(View.GONE);
                bankCheckYsqLayout.setVisibility(View.GONE);
                bankCheckPicImage.setImageResource(R.drawable.abnormal);
                break;

            case 10:
                bankCheckStatusText.setText("资料已提交，请进行芝麻信用审核");
                bankCheckButton.setText("去审核");
                bankCheckTagText.setVisibility(View.GONE);
                bankCheckCauseText.setVisibility(View.GONE);
                bankCheckModifyView.setVisibility(View.GONE);
                bankCheckYsqLayout.setVisibility(View.GONE);
                bankCheckPicImage.setImageResource(R.drawable.uncommit);
                break;

        }
        // The listeners are set again on every call, so the action button acts on the latest
        // errorCode and errorMsg.
        bankCheckCloseView.setOnClickListener(v -> onPopupCloseClick(v));
        bankCheckModifyView.setOnClickListener(v -> onPopupModifyClick(v));
        bankCheckButton.setOnClickListener(v -> onPopupActionClick(errorCode, errorMsg, v));
    }

    private void onPopupCloseClick(View v) {
        // Before closing, presenter.subscription is removed from the presenter's subscriptions
        // when both exist; the popup field is then cleared so showCheckCreditResult ignores later
        // results.
        if (presenter.getSubscriptions() != null && presenter.subscription != null)
            presenter.getSubscriptions().remove(presenter.subscription);
        bankCheckPopup.dismiss();
        bankCheckPopup = null;
    }

    private void onPopupModifyClick(View v) {
        bankCheckPopup.dismiss();
        bankCheckPopup = null;
        // Switches to the deposit option: index 1 in a zmxyFlag 0 list [信用租, 押金租], index 2 in a
        // zmxyFlag 1 list [信用租, extra option, 押金租].
        selectLeaseType(leaseTypeAdapter, Integer.parseInt(zmxyFlag) == 0 ? 1 : 2);
    }

    private void onPopupActionClick(int errorCode, String errorMsg, View v) {
        KLog.e("error_code", "error_code=" + errorCode);
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        switch (errorCode) {
            case 0:
                // Pass state: leaseType 7 goes straight on. Otherwise, with isYsq 1 and authStatus
                // not SUCCESS, the authorisation is requested first, and every other case opens
                // ReadArgumentActivity. The first else belongs to the inner if.
                if (leaseType == 7) proceedToArgument();
                else {
                    if (isYsq == 1) if (!"SUCCESS".equalsIgnoreCase(authStatus))
                        presenter.requestAlipayAuth(userId, leaseType, productId);
                        else proceedToArgument();
                    else proceedToArgument();
                }
                break;

            case 1:
                // The popup field is cleared here because the user leaves to submit certification.
                bankCheckPopup.dismiss();
                bankCheckPopup = null;
                startActivity(new Intent(this, CreditCertificationActivity.class));
                break;

            case 2:
                bankCheckPopup.dismiss();
                // Reselects the deposit option (index 1 or 2 by zmxyFlag) or, for productType 4,
                // the first option.
                if (Integer.parseInt(zmxyFlag) == 0) {
                    selectLeaseType(leaseTypeAdapter, productType != 4 ? 1 : 0);
                } else {
                    selectLeaseType(leaseTypeAdapter, productType != 4 ? 2 : 0);
                }
                break;

            case 3:
                bankCheckPopup.dismiss();
                // Only a message containing 三要素 leads to the mobile update screen; other
                // rejections just close the popup.
                if (errorMsg.contains("三要素")) {
                    startActivity(new Intent(this, UpdateMobileActivity.class));
                }
                break;

            case 4:
            case 6:
                // Submit or resubmit to the bank, passing the current state code; the partial
                // scheme uses applyLoanAlternate with the extra value 1.
                if (leaseType == 7) {
                    presenter.applyLoanAlternate(userId, Integer.parseInt(productId), 1, errorCode, businessId);
                } else {
                    presenter.applyLoan(userId, Integer.parseInt(productId), errorCode, businessId);
                }
                break;

            case 5:
                // In-review state: asks the presenter to check again, with the partial flag.
                presenter.checkCreditAndCountdown(userId, productId, leaseType == 7 ? 1 : 0);
                break;

            case 10:
                presenter.requestAlipayAuth(userId, leaseType, productId);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, each touch on the activity window is consumed so the page behind
        // cannot be used; && binds tighter than ||, so super runs only when no popup is showing.
        return bankCheckPopup != null && bankCheckPopup.isShowing() || super.dispatchTouchEvent(ev);

    }

    @Override
    public void showEndOfDay(EndOfDayEntity entity) {
        // Acts only for rentTime 1 and 0. With availability, a non-zero day_end_settlement locks
        // the lease button and shows the end-of-day text, zero clears isEndOfDay, and missing data
        // keeps the old value.
        if (rentTime == 1) {
            if (entity.getData() != null) {
                if (entity.getData().getDay_end_settlement() != 0) {
                    productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                    productDetailLeaseLayout.setEnabled(false);
                    productDetailEndOfDayText.setVisibility(View.VISIBLE);
                    productDetailBottomText.setVisibility(View.GONE);
                    productDetailAgreementLayout.setVisibility(View.GONE);
                    isEndOfDay = true;
                } else {
                    isEndOfDay = false;
                }
            }
        } else if (rentTime == 0) {
            // Unavailable area: the button is enabled and becomes the notify request handled in
            // onViewClicked.
            productDetailBottomText.setText("抱歉，当前区域暂未开通");
            productDetailLeaseLayout.setEnabled(true);
            productDetailLeaseText.setText("开通提醒我");
        }
    }

    @Override
    public void showNomalSuccess() {
        // Confirms the notify request with a single-button dialog.
        showNotifyDialog(this);
    }

    @Override
    public void showRecommServiceAddress(RecommServiceAddressEntity entity) {
        RecommServiceAddressEntity.DataBean data = entity.getData();
        // Rebuilds the lease type list the same way showProductInfo does for sources that carry a
        // store, so the positions used by selectLeaseType stay valid. For example productType 1
        // with no activity and zmxyFlag 1 gives [信用租, extra option, 押金租].
        leaseTypeOptions.clear();
        if (productType == 4) {
            CheckEntity sale = new CheckEntity();
            sale.setChecked(true);
            sale.setTitle("以租代售");
            leaseTypeOptions.add(sale);
            if (Integer.parseInt(zmxyFlag) == 1) {
                CheckEntity checkEntity5 = new CheckEntity();
                checkEntity5.setChecked(false);
                checkEntity5.setTitle("芝麻信用");
                leaseTypeOptions.add(checkEntity5);
            }
        } else {
            CheckEntity banlanceEntity1 = new CheckEntity();
            banlanceEntity1.setChecked(true);
            banlanceEntity1.setTitle("信用租");
            leaseTypeOptions.add(banlanceEntity1);
            if (activityInfo == null) {
                if (Integer.parseInt(zmxyFlag) == 1) {
                    CheckEntity creditEntity = new CheckEntity();
                    creditEntity.setChecked(false);
                    creditEntity.setTitle("芝麻信用");
                    leaseTypeOptions.add(creditEntity);
                }
                CheckEntity rentEntity = new CheckEntity();
                rentEntity.setChecked(false);
                rentEntity.setTitle("押金租");
                leaseTypeOptions.add(rentEntity);
            } else {
                CheckEntity onlyEntity = new CheckEntity();
                onlyEntity.setTitle("部分信用租");
                leaseTypeOptions.add(onlyEntity);
            }
        }
        leaseTypeAdapter.setNewData(leaseTypeOptions);
        // The option list is set even without data. Store fields are bound only when data exists
        // and there is no activity, since activity products take their store from a scan.
        if (data == null || activityInfo != null) return;
        shopIsRest = data.getIs_rest();
        shopImageUrl = data.getShop_img();
        shopName = data.getShop_name();
        contactName = data.getName();
        businessId = data.getBusiness_id();
        bizUserId = String.valueOf(data.getUser_id());
        phone = data.getPhone();
        province = data.getShop_province();
        city = data.getShop_city();
        area = data.getShop_area();
        address = data.getShop_address();
        int stock = data.getStock();
        int blockedStock = data.getBlocked_stock();
        int hiddenStock = data.getHidden_stock();
        int renting = data.getRenting();
        // Available stock is stock minus blocked, hidden and renting: 10 − 1 − 2 − 3 = 4.
        stockCount = stock - blockedStock - hiddenStock - renting;
        shopLatitude = data.getShop_latitude();
        shopLongitude = data.getShop_longitude();
        leaseProductCount = data.getLease_product_count();
        salesVolume = data.getSales_volume();
        productDetailStoreText.setText(shopName);
        getProductDetailStoreName.setText(shopName);
        bindLeaseCount();
        // The distance needs the presenter's location and both shop coordinates; otherwise the
        // label shows 未知.
        if (presenter.location != null && !TextUtils.isEmpty(shopLatitude) && !TextUtils.isEmpty(shopLongitude)) {
            LatLng shopPoint = new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
            LatLng myPoint = new LatLng(presenter.location.getLatitude(), presenter.location.getLongitude());
            double distance = DistanceUtil.getDistance(shopPoint, myPoint);
            // DistanceUtil returns metres, so 2350 becomes 2.35 before formatting, and km is
            // appended.
            distance /= 1000;
            productDetailStoreDistance.setText(CommUtil.getInstance().formatMoney(distance).concat("km"));
        } else {
            productDetailStoreDistance.setText("未知");
        }
        // The same shop image goes to both store views, with disk caching off.
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg);
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg1);
    }

    private void bindShopFromIntent(Intent intent) {
        // Local variables shadow the user coordinate fields, so the distance uses this intent's
        // extras and the fields stay as they were. Both must be numeric strings when the shop
        // coordinates are present.
        String userLatitude = intent.getStringExtra("lat");
        String userLongitude = intent.getStringExtra("lng");
        businessId = intent.getStringExtra("business_id");
        bizUserId = intent.getStringExtra("biz_user_id");
        // Missing int extras fall back to -1 for stock and rest state and to 0 for the two counts.
        stockCount = intent.getIntExtra("shop_stock", -1);
        shopLatitude = intent.getStringExtra("shop_latitude");
        shopLongitude = intent.getStringExtra("shop_longitude");
        shopImageUrl = intent.getStringExtra("shop_img");
        shopName = intent.getStringExtra("shop_name");
        contactName = intent.getStringExtra("name");
        province = intent.getStringExtra("shop_province");
        city = intent.getStringExtra("shop_city");
        area = intent.getStringExtra("shop_area");
        address = intent.getStringExtra("shop_address");
        phone = intent.getStringExtra("shop_phone");
        shopIsRest = intent.getIntExtra("shop_is_rest", -1);
        leaseProductCount = intent.getIntExtra("lease_product_count", 0);
        salesVolume = intent.getIntExtra("sales_volume", 0);
        productDetailStoreText.setText(shopName);
        getProductDetailStoreName.setText(shopName);
        // A store passed in from other screens is fixed, so the hint says it cannot be changed.
        if (!"101".equals(fromSource)) {
            if (platType == 2) productDetailOnlyByStore.setVisibility(View.VISIBLE);
            productDetailLeaseStoreHint.setText("服务门店(不可变更)");
        }
        bindLeaseCount();
        if (!TextUtils.isEmpty(shopLatitude) && !TextUtils.isEmpty(shopLongitude)) {
            LatLng shopPoint = new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
            LatLng myPoint = new LatLng(Double.parseDouble(userLatitude), Double.parseDouble(userLongitude));
            double distance = DistanceUtil.getDistance(shopPoint, myPoint);
            distance /= 1000;
            productDetailStoreDistance.setText(CommUtil.getInstance().formatMoney(distance).concat("km"));
        } else {
            productDetailStoreDistance.setText("未知");
        }
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg);
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg1);
    }

    private void bindLeaseCount() {
        // For 5 the text is 5个租赁商品: 0 up to the 个 at index 1 uses colorPrimary and the rest uses
        // inActiveColor.
        String result = String.valueOf(leaseProductCount).concat(
                "个租赁商品");
        SpannableStringBuilder leaseCountSpannable = new SpannableStringBuilder(result);
        leaseCountSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, result.indexOf("个"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        leaseCountSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.inActiveColor)), result.indexOf("个"), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productDetailStoreLeaseCount.setText(leaseCountSpannable);
        productDetailStoreSalesVolume.setText("销量：".concat(String.valueOf(salesVolume)));
        productDetailStoreSalesVolume1.setText("销量：".concat(String.valueOf(salesVolume)));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showProductInfo(RecommendProductNewEntity entity) {
        // Main product callback. It reads the first product in data.list into the shared fields
        // and rebuilds the lease type list for sources that carry a store. It then builds the
        // lease term and attribute lists and loads the images. A response without data changes
        // nothing.
        if (entity.getData() == null) return;
        // available decides between the credit check and the notify request; see rentTime.
        rentTime = entity.getData().getAvailable();
        RecommendProductNewEntity.DataBean.ListBean dataBean = entity.getData().getList().get(0);
        isYsq = dataBean.getIs_ysq();
        isVca = dataBean.getIs_vca();
        isUploadPhone = dataBean.getIs_upload_phone();
        mainImageUrl = dataBean.getMain_img();
        loanMoney = dataBean.getLoan_money();
        loanDuration = dataBean.getLoan_duration();
        int minTenancy = dataBean.getMin_tenancy();
        downPayment = dataBean.getDown_payment();
        platType = dataBean.getPlat();
        productType = dataBean.getType();
        price = dataBean.getPrice();
        List<RecommendProductNewEntity.DataBean.ListBean.AttrBean> attrs = dataBean.getAttr();
        List<String> imgs = dataBean.getImgs();
        productName = dataBean.getName();
        activityInfo = dataBean.getActivity();
        deposit = dataBean.getDeposit();
        rent = dataBean.getRent();
        freezeMoney = dataBean.getBfxyz_money();
        // The intent flag is replaced by the product's zmxyz_money: empty gives "0", "199.00"
        // gives "1" and "0" gives "0".
        zmxyFlag = StringUtil.isEmpty(dataBean.getZmxyz_money()) ? "0"
                : Float.parseFloat(dataBean.getZmxyz_money()) > 0 ? "1" : "0";
        zmxyzMoney = dataBean.getZmxyz_money();
        productDetailLeaseProductName.setText(productName);
        // Source 101 lets the user change the store unless platType is 2, which is marked as
        // only-by-store.
        if ("101".equals(fromSource)) {
            if (platType == 2) {
                productDetailOnlyByStore.setVisibility(View.VISIBLE);
                productDetailLeaseStoreHint.setText("服务门店");
            } else {
                productDetailLeaseStoreHint.setText("为您推荐最近的门店(可点击更换)");
            }
        } else if ("103".equals(fromSource) || "105".equals(fromSource) || "107".equals(fromSource)) {
            if (platType == 2) productDetailOnlyByStore.setVisibility(View.VISIBLE);
            // clearEntities also empties the time and rule lists, which are refilled below.
            clearEntities();
            if (productType == 4) {
                CheckEntity sale = new CheckEntity();
                sale.setChecked(true);
                sale.setTitle("以租代售");
                leaseTypeOptions.add(sale);
                if (Integer.parseInt(zmxyFlag) == 1) {
                    CheckEntity checkEntity5 = new CheckEntity();
                    checkEntity5.setChecked(false);
                    checkEntity5.setTitle("芝麻信用");
                    leaseTypeOptions.add(checkEntity5);
                }
            } else {
                CheckEntity banlanceEntity1 = new CheckEntity();
                banlanceEntity1.setChecked(true);
                banlanceEntity1.setTitle("信用租");
                leaseTypeOptions.add(banlanceEntity1);
                if (activityInfo == null) {
                    if (Integer.parseInt(zmxyFlag) == 1) {
                        CheckEntity creditEntity = new CheckEntity();
                        creditEntity.setChecked(false);
                        creditEntity.setTitle("芝麻信用");
                        leaseTypeOptions.add(creditEntity);
                    }
                    CheckEntity rentEntity = new CheckEntity();
                    rentEntity.setChecked(false);
                    rentEntity.setTitle("押金租");
                    leaseTypeOptions.add(rentEntity);
                } else {
                    CheckEntity onlyEntity = new CheckEntity();
                    onlyEntity.setTitle("部分信用租");
                    leaseTypeOptions.add(onlyEntity);
                }
            }
            leaseTypeAdapter.setNewData(leaseTypeOptions);
        }
        // The only lease term, pre-checked. For a loanDuration of 12 the title is 12个月 自动续租，随时可退
        // without an activity and just 12个月 with one.
        CheckEntity timeEntity = new CheckEntity();
        timeEntity.setChecked(true);
        productDetailLeaseTypeText.setText(productType == 4 ? "租赁方式：信用租" : "租赁方式");
        if (productType == 4) {
            leaseMonths = minTenancy;
            productDetailSaleByRent.setVisibility(View.VISIBLE);
            timeEntity.setTitle(String.valueOf(minTenancy).concat("个月"));
        } else {
            leaseMonths = loanDuration;
            timeEntity.setTitle(String.valueOf(loanDuration).concat(activityInfo == null ? "个月 自动续租，随时可退" : "个月"));
            if (activityInfo != null) {
                llScanStore.setVisibility(View.VISIBLE);
                llStore.setVisibility(View.GONE);
                activityName = activityInfo.getName();
                activityUrl = activityInfo.getUrl();
                String activityImgUrl = activityInfo.getImg();
                productDetailJoinText.setText(activityName.concat(" >"));
                Glide.with(this)
                        .load(activityImgUrl)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy
                                .NONE)
                        .into(productDetailJoinImg);
            }
            // Activity layout: the poster and the join row are shown, and the store row is swapped
            // for the scan prompt.
            productDetailJoinLayout.setVisibility(activityInfo == null ? View.GONE : View.VISIBLE);
            String leaseTimeText = activityInfo == null ? "租期" : "租期(以活动为准)";
            if (activityInfo != null) {
                // For 租期(以活动为准) the first two characters use lineColor and the note is red.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(leaseTimeText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.lineColor)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.redColor)), 2, leaseTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productDetailLeaseTimeTitle.setText(spannableStringBuilder);
            } else {
                productDetailLeaseTimeTitle.setText(leaseTimeText);
            }
        }
        leaseTimeOptions.add(timeEntity);
        leaseTimeAdapter.setNewData(leaseTimeOptions);
        // The first attribute becomes the default selection, copying its id, price, deposit and
        // title and showing its price; without attributes the product rent is shown instead.
        if (attrs != null && !attrs.isEmpty()) {
            for (int i = 0; i < attrs.size(); i++) {
                CheckEntity checkEntity = new CheckEntity();
                checkEntity.setAttrId(attrs.get(i).getId());
                checkEntity.setTitle(attrs.get(i).getName());
                checkEntity.setPrice(attrs.get(i).getPrice());
                checkEntity.setDeposit(attrs.get(i).getDeposit());
                if (i == 0) {
                    checkEntity.setChecked(true);
                    attrId = checkEntity.getAttrId();
                    rentPrice = checkEntity.getPrice();
                    attrDeposit = checkEntity.getDeposit();
                    attrTitle = checkEntity.getTitle();
                    productDetailTitle.setText(CommUtil.getInstance().formatMoney(checkEntity.getPrice()));
                }
                leaseRuleOptions.add(checkEntity);
            }
            productDetailLeaseRuleHint.setVisibility(View.VISIBLE);
        } else {
            productDetailLeaseRuleHint.setVisibility(View.GONE);
            productDetailTitle.setText(CommUtil.getInstance().formatMoney(rent));
        }
        leaseRuleAdapter.setNewData(leaseRuleOptions);
        // With at most one image, ImageTask sets the main image as the banner background;
        // otherwise the banner gets the URL list.
        if (imgs == null || imgs.size() <= 1) {
            new ImageTask().execute(new String[]{dataBean.getMain_img()});
        } else {
            productDetailBanner.setViewUrls(imgs);
        }
    }


    private void startReadArgument() {
        // The local leaseMonths string shadows the field and is sent as rent_time.
        String leaseMonths = String.valueOf(this.leaseMonths);
        Intent intent = new Intent(ProductDetailActivity.this, ReadArgumentActivity.class);
        intent.putExtra("isActivity", activityInfo != null);
        // The activity id and name are sent only while the join checkbox is ticked, and 0 and
        // empty otherwise.
        intent.putExtra("activity_id", activityInfo == null ? 0 : productDetailJoinCheckbox.isChecked() ? activityInfo.getId() : 0);
        intent.putExtra("activity_name", activityInfo == null ? "" : productDetailJoinCheckbox.isChecked() ? activityInfo.getName() : "");
        intent.putExtra("main_img", mainImageUrl);
        intent.putExtra("lease_type", leaseType);
        intent.putExtra("product_type", productType);
        intent.putExtra("down_payment", downPayment);
        intent.putExtra("plat", platType);
        intent.putExtra("price", price);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("loan_money", loanMoney);
        intent.putExtra("loan_duration", loanDuration);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_rent", !TextUtils.isEmpty(rentPrice) ? rentPrice : rent);
        // Deposit: zmxyzMoney for leaseType 4, else the attribute deposit, else the product
        // deposit.
        intent.putExtra("product_deposit", leaseType == 4 ? zmxyzMoney : !TextUtils.isEmpty(attrDeposit) ? attrDeposit : deposit);
        intent.putExtra("product_name", !TextUtils.isEmpty(attrTitle) ? attrTitle : productName);
        intent.putExtra("rent_time", leaseMonths);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("name", contactName);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        intent.putExtra("biz_shop_latitude", shopLatitude);
        intent.putExtra("biz_shop_longitude", shopLongitude);
        intent.putExtra("phone", phone);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("address", address);
        intent.putExtra("stock", stockCount);
        intent.putExtra("shop_is_rest", shopIsRest);
        intent.putExtra("is_upload_phone", isUploadPhone);
        intent.putExtra("is_vca", isVca);
        intent.putExtra("freeze_type", freezeType);
        intent.putExtra("freeze_loan_money", freezeMoney);
        startActivity(intent);
    }

    public void proceedToArgument() {
        // Closes a showing popup first so it does not stay over the next screen.
        if (bankCheckPopup != null && bankCheckPopup.isShowing()) {
            bankCheckPopup.dismiss();
            bankCheckPopup = null;
        }
        startReadArgument();
    }

    public void showNotifyDialog(Context mContext) {
        // Reuses the permission dialog layout, hiding its two-button row and showing the single
        // confirm button; 50px side padding keeps the content off the screen edges.
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置dialog两边的边距
        window.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        dialog_content.setGravity(Gravity.CENTER);
        view.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView btu_confirm = view.findViewById(R.id.update);
        btu_confirm.setVisibility(View.VISIBLE);
        dialog_title.setText("友情提示");
        dialog_content.setText("设置提醒成功，商品开通时将以短信下发通知");
        btu_confirm.setText("我知道了");
        btu_confirm.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    @OnClick({R.id.product_detail_lease_layout, R.id.product_detail_service_online, R.id.ll_scan_store, R.id
            .product_detail_join_img, R.id.product_detail_join_text,
            R.id.iv_store_scan1, R.id.product_detail_checkbox_layout, R.id.product_detail_join_checkbox_layout, R.id.product_detail_lease_agreement,
            R.id.product_detail_go_store_info, R.id.product_detail_store_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.product_detail_lease_layout:
                // Lease button: login comes first, then the activity checks (join ticked, store
                // scanned), then end of day; availability then decides between a credit check and
                // a notify request.
                boolean isLogin = MyApplication.sharedPreferences.getBoolean("isLogin", false);
                if (isLogin) {
                    if (activityInfo != null && !productDetailJoinCheckbox.isChecked()) {
                        ToastUtils.showToast(this, "请勾选参与活动");
                        return;
                    }
                    // Confirming the prompt starts the camera permission flow that leads to the
                    // scanner.
                    if (activityInfo != null && StringUtil.isEmpty(businessId)) {
                        ConfirmDialogUtil.show(this, "提示", "请扫码选择门店", "取消", "确定", new ConfirmDialogUtil.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                requestCameraPermission();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, "scanDialog");
                        return;
                    }
                    if (isEndOfDay) return;
                    if (rentTime == 1) {
                        int userId = MyApplication.sharedPreferences.getInt("id", -1);
                        // The partial flag is 1 for leaseType 7; missing coordinates are sent as
                        // empty strings.
                        presenter.checkCreditStatus(userId, productId, !TextUtils.isEmpty(userLatitude) ? userLatitude : "",
                                !TextUtils.isEmpty(userLongitude) ? userLongitude : "", businessId, leaseType == 7 ? 1 : 0);
                    } else {
                        //开通通知我
                        int userId = MyApplication.sharedPreferences.getInt("id", -1);
                        presenter.submitNomal(String.valueOf(userId), !TextUtils.isEmpty(userLatitude) ? userLatitude : "", !TextUtils.isEmpty(userLongitude) ? userLongitude : "");
                    }
                } else startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.product_detail_service_online:
                // The customer service URL is read, and the activity started, on a new thread.
                new Thread(() -> {
                    Intent intent = new Intent(ProductDetailActivity.this, LeaseBannerInfoActivity.class);
                    intent.putExtra("title", "在线客服");
                    intent.putExtra("target_url", AliyunUtils.getCustomerServiceUrl());
                    startActivity(intent);
                }).start();
                break;
            case R.id.product_detail_checkbox_layout:
                // The colour is chosen from the state before the toggle, so unchecked to checked
                // gives colorPrimary; the enabled state then follows the new state.
                if (productDetailAgreementCheckbox.isChecked()) {
                    productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                } else {
                    productDetailLeaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                productDetailAgreementCheckbox.setChecked(!productDetailAgreementCheckbox.isChecked());
                productDetailLeaseLayout.setEnabled(productDetailAgreementCheckbox.isChecked());
                break;

            case R.id.product_detail_lease_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "jbox-phd" +
                        "-sq"));
                break;

            case R.id.product_detail_join_checkbox_layout:
                productDetailJoinCheckbox.setChecked(!productDetailJoinCheckbox.isChecked());
                break;

            case R.id.product_detail_join_text:
            case R.id.product_detail_join_img:
                startActivity(new Intent(this, LeaseBannerInfoActivity.class)
                        .putExtra("title", activityName)
                        .putExtra("target_url", activityUrl));
                break;

            case R.id.ll_scan_store:
            case R.id.iv_store_scan1:
                requestCameraPermission();
                break;
            case R.id.product_detail_go_store_info:
                Intent intent = new Intent(this, StoreInfoActivity.class);
                intent.putExtra("business_id", businessId);
                intent.putExtra("biz_user_id", bizUserId);
                intent.putExtra("on_shelf", "1");
                intent.putExtra("lat", userLatitude);
                intent.putExtra("lng", userLongitude);
                startActivity(intent);
                break;
            case R.id.product_detail_store_layout:
                // Only source 101 can change the store: platType 1 opens the picker for result 25,
                // and platType 2 shows the business info.
                if ("101".equals(fromSource)) {
                    if (platType == 1) {
                        Intent intent2 = new Intent(this, NearByStoreActivity.class);
                        intent2.putExtra("product_id", productId);
                        intent2.putExtra("isFrom", "107");
                        intent2.putExtra("mapModel", true);
                        startActivityForResult(intent2, 25);
                    } else if (platType == 2) {
                        Intent intent1 = new Intent(this, BizInformationActivity.class);
                        intent1.putExtra("business_id", businessId);
                        startActivity(intent1);
                    }
                }
                break;
        }
    }

    @Override
    public void showAuthStatus(UserOrderExtStatusEntity entity) {
        // Fills the popup from the authorisation status and keeps it in authStatus for the
        // pass-state action. The popup views must have been bound.
        if (entity.getData() == null) return;
        UserOrderExtStatusEntity.DataBean data = entity.getData();
        authStatus = data.getStatus();
        if ("SUCCESS".equalsIgnoreCase(authStatus)) {
            bankCheckStatusText.setText("资料审核通过，可以使用信用租");
            bankCheckButton.setText("创建订单");
            bankCheckYsqLayout.setVisibility(View.GONE);
            bankCheckPicImage.setImageResource(R.drawable.pass);
        } else {
            bankCheckStatusText.setText("亲，还有一步芝麻信用授权就好了");
            bankCheckButton.setText("去授权");
            bankCheckPicImage.setImageResource(R.drawable.ysq_next);
            bankCheckYsqLayout.setVisibility(View.VISIBLE);
        }
        bankCheckTagText.setVisibility(View.GONE);
        bankCheckCauseText.setVisibility(View.GONE);
        bankCheckModifyView.setVisibility(View.GONE);
    }

    @Override
    public void showFreezeStatus(UserOrderExtStatusEntity entity) {
        if (entity.getData() == null) return;
        UserOrderExtStatusEntity.DataBean data = entity.getData();
        freezeType = data.getFreeze_type();
        UserOrderExtStatusEntity.DataBean.FreezeLoanBean freezeLoan = data.getFreeze_loan();
        // Defaults to 0.00 when no freeze_loan is present.
        freezeMoney = "0.00";
        if (freezeLoan != null) {
            freezeMoney = freezeLoan.getLoan_money();
        }
        // Verified users get one of two presenter dialogs chosen by status. Unverified users get
        // the popup in rejected state 3, with a message that the action treats as a plain close.
        if (entity.getData().getIs_verified() == 1) {
            if ("SUCCESS".equals(entity.getData().getStatus())) {
                presenter.showZhimaAuthSuccessDialog();
            } else {
                presenter.showZhimaAuthDialog(leaseType, productId);
            }
        } else {
            showCreditPopup(3, "请提交信用认证");
        }
    }

    @Override
    public void showScanShopInfo(ScanShopInfoEntity entity) {
        ScanShopInfoEntity.DataBean data = entity.getData();
        // A scan without a business id is ignored.
        if (data == null) return;
        if (StringUtil.isEmpty(data.getBusiness_id())) return;
        llActivityStore.setVisibility(View.VISIBLE);
        llScanStore.setVisibility(View.GONE);
        shopIsRest = data.getIs_rest();
        shopImageUrl = data.getShop_img();
        shopName = data.getShop_name();
        contactName = data.getName();
        businessId = data.getBusiness_id();
        bizUserId = String.valueOf(data.getUser_id());
        phone = data.getPhone();
        province = data.getShop_province();
        city = data.getShop_city();
        area = data.getShop_area();
        address = data.getShop_address();
        // The scanned store's is_zmxy replaces zmxyFlag.
        zmxyFlag = String.valueOf(data.getIs_zmxy());
        int stock = data.getStock();
        int blockedStock = data.getBlocked_stock();
        int hiddenStock = data.getHidden_stock();
        int renting = data.getRenting();
        // Same available-stock formula as in showRecommServiceAddress.
        stockCount = stock - blockedStock - hiddenStock - renting;
        shopLatitude = data.getShop_latitude();
        shopLongitude = data.getShop_longitude();
        leaseProductCount = data.getLease_product_count();
        salesVolume = data.getSales_volume();
        productDetailStoreText.setText(shopName);
        getProductDetailStoreName.setText(shopName);
        bindLeaseCount();
        productDetailStoreAddress.setText(data.getShop_address());
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg);
        Glide.with(this)
                .load(shopImageUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy
                        .NONE)
                .into(productDetailStoreImg1);
    }

    @Override
    public void showAlipayAuthSuccess() {
        startReadArgument();
    }

    @Override
    public void showAlipayAuthFailure() {
        // Reads the authorisation status again 300 ms later, on the looper this Handler is bound
        // to.
        new Handler().postDelayed(() -> {
            refreshAuthStatus();
        }, 300);
    }

    private void refreshAuthStatus() {
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        presenter.loadUserOrderExtStatus(userId, leaseType, productId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 25 is the store picker, which returns 32 with the chosen store; code 200 is the
        // code scanner.
        if (requestCode == 25) {
            if (resultCode == 32 && data != null) {
                leaseProductCount = data.getIntExtra("lease_product_count", 0);
                salesVolume = data.getIntExtra("sales_volume", 0);
                shopName = data.getStringExtra("shop_name");
                contactName = data.getStringExtra("name");
                businessId = data.getStringExtra("business_id");
                bizUserId = data.getStringExtra("biz_user_id");
                phone = data.getStringExtra("phone");
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                area = data.getStringExtra("area");
                address = data.getStringExtra("address");
                stockCount = data.getIntExtra("stock", -1);
                shopLatitude = data.getStringExtra("shop_latitude");
                shopLongitude = data.getStringExtra("shop_longitude");
                shopImageUrl = data.getStringExtra("shop_img");
                shopIsRest = data.getIntExtra("shop_is_rest", -1);
                productDetailStoreText.setText(shopName);
                getProductDetailStoreName.setText(shopName);
                // The distance uses the presenter's location, as in showRecommServiceAddress.
                if (presenter.location != null && !TextUtils.isEmpty(shopLatitude) && !TextUtils.isEmpty(shopLongitude)) {
                    LatLng shopPoint = new LatLng(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
                    LatLng myPoint = new LatLng(presenter.location.getLatitude(), presenter.location.getLongitude());
                    double distance = DistanceUtil.getDistance(shopPoint, myPoint);
                    distance /= 1000;
                    productDetailStoreDistance.setText(CommUtil.getInstance().formatMoney(distance).concat("km"));
                } else {
                    productDetailStoreDistance.setText("未知");
                }
                bindLeaseCount();
                Glide.with(this)
                        .load(shopImageUrl)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy
                                .NONE)
                        .into(productDetailStoreImg);
                Glide.with(this)
                        .load(shopImageUrl)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy
                                .NONE)
                        .into(productDetailStoreImg1);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                //处理扫描结果
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text used for the store lookup; 2 means
                    // the code could not be read.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        int userId = MyApplication.sharedPreferences.getInt("id", -1);
                        presenter.loadScanShopInfo(String.valueOf(userId), productId, result);
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtils.showShortToast("解析二维码失败");
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Restores full window alpha whenever the credit popup closes.
        setWindowAlpha(1f);
    }

    @SuppressLint("StaticFieldLeak")
    private class ImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadImageInBackground((String[]) params);
        }

        @Override
        @TargetApi(16)
        protected void onPostExecute(Object drawable) {

            setBannerBackground((Drawable) drawable);

        }

        protected Drawable loadImageInBackground(String... strings) {
            return loadDrawable(strings[0]);
        }

        @TargetApi(16)
        protected void setBannerBackground(Drawable drawable) {
            // A failed download yields null and leaves the background unchanged.
            if (productDetailBanner != null && drawable != null) {
                productDetailBanner.setBackground(drawable);
            }
        }
    }

    //设置窗口显示
    public void setWindowAlpha(float alpha) {
        // alpha 1 clears FLAG_DIM_BEHIND; any other value sets it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 加载背景图片
     *
     * @return Drawable
     */
    private Drawable loadDrawable(String mImaStr) {
        // Blocking network read that returns null on IOException, so it must run off the main
        // thread, as it does inside ImageTask.
        Drawable d = null;
        try {
            URL url = new URL(mImaStr);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            d = Drawable.createFromStream(is, "background.jpg");
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Request code 300 ties this request to permissionListener and to the rationale dialog
        // text.
        AndPermission.with(this)
                .requestCode(300)
                .permission(new String[]{Manifest.permission.CAMERA})
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * 自定义权限dialog
     */
    private void showRationaleDialog(int requestCode, final Rationale rationale) {
        // Dialog shown before re-requesting: 去授权 resumes the request and 取消 cancels it.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this)
                .inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置dialog两边的边距
        window.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView btu_cancel = view.findViewById(R.id.cancle);
        TextView btu_confirm = view.findViewById(R.id.confirm);
        dialog_title.setText("友情提示");
        if (requestCode == 300) {
            dialog_content.setText("您已拒绝过相机权限，无法使用扫一扫功能");
        }
        btu_cancel.setText("取消");
        btu_confirm.setText("去授权");
        btu_cancel.setOnClickListener(v -> onRationaleCancel(dialog, rationale, v));
        btu_confirm.setOnClickListener(v -> onRationaleConfirm(dialog, rationale, v));
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.cancel();
    }

    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.resume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a showing popup; a popup that exists but is hidden lets back leave the
        // page.
        if (bankCheckPopup != null) {
            if (bankCheckPopup.isShowing()) {
                bankCheckPopup.dismiss();
                bankCheckPopup = null;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and closes any popup or dialog still showing before the activity
        // goes away.
        presenter.release();
        presenter.unsubscribe();
        if (sharePopup != null && sharePopup.isShowing())
            sharePopup.dismiss();
        sharePopup = null;
        if (tipPopup != null && tipPopup.isShowing())
            tipPopup.dismiss();
        tipPopup = null;
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();
        permissionDialog = null;
        finishActivity(ProductDetailActivity.class);
        super.onDestroy();
    }
}
