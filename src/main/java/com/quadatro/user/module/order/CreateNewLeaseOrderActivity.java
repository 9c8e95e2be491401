/*
 * Shows a confirmation screen for a lease order of one product, built from Intent extras. The user
 * accepts the agreements, then the order is created through CreateNewLeaseOrderPresenter and the
 * app moves on to PayActivity. initData fills the views and picks a layout by leaseType, and it
 * changes leaseType from 1 to 3 for products of type 4; the later steps read the changed value. A
 * pay tap runs its checks in order: the agreement checkbox, the shop rest flag, an optional
 * emergency-contact lookup, and then either a verification-code dialog or a direct createOrder
 * call. The CreateNewLeaseOrderView methods here are the presenter-facing callbacks. All three
 * PopupWindows use this activity as their dismiss listener, which undims the window that
 * setWindowAlpha dimmed.
 */
package com.quadatro.user.module.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.UrgentPersonEntity;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.ContactActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseNewArgumentActivity;
import com.quadatro.user.presenter.CreateNewLeaseOrderPresenter;
import com.quadatro.user.presenter.CreateNewLeaseOrderView;
import com.quadatro.user.utils.BottomDialogUtil;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.OpenLocalMapUtil;
import com.quadatro.user.utils.PermissionUtils;
import com.quadatro.user.utils.StringUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 创建新的租赁订单页面
 */
public class CreateNewLeaseOrderActivity extends BaseActivity implements PopupWindow.OnDismissListener, OnPageChangeListener, CreateNewLeaseOrderView {
    @BindView(R.id.tv_lease_info_title)
    TextView tvLeaseInfoTitle;
    @BindView(R.id.create_new_order_bank_layout)
    LinearLayout createNewOrderBankLayout;
    @BindView(R.id.create_new_order_deposit_layout)
    LinearLayout createNewOrderDepositLayout;
    @BindView(R.id.create_new_order_zhi_ma_layout)
    View createNewOrderZhiMaLayout;
    @BindView(R.id.create_new_order_pay_text)
    TextView createNewOrderPayText;
    @BindView(R.id.create_new_order_bottom_text)
    TextView createNewOrderBottomText;
    @BindView(R.id.create_new_order_pay_balance)
    TextView createNewOrderPayBalance;
    /**
     * Each lease-type branch of initData starts this disabled. Only ticking the agreement row in
     * onViewClicked enables it again, and the pay case still rechecks the checkbox itself.
     */
    @BindView(R.id.create_new_order_pay_layout)
    LinearLayout createNewOrderPayLayout;
    @BindView(R.id.create_new_order_loan_agreement)
    TextView createNewOrderLoanAgreement;
    @BindView(R.id.create_new_order_zhimaZujin_amount)
    TextView createNewOrderZhimaZujinAmount;
    @BindView(R.id.create_new_order_zhima_lable)
    TextView createNewOrderZhimaLable;
    @BindView(R.id.create_new_order_zhiMa_amount)
    TextView createNewOrderZhiMaAmount;
    @BindView(R.id.create_new_order_deposit_amount)
    TextView createNewOrderDepositAmount;
    /**
     * showBankConfirmDialog reads this view's text back, so the code dialog shows whatever
     * initData wrote here, with the 元 and half-width ¥ marks removed.
     */
    @BindView(R.id.create_new_order_loan_amount)
    TextView createNewOrderLoanAmount;
    @BindView(R.id.create_new_order_repay_time)
    TextView createNewOrderRepayTime;
    @BindView(R.id.create_new_order_service_bank)
    TextView createNewOrderServiceBank;
    @BindView(R.id.create_new_order_type)
    TextView createNewOrderType;
    @BindView(R.id.create_new_order_agreement_checkbox)
    CheckBox createNewOrderAgreementCheckbox;
    @BindView(R.id.create_new_order_biz_name)
    TextView createNewOrderBizName;
    @BindView(R.id.create_new_order_biz_address)
    TextView createNewOrderBizAddress;
    @BindView(R.id.create_new_order_store_point)
    ImageView createNewLeaseOrderLocation;
    @BindView(R.id.create_new_order_product)
    TextView createNewOrderProduct;
    @BindView(R.id.create_new_order_time)
    TextView createNewOrderTime;
    @BindView(R.id.create_new_order_rent)
    TextView createNewOrderRent;
    @BindView(R.id.create_lease_msg_pic)
    ImageView createLeaseMsgPic;
    @BindView(R.id.create_new_order_risk)
    TextView createNewOrderRisk;
    @BindView(R.id.create_new_order_biz_mobile)
    TextView createNewOrderBizMobile;
    @BindView(R.id.create_new_order_plat)
    TextView createNewOrderPlat;
    @BindView(R.id.create_new_order_price)
    TextView createNewOrderPrice;
    @BindView(R.id.create_new_order_activity)
    TextView createNewOrderActivity;
    @BindView(R.id.create_new_order_saleByRent_agreement)
    TextView createNewOrderSaleByRentAgreement;
    @BindView(R.id.create_new_order_rent_amount)
    TextView createNewOrderRentAmount;
    @BindView(R.id.create_new_order_bfxyz_deposit)
    TextView createNewOrderBfxyzDeposit;
    @BindView(R.id.create_new_order_realpay_amount)
    TextView createNewOrderRealpayAmount;
    @BindView(R.id.create_new_order_productType)
    TextView createNewOrderProductType;
    @BindView(R.id.create_new_first_rent_layout)
    RelativeLayout createNewFirstRentLayout;
    @BindView(R.id.create_new_first_rent)
    TextView createNewFirstRent;
    @BindView(R.id.create_new_order_rent_hint)
    TextView createNewOrderRentHint;
    @BindView(R.id.create_new_order_time_hint)
    TextView createNewOrderTimeHint;
    @BindView(R.id.create_new_order_payfirst_hint)
    TextView createNewOrderPayfirstHint;
    @BindView(R.id.create_new_order_bfxyz_hint)
    TextView createNewOrderBfxyzHint;


    @BindView(R.id.create_new_order_bfxyz_type)
    TextView createNewOrderBfxyzType;

    @BindView(R.id.create_new_order_normal_type_layout)
    View createNewOrderNormalTypeLayout;
    @BindView(R.id.create_new_order_above_layout)
    View createNewOrderAboveLayout;

