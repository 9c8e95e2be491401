/*
 * Drives the order-and-pay screen for renting one product, from reading the product and store out
 * of the launching Intent to showing the payment result. Credit rentals pay through a bank flow:
 * the default bank card must be loaded, the agreement checkbox ticked, and an SMS code confirmed
 * in a popup. Deposit rentals pay through WeChat or Alipay. The first confirmed payment tap
 * creates the order through CreateNewOrderPresenter, and the presenter reports back through the
 * CreateNewOrderView callbacks. Only after onOrderCreated sets orderCreated does a later tap go to
 * payment. The screen also offers popups for verification, pay result and a PDF contract, and each
 * one dims the window until its dismissal restores it.
 */
package com.quadatro.user.module.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.UpdateBankCardEvent;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.AppendBankCardActivity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.LeaseNewArgumentActivity;
import com.quadatro.user.noBank.NoBankConfirmPaymentActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;
import com.quadatro.user.presenter.CreateNewOrderPresenter;
import com.quadatro.user.presenter.CreateNewOrderView;
import com.quadatro.user.utils.CommUtil;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for CreateNewOrderPresenter and as the dismiss listener for all three popups.
 * It is also the page-change listener for the PDF viewer, so onPageChanged updates the page
 * counter.
 */
public class CreateNewOrderActivity extends BaseActivity implements PopupWindow.OnDismissListener, OnPageChangeListener, CreateNewOrderView {
    /**
     * Sits in the online-payment group with the WeChat box; onViewClicked keeps exactly one of the
     * two checked.
     */
    @BindView(R.id.create_new_order_aliPay_checkBox)
    CheckBox createNewOrderAlipayCheckBox;
    @BindView(R.id.create_new_order_agreement_layout)
    LinearLayout createNewOrderAgreementLayout;
    /**
     * Ticking this is required before a credit order can be created or paid, and it also gates
     * whether the pay button is enabled.
     */
    @BindView(R.id.credit_certification_agreement_checkbox)
    CheckBox creditCertificationAgreementCheckbox;
    @BindView(R.id.create_new_order_product)
    TextView createNewOrderProduct;
    @BindView(R.id.create_new_order_time)
    TextView createNewOrderTime;
    @BindView(R.id.create_new_order_store)
    TextView createNewOrderStore;
    @BindView(R.id.create_new_order_type)
    TextView createNewOrderType;
    @BindView(R.id.create_new_order_rent)
    TextView createNewOrderRent;
    @BindView(R.id.create_new_order_instruction)
    TextView createNewOrderInstruction;
    @BindView(R.id.create_new_order_pay_balance)
    TextView createNewOrderPayBalance;
    @BindView(R.id.create_new_order_discount)
    TextView createNewOrderDiscount;
    @BindView(R.id.create_new_order_yesOpen)
    TextView createNewOrderYesOpen;
    @BindView(R.id.create_new_order_noOpen)
    TextView createNewOrderNoOpen;
    /**
     * The pay button; enabled state and background colour are switched together wherever payment
     * is allowed or blocked.
     */
    @BindView(R.id.create_new_order_pay_layout)
    LinearLayout createNewOrderPayLayout;
    @BindView(R.id.create_new_order_loan_amount)
    TextView createNewOrderLoanAmount;
    @BindView(R.id.create_new_order_repayTime)
    TextView createNewOrderRepayTime;
    /**
     * Shown only for credit rentals, where it holds the loan amount and repayment months from the
     * product.
     */
    @BindView(R.id.create_new_order_rentStage)
    LinearLayout createNewOrderRentStage;
    @BindView(R.id.create_new_order_serviceBank)
    TextView createNewOrderServiceBank;

    @BindView(R.id.create_new_order_bankTitleLayout)
    LinearLayout createNewOrderBankTitleLayout;

    @BindView(R.id.create_new_order_onlineTitleLayout)
    TextView createNewOrderOnlineTitleLayout;

    /**
     * Tapping it opens the bank card list when a default card is known, otherwise the add-card
     * screen for result code 20.
     */
    @BindView(R.id.create_new_order_add_bank)
    RelativeLayout createNewOrderAddBank;

    @BindView(R.id.create_new_order_wxPay_checkBox)
    CheckBox createNewOrderWxpayCheckBox;

    @BindView(R.id.create_new_order_onlineText)
    LinearLayout createNewOrderOnlineText;
    @BindView(R.id.create_new_order_wxPay_layout)
    RelativeLayout createNewOrderWxPayLayout;
    @BindView(R.id.create_new_order_aliPay_layout)
    RelativeLayout createNewOrderAliPayLayout;
    @BindView(R.id.create_new_order_discount_layout)
    RelativeLayout createNewOrderDiscountLayout;


    //商品ID
    private String productId;
    //商品名称
    private String productName;
    //押金
    private String deposit;
    //租金
    private String rent;
    //商品信息
    private RecommendProductEntity.DataBean product;
    // 是否是信用租(false为押金租)
    private boolean creditFlag;
    //租期
    private String rentTime;
    //门店
    private String store;
    /**
     * Copied from the Intent and passed to createOrder as the contact name.
     */
    private String name;
    /**
     * Set to "1" for credit or "2" for deposit just before createOrder is called.
     */
    private String agreementType;

