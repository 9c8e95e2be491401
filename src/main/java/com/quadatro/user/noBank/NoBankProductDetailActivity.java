/*
 * Shows one rental product: it reads the product id and coordinates from the launching intent and
 * asks the presenter to load the product, then fills the banner, title, price texts and three
 * tab-switched text fragments. Tapping the lease area checks login and asks the presenter to check
 * credit. The callbacks showRentPermitted, showRentDenied and openAuthUrl record the outcome in
 * authorized and authUrl, then open a bottom popup. In the popup the user picks credit or deposit
 * rental and a rental term. Its confirm button reads isStationUser, authorized, authUrl and
 * isCredit to choose between a permission dialog, a credit dialog, a credit-score page, a
 * certification page, order creation and a service-address page. The selection fields and the
 * station fields set in showUserStation are shared state, read later when the intents are built.
 */
package com.quadatro.user.noBank;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.CheckTimeEntity;
import com.quadatro.user.entity.CheckTypeEntity;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.UserStationEntity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.ZhiMaCreditScoreActivity;
import com.quadatro.user.noBank.adapter.NoBankProductDetailTimeAdapter;
import com.quadatro.user.noBank.adapter.NoBankProductDetailTypeAdapter;
import com.quadatro.user.noBank.fragment.CustomerServiceFragment;
import com.quadatro.user.noBank.fragment.ProductIntroFragment;
import com.quadatro.user.noBank.fragment.QuestionFragment;
import com.quadatro.user.noBank.presenter.NoBankProductDetailPresenter;
import com.quadatro.user.noBank.presenter.NoBankProductDetailView;
import com.quadatro.user.utils.TabLayoutReflex;
import com.jude.utils.JUtils;
import com.yyydjk.library.BannerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the popup's dismiss listener, so closing the popup in any way restores the window's
 * alpha.
 */
public class NoBankProductDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener, NoBankProductDetailView {

    @BindView(R.id.product_detail_banner)
    BannerLayout productDetailBanner;
    @BindView(R.id.product_detail_title)
    TextView productDetailTitle;
    @BindView(R.id.product_detail_deposit)
    TextView productDetailDeposit;
    @BindView(R.id.product_detail_rent)
    TextView productDetailRent;
    @BindView(R.id.product_detail_tablayout)
    TabLayout productDetailTablayout;
    @BindView(R.id.product_detail_leaseLayout)
    LinearLayout productDetailLeaseLayout;


    /**
     * One entry per typeNames title, with index 0 checked at start. The popup adapter is rebuilt
     * from this list each time, so the checked state survives closing and reopening the popup.
     */
    private List<CheckTypeEntity> typeList = new ArrayList<>();

    /**
     * Parallel by index to timeNames and rentMonths; index 0 is checked at start.
     */
    private List<CheckTimeEntity> timeList = new ArrayList<>();

    /**
     * Filled lazily by showFragment and used to hide every added fragment before one is shown.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The first title is compared by text in the type click handler to set isCredit, so editing it
     * changes that result.
     */
    public final String[] typeNames = new String[]{"信用租车", "押金租车"};
    public final String[] timeNames = new String[]{"一个月", "三个月", "六个月", "九个月", "十八个月"};
    /**
     * Month counts matching timeNames by index; the chosen one becomes rentTime, e.g. tapping
     * position 2 gives "6".
     */
    public final int[] rentMonths = new int[]{1, 3, 6, 9, 18};
    private List<String> imgs;

    private ProductIntroFragment productIntroFragment;
    private CustomerServiceFragment customerServiceFragment;
    private QuestionFragment questionFragment;

    private String description;

    private String service;

    private String question;