    /**
     * 区县
     */
    private String area;
    /**
     * 省份
     */
    private String province;
    /**
     * 地址
     */
    private String address;
    /**
     * 协议PDF弹窗
     */
    private PopupWindow pdfPopup;
    /**
     * 协议PDF页码文本
     */
    private TextView pdfPageText;
    /**
     * 城市
     */
    private String city;
    /**
     * 门店是否休息 1休息
     */
    private int shopRest;
    /**
     * 商家联系方式
     */
    private String phone;
    /**
     * 商家名称
     */
    private String shopName;
    /**
     * 是否需要上传联系人 1是 0否
     */
    private int isUploadPhone;
    /**
     * 联系人添加弹窗
     */
    private PopupWindow addPersonPopup;
    /**
     * 联系人弹窗-授权试图
     */
    private View noPermissionView;
    /**
     * 联系人弹窗-已授权视图
     */
    private View hasPermissionView;
    /**
     * 联系人弹窗-选择联系人姓名
     */
    private TextView addPersonNameText;
    /**
     * 联系人弹窗-选择联系人电话
     */
    private TextView addPersonMobileText;

    /**
     * 租赁类型 1信用租 2押金租 3以租代售 4芝麻信用 7部分信用租
     */
    private int leaseType;
    /**
     * 店铺id
     */
    private String businessId;
    /**
     * 商家用户id
     */
    private String bizUserId;
    /**
     * 商家名称
     */
    private String bizName;
    /**
     * 订单来源
     */
    private String orderSource = "3";
    /**
     * 商品的库存(大于0 有货 小于0等于0 无货库存)
     */
    private int stock;
    /**
     * 订单备注
     */
    private String orderRemark = "";
    /**
     * 订单附加信息
     */
    private String orderExtra = "";
    /**
     * Sent as product_id in the order JSON, in the insurance lookup and the agreement download,
     * and to both agreement screens.
     */
    private String productId;
    /**
     * 属性id
     */
    private int attrId;
    /**
     * Store coordinates kept as the strings from the extras. openGaodeMap parses them with
     * Double.parseDouble, so that path needs numeric text; the other map paths pass the strings on
     * unchanged.
     */
    private String shopLatitude;
    private String shopLongitude;
    /**
     * Money values kept as the received strings. initData parses productDeposit for leaseType 2
     * and for the partial-freeze layouts, and it parses productRent only for leaseType 2.
     * productRent goes to PayActivity unchanged, while productDeposit does not; payAmount goes in
     * its place.
     */
    private String productRent;
    private String productDeposit;
    /**
     * 租赁期限
     */
    private String rentTime;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * The user's position, read for latitude, longitude, street and city by onLocationUpdated and
     * both map openers. It must be set before onLocationUpdated runs, because none of those
     * methods check it for null.
     */
    public BDLocation location;
    /**
     * Built on the first showMapSelector call and reused after that; onDestroy dismisses it and
     * clears the reference.
     */
    private PopupWindow mapSelectorPopup;
    /**
     * Every network step goes through this presenter. The CreateNewLeaseOrderView methods below
     * are the callbacks this class offers for its results.
     */
    private CreateNewLeaseOrderPresenter presenter;
    /**
     * 当前应用名称
     */
    private String appName;
    /**
     * 活动id
     */
    private int activityId;
    /**
     * 冻结额度类型 2部分冻结
     */
    private int freezeType;
    /**
     * 冻结金额 type=2 用
     */
    private String freezeLoanMoney;
    /**
     * 首付款
     */
    private String downPayment;
    /**
     * 产品类型 4以租代售
     */
    private int productType;
    /**
     * Amount charged up front for leaseType 2, computed in initData. PayActivity receives it under
     * the productDeposit key.
     */
    private String payAmount;
    /**
     * Holds 0 until showInsurancePrice runs, so a showOrderCreated that comes first passes 0 to
     * PayActivity.
     */
    private double insurancePrice;

