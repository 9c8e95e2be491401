/*
 * Shows the detail screen for one rental order and lets the user act on it. initViews reads the
 * order id from the launching intent, and initData asks OrderInfosPresenter to load the order.
 * showOrderInfos then lays out the screen from the order status, rent type, partial-credit flag
 * and any attached activity. It also copies those values into fields that onViewClicked, startPay
 * and the agreement chooser later read to pick a screen or a request. Agreement downloads go
 * through a storage permission request, a bottom list popup and a full-screen PDF popup fed by
 * showFile. Every reload path (swipe, EventBus event, a child screen's result under request code
 * 25) goes back through presenter.loadOrderInfos.
 */
package com.quadatro.user.module.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CheckEntity;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.MyOrdersEvent;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.module.product.CarComfirmActivity;
import com.quadatro.user.module.product.adapter.ProductDetailTypeAdapter;
import com.quadatro.user.module.user.ApplyRetreatOrderActivity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.EvaluateActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.MyRentActivity;
import com.quadatro.user.noBank.NoBankLeaseArgumentActivity;
import com.quadatro.user.presenter.OrderInfosPresenter;
import com.quadatro.user.presenter.OrderInfosView;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.LogUtil;
import com.quadatro.user.utils.OpenLocalMapUtil;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view (OrderInfosView), as the dismiss listener shared by its popups,
 * and as the page listener of the PDF viewer.
 */
public class OrderInfosActivity extends BaseActivity implements PopupWindow.OnDismissListener, OnPageChangeListener, OrderInfosView {

    @BindView(R.id.order_infos_updateTime)
    TextView orderInfosUpdateTime;
    @BindView(R.id.order_infos_uncompleted_status)
    TextView orderInfosCompleteStatus;
    @BindView(R.id.order_infos_uncompleted_status_text)
    TextView orderInfosCompleteText;
    @BindView(R.id.order_infos_bfxyz_text)
    TextView orderInfosBfxyztext;
    @BindView(R.id.order_infos_uncompleted_status_pic)
    ImageView orderInfosCompletePic;
    @BindView(R.id.order_infos_orderSn)
    TextView orderInfosOrderSn;
    @BindView(R.id.order_infos_type)
    TextView orderInfosType;
    @BindView(R.id.order_infos_periods)
    TextView orderInfosPeriods;
    @BindView(R.id.order_infos_rent)
    TextView orderInfosRent;
    @BindView(R.id.order_infos_store_mobile)
    TextView orderInfosBizMobile;
    @BindView(R.id.order_infos_deposit)
    TextView orderInfosDeposit;
    @BindView(R.id.order_infos_discount)
    TextView orderInfosDiscount;
    @BindView(R.id.order_infos_endTime)
    TextView orderInfosEndTime;
    @BindView(R.id.order_infos_store_name)
    TextView orderInfosBizName;
    @BindView(R.id.order_infos_productName)
    TextView orderInfosProductName;
    @BindView(R.id.order_infos_productSn)
    TextView orderInfosProductSn;
    @BindView(R.id.order_infos_myrent)
    TextView orderInfosMyrent;
    @BindView(R.id.order_infos_service_store)
    TextView orderInfosServiceStore;
    @BindView(R.id.order_infos_end_lease_text)
    TextView orderInfosEndText;
    @BindView(R.id.order_infos_store_address)
    TextView orderInfosBizAddress;
    @BindView(R.id.order_infos_leasing_name)
    TextView orderInfosLeasingName;
    @BindView(R.id.order_infos_activity_layout)
    RelativeLayout orderInfosActivityLayout;
    @BindView(R.id.order_infos_leasing_rent)
    TextView orderInfosLeasingRent;
    @BindView(R.id.order_infos_leasing_status)
    TextView orderInfosLeasingStatus;
    @BindView(R.id.order_infos_leasing_rent_expire)
    TextView orderInfosLeasingRentExpireTime;
    @BindView(R.id.order_infos_leasing_rent_time)
    TextView orderInfosLeasingRentTime;
    @BindView(R.id.order_infos_activity_name)
    TextView orderInfosActivityName;
    @BindView(R.id.order_infos_pay_deposit)
    TextView orderInfosPayDeposit;
    @BindView(R.id.order_infos_deposit_loan)
    TextView orderInfosDepositLoan;
    @BindView(R.id.order_infos_deposit_layout)
    View orderInfosDepositLayout;
    @BindView(R.id.order_infos_deposit_line)
    View orderInfosDepositLine;
    @BindView(R.id.order_infos_bfxyz_pay_btu)
    View orderInfosBfxyzPayBtu;
    @BindView(R.id.order_infos_bfxyz_deposit_layout)
    View orderInfosBfxyzDepositLayout;
    @BindView(R.id.order_infos_swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.order_infos_leasing_layout)
    LinearLayout orderInfosLeasingLayout;
    @BindView(R.id.order_infos_leasing_car_comfirm_layout)
    LinearLayout orderInfosLeasingCarComfirmLayout;
    @BindView(R.id.order_infos_completed_layout)
    View orderInfosCompleteLayout;
    @BindView(R.id.order_infos_sale_by_rent_layout)
    View orderInfosSaleByRentLayout;
    @BindView(R.id.order_infos_scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.order_infos_deliver_detail)
    View orderInfosDeliverDetail;
    @BindView(R.id.order_infos_service_store_layout)
    View orderInfosServiceStoreLayout;
    @BindView(R.id.order_infos_myrent_layout)
    RelativeLayout orderInfosMyrentLayout;
    @BindView(R.id.order_infos_store_layout)
    View orderInfosStoreLayout;
    @BindView(R.id.order_infos_bfxyz_layout)
    View orderInfosBfxyzLayout;
    @BindView(R.id.order_infos_periods_line)
    View orderInfosPeriodsLine;
    @BindView(R.id.order_infos_periods_layout)
    View orderInfosPeriodsLayout;
    @BindView(R.id.order_infos_insurance_layout)
    LinearLayout orderInfosInsuranceLayout;
    @BindView(R.id.order_infos_end_lease)
    RelativeLayout orderInfosEndLease;
    @BindView(R.id.order_infos_insurance_btu)
    TextView orderInfosInsuranceText;
    @BindView(R.id.order_infos_agreement_layout)
    RelativeLayout orderInfosArgeementLayout;
    @BindView(R.id.order_infos_check_insurance_layout)
    RelativeLayout orderInfosCheckInsuranceLayout;
    @BindView(R.id.order_infos_check_insurance_text)
    TextView orderInfosCheckInsuranceText;
    /**
     * The bank notice row, its text and the pay button are set only in status 3 when no car
     * confirmation is pending. In every other status they keep whatever state they had before.
     */
    @BindView(R.id.main_leasingLayout_bigBank_layout)
    LinearLayout mainLeasingBigBankLayout;
    @BindView(R.id.main_leasingLayout_bigBankInfo)
    TextView mainLeasingBankInfo;
    @BindView(R.id.main_leasing_payBtu)
    Button mainLeasingPayBtu;

