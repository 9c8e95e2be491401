/*
 * Displays and drives the buy-back flow for one lease order inside EarlyRepayActivity. onCreate
 * reads the order's identifiers from the host's intent, and onCreateView binds the views, builds
 * the presenter and asks it for data once the fragment is visible. The presenter answers through
 * the EarlyRepayView callbacks, which fill the views and store the shop, amount and location
 * fields that later clicks read. onViewClicked picks the payment type and sends submit, cancel and
 * pay requests, dials the shop, or starts navigation to it through an installed map app or a web
 * map. Pull-to-refresh repeats the load through the needLoad and refreshing flags.
 */
package com.quadatro.user.module.order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.AliHbEntity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CustomerServiceTelEntity;
import com.quadatro.user.entity.MaxBuyBackEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.module.order.EarlyRepayActivity;
import com.quadatro.user.module.order.PaySuccessActivity;
import com.quadatro.user.module.order.adapter.AliHbAdapter;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.presenter.EarlyRepayPresenter;
import com.quadatro.user.presenter.EarlyRepayView;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.OpenLocalMapUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives presenter results as EarlyRepayView, and acts as the map popup's dismiss listener so
 * the dimmed window is restored when the popup closes.
 */
public class ProductBuyBackFragment extends BaseFragment implements PopupWindow.OnDismissListener, EarlyRepayView {
    /**
     * The step views form three groups (submit, pay buy-back, pay balance), each with icons, a
     * background, a progress bar and a label; resetStepViews and showOrderInfos rewrite them
     * together.
     */
    @BindView(R.id.product_buy_back_step1_img_status)
    ImageView productBuyBackStep1ImgStatus;
    @BindView(R.id.product_buy_back_step1_bg)
    FrameLayout productBuyBackStep1Bg;
    @BindView(R.id.product_buy_back_step1_progress)
    ProgressBar productBuyBackStep1Progress;
    @BindView(R.id.product_buy_back_step1_text)
    TextView productBuyBackStep1Text;
    @BindView(R.id.product_buy_back_step2_img_top)
    ImageView productBuyBackStep2ImgTop;
    @BindView(R.id.product_buy_back_step2_img_status)
    ImageView productBuyBackStep2ImgStatus;
    @BindView(R.id.product_buy_back_step2_bg)
    FrameLayout productBuyBackStep2Bg;
    @BindView(R.id.product_buy_back_step2_progress)
    ProgressBar productBuyBackStep2Progress;
    @BindView(R.id.product_buy_back_step2_text)
    TextView productBuyBackStep2Text;
    @BindView(R.id.product_buy_back_step3_img_top)
    ImageView productBuyBackStep3ImgTop;
    @BindView(R.id.product_buy_back_step3_img_status)
    ImageView productBuyBackStep3ImgStatus;
    @BindView(R.id.product_buy_back_step3_bg)
    FrameLayout productBuyBackStep3Bg;
    @BindView(R.id.product_buy_back_step3_progress)
    ProgressBar productBuyBackStep3Progress;
    @BindView(R.id.product_buy_back_step3_text)
    TextView productBuyBackStep3Text;
    @BindView(R.id.product_buy_back_productPic)
    ImageView productBuyBackProductPic;
    @BindView(R.id.product_buy_back_productName)
    TextView productBuyBackProductName;
    @BindView(R.id.product_buy_back_shopPic)
    ImageView productBuyBackShopPic;
    @BindView(R.id.product_buy_back_shopName)
    TextView productBuyBackShopName;
    @BindView(R.id.product_buy_back_shopAddr)
    TextView productBuyBackShopAddr;
    @BindView(R.id.product_buy_back_activity_name)
    TextView productBuyBackActivityName;
    @BindView(R.id.product_buy_back_maxPrice)
    TextView productBuyBackMaxPrice;
    @BindView(R.id.product_buy_back_submit_layout)
    LinearLayout productBuyBackSubmitLayout;
    /**
     * These three boxes act as one radio group, kept in step by hand in onViewClicked, with
     * payType holding the matching string.
     */
    @BindView(R.id.pay_wxPay_checkbox)
    CheckBox payWxPayCheckBox;
    @BindView(R.id.pay_aliPay_checkbox)
    CheckBox payAliPayCheckBox;
    @BindView(R.id.pay_aliPayHb_checkbox)
    CheckBox payAliPayHbCheckBox;
    @BindView(R.id.pay_aliPayHb_recy)
     RecyclerView payAliPayHbRecy;
    @BindView(R.id.product_buy_back_shopRefresh)
     SwipeRefreshLayout refreshLayout;
    @BindView(R.id.product_buy_back_shopScrollView)
     NestedScrollView scrollView;
    @BindView(R.id.product_buy_back_surplus_loan)
     TextView productBuyBackSurplusLoan;
    @BindView(R.id.product_buy_back_overdue_balance)
     TextView productBuyBackOverdueBalance;
    @BindView(R.id.product_buy_back_overdue_layout)
     RelativeLayout productBuyBackOverdueLayout;
    @BindView(R.id.product_buy_back_total_balance)
     TextView productBuyBackTotalBalance;
    @BindView(R.id.product_buy_back_sub_btu)
     Button productBuyBackSubBtu;
    @BindView(R.id.product_buy_back_cancel_layout)
     RelativeLayout productBuyBackCancelLayout;
    @BindView(R.id.product_buy_back_pay_layout)
     RelativeLayout productBuyBackPayLayout;
    @BindView(R.id.product_buy_back_pay_btu)
     TextView productBuyBackPayBtu;
    @BindView(R.id.product_buy_back_pay_balance)
     TextView productBuyBackPayBalance;
    @BindView(R.id.product_buy_back_pay_surplus_layout)
     LinearLayout productBuyBackPaySurplusLayout;
     @BindView(R.id.product_buy_back_tel)
      TextView productBuyBackTel;
    /**
     * Created in initViews, which runs before lazyLoad, so it exists before the first request;
     * every load and pay request goes through it.
     */
    private EarlyRepayPresenter presenter;
    private String orderId;//前面页面传递过来的订单id
    /**
     * Both come from the intent: the name labels the agreement row and the URL is opened by
     * LeaseBannerInfoActivity.
     */
    private String activityUrl;
    private String activityName;
    /**
     * Starts from the intent extra (-1 when absent) and is then replaced by each showOrderInfos
     * result.
     */
    private int buyBackStatus;
    /**
     * Only the values 3 and 7 let showOrderInfos update the step views.
     */
    private int orderStatus;
    /**
     * -1 when the extra is missing; sent as a string to loadRepayOrders.
     */
    private int productId;
    private String businessId;
    private String bizAmount;//商家回购价
    /**
     * Set by showBizInformation; onCallConfirm checks it before dialing.
     */
    private String shopPhone;
    private String shopAddress;
    /**
     * Built on first use in showMapPopup and reused afterwards.
     */
    private PopupWindow mapPopup;
    /**
     * Kept as strings from the shop data; openGaodeMap parses them with Double.parseDouble.
     */
    private String shopLatitude;
    private String shopLongitude;
    /**
     * Stored by showLocation; the map openers read it, so they run only after a location has
     * arrived.
     */
    private BDLocation location;
    /**
     * One-shot load request: set by onCreateView and reloadData, cleared by lazyLoad when it sends
     * the request.
     */
    private boolean needLoad;
    private Unbinder unbinder;
    /**
     * True only while a pull-to-refresh load is pending, so onLoadError knows to stop the spinner.
     */
    private boolean refreshing;
    /**
     * One of "wxpay", "alipay" or "huabei"; initViews sets "wxpay" as the default.
     */
    private String payType;
    /**
     * Fixed to "user_buy_back" in initViews and passed with every pay request.
     */
    private String payFrom;