    @Override
    protected void initViews() {
        pushActivity(this);
        setTitleText("创建订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        PackageManager pm = getPackageManager();
        // The app's launcher label, passed as the last argument to the three map URL builders.
        appName = getApplicationInfo().loadLabel(pm).toString();
        // initData ends with presenter.loadInsurance, so the presenter must exist before initData
        // runs.
        presenter = new CreateNewLeaseOrderPresenter(this, this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Missing extras take these defaults. A missing lease_type gives -1, which matches none of
        // the lease branches below. A missing activity_id gives 0, which turns off the activity
        // text and the sale-by-rent link.
        boolean isActivity = getIntent().getBooleanExtra("isActivity", false);
        activityId = getIntent().getIntExtra("activity_id", 0);
        String activityName = getIntent().getStringExtra("activity_name");
        String productUrl = getIntent().getStringExtra("main_img");
        String productPrice = getIntent().getStringExtra("price");
        attrId = getIntent().getIntExtra("attr_id", 0);
        leaseType = getIntent().getIntExtra("lease_type", -1);
        productType = getIntent().getIntExtra("product_type", -1);
        // Only 1 and 2 set a label. Any other value, including the default 0, leaves the plat view
        // untouched.
        int plat = getIntent().getIntExtra("plat", 0);
        rentTime = getIntent().getStringExtra("rent_time");
        downPayment = getIntent().getStringExtra("down_payment");
        shopName = getIntent().getStringExtra("shop_name");
        productName = getIntent().getStringExtra("product_name");
        productRent = getIntent().getStringExtra("product_rent");
        productDeposit = getIntent().getStringExtra("product_deposit");
        businessId = getIntent().getStringExtra("business_id");
        bizUserId = getIntent().getStringExtra("biz_user_id");
        bizName = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        shopLatitude = getIntent().getStringExtra("biz_shop_latitude");
        shopLongitude = getIntent().getStringExtra("biz_shop_longitude");
        // shop_is_rest defaults to -1. Only the value 1 blocks ordering in the pay handler.
        stock = getIntent().getIntExtra("stock", -1);
        shopRest = getIntent().getIntExtra("shop_is_rest", -1);
        KLog.e("stock", "stock=" + stock);
        productId = getIntent().getStringExtra("product_id");
        // Used only by the bank-loan layouts. A missing loan_duration is shown as -1个月.
        String loanMoney = getIntent().getStringExtra("loan_money");
        int loanDuration = getIntent().getIntExtra("loan_duration", -1);
        // A missing is_upload_phone counts as 0, which skips the emergency-contact lookup on pay.
        isUploadPhone = getIntent().getIntExtra("is_upload_phone", 0);
        // Only the value 2 switches leaseType 1 to the partial-freeze layout, and
        // freeze_loan_money must then hold a number.
        freezeType = getIntent().getIntExtra("freeze_type", 0);
        freezeLoanMoney = getIntent().getStringExtra("freeze_loan_money");

        createNewOrderBizName.setText(bizName);
        createNewOrderBizMobile.setText(phone);
        // String.concat needs non-null text on both sides, so the price and rent_time extras must
        // be present.
        createNewOrderPrice.setText("市售¥".concat(productPrice));
        createNewOrderProduct.setText(productName);
        createNewOrderTime.setText(rentTime.concat("个月"));
        createNewOrderRent.setText("¥" + productRent);
        if (plat == 2) {
            createNewOrderPlat.setText("店铺专供");
        } else if (plat == 1) {
            createNewOrderPlat.setText("平台商品");
        }
        // When province and city are equal, the name is written only once. For example, "上海" as
        // both gives "上海" plus area and address. A null area or address is left out.
        if ((!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))) {
            if (province.equals(city)) {
                createNewOrderBizAddress.setText(city.concat(area == null ? "" : area).concat(address == null ? "" : address));
            } else {
                createNewOrderBizAddress.setText(province.concat(city).concat(area == null ? "" : area).concat(address == null ? "" : address));
            }
        }

        // leaseType 1 is the bank-loan credit lease. The risk note, the bank rows and the loan
        // agreement link are shown; the deposit layout and the type-4 layout are hidden.
        if (leaseType == 1) {
            setupRiskText();
            createNewOrderRisk.setVisibility(View.VISIBLE);
            tvLeaseInfoTitle.setText("贷款信息");
            createNewOrderBottomText.setText("履约保证金：");
            createNewOrderBankLayout.setVisibility(View.VISIBLE);
            createNewOrderDepositLayout.setVisibility(View.GONE);
            createNewOrderZhiMaLayout.setVisibility(View.GONE);
            createNewOrderLoanAgreement.setVisibility(View.VISIBLE);
            createNewOrderPayLayout.setEnabled(false);
            createNewOrderServiceBank.setText("嘉兴银行");
            createNewOrderRepayTime.setText(loanDuration + "个月");
            // Without freeze type 2, the whole loan amount comes from loan_money and the plain
            // layout is shown. With it, the deposit is split into an upfront part and a
            // bank-loaned remainder.
            if (freezeType != 2) {
                createNewOrderLoanAmount.setText(loanMoney + "元");
                createNewOrderType.setText("信用租");
                createNewOrderNormalTypeLayout.setVisibility(View.VISIBLE);
                createNewOrderAboveLayout.setVisibility(View.GONE);
            } else {
                // Example: productDeposit "3000" and freezeLoanMoney "1000" give sheng = 3000 -
                // 1000 = 2000. The upfront row shows ¥ plus formatMoney of 1000, and the loan row
                // shows ¥ plus formatMoney of 2000. fristMoney is formatted before it is parsed,
                // so formatMoney's output must stay readable by Double.parseDouble.
                String fristMoney = CommUtil.getInstance().formatMoney(freezeLoanMoney);
                createNewOrderBfxyzType.setText("部分信用租");
                Double sheng = Double.parseDouble(productDeposit) - Double.parseDouble(fristMoney);
                createNewOrderBfxyzDeposit.setText("¥".concat(CommUtil.getInstance().formatMoney(fristMoney)));
                createNewOrderLoanAmount.setText("¥".concat(CommUtil.getInstance().formatMoney(sheng)));
                createNewOrderBfxyzHint.setText("先付押金" + fristMoney + "，剩余押金银行贷款，每月支付月租");
                createNewOrderNormalTypeLayout.setVisibility(View.GONE);
                createNewOrderAboveLayout.setVisibility(View.VISIBLE);
            }

            // Product type 4 turns this credit order into leaseType 3 for the rest of the
            // activity. The pay handler and showUrgentPerson still send 3 to the code dialog,
            // createOrder sends "3", and PayActivity receives 3. The pay bar then shows the down
            // payment instead of the monthly rent.
            if (productType == 4) {
                leaseType = 3;
                createNewFirstRentLayout.setVisibility(View.VISIBLE);
                createNewFirstRent.setText("¥" + downPayment);
                createNewOrderPayBalance.setText("¥" + downPayment);
                createNewOrderProductType.setText("以租代售");
                createNewOrderPayfirstHint.setVisibility(View.VISIBLE);
                createNewOrderPayfirstHint.setText("以租代售商品需先支付首付款，再付月租");
                createNewOrderRentHint.setText("租金按月收取，金额不变");
                // The type-4 hint fixes the term: rentTime months with no early return, unlike the
                // returnable wording in the other branches.
                createNewOrderTimeHint.setText("锁定租期".concat(rentTime).concat("个月，期满后结束订单贷款；未到期前不可退租。"));
                createNewOrderProductType.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {
                createNewOrderPayfirstHint.setVisibility(View.GONE);
                createNewFirstRentLayout.setVisibility(View.GONE);
                createNewOrderPayBalance.setText("¥" + productRent);
                createNewOrderRentHint.setText("租金按月收取，不满一月按整月计算，续租金额不变");
                createNewOrderTimeHint.setText("租赁商品随时可退，最大合同期".concat(rentTime).concat("个月"));
            }

        } else if (leaseType == 2) {
            // leaseType 2 is the deposit lease. The pay bar and the real-pay row show rent plus
            // deposit, and the deposit layout takes the place of the bank layout.
            createNewOrderRisk.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(productRent) && !TextUtils.isEmpty(productDeposit)) {
                // Deposit lease pays rent and deposit together. For example, rent "300" and
                // deposit "2000" give payAmount 2300, formatted by formatMoney. payAmount is only
                // assigned in this branch, so it stays null for every other lease type and is empty
                // for empty extras. The concat calls below need it non-null.
                payAmount = (CommUtil.getInstance().formatMoney(Double.parseDouble(productRent) + Double.parseDouble(productDeposit)));
            } else {
                payAmount = "";
            }
            createNewOrderRentAmount.setText("¥".concat(productRent));
            createNewOrderRealpayAmount.setText("实付：¥".concat(payAmount));

            createNewOrderBottomText.setText("支付：");
            createNewOrderLoanAgreement.setVisibility(View.GONE);
            createNewOrderPayLayout.setEnabled(false);
            // Unlike leaseType 1, this branch already paints the pay bar in the primary color,
            // although the bar stays disabled until the agreement box is ticked.
            createNewOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            createNewOrderType.setText("押金租");
            createNewOrderPayBalance.setText("¥".concat(payAmount));
            createNewOrderDepositAmount.setText("¥".concat(productDeposit));
            createNewOrderBankLayout.setVisibility(View.GONE);
            createNewOrderDepositLayout.setVisibility(View.VISIBLE);
            createNewOrderZhiMaLayout.setVisibility(View.GONE);
            createNewOrderPayfirstHint.setVisibility(View.GONE);
            createNewFirstRentLayout.setVisibility(View.GONE);
            createNewOrderRentHint.setText("租金按月收取，不满一月按整月计算，续租金额不变");
            createNewOrderTimeHint.setText("租赁商品随时可退，最大合同期".concat(rentTime).concat("个月"));
        } else if (leaseType == 4) { //芝麻信用租
            // leaseType 4 shows the monthly rent in the pay bar and the deposit amount in its own
            // layout, and the button reads 立即支付. Its rent row uses the full-width ￥ sign instead
            // of the ¥ used elsewhere.
            createNewOrderRisk.setVisibility(View.GONE);
            createNewOrderBottomText.setText("月租金：");
            createNewOrderLoanAgreement.setVisibility(View.GONE);
            createNewOrderPayLayout.setEnabled(false);
            createNewOrderPayBalance.setText("¥".concat(productRent));
            createNewOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            createNewOrderZhiMaAmount.setText("¥".concat(productDeposit));
            createNewOrderZhimaLable.setVisibility(View.GONE);
            createNewOrderType.setText("芝麻信用");
            createNewOrderPayText.setText("立即支付");
            createNewOrderBankLayout.setVisibility(View.GONE);
            createNewOrderDepositLayout.setVisibility(View.GONE);
            createNewOrderZhiMaLayout.setVisibility(View.VISIBLE);
            createNewOrderPayfirstHint.setVisibility(View.GONE);
            createNewFirstRentLayout.setVisibility(View.GONE);
            createNewOrderZhimaZujinAmount.setText("￥".concat(productRent));
            createNewOrderRentHint.setText("租金按月收取，不满一月按整月计算，续租金额不变");
            createNewOrderTimeHint.setText("租赁商品随时可退，最大合同期".concat(rentTime).concat("个月"));
        } else if (leaseType == 7) {
            // leaseType 7 always uses the partial-freeze layout, with the same split as leaseType
            // 1 with freeze type 2. Its pay bar shows the upfront deposit fristMoney rather than
            // the rent.
            setupRiskText();
            createNewOrderRisk.setVisibility(View.VISIBLE);
            createNewOrderBottomText.setText("实付押金：");
            createNewOrderBankLayout.setVisibility(View.VISIBLE);
            createNewOrderDepositLayout.setVisibility(View.GONE);
            createNewOrderZhiMaLayout.setVisibility(View.GONE);
            createNewOrderLoanAgreement.setVisibility(View.VISIBLE);
            createNewOrderPayLayout.setEnabled(false);
            createNewOrderServiceBank.setText("嘉兴银行");
            createNewOrderRepayTime.setText(loanDuration + "个月");
            String fristMoney = CommUtil.getInstance().formatMoney(freezeLoanMoney);
            createNewOrderBfxyzType.setText("部分信用租");
            Double sheng = Double.parseDouble(productDeposit) - Double.parseDouble(fristMoney);
            createNewOrderBfxyzDeposit.setText("¥".concat(CommUtil.getInstance().formatMoney(fristMoney)));
            createNewOrderLoanAmount.setText(
                    "¥".concat(CommUtil.getInstance().formatMoney(sheng)));
            createNewOrderBfxyzHint.setText("先付押金" + fristMoney + "，剩余押金银行贷款，每月支付月租");
            createNewOrderNormalTypeLayout.setVisibility(View.GONE);
            createNewOrderAboveLayout.setVisibility(View.VISIBLE);

            createNewOrderPayfirstHint.setVisibility(View.GONE);
            createNewFirstRentLayout.setVisibility(View.GONE);
            createNewOrderPayBalance.setText("¥" + fristMoney);
            createNewOrderRentHint.setText("租金按月收取，不满一月按整月计算，续租金额不变");
            createNewOrderTimeHint.setText("租赁商品随时可退，最大合同期".concat(rentTime).concat("个月"));
        }
        // An activity order replaces whatever time hint the branch above set, so this step must
        // run after the lease-type branches. The activity label is hidden when activity_name is
        // empty.
        if (isActivity && activityId != 0) {
            createNewOrderTimeHint.setText("合同期".concat(rentTime).concat("个月").concat("，活动期满后结束订单，不可提前退租"));

            createNewOrderActivity.setText(activityName);
            createNewOrderActivity.setVisibility(TextUtils.isEmpty(activityName) ? View.GONE : View.VISIBLE);
        }

        // The sale-by-rent agreement link is shown under the same activity condition as above.
        String saleByRentArgument = getResources().getString(R.string.sale_by_rent_rent);
        createNewOrderSaleByRentAgreement.setText("《".concat(saleByRentArgument).concat("》"));
        createNewOrderSaleByRentAgreement.setVisibility(isActivity && activityId != 0 ? View.VISIBLE : View.GONE);
        // Loads the product image at 112 by 112 pixels, center-cropped, with no disk cache, and
        // shows default_pic while loading and on error.
        Glide.with(this)
                .load(productUrl)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .override(112, 112)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(createLeaseMsgPic);
        // The price is expected back through showInsurancePrice, which stores 0 for an empty
        // value.
        presenter.loadInsurance(productId);
    }

    //设置风险协议
    private void setupRiskText() {
        // Builds the risk note as fixed text followed by a link span that covers all of 查看违约风险.
        // Only the leaseType 1 and 7 branches call it.
        SpannableString spannableString = new SpannableString("查看违约风险");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                clearHighlight(view);
                showRiskDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the primary color with no underline; the rest of the text
                // keeps the TextView's own style.
                ds.setColor(ContextCompat.getColor(CreateNewLeaseOrderActivity.this, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 0, "查看违约风险".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText comes before append, so the span ends up at the end of the note, and a second
        // call rebuilds the text instead of adding another link.
        createNewOrderRisk.setText("说明：银行根据用户信用，代用户向平台缴纳车辆押金。退租后平台将归还并结束贷款租金。");
        createNewOrderRisk.append(spannableString);
        // Without LinkMovementMethod, the ClickableSpan would get no taps.
        createNewOrderRisk.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void clearHighlight(View view) {
        // Makes the tap highlight transparent so the link is not left shaded after a press. Views
        // that are not TextViews are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showRiskDialog() {
        // Reuses permission_dialog with its two-button row hidden, and shows the single update
        // button as the acknowledgement.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View layout = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Pads the decor view by 50 pixels on each side to keep the dialog off the screen edges.
        window.getDecorView().setPadding(50, 0, 50, 0);
        // Touches outside do not close the dialog, but the back key still does because cancelable
        // stays true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_content);
        contentText.setGravity(Gravity.LEFT);
        layout.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView updateText = (TextView) layout.findViewById(R.id.update);
        updateText.setVisibility(View.VISIBLE);
        titleText.setText("违约风险");
        contentText.setText("在您租赁使用期间，若不及时缴纳租金或不按时归还车辆时将产生以下影响：\n\n1.逾期缴纳租金，将产生一笔银行贷款逾期缴纳记录。\n\n2.上报中国人民银行征信中心客户违约信息。");
        updateText.setText("我已了解");
        updateText.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 订单创建成功
     *
     * @param entity
     */
    @Override
    public void showOrderCreated(CreateOrderEntity entity) {
        // The toast appears even when data is null, but PayActivity opens only for non-null data.
        ToastUtils.show(this, "创建订单成功");
        CreateOrderEntity.DataBean data = entity.getData();
        if (data != null) {
            String orderId = String.valueOf(data.getOrder_id());
            String orderNumbers = data.getOrder_sn();
            data.getOrder_money();
            // PayActivity receives the order id and number, the lease type, the rent, payAmount
            // under the productDeposit key, the down payment, the frozen amount, the activity id
            // and the insurance price. isFrom is always 99 from this screen.
            Intent intent = new Intent(CreateNewLeaseOrderActivity.this, PayActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("order_sn", orderNumbers);
            intent.putExtra("lease_type", leaseType);
            intent.putExtra("productRent", productRent);
            intent.putExtra("productDeposit", payAmount);
            intent.putExtra("down_payment", downPayment);
            intent.putExtra("freeze_loan_money", freezeLoanMoney);
            intent.putExtra("isFrom", "99");
            intent.putExtra("activity_id", activityId);
            intent.putExtra("insurancePrice", insurancePrice);
            startActivity(intent);
        }
    }

    /**
     * 显示租赁协议PDF
     *
     * @param pdf
     */
    @Override
    public void showAgreementPdf(File pdf) {
        // The rent view serves only as the anchor for showAtLocation, because the popup fills the
        // screen.
        showPdfPopup(createNewOrderRent, pdf);
    }

    private void showPdfPopup(View view, File pdf) {
        // A PDF that arrives while another one is showing is dropped instead of stacking a second
        // popup.
        if (pdfPopup != null && pdfPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pdf_popuwindow_layout, null);
        // The popup is screen-sized and focusable, so it takes the back key. Outside touches do
        // not close it, which leaves pdfBack or the back key.
        pdfPopup = new PopupWindow(contentView, JUtils.getScreenWidth(), JUtils.getScreenHeight());
        pdfPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pdfPopup.setFocusable(true);
        pdfPopup.setOutsideTouchable(false);
        pdfPopup.setAnimationStyle(R.style.AnimBottom);
        pdfPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Every way of closing this popup ends in onDismiss, which restores full opacity.
        pdfPopup.setOnDismissListener(this);
        PDFView pdfView = (PDFView) contentView.findViewById(R.id.pdfView);
        pdfPageText = (TextView) contentView.findViewById(R.id.pdfPage);
        contentView.findViewById(R.id.pdfBack).setOnClickListener(v -> closePdfPopup(v));
        // Opens on the first page, scrolls vertically with 10 units of spacing between pages, and
        // reports page changes to onPageChanged for the counter.
        pdfView.fromFile(pdf)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .enableDoubletap(false)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableSwipe(true)
                .spacing(10)
                .load();
        // The window is dimmed after the popup shows, and onDismiss reverses it.
        setWindowAlpha(0.5f);
    }

    private void closePdfPopup(View v) {
        // Only the popup's own back button calls this, so pdfPopup is always set when it runs.
        pdfPopup.dismiss();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public void setWindowAlpha(float alpha) {
        // Example: 0.5f sets alpha to half and adds FLAG_DIM_BEHIND, while 1f sets full alpha and
        // clears the flag. Only exactly 1f clears it, so 0.99f keeps the dim on.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to lp take effect only once they are written back with setAttributes.
        getWindow().setAttributes(lp);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageChanged(int page, int pageCount) {
        if (pdfPageText != null) {
            // page is zero-based, so the first of 5 pages shows 1/5. pdfPageText stays null until
            // the first PDF popup is built.
            pdfPageText.setText((page + 1) + "/" + pageCount);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.create_new_order_loan_agreement, R.id.create_new_order_store, R.id.create_new_lease_order_store_layout,
            R.id.create_new_order_store_mobile, R.id.create_new_order_store_point,
            R.id.create_new_order_saleByRent_agreement,
            R.id.create_new_order_lease_agreement,
            R.id.create_new_order_checkbox_layout,
            R.id.create_new_order_pay_layout,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_new_order_checkbox_layout:
                // The whole row toggles the box, and the pay bar follows the new value. Checked
                // gives the primary color and enabled; unchecked gives lineColor and disabled.
                createNewOrderAgreementCheckbox.setChecked(!createNewOrderAgreementCheckbox.isChecked());
                if (createNewOrderAgreementCheckbox.isChecked()) {
                    createNewOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    createNewOrderPayLayout.setEnabled(true);
                } else {
                    createNewOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                    createNewOrderPayLayout.setEnabled(false);
                }
                break;
            // The store name view and the store layout both open BizInformationActivity with the
            // same business_id.
            case R.id.create_new_order_store:
                Intent businessIntent = new Intent(this, BizInformationActivity.class);
                businessIntent.putExtra("business_id", businessId);
                startActivity(businessIntent);
                break;
            case R.id.create_new_lease_order_store_layout:
                startActivity(new Intent(this, BizInformationActivity.class)
                        .putExtra("business_id", businessId));
                break;
            case R.id.create_new_order_loan_agreement:
                // The agreement PDF is downloaded to storage, so storage permission comes first,
                // and the download starts in permissionListener.onSucceed.
                requestLoanAgreementPermission();
                break;
            case R.id.create_new_order_pay_layout:
                // The checks run in this order and stop at the first failure: agreement not
                // ticked, then shop resting.
                if (!createNewOrderAgreementCheckbox.isChecked()) {
                    Toast.makeText(CreateNewLeaseOrderActivity.this, "您当前未授权协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shopRest == 1) {
                    presenter.showAlert("当前门店暂时休息，请选择其他门店");
                    return;
                }
                // The stored user id, or -1 when none is saved, sent as text.
                String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));

                // With is_upload_phone 1, ordering waits for the contact lookup, and
                // showUrgentPerson then makes the same choice as the else branch here.
                if (isUploadPhone == 1) {
                    presenter.loadUrgentPerson(userId);
                } else {
                    // Bank-loan types 1 and 3 need a verification code before ordering. Every
                    // other type orders at once with an empty code.
                    if (leaseType == 1 || leaseType == 3) {
                        showBankConfirmDialog();
                    } else {
                        createOrder("");
                    }
                }
                break;
            case R.id.create_new_order_store_point:
                // Navigation to the store itself happens in onLocationUpdated.
                presenter.requestPermissions();
                break;
            case R.id.create_new_order_store_mobile:
                showCallDialog();
                break;
            case R.id.create_new_order_saleByRent_agreement: //打开以租代售协议
                // attr_id and activity_id are passed as strings here, unlike the int extras that
                // initData reads.
                Intent saleByRentIntent = new Intent(this, PdfArgumentActivity.class);
                saleByRentIntent.putExtra("product_id", productId);
                saleByRentIntent.putExtra("business_id", businessId);
                saleByRentIntent.putExtra("attr_id", String.valueOf(attrId));
                saleByRentIntent.putExtra("activity_id", String.valueOf(activityId));
                saleByRentIntent.putExtra("pdfType", "sale-by-rent_create");
                startActivity(saleByRentIntent);
                break;
            case R.id.create_new_order_lease_agreement:
                Intent intent = new Intent(this, LeaseNewArgumentActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("order_id", "");
                intent.putExtra("business_id", businessId);
                intent.putExtra("attr_id", String.valueOf(attrId));
                // Maps leaseType to an agreement code: 2 gives yjz, 1 and 7 give xyz, and 4 gives
                // zmxy. leaseType 3, set for product type 4, matches none of them, so no
                // lease_type extra is added.
                if (leaseType == 2) {
                    intent.putExtra("lease_type", "yjz");
                } else if (leaseType == 1 || leaseType == 7) {
                    intent.putExtra("lease_type", "xyz");
                } else if (leaseType == 4) {
                    intent.putExtra("lease_type", "zmxy");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the store number in a two-button dialog; 拨打 hands off to dialStore.
     */
    private void showCallDialog() {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View layout = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_content);
        TextView mCancle = (TextView) layout.findViewById(R.id.cancle);
        TextView mConfirm = (TextView) layout.findViewById(R.id.confirm);
        titleText.setText("拨打电话");
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        contentText.setText(phone);
        mCancle.setText("取消");
        mConfirm.setText("拨打");
        mCancle.setOnClickListener(v -> dialog.dismiss());
        //拨打电话
        mConfirm.setOnClickListener(v -> dialStore(dialog, v));
    }

    //拨打商家电话
    private void dialStore(Dialog dialog, View v) {
        dialog.dismiss();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. An empty or invalid number gets a toast instead.
        if (!TextUtils.isEmpty(phone) && CheckUtil.isPhoneNumber(phone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } else {
            Toast.makeText(CreateNewLeaseOrderActivity.this, "商家电话不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示添加联系人弹窗
     */
    private void showAddPersonPopup() {
        // Blocks a second contact popup while one is showing. Each new popup is inflated fresh, so
        // the view fields set in bindAddPersonPopup point at the latest one.
        if (addPersonPopup != null && addPersonPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_person_pop_layout, null);
        addPersonPopup = new PopupWindow(contentView, JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        addPersonPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addPersonPopup.setFocusable(true);
        // Touching outside closes the popup, which also undims the window through onDismiss.
        addPersonPopup.setOutsideTouchable(true);
        addPersonPopup.setAnimationStyle(R.style.AnimBottom);
        addPersonPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        addPersonPopup.setOnDismissListener(this);
        bindAddPersonPopup(contentView);
        setWindowAlpha(0.5f);
    }

    /**
     * 绑定添加联系人弹窗试图
     *
     * @param view
     */
    private void bindAddPersonPopup(View view) {
        // The two state views and the name and mobile views are kept in fields because
        // pickContact, showNoPermissionView and onActivityResult update them after this method
        // returns.
        noPermissionView = findView(view, R.id.add_person_pop_no_permission);
        hasPermissionView = findView(view, R.id.add_person_pop_has_permission);
        TextView argumentView = (TextView) findView(view, R.id.add_person_pop_argument);
        addPersonMobileText = (TextView) findView(view, R.id.add_person_pop_mobile);
        addPersonNameText = (TextView) findView(view, R.id.add_person_pop_name);
        View goIndexView = findView(view, R.id.add_person_pop_go_index);
        TextView confirmView = (TextView) findView(view, R.id.add_person_pop_btu);
        TextView resetView = (TextView) findView(view, R.id.add_person_reset_btu);
        argumentView.setOnClickListener(v -> openLeaseArgument(v));
        resetView.setOnClickListener(v -> onResetClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        goIndexView.setOnClickListener(v -> openMainActivity(v));
    }

    /**
     * 打开租赁协议
     *
     * @param v
     */
    private void openLeaseArgument(View v) {
        // isRapidClick drops a repeated tap, so a double tap opens one agreement screen.
        if (CommUtil.getInstance().isRapidClick()) {
            return;
        }
        startActivity(new Intent(CreateNewLeaseOrderActivity.this, LeaseArgumentActivity.class)
                .putExtra("sign", "ysxy"));
    }

    /**
     * 重新选择联系人
     *
     * @param v
     */
    private void onResetClick(View v) {
        // Reset and confirm do the same thing: they ask for the contacts permission, and
        // pickContact carries on from there.
        requestContactPermission();
    }

    private void onConfirmClick(View v) {
        requestContactPermission();
    }

    /**
     * 返回首页
     *
     * @param v
     */
    private void openMainActivity(View v) {
        // Starts MainActivity without finishing this screen or closing the popup.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * 请求通讯录权限
     */
    private void requestContactPermission() {
        // Request code 200 matches the case in onRequestPermissionsResult; the lambda runs
        // pickContact.
        PermissionUtils.getInstance().requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 200, () -> pickContact());
    }

    private void pickContact() {
        // This works in two steps. The first call only swaps the prompt view for the contact view.
        // A call while the contact view is already shown opens ContactActivity with request code
        // 25, the code that onActivityResult expects.
        if (hasPermissionView.getVisibility() != View.VISIBLE) {
            noPermissionView.setVisibility(View.GONE);
            hasPermissionView.setVisibility(View.VISIBLE);
        } else {
            startActivityForResult(new Intent(this, ContactActivity.class), 25);
        }
    }

    private void showNoPermissionView() {
        // Returns the popup to its prompt state so the user can try again.
        noPermissionView.setVisibility(View.VISIBLE);
        hasPermissionView.setVisibility(View.GONE);
    }

    /**
     * Any single denial counts as failure. An empty grantResults array, which Android delivers
     * when the request is interrupted, also counts as failure. Only READ_CONTACTS is requested under
     * code 200, so permissions[0] is that permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                boolean result = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    pickContact();
                } else {
                    showNoPermissionView();
                    if (permissions.length > 0) {
                        PermissionUtils.getInstance().handleDeniedPermission(this, permissions[0]);
                    }
                }
                break;
            default:
                break;
        }
    }

    /***************************************************************************************************************
     * 添加联系人成功
     * ***************************************************************************************************************
     */

    @Override
    public void onBankInfoSubmitted() {
        // Only shows a toast and does not resume ordering, so the next pay tap looks up the
        // contact again and goes on from there.
        ToastUtils.show(this, "添加联系人成功");
    }
    /***************************************************************************************************************
     * 没有联系人时弹出添加联系人窗口，否则继续下单
     * ***************************************************************************************************************
     */

    @Override
    public void showUrgentPerson(UrgentPersonEntity urgentPersonEntity) {
        List<UrgentPersonEntity.DataBean> urgentPersonList = urgentPersonEntity.getData();
        // A null or empty list means no contact is on file: the add-contact popup opens and
        // ordering stops there. Otherwise the same choice as in the pay handler applies.
        if (urgentPersonList == null || urgentPersonList.isEmpty()) {
            showAddPersonPopup();
        } else {
            if (leaseType == 1 || leaseType == 3) {
                showBankConfirmDialog();
            } else {
                createOrder("");
            }
        }
    }

    /**
     * 保险价格
     */
    @Override
    public void showInsurancePrice(String price) {
        // Example: "12.5" gives 12.5, and null or empty gives 0.
        if (StringUtil.isEmpty(price)) {
            insurancePrice = 0;
        } else {
            insurancePrice = Double.parseDouble(price);
        }
    }


    /**
     * 打开地图导航到门店
     */
    @Override
    public void onLocationUpdated() {
        // With both map apps installed, the chooser is shown; with only one, that app opens
        // directly; with neither, a browser route URL opens. Posting to a Handler shows the
        // chooser on a later turn of the main loop instead of inside this call.
        if (OpenLocalMapUtil.isInstalled(this, "com.baidu.BaiduMap")
                && OpenLocalMapUtil.isInstalled(this, "com.autonavi.minimap")) {
            new Handler().post(() -> showMapSelector());
        } else {
            if (OpenLocalMapUtil.isInstalled(this, "com.autonavi.minimap")) {
                openGaodeMap();
            } else if (OpenLocalMapUtil.isInstalled(this, "com.baidu.BaiduMap")) {
                openBaiduMap();
            } else {
                // The web route gets the user's position and street, the store's coordinates and
                // address, the user's city and the app label.
                String url = OpenLocalMapUtil.getWebMapUrl(String.valueOf(location.getLatitude())
                        , String.valueOf(location.getLongitude()), location.getStreet()
                        , shopLatitude, shopLongitude, address, location.getCity(), appName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * 显示地图弹窗
     */
    public void showMapSelector() {
        // The first call builds the popup and wires its buttons; later calls only dim the window
        // and show the popup again.
        if (mapSelectorPopup == null) {
            View contentView = LayoutInflater.from(CreateNewLeaseOrderActivity.this).inflate(R.layout.select_map_layout, null);
            mapSelectorPopup = new PopupWindow(contentView, JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is neither focusable nor closed by outside touches, so its cancel and map
            // buttons are what dismiss it.
            mapSelectorPopup.setFocusable(false);
            mapSelectorPopup.setTouchable(true);
            mapSelectorPopup.setOutsideTouchable(false);
            mapSelectorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mapSelectorPopup.setAnimationStyle(R.style.AnimBottom);
            LinearLayout baiduLayout = (LinearLayout) contentView.findViewById(R.id.select_baidu_map);
            LinearLayout gaodeLayout = (LinearLayout) contentView.findViewById(R.id.select_gaode_map);
            mapSelectorPopup.setOnDismissListener(this);
            setWindowAlpha(0.5f);
            mapSelectorPopup.showAtLocation(createNewLeaseOrderLocation, Gravity.BOTTOM, 0, 0);
            //地图选择弹窗监听
            baiduLayout.setOnClickListener(v -> onSelectBaiduMap(v));
            contentView.findViewById(R.id.select_map_cancel).setOnClickListener(v -> dismissMapSelector(v));
            gaodeLayout.setOnClickListener(v -> onSelectGaodeMap(v));
        } else {
            setWindowAlpha(0.5f);
            mapSelectorPopup.showAtLocation(createNewLeaseOrderLocation, Gravity.BOTTOM, 0, 0);
        }
    }

    //点击百度地图
    private void onSelectBaiduMap(View v) {
        // Dismisses first so that onDismiss undims the window before the map app opens.
        mapSelectorPopup.dismiss();
        openBaiduMap();
    }

    private void dismissMapSelector(View v) {
        mapSelectorPopup.dismiss();
    }

    //点击高德地图
    private void onSelectGaodeMap(View v) {
        mapSelectorPopup.dismiss();
        openGaodeMap();
    }

    private void openBaiduMap() {
        // The builder returns an intent URI string, which Intent.parseUri turns into the launch
        // intent. A malformed string stops here and nothing is started.
        String url = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(location.getLatitude())
                , String.valueOf(location.getLongitude()), location.getStreet()
                , shopLatitude, shopLongitude, address, location.getCity(), appName);
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    private void openGaodeMap() {
        double bdLat, bdLon;/*目标位置纬度与经度*/
        double myLat, myLon;/*起点位置纬度与经度*/
        //坐标转换为高德地图坐标
        double[] myGps = OpenLocalMapUtil.toGaodeCoordinate(location.getLatitude(), location.getLongitude());/*起点位置*/
        double[] desGps = OpenLocalMapUtil.toGaodeCoordinate(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));/*目标位置*/
        bdLat = desGps[1];
        bdLon = desGps[0];
        myLat = myGps[1];
        myLon = myGps[0];
        String url = OpenLocalMapUtil.getGaodeMapUri(String.valueOf(myLat)
                , String.valueOf(myLon), String.valueOf(bdLat)
                , String.valueOf(bdLon), location.getStreet(), address);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the intent to the map app whose install onLocationUpdated has already
        // checked.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    //显示输入验证码窗口，输入验证码后创建订单
    @SuppressLint("SetTextI18n")
    private void showBankConfirmDialog() {
        // Obtained through getInstance, which onDestroy also uses to dismiss this dialog without
        // keeping a reference.
        BottomDialogUtil dialogUtil = BottomDialogUtil.getInstance();
        dialogUtil.create(this, R.layout.dialog_create_order_bank_confirm_layout, true);
        dialogUtil.show();
        // The money line removes 元 and the half-width ¥ from the loan amount text and adds a
        // full-width ￥, so 5000元 becomes ￥5000 and ¥2000 becomes ￥2000. The phone line shows the
        // loan_mobile preference, or nothing when it is unset.
        View contentView = dialogUtil.getContentView();
        ((TextView) contentView.findViewById(R.id.tv_money)).setText("￥" + createNewOrderLoanAmount.getText().toString().replace("元", "").replace("¥", ""));
        ((TextView) contentView.findViewById(R.id.tv_phone)).setText(MyApplication.preferences.getString("loan_mobile", ""));
        EditText codeEt = (EditText) contentView.findViewById(R.id.et_code);
        Button codeBtn = (Button) contentView.findViewById(R.id.btn_get_code);
        // The code button hands itself to the presenter with the user id, and the confirm button
        // creates the order with the typed code.
        codeBtn.setOnClickListener(v -> requestVerifyCode(codeBtn, v));
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmCode(codeEt, v));
    }

    private void requestVerifyCode(Button codeBtn, View v) {
        presenter.requestVerifyCode(codeBtn, String.valueOf(MyApplication.preferences.getInt("id", -1)));
    }

    private void onConfirmCode(EditText codeEt, View v) {
        // An empty code is refused with a toast. Any other text is sent as typed, with no format
        // check.
        if (StringUtil.isEmpty(codeEt.getText().toString())) {
            ToastUtils.showText("请输入验证码");
            return;
        }
        createOrder(codeEt.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the contact picker's reply is handled here: request code 25 from pickContact,
        // result code 32 and non-null data.
        if (requestCode == 25 && resultCode == 32 && data != null) {
            String mobileNumber = data.getStringExtra("phone");
            String name = data.getStringExtra("name");
            String json = data.getStringExtra("json");
            addPersonMobileText.setText(mobileNumber);
            addPersonNameText.setText(name);
            // The name and number appear at once, and the upload follows 1.5 seconds later through
            // addUrgentPerson.
            new Handler().postDelayed(() -> addUrgentPerson(json), 1500);
        }
    }

    private void requestLoanAgreementPermission() {
        // Uses request code 100. rationaleListener handles a request the user denied before, and
        // permissionListener receives the outcome.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Fixed key passed as the third argument of downloadAgreement.
     */
    private final String demoKey = "dkht_demo";
    //============================================回调函数==================================================
    /**
     * 拒绝权限回调接口，并给予用户提示
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);

    /**
     * 结果回调，包含成功和失败
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // Starts the agreement download with the stored user id, an empty second argument,
            // demoKey and the product id; showAgreementPdf is the view method that takes a PDF
            // file.
            if (requestCode == 100)
                presenter.downloadAgreement(String.valueOf(MyApplication.preferences.getInt("id", -1))
                        , "", demoKey, productId);
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                // A permission denied for good gets a hint to open the settings; other denials get
                // a plain toast.
                if (AndPermission.hasAlwaysDeniedPermission(CreateNewLeaseOrderActivity.this, deniedPermissions)) {
                    // 提示用户去设置中手动开启权限
                    Toast.makeText(CreateNewLeaseOrderActivity.this, "存储权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateNewLeaseOrderActivity.this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 显示拒绝提示并提示用户去设置打开权限
     *
     * @param requestCode 权限请求码
     */
    private void showRationaleDialog(int requestCode, Rationale rationale) {
        // Both buttons dismiss the dialog and then settle the paused request: cancel ends it with
        // rationale.cancel, and confirm asks again with rationale.resume. The content text is set
        // only for code 100, so any other code shows the layout's default text.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View layout = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_content);
        TextView mCancle = (TextView) layout.findViewById(R.id.cancle);
        TextView mConfirm = (TextView) layout.findViewById(R.id.confirm);
        titleText.setText("友情提示");
        if (requestCode == 100) {
            contentText.setText("您已拒绝过存储权限，没有存储权限无法下载协议");
        }
        mCancle.setText("取消");
        mConfirm.setText("去授权");
        mCancle.setOnClickListener(v -> {
            dialog.dismiss();
            rationale.cancel();
        });
        mConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            rationale.resume();
        });
    }

    /**
     * Returns early when isRapidClick reports a repeated tap, so one confirmation sends at most one
     * create request. The product array always holds exactly one entry with quantity 1. If put
     * threw, the array would be sent empty.
     */
    private void createOrder(String authcode) {
        if (CommUtil.getInstance().isRapidClick()) {
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("product_id", productId);
            object.put("product_num", 1);
            object.put("attr_id", attrId);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Argument order: user id, store id, rent term, store name and phone, the four address
        // parts, order source 3, lease type as text, product JSON, remark, extra, activity id and
        // the code. The code is empty outside the bank-loan path, and the lease type reads 3 after
        // the product-type-4 switch.
        presenter.createOrder(String.valueOf(MyApplication.preferences.getInt("id", -1))
                , businessId, rentTime, bizName
                , phone, province, city, area, address, orderSource, String.valueOf(leaseType),
                array.toString(), orderRemark, orderExtra, String.valueOf(activityId), authcode);
    }

    /***************************************************************************************************************
     *                                       上传紧急联系人
     * ***************************************************************************************************************
     */
    private void addUrgentPerson(String json) {
        // Closing the popup fires onDismiss and undims the window. The upload sends the json from
        // ContactActivity with 1 as the third argument.
        addPersonPopup.dismiss();
        String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        presenter.submitBankInfo(userId, json, "1");
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow or dialog still showing when the activity is destroyed leaks its window, so
        // the map selector and the bank code dialog are dismissed here.
        super.onDestroy();
        presenter.unsubscribe();
        if (mapSelectorPopup != null && mapSelectorPopup.isShowing()) {
            mapSelectorPopup.dismiss();
        }
        mapSelectorPopup = null;
        BottomDialogUtil.getInstance().dismiss();
        finishActivity(CreateNewLeaseOrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_new_lease_order_layout;
    }

}