    /**
     * Request code of the storage permission request. The rationale dialog and both permission
     * callbacks act only when they receive this value.
     */
    private static final int SELECT_MSG = 100;
    private String businessId;
    private OrderInfosPresenter presenter;
    /**
     * Monthly rent taken from the order. It is passed as "rent_money" when a non-credit order is
     * cancelled while awaiting shipment.
     */
    private String rentPrice = "";
    private String shopPhone;
    /**
     * Agreement chooser popup. It is rebuilt on each showTimeDialog call and set back to null by
     * onDismiss.
     */
    private PopupWindow timePopup;
    private PopupWindow pdfPopup;
    /**
     * Rent type code from the order. showOrderInfos labels 1 as credit lease (or partial credit
     * when isBfxyz is 1), 2 as deposit lease, 3 as rent-to-own and 4 with its own label; most
     * branching in this class keys on it.
     */
    private int rentType;
    private String orderSn;
    /**
     * Starts empty, is filled from the intent's "order_id" extra, and is then replaced by the id
     * in each loaded response.
     */
    private String orderId = "";
    /**
     * The array order matters. Positions 0 to 3 of the chooser map to the codes zlxy, zxsq, wtdk
     * and dkht in onTimeItemSelected.
     */
    public final String[] leaseAgreementTitles = {"租赁协议", "征信授权协议", "嘉兴银行代扣协议", "嘉兴银行贷款合同"};
    public final String[] depositAgreementTitles = {"押金协议"};
    /**
     * Items for the agreement chooser used by rent types other than 2 and 4. showOrderInfos clears
     * and refills it on every load.
     */
    private List<CheckEntity> checkItems = new ArrayList<>();
    private int buyBackStatus;
    private int productId;
    /**
     * True only between a swipe refresh and the next hideLoading call, so hideLoading resets the
     * spinner only for refreshes the user started.
     */
    private boolean refreshing;
    /**
     * Holds the total fee as formatted by formatMoney. The my-rent click parses it back with
     * Double.parseDouble, so the format must stay numeric.
     */
    private String totalRentFee;
    private int leaseStatementStatus;
    private List<OrderInfosEntity.DataBean.FeeLogBean> feeLogs;
    private String insuranceFee;
    private String shopAddress;
    private String shopLatitude;
    private String shopLongitude;
    private String activityName;
    private String activityUrl;
    /**
     * Activity attached to the order, or null. Most branches treat an activity with id 0 the same
     * as having none.
     */
    private OrderInfosEntity.DataBean.OrderInfoBean.ActivityBean orderActivity;
    private String selectedAgreement = "";
    /**
     * Page counter inside the PDF popup. It is assigned when the popup is built and cleared in
     * onDestroy; onPageChanged checks it for null.
     */
    private TextView pdfPageText;
    private String insuranceAgreementPath;
    private int bfxyzSaleStatus;
    private String bfxyzMoney;
    private int isBfxyz;
    /**
     * Current user location. The map launchers read it directly, so it must be set before
     * onLocationReceived runs.
     */
    public BDLocation location;
    private int orderStatus;//订单状态
    private PopupWindow mapPopupWindow;
    /**
     * Starts at -1 before the first load. With -1, the final branch of the end-lease click matches
     * neither the value 1 nor the value 0 and does nothing.
     */
    private int isNeedPayRent = -1;
    private String deposit;
    private String orderRent;
    /**
     * Key from presenter.getAppName. It is passed to the Baidu and web map URI builders.
     */
    private String mapKey;
    /**
     * Prolong flag from the order. It is only forwarded to DelayEndOrderActivity.
     */
    private int applyProlong;

    @Override
    protected int getLayoutId() {
        return R.layout.order_infos_layout;
    }