    /**
     * Rebound each time the verify popup is filled; the countdown callbacks write to whichever
     * instance is current.
     */
    private Button sendCodeButton;

    /**
     * Rebound by fillPayResult on every result popup.
     */
    private Button myOrdersButton;
    // 门店ID
    private String businessId = "";
    //用户ID
    private String bizUserId = "";
    // 优惠红包ID
    private String couponSn = "";
    // 银行卡号
    private String bankNo = "";
    // 手机号
    private String phone = "";
    // 省
    private String province = "";
    // 市
    private String city = "";
    // 区
    private String area = "";
    // 地址
    private String address = "";
    /**
     * Fixed at "3" and sent as the rentPeriod argument of createOrder.
     */
    private String rentPeriod = "3";
    /**
     * Starts empty and is sent unchanged to createOrder.
     */
    private String sourceCode = "";
    /**
     * Starts empty and is passed to createOrder, requestPayParams and submitBankPayment.
     */
    private String referralCode = "";
    // 是否已绑定默认银行卡
    private boolean hasBankCard;
    // 默认银行卡的银行名称
    private String bankName;

    /**
     * Created in initViews, so every method that uses it relies on initViews having run first.
     */
    private CreateNewOrderPresenter presenter;
    /**
     * Null until the first bank-pay verification; onDestroy dismisses it and clears it.
     */
    private PopupWindow verifyPopup;
    private PopupWindow payResultPopup;
    private PopupWindow pdfPopup;
    private TextView pdfPageText;
    /**
     * Phone number of the default bank card, shown in the verify popup and used as the target for
     * the SMS code.
     */
    private String mobile;
    //违约风险弹框
    private Dialog permissionDialog;
    //支付返回结果
    private TextView payResultText;
    private TextView payResultPrompt;
    private LinearLayout payFailLayout;
    /**
     * Written by onBankPayFailed before the result popup is built, because fillPayResult reads it.
     */
    private String payFailMessage;

    /**
     * Filled when a verification code is sent and submitted with the code; retryPay clears it so a
     * new code must be requested.
     */
    private String tradeNo = "";
    /**
     * Empty until an order exists, yet still passed to the lease agreement page and the insurance
     * page.
     */
    private String orderId = "";
    /**
     * One of "jxpay", "wxpay" or "alipay"; initData always sets it, and the two online layouts
     * switch it.
     */
    private String payType;
    //库存
    private int stock;
    //订单是否创建成功
    private boolean orderCreated = false;
    /**
     * 订单返回
     */
    private CreateOrderEntity orderEntity;
    // 保险费用
    private String insuranceAmount;

    private String loanMoney;
    /**
     * Product loan term in months, shown next to the loan amount for credit rentals.
     */
    private int loanDuration;
    // 合同类型
    private String contractType = "dkht_demo";