    private NoBankProductDetailPresenter presenter;
    private int productId;
    private String lat;
    private String lng;
    private RecommendProductEntity.DataBean dataBean;
    /**
     * Set by showUserStation; false until that runs.
     */
    public boolean isStationUser;
    private Dialog creditDialog;
    private Dialog permissionDialog;
    private String productName, deposit, price, rent;
    private PopupWindow popupWindow;
    /**
     * Written by the rent callbacks just before the popup is shown, so the popup's button label
     * and the routing always see the latest result.
     */
    private boolean authorized;
    private String businessId;
    private String stationName;
    private String stationId;
    /**
     * Starts true to match the checked first type entry.
     */
    private boolean isCredit = true;
    /**
     * Starts as "1" to match the checked first term entry.
     */
    private String rentTime = "1";
    /**
     * Starts as the literal text "null". The confirm handler treats this text as its own state,
     * separate from an empty string and from a real URL; openAuthUrl replaces it.
     */
    private String authUrl = "null";

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_product_detail_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("商品详情");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Becomes -1 when the extra is absent.
        productId = getIntent().getIntExtra("product_id", -1);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        for (int m = 0; m < typeNames.length; m++) {
            CheckTypeEntity entity = new CheckTypeEntity();
            if (m == 0) {
                entity.setChecked(true);
            }
            entity.setTitle(typeNames[m]);
            typeList.add(entity);
        }