    /**
     * Installment prices from showUnpaidRent, shown as the 3-, 6- and 12-period items.
     */
    private String hb3Amount;
    private String hb6Amount;
    private String hb12Amount;
    private AliHbAdapter aliHbAdapter;
    /**
     * One list reused for the installment grid; showUnpaidRent clears and refills it on every
     * call.
     */
    private List<AliHbEntity> aliHbList = new ArrayList<>();

    /**
     * The cast requires the host to be EarlyRepayActivity, or a ClassCastException is thrown; with
     * no activity attached, every field keeps its default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EarlyRepayActivity activity = (EarlyRepayActivity) getActivity();
        if (activity == null) {
            return;
        }
        orderId = activity.getIntent().getStringExtra("order_id");
        activityName = activity.getIntent().getStringExtra("activity_name");
        activityUrl = activity.getIntent().getStringExtra("activity_url");
        // -1 stands for a missing extra; showOrderInfos later replaces it with the server's value.
        buyBackStatus = activity.getIntent().getIntExtra("buy_back_status", -1);
        productId = activity.getIntent().getIntExtra("product_id", -1);
        businessId = activity.getIntent().getStringExtra("business_id");

    }

    /**
     * The order matters: views must be bound before initViews touches them, and initViews creates
     * the presenter that lazyLoad uses. If the fragment isn't visible yet, needLoad stays true so
     * a later lazyLoad call can still send the request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_buy_back_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        needLoad = true;
        lazyLoad();
        return rootView;
    }

    /**
     * Sets up the refresh spinner colours and its callback, and watches scrolling so
     * pull-to-refresh only works at the top.
     */
    private void setupListeners() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.yellowColor, R.color.inActiveColor);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(() -> reloadData());
        // Without this, a downward swipe inside scrolled content could start a refresh instead of
        // scrolling back up.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> updateRefreshEnabled());
    }



    /**
     * Marks the load as a refresh so the spinner is stopped when the result or an error comes
     * back.
     */
    private void reloadData() {
        refreshing = true;
        needLoad = true;
        lazyLoad();

    }

    /**
     * For example, scrollY 0 enables refreshing, while scrollY 120 disables it until the view is
     * scrolled back to the top.
     */
    private void updateRefreshEnabled() {
        refreshLayout.setEnabled(scrollView.getScrollY() == 0);
    }

    /**
     * Runs once per view creation, from onCreateView. The three-column grid holds exactly the
     * three installment options built by showUnpaidRent.
     */
    private void initViews() {
        setupListeners();
        payAliPayHbRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        aliHbAdapter = new AliHbAdapter();
        aliHbAdapter.bindToRecyclerView(payAliPayHbRecy);
        aliHbAdapter.setOnItemClickListener((adapter, view, position) -> onAliHbItemClick(adapter, view, position));
        // Wraps the activity name in 《》 title marks.
        productBuyBackActivityName.setText("《".concat(activityName).concat("》"));
        // The checkbox and payType are set together so the default UI state matches what the pay
        // button sends.
        payWxPayCheckBox.setChecked(true);
        payType = "wxpay";
        payFrom = "user_buy_back";
        presenter = new EarlyRepayPresenter(getActivity(), this);
    }

    /**
     * Keeps a single selection: every item is unchecked, then the tapped one is checked, and the
     * whole list is redrawn. The pay button reads this flag back to find the chosen period.
     */
    private void onAliHbItemClick(BaseQuickAdapter adapter, View view, int position) {
        AliHbEntity aliHbEntity = (AliHbEntity) adapter.getItem(position);
        if (aliHbEntity == null) {
            return;
        }
        for (AliHbEntity hbEntity:
                aliHbAdapter.getData()) {
            hbEntity.setChecked(false);
        }
        aliHbEntity.setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs at most once per needLoad=true, and the flag is cleared before the request so repeated
     * calls don't send duplicates. A missing stored user id is sent as -1.
     */
    @Override
    protected void lazyLoad() {
        if (!needLoad || !isUserVisible) return;
        needLoad = false;

        int userId = MyApplication.preferences.getInt("id", -1);
        presenter.loadRepayOrders(userId, String.valueOf(productId), orderId, "1", businessId);

    }

    /**
     * Only acts during a pull-to-refresh. showOrderInfos also calls it on success to hide the
     * spinner.
     */
    @Override
    public void onLoadError() {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    /**
     * Any EventBus subscriber for MyOrderEvent gets a "refreshOrderInfos" message to reload its
     * order data.
     */
    @Override
    public void onRepayDone() {
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
    }

    /**
     * Amounts arrive as strings. The balance shown is unpaid plus overdue minus the shop's
     * buy-back price; for example "1000", "50" and "800" give 1000 + 50 - 800 = 250. bizAmount is
     * kept for the step-2 label in showOrderInfos.
     */
    @Override
    public void showUnpaidRent(UnPayedLeaseRentEntity rentEntity) {
        UnPayedLeaseRentEntity.DataBean data = rentEntity.getData();
        if (data == null) {
            return;
        }
        String unpayOverdue = data.getUnpay_overdue();
        String unpayAmount = data.getUnpay_amount();//未还款
        bizAmount = data.getBiz_amount();//商家回购价
        hb3Amount = data.getHb_3_amount();
        hb6Amount = data.getHb_6_amount();
        hb12Amount = data.getHb_12_amount();

        productBuyBackSurplusLoan.setText("¥".concat(CommUtil.getInstance().formatMoney(unpayAmount)));
        productBuyBackOverdueBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(unpayOverdue)));
        // An overdue of "0" hides the overdue row; an empty value skips the parse and leaves the
        // row visible. Once hidden, nothing here shows the row again.
        if (!TextUtils.isEmpty(unpayOverdue) && Double.parseDouble(unpayOverdue) <= 0) {
            productBuyBackOverdueLayout.setVisibility(View.GONE);
        }
        // The two balance labels are only rewritten when all three amounts are present; otherwise
        // they keep their earlier text.
        if (!TextUtils.isEmpty(unpayAmount) && !TextUtils.isEmpty(unpayOverdue) && !TextUtils.isEmpty(bizAmount)) {
            double totalBalance = Double.parseDouble(unpayAmount) + Double.parseDouble(unpayOverdue) - Double.parseDouble(bizAmount);
            productBuyBackTotalBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(totalBalance)));
            productBuyBackPayBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(totalBalance)));
        }
        // Clearing first keeps the list at exactly three items across repeated loads such as
        // refreshes.
        if (aliHbList != null && !aliHbList.isEmpty()) {
            aliHbList.clear();
        }
        // The items are new objects each time, so any installment chosen before a reload is no
        // longer selected.
        AliHbEntity aliHbEntity3 = new AliHbEntity();
        aliHbEntity3.setPeriod(3);
        aliHbEntity3.setPrice(hb3Amount);
        AliHbEntity aliHbEntity6 = new AliHbEntity();
        aliHbEntity6.setPeriod(6);
        aliHbEntity6.setPrice(hb6Amount);
        AliHbEntity aliHbEntity12 = new AliHbEntity();
        aliHbEntity12.setPeriod(12);
        aliHbEntity12.setPrice(hb12Amount);
        aliHbList.add(aliHbEntity3);
        aliHbList.add(aliHbEntity6);
        aliHbList.add(aliHbEntity12);
        aliHbAdapter.setNewData(aliHbList);

    }

    /**
     * If the payload has no data, the phone label keeps its current text.
     */
    @Override
    public void showCustomerService(CustomerServiceTelEntity serviceTelEntity) {
        if(serviceTelEntity.getData()!=null) {
            String tel = serviceTelEntity.getData().getTel();
            productBuyBackTel.setText(tel);
        }
    }

    /**
     * A missing maximum price is shown as a placeholder word after the ¥ sign instead of "null".
     */
    @Override
    public void showMaxBuyBack(MaxBuyBackEntity maxBuyBackEntity) {

        MaxBuyBackEntity.DataBean data = maxBuyBackEntity.getData();
        if (data == null) {
            return;
        }

        String maxPrice = data.getMax_price();
        if (maxPrice == null) {
            maxPrice = "暂无";
        }
        productBuyBackMaxPrice.setText("¥" + maxPrice);
    }

    /**
     * Fills the product row, then sets the three step groups and action layouts from
     * buyBackStatus. Results without data or order info return early and change nothing.
     */
    @Override
    public void showOrderInfos(OrderInfosEntity orderInfosEntity) {
        OrderInfosEntity.DataBean data = orderInfosEntity.getData();
        if (data == null) {
            return;
        }
        onLoadError();//隐藏刷新进度条
        OrderInfosEntity.DataBean.OrderInfoBean orderInfo = data.getOrderInfo();
        if (orderInfo == null) {
            return;
        }
        orderStatus = orderInfo.getOrder_status();
        String productName = orderInfo.getProduct_name();
        String mainImg = orderInfo.getMain_img();
        productBuyBackProductName.setText(productName);
        Picasso.with(getActivity()).load(mainImg).resize(160, 160).placeholder(R.drawable
                .default_pic).error(R.drawable.default_pic).into(productBuyBackProductPic);

        // The new status is also copied into the host activity's buyBackStatus field so the
        // activity sees the latest state.
        buyBackStatus = orderInfo.getBuy_back_status();//等于0为未提交，为1提交未支付，为2为支付成功了
        EarlyRepayActivity activity = (EarlyRepayActivity) getActivity();
        if (activity != null) {
            activity.buyBackStatus = buyBackStatus;
        }


        // Other order statuses leave the step views and layouts as they were.
        if (orderStatus == 3 || orderStatus == 7) {
            // Resetting first means each case only sets what differs from the baseline; without
            // it, icons and texts from an earlier state would stay after a refresh.
            resetStepViews();
            switch (buyBackStatus) {
                // Not submitted: only the submit button is offered, and step 1 stays in its
                // waiting look.
                case 0:
                    productBuyBackSubmitLayout.setVisibility(View.VISIBLE);
                    productBuyBackPaySurplusLayout.setVisibility(View.GONE);

                    productBuyBackCancelLayout.setVisibility(View.GONE);
                    productBuyBackPayLayout.setVisibility(View.GONE);

                    productBuyBackSubBtu.setVisibility(View.VISIBLE);
                    break;
                // Submitted: step 1 gets a tick and fills half its bar, and the cancel layout
                // replaces the submit button.
                case 1:
                    productBuyBackStep1ImgStatus.setImageResource(R.drawable.white_gou);
                    productBuyBackStep1Text.setText("已提交");
                    productBuyBackStep1Progress.setProgress(50);

                    productBuyBackSubmitLayout.setVisibility(View.VISIBLE);
                    productBuyBackPaySurplusLayout.setVisibility(View.GONE);

                    productBuyBackCancelLayout.setVisibility(View.VISIBLE);
                    productBuyBackPayLayout.setVisibility(View.GONE);

                    productBuyBackSubBtu.setVisibility(View.GONE);
                    break;
                // Buy-back paid: steps 1 and 2 are marked done, step 3 is highlighted as the
                // current step, and the balance and pay layouts replace the submit area.
                case 2:
                    productBuyBackStep1Progress.setProgress(100);
                    productBuyBackStep1ImgStatus.setImageResource(R.drawable.white_gou);
                    productBuyBackStep2ImgTop.setImageResource(R.drawable.blue_biz);
                    productBuyBackStep2ImgStatus.setImageResource(R.drawable.white_gou);
                    productBuyBackStep2Bg.setBackgroundResource(R.drawable.buy_back_blue_shape);
                    // Shows the shop price stored by showUnpaidRent.
                    productBuyBackStep2Text.setText("已付：¥".concat(bizAmount));
                    productBuyBackStep2Text.setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.ActiveColor));
                    productBuyBackStep2Progress.setProgress(100);

                    productBuyBackStep3ImgTop.setImageResource(R.drawable.blue_me);
                    productBuyBackStep3ImgStatus.setImageResource(R.drawable.white_wait);
                    productBuyBackStep3Bg.setBackgroundResource(R.drawable.buy_back_blue_shape);
                    productBuyBackStep3Text.setText("支付尾款");
                    productBuyBackStep3Text.setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.colorPrimary));
                    productBuyBackStep3Progress.setProgress(0);

                    productBuyBackSubmitLayout.setVisibility(View.GONE);
                    productBuyBackPaySurplusLayout.setVisibility(View.VISIBLE);

                    productBuyBackCancelLayout.setVisibility(View.GONE);
                    productBuyBackPayLayout.setVisibility(View.VISIBLE);

                    productBuyBackSubBtu.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Baseline for every status: step 1 in the active colour with a waiting icon, steps 2 and 3
     * grey, and all three bars at 0.
     */
    private void resetStepViews() {
        productBuyBackStep1ImgStatus.setImageResource(R.drawable.white_wait);
        productBuyBackStep1Bg.setBackgroundResource(R.drawable.buy_back_blue_shape);
        productBuyBackStep1Text.setText("提交回购");
        productBuyBackStep1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .ActiveColor));
        productBuyBackStep1Progress.setProgress(0);

        productBuyBackStep2ImgTop.setImageResource(R.drawable.gray_biz);
        productBuyBackStep2ImgStatus.setImageResource(R.drawable.gray_wait);
        productBuyBackStep2Bg.setBackgroundResource(R.drawable.buy_back_gray_shape);
        productBuyBackStep2Text.setText("支付回购款");
        productBuyBackStep2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .inActiveColor));
        productBuyBackStep2Progress.setProgress(0);

        productBuyBackStep3ImgTop.setImageResource(R.drawable.gray_me);
        productBuyBackStep3ImgStatus.setImageResource(R.drawable.gray_wait);
        productBuyBackStep3Bg.setBackgroundResource(R.drawable.buy_back_gray_shape);
        productBuyBackStep3Text.setText("支付尾款");
        productBuyBackStep3Text.setTextColor(ContextCompat.getColor(getActivity(), R.color
                .inActiveColor));
        productBuyBackStep3Progress.setProgress(0);
    }

    /**
     * Stores the phone, address and coordinates used later for dialing and navigation. The address
     * line is only written when both province and city are non-empty. When they are equal, for
     * example both "X", the text starts with "X" once instead of "XX". A null area or street adds
     * nothing.
     */
    @Override
    public void showBizInformation(BizInformationEntity bizInformation) {
        BizInformationEntity.DataBean data = bizInformation.getData();
        if (data != null) {
            BizInformationEntity.DataBean dataBean = data;
            String shopImg = dataBean.getShop_img();
            String name = dataBean.getName();
            shopPhone = dataBean.getPhone();
            String shopProvince = dataBean.getShop_province();
            String shopCity = dataBean.getShop_city();
            String shopArea = dataBean.getShop_area();
            shopAddress = dataBean.getShop_address();
            shopLatitude = dataBean.getShop_latitude();
            shopLongitude = dataBean.getShop_longitude();
            if (!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
                if (shopProvince.equals(shopCity)) {
                    productBuyBackShopAddr.setText(shopCity.concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
                } else {
                    productBuyBackShopAddr.setText(shopProvince.concat(shopCity).concat(shopArea == null ? "" : shopArea)
                            .concat(shopAddress == null ? "" : shopAddress));
                }
            }
            productBuyBackShopName.setText(name);
            Picasso.with(getActivity()).load(shopImg).resize(160, 160).placeholder(R.drawable
                    .default_pic).error(R.drawable.default_pic).into(productBuyBackShopPic);

        }

    }

    /**
     * Picks a route target by which packages are installed. With both, a chooser popup is shown.
     * With only com.autonavi.minimap, openGaodeMap runs; with only com.baidu.BaiduMap,
     * openBaiduMap runs. With neither, a web map URI is opened with ACTION_VIEW.
     */
    @Override
    public void showLocation(BDLocation location) {
        this.location = location;
        if (OpenLocalMapUtil.isAppInstalled(getActivity(), "com.baidu.BaiduMap") && OpenLocalMapUtil
                .isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            // Posting defers the popup to a later pass of the message loop instead of showing it
            // inside this callback.
            new Handler().post(this::showMapPopup);

        } else if (OpenLocalMapUtil.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            openGaodeMap();

        } else if (OpenLocalMapUtil.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
            openBaiduMap();

        } else {
            //使用web地图
            String uri = OpenLocalMapUtil.getWebMapUri(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()),
                    location.getStreet(),
                    shopLatitude, shopLongitude, shopAddress, location.getCity(), presenter.getAppName
                            (getActivity()));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);

        }
    }

    /**
     * On the first call it builds a full-width popup with a transparent background and a bottom
     * animation, wires its three choices, dims the window to 0.5 and shows it at the bottom. Later
     * calls only dim the window and show the same popup again.
     */
    public void showMapPopup() {
        if (mapPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.select_map_layout, null);
            mapPopup = new PopupWindow(popupView, JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mapPopup.setFocusable(false);
            mapPopup.setTouchable(true);
            mapPopup.setOutsideTouchable(false);
            mapPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mapPopup.setAnimationStyle(R.style.AnimBottom);
            LinearLayout baiduLayout = (LinearLayout) popupView.findViewById(R.id.select_baidu_map);
            LinearLayout gaodeLayout = (LinearLayout) popupView.findViewById(R.id.select_gaode_map);
            // onDismiss restores the window alpha, whichever way the popup closes.
            mapPopup.setOnDismissListener(this);
            setWindowAlpha(0.5f);
            // The address view only supplies the window token; where the popup appears is set by
            // Gravity.BOTTOM.
            mapPopup.showAtLocation(productBuyBackShopAddr, Gravity.BOTTOM, 0, 0);

            baiduLayout.setOnClickListener(v -> onBaiduMapClick(v));
            popupView.findViewById(R.id.select_map_cancel).setOnClickListener(v -> onMapCancelClick(v));
            gaodeLayout.setOnClickListener(v -> onGaodeMapClick(v));


        } else {
            setWindowAlpha(0.5f);
            mapPopup.showAtLocation(productBuyBackShopAddr, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Dismissing first triggers onDismiss, so the dim is removed before the map app starts.
     */
    private void onBaiduMapClick(View v) {
        mapPopup.dismiss();
        openBaiduMap();
    }

    private void onMapCancelClick(View v) {
        mapPopup.dismiss();
    }

    private void onGaodeMapClick(View v) {
        mapPopup.dismiss();
        openGaodeMap();
    }

    /**
     * Builds a URI from the current location and the shop fields and parses it into an Intent. A
     * URISyntaxException is logged and nothing is launched.
     */
    private void openBaiduMap() {
        String uri = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(location.getLatitude()), String.valueOf
                (location.getLongitude()), location.getStreet(), shopLatitude, shopLongitude, shopAddress, location.getCity(), presenter.getAppName(getActivity()));
        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    /**
     * Both points go through toGaodeCoordinates first. For each converted pair, element 1 is
     * passed before element 0. Setting the package sends the intent only to com.autonavi.minimap.
     */
    private void openGaodeMap() {
        double[] start = OpenLocalMapUtil.toGaodeCoordinates(location.getLatitude(), location
                .getLongitude());
        double[] end = OpenLocalMapUtil.toGaodeCoordinates(Double.parseDouble(shopLatitude), Double
                .parseDouble(shopLongitude));
        String uri = OpenLocalMapUtil.getGaodeMapUri(String.valueOf(start[1]), String.valueOf
                (start[0]), String
                .valueOf(end[1]), String.valueOf(end[0]), location.getStreet(), shopAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * Called for every popup dismissal, including the three choice handlers.
     */
    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    /**
     * For example, 0.5f sets alpha 0.5 and adds FLAG_DIM_BEHIND, while 1f sets alpha 1 and clears
     * the flag. The exact float comparison works because callers pass the literals 1f and 0.5f.
     * Needs an attached activity.
     */
    public void setWindowAlpha(float v) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = v;
        if (v == 1f) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Waits 300 ms on a Handler tied to the calling thread's looper before moving on.
     */
    @Override
    public void onPaySuccess() {
        new Handler().postDelayed(() -> navigateToPaySuccess(), 300);
    }

    /**
     * The fragment may have been detached during the delay, so a null activity ends the method
     * before any toast, event or navigation.
     */
    private void navigateToPaySuccess() {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showToast(getActivity(), "支付成功");
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
        Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
        // The success screen receives lease_type 6 as an extra.
        intent.putExtra("lease_type", 6);
        startActivity(intent);
        // Finishing the host means Back doesn't return to this buy-back screen after payment.
        getActivity().finish();
    }

    /**
     * The stored user id is read on each click and is -1 when absent.
     */
    @OnClick({R.id.product_buy_back_shopPhone, R.id.product_buy_back_shopNavigation, R.id
            .product_buy_back_argument_layout, R.id.product_buy_back_sub_btu, R.id
            .product_buy_back_cancel_btu, R.id.product_buy_back_pay_btu,R.id.pay_wxPay_layout,R.id.pay_aliPay_layout,R.id.pay_aliPayHb_layout})
    public void onViewClicked(View view) {
        int userId = MyApplication.preferences.getInt("id", -1);

        switch (view.getId()) {
            // The three payment rows keep exactly one box checked, and the installment grid is
            // visible only for "huabei".
            case R.id.pay_wxPay_layout:
                payWxPayCheckBox.setChecked(true);
                payAliPayCheckBox.setChecked(false);
                payAliPayHbCheckBox.setChecked(false);
                payType = "wxpay";
                payAliPayHbRecy.setVisibility(View.GONE);
                break;

            case R.id.pay_aliPay_layout:
                payWxPayCheckBox.setChecked(false);
                payAliPayCheckBox.setChecked(true);
                payAliPayHbCheckBox.setChecked(false);
                payType = "alipay";
                payAliPayHbRecy.setVisibility(View.GONE);
                break;

            case R.id.pay_aliPayHb_layout:
                payWxPayCheckBox.setChecked(false);
                payAliPayCheckBox.setChecked(false);
                payAliPayHbCheckBox.setChecked(true);
                payType = "huabei";
                payAliPayHbRecy.setVisibility(View.VISIBLE);
                break;

            // Both "wxpay" and "alipay" go through payByAlipay, with payType passed along to tell
            // them apart.
            case R.id.product_buy_back_pay_btu:
                if (!payType.equals("huabei")) {
                    presenter.payByAlipay(String.valueOf(userId), payType, orderId, payFrom);
                } else {
                    // Uses the period of the first checked item; for example, tapping the 6-period
                    // item sends "6". If nothing is checked, a toast asks for a choice and no
                    // request is sent.
                    boolean aliHbIsCheck = false;
                    int aliHbType = 0;
                    for (AliHbEntity hbEntity :
                            aliHbAdapter.getData()) {
                        if (hbEntity.isChecked()) {
                            aliHbIsCheck = true;
                            aliHbType =hbEntity.getPeriod();
                            break;
                        }

                    }
                    if (!aliHbIsCheck) {
                        ToastUtils.showToast(getActivity(), "请选择分期");
                        return;
                    }
                    presenter.payByHuabei(String.valueOf(userId), payType, orderId, String.valueOf(aliHbType), payFrom);
                }
                break;

            // The cancel button sends only the user id and order id to loadRepayStatus.
            case R.id.product_buy_back_cancel_btu:
                presenter.loadRepayStatus(String.valueOf(userId), orderId);
                break;
            // Submitting sends fixed literals together with the order id; the result comes back
            // through the view callbacks.
            case R.id.product_buy_back_sub_btu:
                presenter.loadHuabeiOrders(String.valueOf(userId), "0", orderId, "1", "0");
                break;
            case R.id.product_buy_back_argument_layout:
                // A rapid repeat tap is ignored so the agreement page isn't opened twice.
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }

                Intent intent = new Intent(getActivity(), LeaseBannerInfoActivity.class);
                intent.putExtra("title", activityName);
                intent.putExtra("target_url", activityUrl);
                startActivity(intent);
                break;

            // The location result comes back through showLocation, which makes the map choice.
            case R.id.product_buy_back_shopNavigation:
                //定位完成后判断地图应用是否安装，没有安装就直接使用web地图
                presenter.requestLocationPermission();
                break;

            case R.id.product_buy_back_shopPhone:
                showCallDialog();
                break;


        }

    }

    /**
     * The dialog shows the stored shop phone. Only the confirm button checks the number before
     * dialing.
     */
    private void showCallDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 px of side padding so the dialog doesn't touch the screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) inflate.findViewById(R.id.dialog_title);
        TextView content = (TextView) inflate.findViewById(R.id.dialog_content);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancle);
        TextView confirm = (TextView) inflate.findViewById(R.id.confirm);
        title.setText("拨打电话");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setText(shopPhone);
        cancel.setText("取消");
        confirm.setText("拨打");
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        confirm.setOnClickListener(v -> onCallConfirm(dialog, v));
    }

    /**
     * An empty number, or one that fails CheckUtil.isPhoneNumber, only shows a toast. A valid
     * number opens the dialer through ACTION_DIAL, which needs the user to press call and no call
     * permission.
     */
    private void onCallConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        if (TextUtils.isEmpty(shopPhone) || !CheckUtil.isPhoneNumber(shopPhone)) {
            Toast.makeText(getActivity(), "商家电话不存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
            startActivity(intent);
        }
    }

    /**
     * The presenter is unsubscribed before the views are unbound, so its teardown runs while the
     * bound views still exist.
     */
    @Override
    public void onDestroyView() {
        presenter.unsubscribe();
        unbinder.unbind();
        super.onDestroyView();


    }
}