    /**
     * Registers the activity with EventBus so bank-card update events reach
     * updateBankCardSuccessful; onDestroy unregisters it.
     */
    @Override
    protected void initViews() {
        pushActivity(this);
        setTitleText("创建订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        EventBus.getDefault().register(this);

        // Must exist before initData, which calls loadBankCard for credit orders.
        presenter = new CreateNewOrderPresenter(this, this);
        // The insurance amount arrives later through onInsuranceLoaded and is read only when the
        // result popup's insurance button is tapped.
        presenter.loadInsurance();
    }

    /**
     * Requires a "dataBean" extra, because the product is dereferenced immediately. The other
     * extras may be absent and then leave nulls, or -1 for stock.
     */
    @Override
    protected void initData() {
        // 获取商品信息
        product = (RecommendProductEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        productName = product.getName();
        deposit = product.getDeposit();
        rent = product.getRent();
        creditFlag = getIntent().getBooleanExtra("flag", false);
        rentTime = getIntent().getStringExtra("rent_time");
        store = getIntent().getStringExtra("store");
        name = getIntent().getStringExtra("name");
        businessId = getIntent().getStringExtra("business_id");
        bizUserId = getIntent().getStringExtra("biz_user_id");
        phone = getIntent().getStringExtra("phone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        // A missing extra yields -1. Because that is below 3, showPayConfirmDialog then shows the
        // stock warning.
        stock = getIntent().getIntExtra("stock",-1);
        KLog.e("stock","stock="+stock);
        // 商品ID
        productId = String.valueOf(product.getId());
        // 拿到后台贷款数据
        loanMoney = product.getLoan_money();
        loanDuration = product.getLoan_duration();
        // 商品名称
        createNewOrderProduct.setText(productName);
        // 租赁时长
        createNewOrderTime.setText(rentTime + "个月(随时可退)");
        // 取货门店
        createNewOrderStore.setText(store + " >");
        // 租金
        createNewOrderRent.setText("¥" + rent + "/月");
        // Appends the clickable breach-risk link after the explanation text.
        setupBreachSpan();

        // Credit rentals start with the pay button disabled. Only onBankCardsLoaded or the
        // checkbox handler enable it, and only once a default card and a ticked agreement are both
        // present.
        if (creditFlag) {
            createNewOrderAgreementLayout.setVisibility(View.VISIBLE);
            createNewOrderPayLayout.setEnabled(false);
            createNewOrderType.setText("信用租(免押金)");
            // For credit rentals the amount due shown is the monthly rent; deposit rentals show
            // the deposit instead.
            createNewOrderPayBalance.setText("¥"+rent);
            payType="jxpay";
            createNewOrderRentStage.setVisibility(View.VISIBLE);
            createNewOrderLoanAmount.setText(loanMoney + "元");
            createNewOrderRepayTime.setText(loanDuration + "个月");
            // A missing user id in preferences is sent as -1. The reply arrives in
            // onBankCardsLoaded.
            presenter.loadBankCard(MyApplication.preferences.getInt("id", -1));
        } else {
            createNewOrderAgreementLayout.setVisibility(View.GONE);
            // Deposit rentals need no agreement or bank card, so the pay button is enabled and
            // coloured at once. The bank section is hidden and the online section shown with
            // WeChat preselected.
            createNewOrderPayLayout.setEnabled(true);
            createNewOrderPayLayout.setBackgroundColor(ContextCompat.
                    getColor(CreateNewOrderActivity.this,
                            R.color.colorPrimary));
            createNewOrderType.setText("押金租");
            createNewOrderPayBalance.setText("¥" + deposit);
            createNewOrderBankTitleLayout.setVisibility(View.GONE);
            createNewOrderOnlineTitleLayout.setVisibility(View.VISIBLE);
            createNewOrderAddBank.setVisibility(View.GONE);
            createNewOrderOnlineText.setVisibility(View.VISIBLE);
            createNewOrderWxpayCheckBox.setChecked(true);
            createNewOrderAlipayCheckBox.setChecked(false);
            payType = "wxpay";
        }
    }

    /**
     * The span covers the whole link text from 0 to its length and is appended to the plain
     * explanation. The TextView then needs LinkMovementMethod, or taps on the span would never
     * reach onClick.
     */
    private void setupBreachSpan() {
        // 查看违约风险点击
        SpannableString span = new SpannableString("查看违约风险");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Removes the selection highlight LinkMovementMethod would leave on the tapped
                // text before opening the dialog.
                clearHighlight(widget);
                // 显示违约风险弹框
                showBreachDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: primary colour, no underline.
                ds.setColor(ContextCompat.getColor(CreateNewOrderActivity.this, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 0, "查看违约风险".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        createNewOrderInstruction.setText("说明：银行根据用户信用，代用户向公司缴纳车辆押金。退租后公司将归还并结清贷款租金。");
        createNewOrderInstruction.append(span);
        createNewOrderInstruction.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only TextViews have a highlight colour; setting it to 0 makes it fully transparent.
     */
    private void clearHighlight(View widget) {
        if (widget instanceof TextView) {
            TextView textView = (TextView) widget;
            textView.setHighlightColor(0);
        }
    }

    /**
     * Reuses the permission_dialog layout but hides its two-button row and shows the single
     * acknowledge button instead. The dialog is kept in a field so onDestroy can dismiss it.
     */
    @SuppressLint("SetTextI18n")
    private void showBreachDialog() {
        permissionDialog = new Dialog(this, R.style.MyDialogStyle);
        View v1 = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        permissionDialog.addContentView(v1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        permissionDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        // Outside taps do not close it, but back still does because it stays cancelable.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(true);
        permissionDialog.show();
        //显示的标题
        TextView title = (TextView) v1.findViewById(R.id.dialog_title);
        //显示的内容
        TextView content = (TextView) v1.findViewById(R.id.dialog_content);
        content.setGravity(Gravity.LEFT);
        //确认和取消按钮
        View btu_layout = v1.findViewById(R.id.btu_layout);
        btu_layout.setVisibility(View.GONE);
        //我了解按钮
        TextView know = (TextView) v1.findViewById(R.id.update);
        know.setVisibility(View.VISIBLE);
        //填充内容
        title.setText("违约风险");
        content.setText("在您租赁使用期间，若不及时缴纳租金或不按时归还车辆时将产生以下影响：\n\n1.逾期缴纳租金，将产生一笔银行贷款逾期缴纳记录。\n\n2.上报中国人民银行征信中心客户违约信息。");

        know.setText("我已了解");
        know.setOnClickListener(v -> dismissBreachDialog(v));
    }

    private void dismissBreachDialog(View v) {
        permissionDialog.dismiss();
    }

    @Override
    public void onBankCardsLoaded(BankCardEntity entity) {
        if (entity.getData() != null) {
            for (BankCardEntity.DataBean dataBean : entity.getData()) {
                if (dataBean.getIs_default()==1) {
                    bankName = dataBean.getBank_name();
                    bankNo = dataBean.getBank_no();
                    mobile = dataBean.getPhone();
                    createNewOrderNoOpen.setVisibility(View.GONE);
                    createNewOrderYesOpen.setVisibility(View.VISIBLE);
                    // Runs after bankNo is set because showBankTail reads it.
                    showBankTail();
                    hasBankCard = true;
                    // A default card alone does not enable payment; the agreement must already be
                    // ticked.
                    if (creditCertificationAgreementCheckbox.isChecked()) {
                        createNewOrderPayLayout.setBackgroundColor(ContextCompat.
                                getColor(CreateNewOrderActivity.this,
                                        R.color.colorPrimary));
                        createNewOrderPayLayout.setEnabled(true);
                    }
                    return;
                }
            }
        } else {
            createNewOrderPayLayout.setBackgroundColor(ContextCompat.getColor(CreateNewOrderActivity.this,
                    R.color.lineColor));
            createNewOrderPayLayout.setEnabled(false);
        }
    }

    @Override
    public void onOrderCreated(CreateOrderEntity entity) {
        if (entity.getData() != null) {
            orderId = String.valueOf(entity.getData().getOrder_id());
        }
        orderCreated = true;
        orderEntity = entity;
    }

    @Override
    public void showBankPayVerify(CreateOrderEntity entity) {
        if (entity.getData() != null) {
            orderId = String.valueOf(entity.getData().getOrder_id());
            showVerifyPopup(createNewOrderRent);
        }
    }

    @Override
    public void onBankPaySuccess(BankPaymentEntity entity) {
        // Assumes the verify popup was opened earlier, since the field is dereferenced directly.
        verifyPopup.dismiss();
        showPayResultPopup(createNewOrderRent,true);
    }

    @Override
    public void onBankPayFailed(String message) {
        verifyPopup.dismiss();
        payFailMessage = message;
        showPayResultPopup(createNewOrderRent,false);
    }

    @Override
    public void goToMyOrders() {
        startActivity(new Intent(CreateNewOrderActivity.this,
                MyOrdersActivity.class));
        finish();
    }

    @Override
    public void onContractDownloaded(File file) {
        showPdfPopup(createNewOrderRent,file);
    }

    @Override
    public void onInsuranceLoaded(String insurance) {
        insuranceAmount = insurance;
    }

    @Override
    public void onVerifyCodeSent(AccountVerificEntity entity) {
        Toast.makeText(this, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
        sendCodeButton.setEnabled(false);
        if (entity.getData() != null) {
            tradeNo = entity.getData().getTrade_no();
        }
    }

    /**
     * Shows the remaining seconds, for example 42 becomes "42s".
     */
    @Override
    public void onCountdownTick(int i) {
        sendCodeButton.setText(i + "s");
    }

    @Override
    public void resetCountdown() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("发送验证码");
    }


    /**
     * Returns if a PDF popup is already showing, so repeated downloads do not stack windows. The
     * full-screen popup dims the window, and onDismiss restores it.
     */
    private void showPdfPopup(View parent,File file){
        if (pdfPopup != null && pdfPopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.pdf_popuwindow_layout, null);
        pdfPopup = new PopupWindow(view, JUtils.getScreenWidth(), JUtils.getScreenHeight());
        // 设置动画
        pdfPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pdfPopup.setFocusable(true);
        pdfPopup.setOutsideTouchable(false);
        pdfPopup.setAnimationStyle(R.style.AnimBottom);
        pdfPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        pdfPopup.setOnDismissListener(this);

        PDFView pdfView = (PDFView) view.findViewById(R.id.pdfView);
        pdfPageText = (TextView) view.findViewById(R.id.pdfPage);
        view.findViewById(R.id.pdfBack).setOnClickListener(v -> closePdfPopup(v));

        // Vertical scrolling with 10 units of spacing and page changes routed to onPageChanged;
        // double-tap zoom is off.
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

    private void closePdfPopup(View view){
        pdfPopup.dismiss();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageChanged(int page, int pageCount) {
        if (null != pdfPageText){
            pdfPageText.setText((page+1) + "/" + pageCount);
        }
    }

    /**
     * @des 设置支付弹框警告语
     **/
    private  void setWarningText(TextView textView){
        // The two coloured ranges are fixed character offsets into this literal, so any change to
        // the wording shifts which characters they colour.
        SpannableStringBuilder builder = new SpannableStringBuilder("当前门店库存紧张，请支付前先和门店沟通是否可以下单。下单后由于银行系统无法取消订单，租金无法退还，感谢配合。是否继续支付？");
        //前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.createOrderColor));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.createOrderColor));
        //设置前景色
        builder.setSpan(foregroundColorSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan1, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * A new dialog is created on every pay tap. Plain text is used when stock is at least 3; any
     * lower value, including the default -1, gets the coloured stock warning.
     */
    private void showPayConfirmDialog(){
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View v1 = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(v1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        //显示的标题
        TextView title = (TextView) v1.findViewById(R.id.dialog_title);
        //显示的内容
        TextView content = (TextView) v1.findViewById(R.id.dialog_content);
        //取消按钮
        TextView cancle = (TextView) v1.findViewById(R.id.cancle);
        //确认按钮
        TextView confirm = (TextView) v1.findViewById(R.id.confirm);
        //填充内容
        title.setText("友情提示");
        if (stock >= 3) {
            content.setText("下单后由于银行系统无法取消订单，租金无法退还，感谢配合。是否继续支付？");
        }else {
            setWarningText(content);
        }
        cancle.setText("取消");
        confirm.setText("继续支付");
        // Cancelling only closes the dialog; the order and payment state stay as they are.
        cancle.setOnClickListener(v -> dismissDialog(dialog,v));
        confirm.setOnClickListener(v -> onConfirmPay(dialog,v));
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Handles two phases keyed on orderCreated. The first tap validates and creates the order, and
     * creation alone does not start payment. Later taps re-check the pay type and agreement, then
     * either reopen bank verification for "jxpay" or request online payment parameters.
     */
    private void onConfirmPay(Dialog dialog,View v){
        dialog.dismiss();
        if (!orderCreated) {
            if(TextUtils.isEmpty(payType)){
                Toast.makeText(CreateNewOrderActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            if (creditFlag) {
                if(!creditCertificationAgreementCheckbox.isChecked()) {
                    Toast.makeText(CreateNewOrderActivity.this, "您当前未授权协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked only before creation; the payment phase does not check the card again.
                if (!hasBankCard) {
                    Toast.makeText(CreateNewOrderActivity.this, "请先绑定一张银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                agreementType = "1";
            } else {
                agreementType = "2";
            }

            // Builds a one-item JSON array with quantity 1; for product id 42 it reads
            // [{"product_id":"42","product_num":1}].
            String order = "[{\"product_id\":\"" + productId + "\",\"product_num\":1}]";
            // 创建订单
            presenter.createOrder(String.valueOf(MyApplication.preferences.getInt("id", -1)),
                    businessId, rentTime, name, phone, province, city, area, address, rentPeriod, agreementType, order, sourceCode, couponSn, bankNo, referralCode, payType);
        } else {
            // 订单已经创建，可以支付了
            if(TextUtils.isEmpty(payType)){
                Toast.makeText(CreateNewOrderActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            if (creditFlag) {
                if(!creditCertificationAgreementCheckbox.isChecked()) {
                    Toast.makeText(CreateNewOrderActivity.this, "您当前未授权协议", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Bank payments reuse the stored create-order reply, so this branch relies on
            // onOrderCreated having stored it.
            if ("jxpay".equals(payType)){
                showBankPayVerify(orderEntity);
            }else {
                presenter.requestPayParams(String.valueOf(MyApplication.preferences.getInt("id",-1)),payType,orderId,bankNo,referralCode);
            }
        }
    }

    private void showVerifyPopup(View parent) {
        // Ignores the request while a verify popup is already showing, so a repeat tap cannot open
        // a second one.
        if (verifyPopup != null && verifyPopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.verify_popuwindow_layout, null);
        // The height is two thirds of JUtils.getScreenHeight(). Multiplying first means only the final division
        // truncates, so 1000 gives 666.
        verifyPopup = new PopupWindow(view, JUtils.getScreenWidth(), (JUtils.getScreenHeight() * 2) / 3);
        // 设置动画
        verifyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        verifyPopup.setTouchable(true);
        verifyPopup.setFocusable(true);
        verifyPopup.setOutsideTouchable(false);
        // Lets the keyboard open for the code field, and pan mode slides the popup up rather than
        // resizing it.
        verifyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        verifyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        verifyPopup.setAnimationStyle(R.style.AnimBottom);
        verifyPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        verifyPopup.setOnDismissListener(this);
        // Wires the popup's buttons, which resets the send button; the window is dimmed after the
        // popup is shown.
        fillVerifyPopup(view);
        setWindowAlpha(0.5f);
    }

    /**
     * Same guard and dimming as the other popups. Its height wraps the content, and the success or
     * failure layout is chosen by the flag.
     */
    private void showPayResultPopup(View parent, boolean paySuccessful) {
        if (payResultPopup != null && payResultPopup.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.pay_result_popuwindow_layout, null);
        payResultPopup = new PopupWindow(view, JUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置动画
        payResultPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        payResultPopup.setFocusable(true);
        payResultPopup.setOutsideTouchable(false);
        payResultPopup.setAnimationStyle(R.style.AnimBottom);
        payResultPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        payResultPopup.setOnDismissListener(this);
        fillPayResult(view,paySuccessful);
        setWindowAlpha(0.5f);
    }

    /**
     * Binds and fills the success or failure layout, showing payFailMessage on failure. Every
     * action button gets its handler whichever layout is visible.
     */
    private void fillPayResult(View view ,boolean paySuccessful){
        ImageView close = (ImageView) view.findViewById(R.id.pay_result_popuwindow_close);
        payResultText = (TextView) view.findViewById(R.id.pay_result_popuwindow_result);
        payResultPrompt = (TextView) view.findViewById(R.id.pay_result_popuwindow_prompt);
        myOrdersButton = (Button) view.findViewById(R.id.pay_result_popuwindow_myOrders);
        Button insuranceButton = (Button) view.findViewById(R.id.pay_result_popuwindow_insurance);
        payFailLayout = (LinearLayout) view.findViewById(R.id.pay_result_popuwindow_failLayout);
        LinearLayout paySuccessfulLayout = (LinearLayout) view.findViewById(R.id.pay_result_popuwindow_successLayout);
        Button updateBankCard = (Button) view.findViewById(R.id.pay_result_popuwindow_updateBankCard);
        Button rePay = (Button)view.findViewById(R.id.pay_result_popuwindow_rePay);
        if (paySuccessful) {
            paySuccessfulLayout.setVisibility(View.VISIBLE);
            payFailLayout.setVisibility(View.GONE);
            payResultText.setText("支付成功");
            payResultText.setTextColor(ContextCompat.getColor(CreateNewOrderActivity.this, R.color.colorPrimary));
            payResultPrompt.setText("付款成功，请速至服务网点提取商品");
        } else {
            paySuccessfulLayout.setVisibility(View.GONE);
            payFailLayout.setVisibility(View.VISIBLE);
            payResultText.setText("支付失败");
            payResultText.setTextColor(ContextCompat.getColor(CreateNewOrderActivity.this, R.color.RunningColor));
            payResultPrompt.setText(payFailMessage);
        }
        close.setOnClickListener(v -> goToMainFromResult(v));
        updateBankCard.setOnClickListener(v -> goToBankCardFromResult(v));
        rePay.setOnClickListener(v -> retryPay(v));
        myOrdersButton.setOnClickListener(v -> goToMyOrdersFromResult(v) );
        insuranceButton.setOnClickListener(v -> onInsuranceClick(v));
    }

    /**
     * Leaves the order flow completely by opening the main screen and finishing this one.
     */
    private void goToMainFromResult(View v){
        payResultPopup.dismiss();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Keeps this screen alive. A card change is then picked up through UpdateBankCardEvent, which
     * reloads the cards.
     */
    private void goToBankCardFromResult(View v){
        payResultPopup.dismiss();
        Intent intent = new Intent(CreateNewOrderActivity.this,BankCardActivity.class);
        intent.putExtra("hasBankCard",true);
        startActivity(intent);
    }

    /**
     * Clears the old trade number so a fresh code must be sent before submitting. It also removes
     * the presenter's current subscription from its set when both exist, then reopens verification
     * for the same order.
     */
    private void retryPay(View v){
        payResultPopup.dismiss();
        tradeNo = "";
        if (null != presenter.getSubscriptions() && presenter.subscription != null)
            presenter.getSubscriptions().remove(presenter.subscription);
        showBankPayVerify(orderEntity);
    }

    private void goToMyOrdersFromResult(View v) {
        payResultPopup.dismiss();
        goToMyOrders();
    }

    private void onInsuranceClick(View view) {
        // Skips insurance when the amount is empty or not positive, so "0.00" goes straight to My
        // Orders. A non-numeric value makes parseDouble throw.
        if (TextUtils.isEmpty(insuranceAmount) || Double.parseDouble(insuranceAmount) <= 0){
            payResultPopup.dismiss();
            goToMyOrders(); return;
        }
        // For a positive amount such as "12.5" it opens the insurance payment page with the order
        // id and the formatted amount. This activity is not finished.
        Intent intent = new Intent(this, NoBankConfirmPaymentActivity.class);
        intent.putExtra("isFrom", "from_bank_create_order");
        intent.putExtra("order_id", orderId);
        intent.putExtra("insurance", CommUtil.getInstance().formatMoney(insuranceAmount));
        startActivity(intent);
    }

    /**
     * The complete button reads the code field when tapped, so the text is trimmed at submit time
     * rather than when the popup is built.
     */
    private void fillVerifyPopup(View v) {
        ImageView close = (ImageView) v.findViewById(R.id.verify_popuwindow_close);
        EditText verifyCode = (EditText) v.findViewById(R.id.verify_popuwindow_code);
        sendCodeButton = (Button) v.findViewById(R.id.verify_popuwindow_sendBtu);
        TextView complete = (TextView) v.findViewById(R.id.verify_popuwindow_Complete);
        TextView verifyMobile = (TextView) v.findViewById(R.id.verify_popuwindow_mobile);
        verifyMobile.setText(mobile);

        // Puts the freshly bound send button in its enabled initial state.
        resetCountdown();

        close.setOnClickListener(view -> closeVerifyPopup(view));
        sendCodeButton.setOnClickListener(view -> sendVerifyCode(view));

        complete.setOnClickListener(view -> submitVerifyCode(verifyCode, view));
    }

    private void closeVerifyPopup(View view) {
        verifyPopup.dismiss();
    }

    private void sendVerifyCode(View view) {
        // Sends to the default card's phone number; the reply lands in onVerifyCodeSent.
        presenter.sendVerifyCode(String.valueOf(MyApplication.preferences.getInt("id", -1)), mobile);
    }

    private void submitVerifyCode(EditText verifyCode, View view) {
        // Submits with whatever tradeNo holds. Before any code has been sent that is an empty
        // string.
        presenter.submitBankPayment(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId, tradeNo, verifyCode.getText().toString().trim(), referralCode);
    }

    /**
     * Changes the whole activity window's alpha. Only exactly 1f clears the dim flag, and any
     * other value, such as the 0.5f used by the popups, sets it.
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

    /**
     * Requires bankNo to have at least four characters; "123456789" yields "6789", shown after the
     * bank name.
     */
    private void showBankTail() {
        String tail = bankNo.substring(bankNo.length() - 4, bankNo.length());
        createNewOrderYesOpen.setText(bankName + "（" + tail + "）");
    }

    /**
     * Delivered on the main thread because it may update views through the bank card reload; an
     * empty update string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBankCardSuccessful(UpdateBankCardEvent updateBankCardEvent) {
        if (!TextUtils.isEmpty(updateBankCardEvent.getUpdate())) {
            presenter.loadBankCard(MyApplication.preferences.getInt("id", -1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_new_order_layout;
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    @OnClick({R.id.credit_certification_checkbox_layout, R.id.create_new_order_lease_agreement, R.id.create_new_order_store,
            R.id.create_new_order_loan_agreement, R.id.create_new_order_add_bank, R.id.create_new_order_pay_layout, R.id.create_new_order_wxPay_layout, R.id.create_new_order_aliPay_layout,R.id.create_new_order_discount_layout,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.credit_certification_checkbox_layout:
                // Reads the state before toggling it. A ticked box becomes unticked and disables
                // payment. An unticked box becomes ticked and enables payment only when a default
                // card is known.
                if (creditCertificationAgreementCheckbox.isChecked()) {
                    createNewOrderPayLayout.setBackgroundColor(ContextCompat.
                            getColor(CreateNewOrderActivity.this,
                                    R.color.lineColor));
                    createNewOrderPayLayout.setEnabled(false);
                } else {
                    if (hasBankCard) {
                        createNewOrderPayLayout.setBackgroundColor(ContextCompat.
                                getColor(CreateNewOrderActivity.this,
                                        R.color.colorPrimary));
                        createNewOrderPayLayout.setEnabled(true);
                    }
                }
                creditCertificationAgreementCheckbox.setChecked(!creditCertificationAgreementCheckbox.isChecked());
                break;
            case R.id.create_new_order_add_bank:
                if (hasBankCard) {
                    // 如果已添加，就去银行卡列表
                    startActivity(new Intent(CreateNewOrderActivity.this,
                            BankCardActivity.class).putExtra("hasBankCard", true));
                } else {
                    // 如果未添加，就去添加银行卡
                    String openName = MyApplication.preferences.getString("openName", "");
                    // Result code 20 is matched in onActivityResult, where a 21 reply with
                    // refreshBankList reloads the cards.
                    startActivityForResult(new Intent(CreateNewOrderActivity.this,
                            AppendBankCardActivity.class).putExtra("name", openName), 20);
                }
                break;
            case R.id.create_new_order_pay_layout:
                // 支付租金
                showPayConfirmDialog();
                break;
            //支付方式
            // 微信
            case R.id.create_new_order_wxPay_layout:
                createNewOrderWxpayCheckBox.setChecked(true);
                createNewOrderAlipayCheckBox.setChecked(false);
                payType = "wxpay";
                break;
            // 支付宝
            case R.id.create_new_order_aliPay_layout:
                createNewOrderWxpayCheckBox.setChecked(false);
                createNewOrderAlipayCheckBox.setChecked(true);
                payType = "alipay";
                break;
            // 门店信息查看
            case R.id.create_new_order_store:
                Intent intent = new Intent(this, BizInformationActivity.class);
                intent.putExtra("business_id", businessId);
                startActivity(intent);
                break;
            // 租赁协议
            case R.id.create_new_order_lease_agreement:
                Intent agreementIntent = new Intent(this, LeaseNewArgumentActivity.class);
                agreementIntent.putExtra("product_id", productId);
                agreementIntent.putExtra("order_id", orderId);
                agreementIntent.putExtra("business_id", businessId);
                startActivity(agreementIntent);
                break;
            case R.id.create_new_order_loan_agreement:
                requestStoragePermission();
                break;
            // 优惠红包
            case R.id.create_new_order_discount_layout:
                // Credit rentals ask for discount type "2" and deposit rentals for "1". The chosen
                // coupon comes back under request code 35.
                Intent discountIntent = new Intent(CreateNewOrderActivity.this, NoBankDiscountActivity.class);
                discountIntent.putExtra("create_order", true);
                discountIntent.putExtra("biz_user_id", bizUserId);
                discountIntent.putExtra("product_id", productId);
                if (creditFlag) {
                    discountIntent.putExtra("discount_type", "2");
                } else {
                    discountIntent.putExtra("discount_type", "1");
                }
                startActivityForResult(discountIntent, 35);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the same two-button dialog as the pay confirmation. Content text is set only for
     * request code 100. Cancel aborts the permission request and confirm resumes it.
     */
    private void showRationale(int requestCode, final Rationale rationale) {
        Dialog dialog1 = new Dialog(this, R.style.MyDialogStyle);
        View v2 = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog1.addContentView(v2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog1.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog1.show();
        //显示的标题
        TextView title = (TextView) v2.findViewById(R.id.dialog_title);
        //显示的内容
        TextView content = (TextView) v2.findViewById(R.id.dialog_content);
        //取消按钮
        TextView cancle = (TextView) v2.findViewById(R.id.cancle);
        //确认按钮
        TextView confirm = (TextView) v2.findViewById(R.id.confirm);
        //填充内容
        title.setText("友情提示");
        if (requestCode == 100) {
            content.setText("您已拒绝过存储权限，没有存储权限无法下载协议");
        }
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(view -> {
            dialog1.dismiss();
            rationale.cancel(); // 用户拒绝申请权限。
        });
        confirm.setOnClickListener(view -> {
            dialog1.dismiss();
            rationale.resume();  // 用户同意继续申请。
        });
    }

    /**
     * @des 申请存储权限
     **/
    private void requestStoragePermission(){
        AndPermission.with(this)
                .requestCode(100)
                // 要申请的权限。
                .permission(Permission.STORAGE)
                // 权限被拒绝过时的说明弹窗。
                .rationale(rationaleListener)
                // 用户授权、拒绝权限的回调。
                .callback(this.permissionListener)
                // 开始申请权限。
                .start();
    }
    /**
     * Rationale支持，这里自定义对话框。
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> {
        showRationale(requestCode,rationale);
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == 100) {
                // Passes an empty second argument and the fixed contract type.
                // onContractDownloaded is the view callback that displays a contract file in the
                // PDF popup.
                presenter.downloadAgreement(String.valueOf(MyApplication.preferences.getInt("id", -1)), "", contractType);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 100) {
                // Tells permanently denied permissions, which need the system settings, apart from
                // a one-time refusal.
                if (AndPermission.hasAlwaysDeniedPermission(CreateNewOrderActivity.this, deniedPermissions)) {
                    Toast.makeText(CreateNewOrderActivity.this, "存储权限获取失败，请打开设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateNewOrderActivity.this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Handles two request codes: 20 for adding a bank card, answered with 21, and 35 for picking a
     * discount, answered with 36. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20) {
            if (resultCode == 21 && data != null) {
                if (data.getBooleanExtra("refreshBankList", false)) {
                    // 重新获取相关信息
                    presenter.loadBankCard(MyApplication.preferences.getInt("id", -1));
                }
            }
        } else if (requestCode == 35) {
            if (resultCode == 36 && data != null) {
                boolean clearDiscount = data.getBooleanExtra("clearDiscount",false);
                // 判断是否使用了优惠券
                if (!clearDiscount) {
                    String amount = data.getStringExtra("amount");
                    String number = data.getStringExtra("unit");
                    couponSn = data.getStringExtra("coupon_sn");
                    int disType = data.getIntExtra("dis_type", -1);
                    // Deposit and rent are reset from the product first so discounts never stack.
                    // With a deposit of 500 and a discount of 50, every new choice gives 450, not
                    // 400 on the second.
                    deposit = product.getDeposit();
                    rent = product.getRent();
                    if(!creditFlag){
                        // For deposit rentals, type 1 subtracts the amount from the deposit due.
                        // Type 2 only describes a monthly discount and leaves the deposit shown
                        // unchanged.
                        if (disType ==1) {
                            createNewOrderDiscount.setText("- ¥" + amount);
                            deposit = String.valueOf(CommUtil.getInstance().round(Double.parseDouble(deposit) - Double.parseDouble(amount)));
                            createNewOrderPayBalance.setText("¥" + deposit);
                        }else if (disType == 2){
                            createNewOrderDiscount.setText("- ¥" + amount + "/月*" + number + "次");
                            createNewOrderPayBalance.setText("¥" + deposit);
                        }
                    }else{
                            // For credit rentals the amount is always subtracted from the monthly
                            // rent, whatever the discount type.
                            createNewOrderDiscount.setText("- ¥" + amount + "/月*" + number + "次");
                            rent = String.valueOf(CommUtil.getInstance().round(Double.parseDouble(rent) - Double.parseDouble(amount)));
                            createNewOrderPayBalance.setText("¥" + rent);
                    }
                } else {
                    // Clearing the discount drops the coupon serial and restores the undiscounted
                    // amount for the current rental type.
                    createNewOrderDiscount.setText("请选择>");
                    deposit = product.getDeposit();
                    rent = product.getRent();
                    couponSn = "";
                    if(creditFlag){
                        createNewOrderPayBalance.setText("¥" + rent);
                    } else {
                        createNewOrderPayBalance.setText("¥" + deposit);
                    }

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the verify popup first, then the result popup, consuming the key. Otherwise
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (verifyPopup != null &&
                    verifyPopup.isShowing()) {
                verifyPopup.dismiss();
                return true;
            } else if (payResultPopup!=null &&
                    payResultPopup.isShowing()) {
                payResultPopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes any popups or dialog still showing before the activity goes away, then clears the
        // fields. It also unregisters the EventBus subscriber added in initViews and detaches the
        // presenter's view.
        if (verifyPopup != null && verifyPopup.isShowing()) {
            verifyPopup.dismiss();
        }
        verifyPopup = null;
        if (payResultPopup != null && payResultPopup.isShowing()){
            payResultPopup.dismiss();
        }
        payResultPopup = null;
        if (pdfPopup != null && pdfPopup.isShowing()) {
            pdfPopup.dismiss();
        }
        pdfPopup = null;
        if (permissionDialog!=null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        finishActivity(CreateNewOrderActivity.class);
        super.onDestroy();
    }
}