        for (int m = 0; m < timeNames.length; m++) {
            CheckTimeEntity entity = new CheckTimeEntity();
            if (m == 0) {
                entity.setChecked(true);
            }
            entity.setTitle(timeNames[m]);
            timeList.add(entity);
        }
        presenter = new NoBankProductDetailPresenter(this, this);
        // Missing coordinates are sent as empty strings; the loaded product arrives later through
        // showRecommendProduct.
        presenter.loadRecommendProduct(productId, TextUtils.isEmpty(lat) ? "" : lat, TextUtils.isEmpty(lng) ? "" : lng);
    }

    /**
     * Before the first showFragment call the list is empty, so nothing is hidden.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
    }


    /**
     * Positions 0 to 2 match the tab order. Each fragment is created and added on first use with
     * text from showProductDesc, and only shown afterwards. Any other position leaves every
     * fragment hidden. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                if (null == productIntroFragment) {
                    // The description is passed only when the fragment is created, so a later
                    // change to description does not reach an existing fragment.
                    productIntroFragment = ProductIntroFragment.newInstance(description);
                    transaction.add(R.id.frame_content, productIntroFragment);
                    fragments.add(productIntroFragment);
                } else {
                    transaction.show(productIntroFragment);
                }
                break;
            case 1:
                if (null == customerServiceFragment) {
                    customerServiceFragment = CustomerServiceFragment.newInstance(service);
                    transaction.add(R.id.frame_content, customerServiceFragment);
                    fragments.add(customerServiceFragment);
                } else {
                    transaction.show(customerServiceFragment);
                }
                break;
            case 2:
                if (null == questionFragment) {
                    questionFragment = QuestionFragment.newInstance(question);
                    transaction.add(R.id.frame_content, questionFragment);
                    fragments.add(questionFragment);
                } else {
                    transaction.show(questionFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void initData() {
        ViewGroup.LayoutParams layoutParams = productDetailBanner.getLayoutParams();
        // The banner is kept at a 4:3 ratio; for example, a screen width of 1080 gives a height of
        // 810.
        layoutParams.height = JUtils.getScreenWidth() * 3 / 4;
        layoutParams.width = JUtils.getScreenWidth();
        productDetailBanner.setLayoutParams(layoutParams);

        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("商品介绍"));
        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("售后标准"));
        productDetailTablayout.addTab(productDetailTablayout.newTab().setText("问题解答"));

        // Each tab's private field named "view" is read by reflection so a click listener can be
        // set on the tab's own view. If a tab or its view is null, the method returns and the
        // remaining tabs get no listener. Any reflection error is printed and only that tab is
        // skipped.
        for (int trios = 0; trios < productDetailTablayout.getTabCount(); trios++) {
            TabLayout.Tab tab = productDetailTablayout.getTabAt(trios);
            if (tab == null) {
                return;
            }

            Class<?> tabClass = tab.getClass();
            Field tabView;
            try {
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                View view = (View) tabView.get(tab);
                if (view == null) {
                    return;
                }
                //自定义固定下标便于相同tab点击
                view.setTag(trios);
                view.setOnClickListener(v -> {
                    // The index is read back from the tag rather than captured from the loop
                    // variable, so each view maps to its own fragment.
                    switch ((Integer) view.getTag()) {
                        case 0:
                            showFragment(0);
                            break;
                        case 1:
                            showFragment(1);
                            break;
                        case 2:
                            showFragment(2);
                            break;
                        default:
                            break;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new TabLayoutReflex().reflex(productDetailTablayout, 30);
    }

    @OnClick(R.id.product_detail_leaseLayout)
    public void onViewClicked() {
        // The user id falls back to -1 when it is not stored. The popup is opened from the credit
        // callbacks, not here.
        if (MyApplication.sharedPreferences.getBoolean("isLogin", false)) {//如果已经登陆
            presenter.checkCredit(MyApplication.sharedPreferences.getInt("id", -1));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void showPopup() {
        // Stops a second popup from stacking on one that is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // A fresh view and fresh adapters are built on every open; the selections persist only
        // through typeList, timeList, isCredit and rentTime.
        View view = LayoutInflater.from(this).inflate(R.layout.nobank_select_popu_layout, null);
        popupWindow = new PopupWindow(view, JUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //设置 Popupwindow 的弹出和消失效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 在底部显示
        popupWindow.showAtLocation(productDetailTitle, Gravity.BOTTOM, 0, 0);
        // Closing the popup then triggers onDismiss, which sets alpha back to 1.
        popupWindow.setOnDismissListener(this);

        bindPopupView(view);
        setWindowAlpha(0.5f);
    }

    private void bindPopupView(View view) {
        TextView productRent = (TextView) view.findViewById(R.id.dialog_detail_rent);
        TextView productPrice = (TextView) view.findViewById(R.id.dialog_detail_price);
        ImageView productClose = (ImageView) view.findViewById(R.id.product_detail_close);
        Button productBtu = (Button) view.findViewById(R.id.dialog_detail_btu);

        RecyclerView productTypeRecy = (RecyclerView) view.findViewById(R.id.dialog_detail_type_recy);
        productTypeRecy.setLayoutManager(new GridLayoutManager(this, 2));
        NoBankProductDetailTypeAdapter typeAdapter = new NoBankProductDetailTypeAdapter(this);
        typeAdapter.setItems(typeList);
        productTypeRecy.setAdapter(typeAdapter);

        RecyclerView productTimeRecy = (RecyclerView) view.findViewById(R.id.dialog_detail_time_recy);
        productTimeRecy.setLayoutManager(new GridLayoutManager(this, 2));
        NoBankProductDetailTimeAdapter timeAdapter = new NoBankProductDetailTimeAdapter(this);
        timeAdapter.setItems(timeList);
        productTimeRecy.setAdapter(timeAdapter);

        productRent.setText("¥" + rent);
        productPrice.setText("¥" + price);

        // Only the unauthorized credit case shows the deposit-waiver label; every other
        // combination shows the same confirm text.
        if (authorized) {//如果已授权
            if (isCredit) {
                productBtu.setText("选好了");
            } else {
                productBtu.setText("选好了");
            }
        } else {//否则未授权
            if (isCredit) {
                productBtu.setText("获取押金减免");
            } else {
                productBtu.setText("选好了");
            }
        }

        // Authorized station users get the permission dialog, and agreeing there opens order
        // creation; authorized non-station users go to the service-address page. For unauthorized
        // users, deposit rental goes straight to order creation for station users and to the
        // service-address page for others. Credit rental opens the credit dialog when authUrl is
        // empty, the credit-score page with auth_url for any real URL, and the certification page
        // while authUrl is still the initial text "null".
        productBtu.setOnClickListener(v -> {
            // Dismissing first also runs onDismiss, so the dimming is lifted before the next
            // screen or dialog appears.
            popupWindow.dismiss();
            if (isStationUser) {
                if (authorized) {
                    showPermissionDialog();
                } else {
                    if (TextUtils.isEmpty(authUrl)) {
                        if (isCredit) {
                            showCreditDialog();
                        } else {
                            openCreateOrder();
                        }
                    } else if (!"null".equals(authUrl)) {
                        if (isCredit) {
                            Intent intent = new Intent(this, ZhiMaCreditScoreActivity.class);
                            intent.putExtra("auth_url", authUrl);
                            startActivity(intent);
                        } else {
                            openCreateOrder();
                        }
                    } else {
                        if (isCredit) {
                            startActivity(new Intent(this, NoBankCreditCertificationActivity.class));
                        } else {
                            openCreateOrder();
                        }
                    }
                }
            } else {
                if (authorized) {//如果已授权
                    openServiceAddress();
                } else {//否则未授权
                    if (TextUtils.isEmpty(authUrl)) {
                        if (isCredit) {
                            showCreditDialog();
                        } else {
                            openServiceAddress();
                        }
                    } else if (!"null".equals(authUrl)) {
                        if (isCredit) {
                            Intent intent = new Intent(this, ZhiMaCreditScoreActivity.class);
                            intent.putExtra("auth_url", authUrl);
                            startActivity(intent);
                        } else {
                            openServiceAddress();
                        }
                    } else {
                        if (isCredit) {
                            startActivity(new Intent(this, NoBankCreditCertificationActivity.class));
                        } else {
                            openServiceAddress();
                        }
                    }
                }
            }

        });

        productClose.setOnClickListener(v -> {
            popupWindow.dismiss();
        });


        // The second argument is used as the position in typeList. Clearing every entry before
        // checking the tapped one keeps exactly one checked. The main screen's deposit text is
        // updated too, not just the popup button.
        typeAdapter.setItemClickListener((field, vh) -> {
            CheckTypeEntity entity = typeList.get(vh);
            for (CheckTypeEntity bean : typeList) {
                bean.setChecked(false);
            }
            entity.setChecked(true);
            isCredit = entity.getTitle().equals("信用租车");
            if (authorized) {
                if (isCredit) {
                    productBtu.setText("选好了");
                    productDetailDeposit.setText("免押金");
                } else {
                    productBtu.setText("选好了");
                    productDetailDeposit.setText("¥" + deposit);
                }
            } else {
                if (isCredit) {
                    productBtu.setText("获取押金减免");
                    productDetailDeposit.setText("免押金");
                } else {
                    productBtu.setText("选好了");
                    productDetailDeposit.setText("¥" + deposit);
                }
            }
            typeAdapter.notifyDataSetChanged();
        });

        // For example, tapping position 3 checks the fourth term and sets rentTime to "9".
        timeAdapter.setItemClickListener((field, vh) -> {
            CheckTimeEntity entity = timeList.get(vh);
            for (CheckTimeEntity bean : timeList) {
                bean.setChecked(false);
            }
            entity.setChecked(true);
            rentTime = String.valueOf(rentMonths[vh]);
            timeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // An alpha of exactly 1 clears the dim flag, and any other value sets it; the popup uses
        // 0.5 while open and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    //没有轮播图时加载主图作为背景
    class ImageTask extends AsyncTask<String, Integer, Drawable> {

        /**
         * Runs loadDrawable off the main thread because it opens a network connection.
         */
        @Override
        protected Drawable doInBackground(String... params) {
            return loadImage(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Drawable d) {
            // Runs on the main thread, so the banner can be changed here; a null drawable from a
            // failed load is passed through as is.
            showBackground(d);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void showBackground(Drawable d) {
            // View.setBackground needs API 16, hence the target API annotation.
            productDetailBanner.setBackground(d);
        }

        protected Drawable loadImage(String[] params) {
            // Only the first argument is used as the image URL.
            return loadDrawable(params[0]);
        }
    }


    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    @Override
    protected void onDestroy() {

        // Any showing dialog or popup is dismissed before the activity goes away, so no window
        // outlives it; the references are then dropped.
        presenter.unsubscribe();
        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;

        if (null != creditDialog && creditDialog.isShowing()) {
            creditDialog.dismiss();
        }
        creditDialog = null;

        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        super.onDestroy();
    }

    @Override
    public void showProductDesc(ProductDescEntity object) {
        // The three texts are stored before tab 0 is shown, because showFragment reads them when
        // creating a fragment. When data is null, no fragment is shown.
        if (null != object.getData()) {
            description = object.getData().getDescription();
            service = object.getData().getService();
            question = object.getData().getQuestion();
            showFragment(0);
        }
    }

    @Override
    public void showRentPermitted() {
        // Each of these three callbacks sets the authorization state first, because showPopup
        // reads it for the button label.
        authorized = true;
        showPopup();
    }

    @Override
    public void showRentDenied() {
        authorized = false;
        showPopup();
    }

    @Override
    public void openAuthUrl(String url) {
        // An empty url sends credit rental to the credit dialog in the confirm handler, and any
        // other value sends it to the credit-score page.
        authUrl = url;
        authorized = false;
        showPopup();
    }

    @Override
    public void showUserStation(UserStationEntity object) {
        // Without data only the flag is reset; station ids from an earlier call stay in place.
        if (null != object.getData()) {

            isStationUser = true;
            stationId = String.valueOf(object.getData().getStation_id());
            businessId = String.valueOf(object.getData().getBusiness_id());
            stationName = object.getData().getName();

        } else {
            isStationUser = false;
        }
    }

    @Override
    public void showRecommendProduct(RecommendProductEntity object) {
        if (null != object.getData()) {
            // Only the first element of the list is used, so the list must be non-empty whenever
            // data is present.
            dataBean = object.getData().get(0);
            imgs = dataBean.getImgs();
            productName = dataBean.getName();
            deposit = dataBean.getDeposit();
            price = dataBean.getPrice();
            rent = dataBean.getRent();

            productDetailTitle.setText(productName);

            // The deposit text starts as the waiver text, to match the credit type that is checked
            // by default.
            productDetailDeposit.setText("免押金");
            productDetailRent.setText(rent + "元/月");

            //设置轮播图
            if (imgs != null && !imgs.isEmpty()) {
                productDetailBanner.setViewUrls(imgs);
            } else {
                // With no banner images, the main image is fetched in the background and set as
                // the banner background.
                new ImageTask().execute(dataBean.getMain_img());
            }
        }
    }

    private void showCreditDialog() {

        // A new dialog is built on every call. It cannot be cancelled by back or by an outside
        // touch, so only the confirm text closes it.
        creditDialog = new Dialog(this, R.style.MyDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.credit_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        creditDialog.addContentView(v, params);
        // Adds 50 pixels of horizontal padding so the full-width content stays clear of the screen
        // edges.
        creditDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        creditDialog.setCanceledOnTouchOutside(false);
        creditDialog.setCancelable(false);
        creditDialog.show();
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);

        title.setText("友情提示");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setText("资料已提交，等待系统审核");
        confirm.setText("知道了");

        confirm.setOnClickListener(clicked -> {
            creditDialog.dismiss();
        });
    }

    private void showPermissionDialog() {
        // Unlike the credit dialog, this one keeps the default cancel behaviour. Cancel only
        // closes it, while agree closes it and opens order creation.
        permissionDialog = new Dialog(this, R.style.MyDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionDialog.addContentView(v, params);
        permissionDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        permissionDialog.show();
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        TextView clean = (TextView) v.findViewById(R.id.cancle);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);

        title.setText("车辆授权");
        content.setText("检测到您是站点合作用户，同意使用站点担保使用\"信用租车\"服务，并授权站点管理车辆使用情况和费用缴纳。");
        clean.setText("取消");
        confirm.setText("同意");

        clean.setOnClickListener(clicked -> {
            permissionDialog.dismiss();
        });
        confirm.setOnClickListener(clicked -> {
            permissionDialog.dismiss();
            openCreateOrder();
        });

    }

    private void openCreateOrder() {
        // Carries the chosen type, term and station fields; the station fields stay null unless
        // showUserStation received data.
        Intent intent = new Intent(this, NoBankCreateNewOrderActivity.class);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("flag", isCredit);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("station_id", stationId);
        intent.putExtra("business_id", businessId);
        intent.putExtra("station_name", stationName);
        intent.putExtra("isStationUser", isStationUser);
        startActivity(intent);
    }


    private void openServiceAddress() {
        // Carries the product id as a string together with the chosen type and term, but no
        // station data.
        Intent intent = new Intent(this, NoBankServiceAddressActivity.class);
        intent.putExtra("dataBean", dataBean);
        intent.putExtra("product_id", String.valueOf(productId));
        intent.putExtra("flag", isCredit);
        intent.putExtra("rent_time", rentTime);
        startActivity(intent);
    }


    /**
     * Runs on ImageTask's background thread. Any IOException, including a malformed URL, is
     * printed and leaves the result null.
     */
    private Drawable loadDrawable(String imageUrl) {
        Drawable d = null;
        try {
            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // Closing the stream also lets go of its connection.
            try (InputStream is = connection.getInputStream()) {
                // The second argument is only a source name for the drawable, and the result is
                // null if the stream cannot be decoded.
                d = Drawable.createFromStream(is, "background.jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

}