    /**
     * The EventBus registration made here is undone in onDestroy, and the two calls must stay
     * paired. The end-lease row starts disabled until showOrderInfos enables it for a status that
     * allows an action.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        setTitleText("订单详情");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");
        orderInfosEndLease.setEnabled(false);
        // The presenter has to exist before initData, because that method uses it right away for
        // the first load.
        presenter = new OrderInfosPresenter(this, this);
        mapKey = presenter.getAppName(this);
    }

    @Override
    protected void initData() {
        setupRefreshListeners();
        presenter.loadOrderInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
    }

    /**
     * Sets the spinner colours and the refresh callback. It also ties refresh availability to the
     * scroll position.
     */
    private void setupRefreshListeners() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.yellowColor, R.color.inActiveColor);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Runs on every scroll change. Refresh is allowed only at scrollY 0, so a pull-down in mid
        // page scrolls the content instead of reloading.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateRefreshEnabled);
    }

    /**
     * The spinner is stopped at once and the flag is set before the reload. hideLoading then
     * clears the flag when the presenter finishes.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
        refreshing = true;
        presenter.loadOrderInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
    }

    private void updateRefreshEnabled() {
        refreshLayout.setEnabled(scrollView.getScrollY() == 0);
    }

    /**
     * Sets the partial-credit, period and deposit rows for statuses 2 to 5. Rent type 1 always
     * shows the no-deposit text. Inside type 1, a partial-credit order shows periods without the
     * deposit row, a plain order without an activity (or with id 0) shows the deposit row without
     * periods, and an order with an activity shows both. Types 2 and 3 show "¥" plus the deposit.
     * Type 4 changes only the partial-credit pay button.
     */
    private void updateDepositViews() {
        if (rentType == 1) {
            if (orderActivity == null || orderActivity.getId() == 0 || isBfxyz == 1) {
                if (isBfxyz == 1) {
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosPeriodsLine.setVisibility(View.VISIBLE);
                    orderInfosPeriodsLayout.setVisibility(View.VISIBLE);
                    orderInfosDepositLayout.setVisibility(View.GONE);
                    orderInfosDepositLine.setVisibility(View.GONE);
                    orderInfosDeposit.setText("免押金");
                } else {
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosPeriodsLine.setVisibility(View.GONE);
                    orderInfosPeriodsLayout.setVisibility(View.GONE);
                    orderInfosDepositLayout.setVisibility(View.VISIBLE);
                    orderInfosDepositLine.setVisibility(View.VISIBLE);
                    orderInfosDeposit.setText("免押金");
                }
            } else {
                orderInfosBfxyzLayout.setVisibility(View.GONE);
                orderInfosPeriodsLine.setVisibility(View.VISIBLE);
                orderInfosPeriodsLayout.setVisibility(View.VISIBLE);
                orderInfosDepositLayout.setVisibility(View.VISIBLE);
                orderInfosDepositLine.setVisibility(View.VISIBLE);
                orderInfosDeposit.setText("免押金");
            }
        } else if (rentType != 4) {
            orderInfosBfxyzLayout.setVisibility(View.GONE);
            orderInfosPeriodsLine.setVisibility(View.GONE);
            orderInfosPeriodsLayout.setVisibility(View.GONE);
            orderInfosDepositLayout.setVisibility(View.VISIBLE);
            orderInfosDepositLine.setVisibility(View.VISIBLE);
            // The deposit field is already non-null here, because showOrderInfos maps a null
            // deposit to "" before this method is called.
            orderInfosDeposit.setText("¥".concat(deposit));
        }
        // The partial-credit pay button is hidden on every path here. Only the status 0 branch of
        // showOrderInfos can show it again.
        orderInfosBfxyzPayBtu.setVisibility(View.GONE);
    }

    /**
     * Copies the order into fields and then sets views in two passes. The first pass sets rows
     * shared by every status (labels, agreements, rent type text, insurance); the second is a
     * switch on orderStatus that chooses the sections and the action label. A status other than 0,
     * 2, 3, 4, 5, 6 or 7 leaves the switch's sections as they were from the last load.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showOrderInfos(OrderInfosEntity entity) {
        // A null data block or null order info leaves the screen and all fields unchanged.
        if (entity.getData() != null) {
            OrderInfosEntity.DataBean.OrderInfoBean orderInfo = entity.getData().getOrderInfo();
            if (orderInfo == null) {
                return;
            }
            this.applyProlong = orderInfo.getIs_apply_prolong();//是否可延期1是可以
            this.productId = orderInfo.getProduct_id();
            buyBackStatus = orderInfo.getBuy_back_status();
            rentType = orderInfo.getRent_type();//消费种类
            this.rentPrice = orderInfo.getRent();//租金
            int rentSaleStatus = orderInfo.getRent_sale_status();//以租代售租金支付状态，1为未付
            this.orderRent = orderInfo.getRent();
            this.orderStatus = orderInfo.getOrder_status();
            int waiting_confirm = orderInfo.getWaiting_confirm();//是否需要租车确认0不需要 1需要
            this.isNeedPayRent = orderInfo.getIs_need_pay_rent();//是否需要支付租金 0为不需要 1为需要
            // Later requests use the id returned by the server rather than the intent extra.
            orderId = String.valueOf(orderInfo.getId());

            businessId = String.valueOf(orderInfo.getBusiness_id());
            String rentExpireTime = orderInfo.getRent_expire_date();//到期时间
            String repayRentTime = orderInfo.getRepay_rent_date();//还款时间
            String updateTime = orderInfo.getUpdated_at();//更新时间
            orderSn = orderInfo.getOrder_sn();//订单序列号
            String insurance = orderInfo.getInsurance();//购买保险
            String productSn = orderInfo.getProduct_sn();//车架号
            feeLogs = entity.getData().getFeeLog();
            // The total fee is formatted once here. The my-rent click and the rent texts reuse the
            // stored string.
            totalRentFee = CommUtil.getInstance().formatMoney(orderInfo.getTotal_rent_fee());//累计费用
            insuranceAgreementPath = orderInfo.getInsurance_agreement_path();//保险协议路径
            this.leaseStatementStatus = orderInfo.getLease_statement_status();//租赁状态
            orderActivity = orderInfo.getActivity();
            isBfxyz = orderInfo.getIs_bfxyz();//是否是部分信用租1是
            bfxyzSaleStatus = orderInfo.getBfxyz_sale_status(); //信用租售支付
            bfxyzMoney = orderInfo.getBfxyz_money();//信用租售预充值
            String productName = orderInfo.getProduct_name();//商品名
            int rentTime = orderInfo.getRent_time();//租赁时间
            String loanAmount = orderInfo.getLoan_amount();//贷款金额
            // A null deposit becomes "" so the "¥" concatenation in updateDepositViews cannot hit
            // a null.
            deposit = (orderInfo.getDeposit() == null) ? "" : orderInfo.getDeposit();//押金
            orderInfosPeriods.setText(String.valueOf(rentTime).concat("个月"));
            // The list is cleared first so a reload does not stack duplicate titles. For rent type
            // 4 the loop stops after the first title. For example, rent type 1 with activity id 5
            // and no insurance path gives the four lease titles plus the activity item at position
            // 4.
            if (checkItems != null) {
                checkItems.clear();
                for (String leaseAgreementTitle : leaseAgreementTitles) {
                    CheckEntity checkEntity = new CheckEntity();
                    checkEntity.setTitle(leaseAgreementTitle);
                    checkItems.add(checkEntity);
                    if (rentType == 4) {//芝麻信用只保留租赁协议
                        break;
                    }
                }
            }
            // The insurance agreement item is added only when the order has no activity. For rent
            // types 1 and 3 it is the fifth item, and the default branch of onTimeItemSelected
            // handles it.
            if (!TextUtils.isEmpty(insuranceAgreementPath) && orderActivity == null) {//被盗免赔保险协议
                CheckEntity checkEntity = new CheckEntity();
                checkEntity.setTitle("被盗免赔协议");
                checkItems.add(checkEntity);
            }

            // The row is visible for any non-null activity, even one with id 0. The name, URL and
            // extra chooser item are filled only for a non-zero id.
            orderInfosActivityLayout.setVisibility((orderActivity != null ? View.VISIBLE : View.GONE));
            if (orderActivity != null) {
                if (orderActivity.getId() != 0) {
                    activityName = orderActivity.getName();
                    activityUrl = orderActivity.getUrl();
                    orderInfosActivityName.setText(activityName.concat(" >"));
                    CheckEntity checkEntity = new CheckEntity();
                    checkEntity.setTitle(getResources().getString(R.string.sale_by_rent_rent));
                    checkItems.add(checkEntity);
                }
            }
            orderInfosUpdateTime.setText(updateTime);
            orderInfosEndTime.setText(rentExpireTime);
            orderInfosOrderSn.setText(orderSn);
            orderInfosProductName.setText(orderInfo.getProduct_name());
            orderInfosRent.setText("¥" + orderInfo.getRent() + "/月");
            // A non-empty insurance value must parse as a number. Only a value above zero shows
            // the bought text; zero, negative and empty values show not bought.
            if (!TextUtils.isEmpty(insurance)) {
                if (Double.parseDouble(insurance) > 0) {
                    orderInfosCheckInsuranceText.setText("已购买");
                } else {
                    orderInfosCheckInsuranceText.setText("未购买");
                }
            } else {
                orderInfosCheckInsuranceText.setText("未购买");
            }
            // The type label and agreement row follow rentType. Only deposit lease (2) hides the
            // agreement row, and an unknown type leaves both as they were.
            if (rentType == 1) {//信用租
                orderInfosType.setText(isBfxyz == 1 ? "部分信用租" : "信用租");
                orderInfosArgeementLayout.setVisibility(View.VISIBLE);
                if (isBfxyz == 1) {//部分信用租
                    orderInfosArgeementLayout.setVisibility(View.VISIBLE);
                    orderInfosBfxyzDepositLayout.setVisibility(View.VISIBLE);
                    orderInfosPayDeposit.setText("¥".concat(CommUtil.getInstance().formatMoney(bfxyzMoney)));
                    orderInfosDepositLoan.setText("¥".concat(CommUtil.getInstance().formatMoney(loanAmount)));
                }
            } else if (rentType == 3) {
                orderInfosType.setText("以租代售");
                orderInfosArgeementLayout.setVisibility(View.VISIBLE);
            } else if (rentType == 2) {//押金租
                orderInfosType.setText("押金租");
                orderInfosArgeementLayout.setVisibility(View.GONE);
            } else if (rentType == 4) {//芝麻信用
                orderInfosType.setText("芝麻信用");
                orderInfosArgeementLayout.setVisibility(View.VISIBLE);
            }

            // The service station row is hidden only while the order awaits shipment (status 2).
            orderInfosServiceStoreLayout.setVisibility(orderStatus == 2 ? View.GONE : View.VISIBLE);//查看用户服务站
            orderInfosServiceStore.setText(orderInfo.getShop_name());

            if (orderInfo.getCoupon() == null) {
                orderInfosDiscount.setText("未使用优惠");
            } else {
                orderInfosDiscount.setText(orderInfo.getCoupon().getCoupon_title());//优惠卷
            }
            // Each case sets its own mix of sections. A section one case leaves untouched keeps
            // the state from an earlier load.
            switch (orderStatus) {
                case 0: //待付款
                    orderInfosDeliverDetail.setVisibility(View.GONE);
                    orderInfosMyrentLayout.setVisibility(View.GONE);
                    orderInfosLeasingLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.VISIBLE);

                    orderInfosInsuranceLayout.setVisibility(View.GONE);
                    orderInfosCheckInsuranceLayout.setVisibility(View.GONE);
                    // During status 0 the store row is shown only for partial-credit orders.
                    orderInfosStoreLayout.setVisibility(isBfxyz == 1 ? View.VISIBLE : View.GONE);
                    // For rent-to-own, only an unpaid rent sale (status 1) sets the pay section.
                    // Any other value leaves these views unchanged.
                    if (rentType == 3) {
                        if (rentSaleStatus == 1) {//未付
                            orderInfosSaleByRentLayout.setVisibility(View.VISIBLE);
                            orderInfosEndText.setText("无");
                            orderInfosEndLease.setEnabled(false);
                            orderInfosCompleteText.setText("请继续预充值");
                            orderInfosCompleteStatus.setText("待支付");
                            Picasso.with(this).load(R.drawable.wait_deliver)
                                    .resize(80, 80)
                                    .placeholder(R.drawable.default_info)
                                    .error(R.drawable.default_info)
                                    .into(orderInfosCompletePic);
                        }
                    } else {
                        // This condition matches the first test in onViewClicked: status 0,
                        // isBfxyz 1 and bfxyzSaleStatus 1 together route the end-lease row to
                        // CancelOrderActivity.
                        if (isBfxyz == 1 && bfxyzSaleStatus == 1) {//部分信用待付款
                            orderInfosBfxyzLayout.setVisibility(View.VISIBLE);
                            orderInfosBfxyzPayBtu.setVisibility(View.VISIBLE);
                            orderInfosPeriodsLine.setVisibility(View.VISIBLE);
                            orderInfosPeriodsLayout.setVisibility(View.VISIBLE);
                            orderInfosBfxyztext.setText("押金已付，请预充值¥".concat(orderRent));
                            orderInfosCompleteText.setText(productName);
                            orderInfosCompleteStatus.setText("待付款");
                            orderInfosEndText.setText("取消订单 >");
                            orderInfosEndLease.setEnabled(true);
                        } else {
                            orderInfosBfxyzLayout.setVisibility(View.GONE);
                            orderInfosCompleteText.setText("订单已取消");
                            orderInfosCompleteStatus.setText("已取消");
                            orderInfosEndText.setText("无");
                            orderInfosEndLease.setEnabled(false);
                        }
                    }
                    break;
                case 2://待发货
                    updateDepositViews();
                    // For rent type 1 every branch enables the row with the apply-to-withdraw
                    // label, and the texts differ only in spacing. Other types get the cancel
                    // label. onViewClicked makes the same split to ApplyRetreatOrderActivity or
                    // CancelOrderActivity.
                    if (rentType == 1) {
                        if (orderActivity == null || orderActivity.getId() == 0 || isBfxyz == 1) {
                            if (isBfxyz == 1) {
                                orderInfosEndLease.setEnabled(true);
                                orderInfosEndText.setText("申请退单  >");
                            } else {
                                orderInfosEndLease.setEnabled(true);
                                orderInfosEndText.setText("申请退单 >");
                            }
                        } else {
                            orderInfosEndLease.setEnabled(true);
                            orderInfosEndText.setText("申请退单  >");
                        }
                    } else {
                        orderInfosEndLease.setEnabled(true);
                        orderInfosEndText.setText("取消订单 >");
                    }
                    orderInfosDeliverDetail.setVisibility(View.GONE);
                    orderInfosMyrentLayout.setVisibility(View.GONE);
                    orderInfosLeasingLayout.setVisibility(View.GONE);
                    orderInfosSaleByRentLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.VISIBLE);
                    orderInfosStoreLayout.setVisibility(View.VISIBLE);
                    // An activity hides both insurance rows, and bought insurance shows the check
                    // row. For credit types 1 and 4 without insurance only the check row is
                    // hidden. Any other combination leaves the rows as they were.
                    if (orderActivity != null && orderActivity.getId() != 0) {
                        orderInfosInsuranceLayout.setVisibility(View.GONE);
                        orderInfosCheckInsuranceLayout.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(insurance) && Double.parseDouble(insurance) > 0) {
                        orderInfosInsuranceLayout.setVisibility(View.GONE);
                        orderInfosCheckInsuranceLayout.setVisibility(View.VISIBLE);
                    } else if (rentType == 1 || rentType == 4) {
                        orderInfosCheckInsuranceLayout.setVisibility(View.GONE);
                    }
                    orderInfosCompleteText.setText("请至服务网点提取车辆");
                    orderInfosCompleteStatus.setText("待发货");
                    Picasso.with(this).load(R.drawable.wait_deliver)
                            .resize(80, 80)
                            .placeholder(R.drawable.default_info)
                            .error(R.drawable.default_info)
                            .into(orderInfosCompletePic);
                    break;
                case 3://租赁中
                    updateDepositViews();
                    // An early-repayment label is used for a partial-credit order, or for a credit
                    // order whose activity has a non-zero id. A plain credit order or any other
                    // type gets the end-lease label. onViewClicked sends the activity case to
                    // EarlyRepayActivity.
                    if (rentType == 1) {
                        if (orderActivity == null || orderActivity.getId() == 0 || isBfxyz == 1) {
                            if (isBfxyz == 1) {
                                orderInfosEndLease.setEnabled(true);
                                orderInfosEndText.setText("提前还款 >");
                                orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                            } else {
                                orderInfosEndLease.setEnabled(true);
                                orderInfosEndText.setText("结束租赁 >");
                            }
                        } else {
                            orderInfosEndLease.setEnabled(true);
                            orderInfosEndText.setText("提前还款 >");
                            orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        }
                    } else {
                        orderInfosEndLease.setEnabled(true);
                        orderInfosEndText.setText("结束租赁 >");
                    }
                    orderInfosDeliverDetail.setVisibility(View.VISIBLE);
                    // When waiting_confirm is 0 the leasing card is shown, and when it is 1 the
                    // car confirmation row is shown. Any other value changes neither.
                    if (waiting_confirm == 0) {//不需要租车确认
                        orderInfosProductSn.setText("车架号：" + productSn);
                        orderInfosMyrentLayout.setVisibility(View.VISIBLE);
                        orderInfosMyrent.setText("¥" + totalRentFee);
                        orderInfosLeasingCarComfirmLayout.setVisibility(View.GONE);
                        orderInfosLeasingLayout.setVisibility(View.VISIBLE);
                        orderInfosCompleteLayout.setVisibility(View.GONE);
                        orderInfosBfxyzLayout.setVisibility(View.GONE);
                        orderInfosInsuranceLayout.setVisibility(View.GONE);
                        orderInfosCheckInsuranceLayout.setVisibility(View.VISIBLE);
                        orderInfosStoreLayout.setVisibility(View.GONE);
                        orderInfosLeasingName.setText(orderInfo.getProduct_name());
                        orderInfosLeasingRent.setText("¥" + orderInfo.getRent());
                        // The date must have at least two hyphens. The text between the first and
                        // last hyphen becomes the month and the text after the last becomes the
                        // day, so a yyyy-MM-dd value shows as MM月dd日. With a single hyphen the
                        // first substring's start passes its end and it throws.
                        if (!TextUtils.isEmpty(rentExpireTime)) {
                            String month = rentExpireTime.substring(rentExpireTime.indexOf("-") + 1, rentExpireTime.lastIndexOf("-"));
                            String d = rentExpireTime.substring(rentExpireTime.lastIndexOf("-") + 1, rentExpireTime.length());
                            orderInfosLeasingRentExpireTime.setText(month.concat("月").concat(d).concat("日"));
                        }
                        if (!TextUtils.isEmpty(repayRentTime)) {
                            String month = repayRentTime.substring(repayRentTime.indexOf("-") + 1, repayRentTime.lastIndexOf("-"));
                            String d = repayRentTime.substring(repayRentTime.lastIndexOf("-") + 1, repayRentTime.length());
                            orderInfosLeasingRentTime.setText(month.concat("月").concat(d).concat("日"));
                        }
                        // Statement status 0 means in lease, 1 means billed and 2 means overdue.
                        // Any other value leaves the status text and bank notice unchanged.
                        switch (leaseStatementStatus) {
                            case 0:
                                mainLeasingBigBankLayout.setVisibility(View.GONE);
                                orderInfosLeasingStatus.setText("租赁中>");
                                orderInfosLeasingStatus.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
                                break;
                            case 1:
                                orderInfosLeasingStatus.setText("已出账>");
                                orderInfosLeasingStatus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                                // A deposit lease shows the pay button only when rent is due
                                // (isNeedPayRent 1). Other types get a bank balance notice with no
                                // button.
                                if (rentType == 2) {//押金租
                                    if (isNeedPayRent == 1) {//0不需要1需要
                                        mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("为保证您正常用车，请支付租金续租车辆");
                                    } else {
                                        mainLeasingBigBankLayout.setVisibility(View.GONE);
                                        mainLeasingPayBtu.setVisibility(View.GONE);
                                    }
                                } else {
                                    mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                    mainLeasingPayBtu.setVisibility(View.GONE);
                                    mainLeasingBankInfo.setText("为保证您正常用车，请保证银行卡内余额充足");
                                }
                                break;
                            case 2:
                                mainLeasingBigBankLayout.setVisibility(View.VISIBLE);
                                orderInfosLeasingStatus.setText("租金逾期>");
                                orderInfosLeasingStatus.setTextColor(ContextCompat.getColor(this, R.color.RunningColor));
                                // For an overdue deposit lease that does not need rent, the notice
                                // is made visible but its text and button keep their earlier
                                // state.
                                if (rentType == 2) {//押金租
                                    if (isNeedPayRent == 1) {//0不需要1需要
                                        mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                        mainLeasingBankInfo.setText("已逾期！请支付租金续租车辆");
                                    }
                                } else if (rentType == 4) {
                                    mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                    mainLeasingBankInfo.setText("租金单已生成，请及时缴费");
                                } else {
                                    mainLeasingPayBtu.setVisibility(View.VISIBLE);
                                    mainLeasingBankInfo.setText("已逾期！请充值银行卡余额");
                                }
                                break;
                        }
                    } else if (waiting_confirm == 1) {
                        orderInfosLeasingLayout.setVisibility(View.GONE);
                        orderInfosLeasingCarComfirmLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // For a completed order the end-lease row becomes the rate action, which opens
                // EvaluateActivity.
                case 4://已完成
                    updateDepositViews();
                    orderInfosProductSn.setText("车架号" + productSn);
                    orderInfosMyrentLayout.setVisibility(View.VISIBLE);
                    orderInfosMyrent.setText("¥" + totalRentFee);
                    orderInfosLeasingCarComfirmLayout.setVisibility(View.GONE);
                    orderInfosDeliverDetail.setVisibility(View.VISIBLE);
                    orderInfosLeasingLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.VISIBLE);
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosInsuranceLayout.setVisibility(View.GONE);
                    orderInfosCheckInsuranceLayout.setVisibility(View.VISIBLE);
                    orderInfosStoreLayout.setVisibility(View.GONE);
                    orderInfosCompleteText.setText("订单已租赁结束");
                    orderInfosCompleteStatus.setText("已完成");
                    orderInfosEndLease.setEnabled(true);
                    orderInfosEndText.setText("立即评价 >");
                    orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
                    break;
                case 5://退租中
                    updateDepositViews();
                    // A partial-credit order has no action while returning. Every other order can
                    // cancel the return, and onViewClicked then calls
                    // presenter.loadNomalOrderInfos.
                    if (rentType == 1) {
                        if (orderActivity == null || orderActivity.getId() == 0 || isBfxyz == 1) {
                            if (isBfxyz == 1) {
                                orderInfosEndLease.setEnabled(false);
                                orderInfosEndText.setText("无");
                                orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                            } else {
                                orderInfosEndLease.setEnabled(true);
                                orderInfosEndText.setText("取消退租 >");
                            }
                        } else {
                            orderInfosEndLease.setEnabled(true);
                            orderInfosEndText.setText("取消退租 >");
                            orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        }
                    } else {
                        orderInfosEndLease.setEnabled(true);
                        orderInfosEndText.setText("取消退租 >");
                    }
                    orderInfosProductSn.setText("车架号" + productSn);
                    orderInfosMyrentLayout.setVisibility(View.VISIBLE);
                    orderInfosMyrent.setText("¥" + totalRentFee);
                    orderInfosLeasingCarComfirmLayout.setVisibility(View.GONE);
                    orderInfosDeliverDetail.setVisibility(View.VISIBLE);
                    orderInfosLeasingLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.VISIBLE);
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosInsuranceLayout.setVisibility(View.GONE);
                    orderInfosCheckInsuranceLayout.setVisibility(View.VISIBLE);
                    orderInfosStoreLayout.setVisibility(View.GONE);
                    orderInfosCompleteText.setText("请将车辆完好归还给服务网点");
                    orderInfosCompleteStatus.setText("退租中");
                    Picasso.with(this).load(R.drawable.exit_leasing)
                            .resize(80, 80)
                            .placeholder(R.drawable.default_info)
                            .error(R.drawable.default_info)
                            .into(orderInfosCompletePic);
                    break;
                // While a withdrawal is pending the end-lease row is disabled and no further
                // sections are shown.
                case 6://退单中
                    orderInfosDeliverDetail.setVisibility(View.GONE);
                    orderInfosMyrentLayout.setVisibility(View.GONE);
                    orderInfosLeasingLayout.setVisibility(View.GONE);
                    orderInfosInsuranceLayout.setVisibility(View.GONE);
                    orderInfosCheckInsuranceLayout.setVisibility(View.GONE);
                    orderInfosSaleByRentLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.VISIBLE);
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosStoreLayout.setVisibility(View.GONE);
                    orderInfosCompleteText.setText("等待示例平台确认退单");
                    orderInfosCompleteStatus.setText("退单中");
                    orderInfosEndLease.setEnabled(false);
                    orderInfosEndText.setText("无");
                    Picasso.with(this).load(R.drawable.exit_leasing)
                            .resize(80, 80)
                            .placeholder(R.drawable.default_info)
                            .error(R.drawable.default_info)
                            .into(orderInfosCompletePic);
                    break;
                case 7://回购中或待付尾款
                    // This local shadows the field but is read from the same order, so both hold
                    // the same value. A value of 1 means buy-back in progress; any other value
                    // shows the balance-due texts.
                    int buyBackStatus = orderInfo.getBuy_back_status();
                    orderInfosDeliverDetail.setVisibility(View.GONE);
                    orderInfosMyrentLayout.setVisibility(View.GONE);
                    orderInfosLeasingLayout.setVisibility(View.VISIBLE);
                    orderInfosInsuranceLayout.setVisibility(View.GONE);
                    orderInfosCheckInsuranceLayout.setVisibility(View.GONE);
                    orderInfosSaleByRentLayout.setVisibility(View.GONE);
                    orderInfosCompleteLayout.setVisibility(View.GONE);
                    orderInfosBfxyzLayout.setVisibility(View.GONE);
                    orderInfosStoreLayout.setVisibility(View.GONE);
                    orderInfosProductSn.setText("车架号：" + productSn);
                    orderInfosMyrent.setText("¥" + totalRentFee);
                    orderInfosLeasingName.setText(orderInfo.getProduct_name());
                    orderInfosLeasingRent.setText("¥" + orderInfo.getRent());
                    if (!TextUtils.isEmpty(rentExpireTime)) {
                        String month = rentExpireTime.substring(rentExpireTime.indexOf("-") + 1, rentExpireTime.lastIndexOf("-"));
                        String d = rentExpireTime.substring(rentExpireTime.lastIndexOf("-") + 1, rentExpireTime.length());
                        orderInfosLeasingRentExpireTime.setText(month.concat("月").concat(d).concat("日"));
                    }
                    if (!TextUtils.isEmpty(repayRentTime)) {
                        String month = repayRentTime.substring(repayRentTime.indexOf("-") + 1, repayRentTime.lastIndexOf("-"));
                        String d = repayRentTime.substring(repayRentTime.lastIndexOf("-") + 1, repayRentTime.length());
                        orderInfosLeasingRentTime.setText(month.concat("月").concat(d).concat("日"));
                    }
                    orderInfosLeasingStatus.setText(buyBackStatus == 1 ? "回购中" : "待付尾款");
                    orderInfosLeasingStatus.setTextColor(ContextCompat.getColor(this, R.color.RunningColor));
                    orderInfosEndLease.setEnabled(true);
                    orderInfosEndText.setText(buyBackStatus == 1 ? "回购详情 >" : "去支付 >");
                    orderInfosEndText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    break;
            }
        }
    }

    /**
     * Reached after loadEndLeaseInfos from the end-lease click. Only the order id is passed on to
     * EndLeaseActivity.
     */
    @Override
    public void showEndLeaseInfo(EndLeaseInfoEntity.DataBean data) {
        Intent intent = new Intent(this, EndLeaseActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * Receives a downloaded agreement and shows it in the PDF popup, anchored on the end-lease
     * text view.
     */
    @Override
    public void showFile(File file) {
        showPdfPopup(orderInfosEndText, file);
    }

    /**
     * Stores the insurance fee that the insurance button later checks. The price must parse as a
     * number, or parseDouble throws.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showPrice(String price) {
        insuranceFee = price;
        orderInfosInsuranceText.setText("¥" + CommUtil.getInstance().formatMoney(price));
        double chooseInsurancePrice = Double.parseDouble(price);
        String strMiniPrice = "" + (chooseInsurancePrice > 0);
        LogUtil.log("是否显示被盗免赔 : " + rentType, strMiniPrice);
    }

    /**
     * Stores the shop phone, address and coordinates that the dial dialog and the map launchers
     * read later. A null data block leaves them unchanged.
     */
    @Override
    public void showBizInformation(BizInformationEntity entity) {
        BizInformationEntity.DataBean data = entity.getData();
        if (data != null) {
            String businessName = data.getName();
            shopPhone = data.getPhone(); //商家电话
            //商家地址
            String shopProvince = data.getShop_province();//商家省份
            String shopCity = data.getShop_city();//商家城市
            String shopArea = data.getShop_area();//商家区域
            shopAddress = data.getShop_address();
            shopLatitude = data.getShop_latitude();//商家纬度
            shopLongitude = data.getShop_longitude();//商家经度
            // The address is written only when province and city are both non-empty. When they are
            // equal, the province is dropped to avoid repeating the name. A null shopArea or
            // shopAddress is left out.
            if (!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
                if (shopProvince.equals(shopCity)) {
                    orderInfosBizAddress.setText(shopCity.concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
                } else {
                    orderInfosBizAddress.setText(shopProvince.concat(shopCity).concat(shopArea == null ? "" : shopArea).concat(shopAddress == null ? "" : shopAddress));
                }
            }
            orderInfosBizName.setText(businessName);
            orderInfosBizMobile.setText(shopPhone);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    /**
     * With both map apps installed the chooser is posted to the main thread and shows after this
     * call returns; with one installed that app opens directly. With none, a web map URL is opened
     * with ACTION_VIEW. Every path reads location, so it must be non-null.
     */
    @Override
    public void onLocationReceived() {
        boolean isInstalledBaiduMap = OpenLocalMapUtil.isAppInstalled(this, "com.baidu.BaiduMap");//是否安装百度地图
        boolean isInstalledGaodeMap = OpenLocalMapUtil.isAppInstalled(this, "com.autonavi.minimap");//是否安装高德地图
        if (isInstalledBaiduMap && isInstalledGaodeMap) {//两个地图都安装
            new Handler().post(this::showMapChooser);
        } else if (isInstalledGaodeMap) {//只安装高德地图
            launchGaodeMap();
        } else if (isInstalledBaiduMap) {//只安装百度地图
            launchBaiduMap();
        } else {  //没有地图
            String mapUri = OpenLocalMapUtil.getWebMapUrl(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()),
                    location.getStreet(),
                    shopLatitude,
                    shopLongitude,
                    shopAddress,
                    location.getCity(),
                    mapKey);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri));
            startActivity(intent);
        }
    }

    /**
     * 显示地图选择器
     */
    public void showMapChooser() {
        if (mapPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.select_map_layout, null);
            mapPopupWindow = new PopupWindow(view,
                    JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mapPopupWindow.setFocusable(false);//不获取焦点
            mapPopupWindow.setTouchable(true);//能否被点击
            mapPopupWindow.setOutsideTouchable(false);//外部点击不关闭
            mapPopupWindow.setBackgroundDrawable(new ColorDrawable(0));//设置背景颜色
            mapPopupWindow.setAnimationStyle(R.style.AnimBottom);//设置动画
            LinearLayout selectBaiduMap = view.findViewById(R.id.select_baidu_map);
            LinearLayout selectGaodeMap = view.findViewById(R.id.select_gaode_map);
            mapPopupWindow.setOnDismissListener(this);
            setWindowAlpha(0.5f);
            mapPopupWindow.showAtLocation(orderInfosBizAddress, Gravity.BOTTOM, 0, 0);
            //设置item的点击事件
            selectBaiduMap.setOnClickListener(this::onBaiduMapClick);
            view.findViewById(R.id.select_map_cancel).setOnClickListener(this::onMapCancelClick);
            selectGaodeMap.setOnClickListener(this::onGaodeMapClick);
        } else {
            setWindowAlpha(0.5f);
            mapPopupWindow.showAtLocation(orderInfosBizAddress, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Dismissing first fires onDismiss, which restores the window alpha before Baidu Map opens.
     */
    private void onBaiduMapClick(View v) {
        mapPopupWindow.dismiss();
        launchBaiduMap();
    }

    private void onMapCancelClick(View v) {
        mapPopupWindow.dismiss();
    }

    /**
     * Dismisses the chooser, which restores the window alpha, then opens the Gaode app.
     */
    private void onGaodeMapClick(View v) {
        mapPopupWindow.dismiss();
        launchGaodeMap();
    }

    /**
     * 打开百度地图
     */
    private void launchBaiduMap() {
        String mapUri = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getStreet(), shopLatitude, shopLongitude, shopAddress, location.getCity(), mapKey);
        Intent intent = null;
        try {
            intent = Intent.parseUri(mapUri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    private void launchGaodeMap() {
        double[] startArr = OpenLocalMapUtil.convertToGaode(location.getLatitude(), location.getLongitude());
        double[] endArr = OpenLocalMapUtil.convertToGaode(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
        String mapUri = OpenLocalMapUtil.getGaodeMapUri(String.valueOf(startArr[1]), String.valueOf(startArr[0]), String.valueOf(endArr[1]), String.valueOf(endArr[0]), location.getStreet(), shopAddress);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(mapUri));
        startActivity(intent);
    }

    /**
     * One ButterKnife handler serves every clickable row and button, chosen by view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({
            R.id.order_infos_end_lease,
            R.id.order_infos_service_store_layout,
            R.id.order_infos_agreement_layout,
            R.id.order_infos_store_point,
            R.id.order_infos_store_mobile,
            R.id.order_infos_leasing_car_comfirm,
            R.id.order_infos_sale_by_rent_payBtu,
            R.id.order_infos_bfxyz_pay_btu,
            R.id.order_infos_insurance_btu,
            R.id.order_infos_activity_layout,
            R.id.order_infos_store_layout,
            R.id.main_leasing_payBtu,
            R.id.order_infos_deliver_detail,
            R.id.order_infos_myrent_layout,
            R.id.order_infos_insurance_detail
    })
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // The tests run in a fixed order, so the first match wins. Partial-credit awaiting
            // payment comes first. Then come an activity order in status 3 or 7, then statuses 2,
            // 4 and 5. All remaining statuses, such as 3 or 7 without an activity, fall to the
            // last branch.
            case R.id.order_infos_end_lease://结束租赁
                if (orderStatus == 0 && isBfxyz == 1 && bfxyzSaleStatus == 1) {//信用待付款跳转取消订单
                    intent = new Intent(this, CancelOrderActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("bfxyz_money", bfxyzMoney);
                    intent.putExtra("rent_type", rentType);
                    // Request code 25 is the one onActivityResult accepts. A result of 32 with the
                    // refresh flag reloads this screen.
                    startActivityForResult(intent, 25);
                } else if (orderActivity != null && (orderActivity.getId() != 0) && (orderStatus == 3 || orderStatus == 7)) {//提前还款
                    intent = new Intent(this, EarlyRepayActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("activity_name", activityName);
                    intent.putExtra("activity_url", activityUrl);
                    intent.putExtra("buy_back_status", buyBackStatus);
                    intent.putExtra("product_id", productId);
                    intent.putExtra("business_id", businessId);
                    startActivity(intent);
                } else if (orderStatus == 2) {//申请退单或取消订单
                    if (rentType == 1) {
                        intent = new Intent(this, ApplyRetreatOrderActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_balance", orderRent);
                        intent.putExtra("rent_type", rentType);
                        startActivityForResult(intent, 25);
                    } else {
                        intent = new Intent(this, CancelOrderActivity.class);
                        intent.putExtra("order_id", orderId);
                        // The "bfxyz_money" extra carries the deposit for types 2 and 4 and the
                        // partial-credit amount for type 3. Any other type sends no such extra.
                        if (rentType == 2) {
                            intent.putExtra("bfxyz_money", deposit);
                        } else if (rentType == 4) {
                            intent.putExtra("bfxyz_money", deposit);
                        } else if (rentType == 3) {
                            intent.putExtra("bfxyz_money", bfxyzMoney);
                        }
                        intent.putExtra("rent_money", rentPrice);
                        intent.putExtra("rent_type", rentType);
                        startActivityForResult(intent, 25);
                    }
                } else if (orderStatus == 4) {//立即评价
                    intent = new Intent(this, EvaluateActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivityForResult(intent, 25);
                } else if (orderStatus == 5) {//取消退租
                    presenter.loadNomalOrderInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
                } else {
                    // Rent due opens fee settlement. Otherwise the date window in the
                    // isInTimeRange call decides between the prolong screen and end-lease info.
                    // Outside the window only isNeedPayRent 0 loads end-lease info, which leads to
                    // showEndLeaseInfo.
                    if (isNeedPayRent == 1) {//需要支付租金
                        intent = new Intent(this, FeeSettlementActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("rent_type", rentType);
                        startActivity(intent);
                    } else {
                        if (CommUtil.getInstance().isInTimeRange("2021-01-21 00:00:00", "2021-02-21 00:00:00")) {//2021-01-21至2021-02-21期间
                            intent = new Intent(this, DelayEndOrderActivity.class);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("is_apply_prolong", applyProlong);
                            startActivity(intent);
                        } else {
                            if (isNeedPayRent == 0) {
                                presenter.loadEndLeaseInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
                            }
                        }
                    }
                }
                break;
            case R.id.order_infos_insurance_btu://购买被盗免赔险
                // The fee must have arrived through showPrice and be above zero. An empty or
                // non-positive fee shows a toast instead.
                if (!TextUtils.isEmpty(insuranceFee) && !(Double.parseDouble(insuranceFee) <= 0)) {
                    intent = new Intent(this, InsuranceActivity.class);
                    intent.putExtra("isFrom", "100");
                    intent.putExtra("order_sn", orderSn);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("fee_type", "insurance");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "车辆被盗免赔服务获取异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.order_infos_insurance_detail://被盗免赔服务详情
                intent = new Intent(this, NoBankLeaseArgumentActivity.class).putExtra("sign", "insurance-detail");
                startActivity(intent);
                break;
            case R.id.order_infos_activity_layout: //查看活动详情
                intent = new Intent(this, LeaseBannerInfoActivity.class);
                intent.putExtra("title", activityName);
                intent.putExtra("target_url", activityUrl);
                startActivity(intent);
                break;
            case R.id.order_infos_service_store_layout://查看用户服务站
            case R.id.order_infos_store_layout:
                startActivity(new Intent(this, BizInformationActivity.class).putExtra("business_id", businessId));
                break;
            // Agreements need storage permission first. A successful grant opens the chooser
            // through permissionListener.
            case R.id.order_infos_agreement_layout://租赁协议
                requestStoragePermission();
                break;
            case R.id.order_infos_store_point://定位导航
                presenter.requestStoragePermission();
                break;
            case R.id.order_infos_store_mobile://电话联系
                callShop();
                break;
            case R.id.order_infos_leasing_car_comfirm://租车确认
                intent = new Intent(this, CarComfirmActivity.class);
                intent.putExtra("isFrom", "100");
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            // Types 2 and 4 pay rent through PayActivity. Type 1, or type 3 when overdue, opens
            // the rent history with the fee logs; any other case does nothing.
            case R.id.main_leasing_payBtu://租金逾期
                if (rentType == 2 || rentType == 4) {
                    startPay(2);//押金租或芝麻信用支付租金
                } else if (rentType == 1 || (rentType == 3 && leaseStatementStatus == 2)) {
                    intent = new Intent(this, MyRentActivity.class);
                    // The fee log list is cast to Serializable, so the list from the response must
                    // be serializable at runtime.
                    intent.putExtra("feeLog", (Serializable) feeLogs);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
                break;
            // Both buttons start payment type 1: the partial-credit top-up and the rent-to-own
            // pay.
            case R.id.order_infos_bfxyz_pay_btu://部分信用租待付款和以租代售充值租金
            case R.id.order_infos_sale_by_rent_payBtu://以租代售立即支付
                startPay(1);
                break;
            case R.id.order_infos_deliver_detail:
                intent = new Intent(this, DeliverGoodDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.order_infos_myrent_layout:
                // totalRentFee must parse as a number. It holds the value formatted by formatMoney
                // in showOrderInfos.
                if (Double.parseDouble(totalRentFee) > 0) {
                    intent = new Intent(this, MyRentActivity.class);
                    intent.putExtra("feeLog", (Serializable) feeLogs);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * lease_type 1 comes from the partial-credit and rent-to-own buttons, and 2 from the rent pay
     * button. activity_id is added only when an activity object is present, even one with id 0.
     */
    private void startPay(int pay_status) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", orderId);//订单号
        intent.putExtra("order_sn", orderSn);//订单序列号
        intent.putExtra("productRent", orderRent);//金额
        intent.putExtra("lease_type", pay_status);
        intent.putExtra("isFrom", "100");
        if (orderActivity != null) {
            intent.putExtra("activity_id", orderActivity.getId());
        }
        startActivity(intent);
    }

    /**
     * Shows a confirm dialog with the shop phone from showBizInformation. Nothing is dialled until
     * the user confirms.
     */
    private void callShop() {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view
                , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView confirm = view.findViewById(R.id.confirm);
        dialog_title.setText("拨打电话");
        dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog_content.setText(shopPhone);
        cancle.setText("取消");
        confirm.setText("拨打");
        cancle.setOnClickListener(v -> onDialCancel(dialog, v));
        confirm.setOnClickListener(v -> onDialConfirm(dialog, v));
    }

    private static void onDialCancel(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call. An empty or invalid number shows a
     * toast instead.
     */
    private void onDialConfirm(Dialog dialog, View view) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(shopPhone) && CheckUtil.isPhoneNumber(shopPhone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone)));
        } else {
            Toast.makeText(this, "商家电话不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for storage permission under SELECT_MSG. The result goes to permissionListener, and a
     * prior denial goes through rationaleListener first.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .requestCode(SELECT_MSG)
                .permission(Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Called when the user has already denied storage once. The dialog lets them continue or give
     * up.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> {
        showRationaleDialog(requestCode, rationale);
    };

    /**
     * Reuses the same dialog layout as the dial prompt. The explanation text is set only for
     * SELECT_MSG.
     */
    private void showRationaleDialog(int requestCode, Rationale rationale) {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view
                , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView confirm = view.findViewById(R.id.confirm);
        dialog_title.setText("友情提示");
        if (requestCode == SELECT_MSG) {
            dialog_content.setText("您已拒绝过存储权限，没有存储权限无法下载协议");
        }
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(v -> onRationaleCancel(dialog, rationale, v));
        confirm.setOnClickListener(v -> onRationaleConfirm(dialog, rationale, v));
    }

    /**
     * Cancelling the rationale ends the request, so permissionListener receives onFailed.
     */
    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
    }

    /**
     * Resuming the rationale asks for the permission again.
     */
    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * On success the agreement chooser opens. On failure the toast points to settings when the
     * denial is permanent.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == SELECT_MSG) {
                showTimeDialog(orderInfosEndText);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == SELECT_MSG) {
                if (AndPermission.hasAlwaysDeniedPermission(OrderInfosActivity.this, deniedPermissions)) {
                    Toast.makeText(OrderInfosActivity.this, "存储权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderInfosActivity.this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Builds a fresh list each call, holding one item per deposit agreement title, which is one
     * item.
     */
    private List<CheckEntity> getDepositAgreements() {
        List<CheckEntity> checkEntities = new ArrayList<>();
        for (String depositAgreementTitle : depositAgreementTitles) {
            CheckEntity checkEntity = new CheckEntity();
            checkEntity.setTitle(depositAgreementTitle);
            checkEntities.add(checkEntity);
        }
        return checkEntities;
    }

    /**
     * Does nothing while the chooser is already showing; otherwise it builds a new one. Types 2
     * and 4 list only the deposit agreement, and the rest list checkItems. The item position
     * chooses the download in onTimeItemSelected.
     */
    private void showTimeDialog(View view) {
        if (timePopup != null) {
            if (timePopup.isShowing()) {
                return;
            }
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_time_dialog, null);
        timePopup = new PopupWindow(contentView, JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setBackgroundDrawable(new ColorDrawable(0));
        timePopup.setFocusable(true);//获取焦点
        timePopup.setOutsideTouchable(false);//外部点击不关闭
        timePopup.setAnimationStyle(R.style.AnimBottom);//设置动画
        timePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        timePopup.setOnDismissListener(this);
        setWindowAlpha(0.5f);
        RecyclerView selectTime = contentView.findViewById(R.id.select_time_recy);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onTimeCancelClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectTime.setLayoutManager(layoutManager);
        selectTime.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.parseColor("#cccccc")).size(2).build());//分割线
        ProductDetailTypeAdapter detailTypeAdapter = new ProductDetailTypeAdapter(this);
        detailTypeAdapter.setItems(rentType == 2 || rentType == 4 ? getDepositAgreements() : checkItems);
        selectTime.setAdapter(detailTypeAdapter);
        detailTypeAdapter.setItemClickListener(this::onTimeItemSelected);
    }

    //click cancel
    private void onTimeCancelClick(View view) {
        timePopup.dismiss();
    }

    //click check item
    private void onTimeItemSelected(View view, int position) {
        timePopup.dismiss();
        switch (position) {
            case 0:
                if (rentType == 2 || rentType == 4) {
                    presenter.downloadContract(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
                } else {
                    selectedAgreement = "zlxy";//租赁协议
                    requestAgreement(selectedAgreement);
                }
                break;
            case 1:
                selectedAgreement = "zxsq";//征信协议
                requestAgreement(selectedAgreement);
                break;
            case 2:
                selectedAgreement = "wtdk";//代扣协议
                requestAgreement(selectedAgreement);
                break;
            case 3:
                selectedAgreement = "dkht";//贷款合同
                requestAgreement(selectedAgreement);
                break;
            // Reached only for the extra item after the four lease titles. An activity with a
            // non-zero id is checked first and requests the activity agreement. Otherwise a
            // non-empty insurance agreement path downloads that file.
            default:
                if (orderActivity != null && orderActivity.getId() != 0) {
                    String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
                    presenter.downloadProtocol(userId, orderId);
                } else {
                    if (!TextUtils.isEmpty(insuranceAgreementPath)) {
                        presenter.downloadPdf(insuranceAgreementPath);
                    }
                }
                break;
        }
    }

    /**
     * The code string chooses which agreement the presenter downloads for this user and order.
     */
    private void requestAgreement(String selectedAgreement) {
        presenter.downloadAgreement(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId, selectedAgreement);
    }

    /**
     * Does nothing while a PDF popup is already showing. The PDF opens at page 0 with vertical
     * swiping, and each page change calls onPageChanged.
     */
    private void showPdfPopup(View view, File file) {
        if (pdfPopup != null) {
            if (pdfPopup.isShowing()) {
                return;
            }
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pdf_popuwindow_layout, null);
        pdfPopup = new PopupWindow(contentView, JUtils.getScreenWidth(), JUtils.getScreenHeight());
        pdfPopup.setBackgroundDrawable(new ColorDrawable(0));
        pdfPopup.setFocusable(true);//获取焦点
        pdfPopup.setOutsideTouchable(false);//外部点击不关闭
        pdfPopup.setAnimationStyle(R.style.AnimBottom);//设置动画
        pdfPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pdfPopup.setOnDismissListener(this);
        PDFView pdfView = contentView.findViewById(R.id.pdfView);
        pdfPageText = contentView.findViewById(R.id.pdfPage);
        contentView.findViewById(R.id.pdfBack).setOnClickListener(this::onPdfBackClick);
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .enableDoubletap(false)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableSwipe(true)
                .spacing(10)
                .load();
        setWindowAlpha(0.5f);
    }

    private void onPdfBackClick(View view) {
        pdfPopup.dismiss();
    }

    /**
     * The page index is zero-based, so page 0 of 5 shows "1/5".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onPageChanged(int page, int pageCount) {
        if (pdfPageText != null) {
            pdfPageText.setText((page + 1) + "/" + pageCount);
        }
    }

    /**
     * Shared by the map, agreement and PDF popups. It restores full opacity and clears only
     * timePopup; the map popup reference is kept so showMapChooser can reuse it.
     */
    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
        timePopup = null;
    }

    /**
     * An alpha of exactly 1 clears the dim flag, and any other value sets it. Callers pass 1f or
     * 0.5f, so the exact float comparison holds.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Reloads only for the "refreshOrderInfos" flag and ignores empty flags. 800 ms later it posts
     * a MyOrdersEvent so the order list refreshes too. The handler is created on the main thread
     * because the subscriber runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaseOrderEvent(MyOrderEvent event) {
        String flag = event.getFlag();
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("refreshOrderInfos")) {
                presenter.loadOrderInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
                Handler handler = new Handler();
                handler.postDelayed(OrderInfosActivity::postRefreshMyOrders, 800);
            }
        }
    }

    //刷新我的订单
    private static void postRefreshMyOrders() {
        EventBus.getDefault().post(new MyOrdersEvent("freshMyOrders"));
    }

    /**
     * Reloads only when request code 25, result code 32 and a true "refreshOrderInfos" extra all
     * arrive together.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 25 && resultCode == 32 && data != null) {
            if (data.getBooleanExtra("refreshOrderInfos", false)) {
                presenter.loadOrderInfos(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
            }
        }
    }

    /**
     * The EventBus unregister matches initViews, and the presenter unsubscribes. Any popup still
     * showing is dismissed so its window does not outlive the activity, and the references are
     * cleared.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
        if (timePopup != null) {
            if (timePopup.isShowing()) {
                timePopup.dismiss();
            }
        }
        timePopup = null;
        if (pdfPopup != null) {
            if (pdfPopup.isShowing()) {
                pdfPopup.dismiss();
            }
        }
        pdfPopup = null;
        pdfPageText = null;
        if (mapPopupWindow != null) {
            if (mapPopupWindow.isShowing()) {
                mapPopupWindow.dismiss();
            }
        }
        mapPopupWindow = null;
        super.onDestroy();
    }
}
