/*
 * Runs a payment screen for one order. initViews reads the intent extras and uses lease_type to
 * choose the amount shown, which payment section is visible, and the starting payType and feeType.
 * On the jxpay path, the activity loads the user's default bank card, requests an SMS code whose
 * reply supplies tradeNo, and submits that code together with tradeNo. The wxpay, alipay and
 * huabei paths ask the presenter to create a pay order, and huabei also needs a period picked from
 * the grid that showHbPeriod fills. PayPresenter reports back through the PayView methods, and
 * onSuccess routes by feeType and isFrom before finishing; EventBus registration spans initViews
 * to onDestroy.
 */
package com.quadatro.user.module.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.AliHbEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.HbPeriodBfxyzEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.MyOrdersEvent;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.entity.UpdateBankCardEvent;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.order.adapter.AliHbAdapter;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.module.user.AppendBankCardActivity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.presenter.PayPresenter;
import com.quadatro.user.presenter.PayView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PayPresenter is built with this activity as both context and view, so every PayView callback
 * below lands here; the fields hold the state that those callbacks fill in and that the submit
 * handler reads.
 */
public class PayActivity extends BaseActivity implements PayView {

    @BindView(R.id.pay_order_sn)
    TextView payOrderSn;
    @BindView(R.id.pay_order_money)
    TextView payOrderMoney;
    @BindView(R.id.pay_aliPayHb_layout)
    RelativeLayout payAliPayHbLayout;
    @BindView(R.id.pay_aliWx_layout)
    LinearLayout payAliWxLayout;
    @BindView(R.id.pay_bank_layout)
    LinearLayout payBankLayout;
    @BindView(R.id.pay_user_mobile)
    TextView payUserMobile;
    @BindView(R.id.pay_user_checkCode)
    EditText payUserCheckCode;
    @BindView(R.id.pay_sent_checkCode_layout)
    LinearLayout paySentCheckCodeLayout;
    @BindView(R.id.pay_sent_checkCode)
    Button paySentCheckCode;
    @BindView(R.id.pay_submit)
    Button paySubmit;
    @BindView(R.id.pay_wxPay_check_box)
    CheckBox payWxPayCheckBox;
    @BindView(R.id.pay_aliPay_check_box)
    CheckBox payAliPayCheckBox;
    @BindView(R.id.pay_aliPayHb_check_box)
    CheckBox payAliPayHbCheckBox;
    @BindView(R.id.pay_add_bank)
    RelativeLayout payAddBank;
    @BindView(R.id.pay_yes_open)
    TextView payYesOpen;
    @BindView(R.id.pay_no_open)
    TextView payNoOpen;
    @BindView(R.id.pay_aliPayHb_recy)
    RecyclerView payAliPayHbRecy;

    private AliHbAdapter hbAdapter;
    private String orderId; //本次订单的id
    private String orderSn; //本次订单单号
    /**
     * Set only by showAccountVerification after an SMS code request succeeds; a jxpay submit
     * before that sends an empty trade number.
     */
    private String tradeNo = "";
    /**
     * Filled from the default card in showBankCard; createPayOrder also receives it, so it stays
     * empty there unless a card was loaded.
     */
    private String bankNo = "";
    private String bankName;
    private String bankPhone;
    private PayPresenter payPresenter;
    /**
     * Handled values are 1, 2, 3, 4, 5 and 7; the -1 default matches no branch in initViews, so
     * payType and feeType stay null.
     */
    private int leaseType;
    /**
     * Becomes true only when showBankCard finds a default card and is never reset to false; it
     * gates jxpay submits and picks which bank card screen opens.
     */
    private boolean hasBankCard;
    private String payType;
    private String feeType; // 费用类型：deposit、order、rent、bfxyz
    /**
     * Compared against "99", "100", "101", "102" and "108"; an empty value skips every
     * isFrom-dependent branch.
     */
    private String isFrom; //支付完成之后根据这个值判断是哪里返回的
    private Dialog leaveDialog;//支付时回退的dialog
    private String productRent;
    private String productDeposit;
    private int activityId;
    private boolean isBfxyz;
    private double insurancePrice = 0.00; //保险费用
    /**
     * Reused across showHbPeriod calls: cleared, refilled with three entries and handed to the
     * adapter.
     */
    private List<AliHbEntity> hbList = new ArrayList<>();

    /**
     * Lease types 1 and 5 use jxpay with a bank card and start a card lookup, while types 2, 3, 4
     * and 7 start on wxpay with the wxPay checkbox ticked.
     */
    @Override
    protected void initViews() {
        pushActivity(this);
        // Needed so updateBankCardSuccessful receives events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("支付");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Created before the branches below, because several of them call it straight away.
        payPresenter = new PayPresenter(this, this);
        orderId = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("order_sn");
        leaseType = getIntent().getIntExtra("lease_type", -1);
        isFrom = getIntent().getStringExtra("isFrom");
        productRent = getIntent().getStringExtra("productRent");
        productDeposit = getIntent().getStringExtra("productDeposit");
        String frozen_amount = getIntent().getStringExtra("down_payment");

        activityId = getIntent().getIntExtra("activity_id", 0);
        String bfxyz_deposit = getIntent().getStringExtra("freeze_loan_money"); //实际冻结金额
        isBfxyz = getIntent().getBooleanExtra("is_bfxyz", false);
        insurancePrice = getIntent().getDoubleExtra("insurancePrice", 0.00);
        // Down payment case: the amount comes from the down_payment extra and is charged with
        // feeType deposit.
        if (leaseType == 3) {
            payOrderSn.setText("首付款");
            payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(frozen_amount)));
            payBankLayout.setVisibility(View.GONE);
            payAliWxLayout.setVisibility(View.VISIBLE);
            payWxPayCheckBox.setChecked(true);
            payType = "wxpay";
            feeType = "deposit";

        } else if (leaseType == 1) {
            payOrderSn.setText("订单编号：".concat(orderSn));
            payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(productRent)));
            payBankLayout.setVisibility(View.VISIBLE);
            payAliWxLayout.setVisibility(View.GONE);
            payType = "jxpay";
            feeType = "order";
            payPresenter.loadBankCard(MyApplication.preferences.getInt("id", -1));

        } else if (leaseType == 2) {
            payOrderSn.setText("订单编号：".concat(orderSn));
            payBankLayout.setVisibility(View.GONE);
            payAliWxLayout.setVisibility(View.VISIBLE);
            payWxPayCheckBox.setChecked(true);
            payType = "wxpay";
            if (!TextUtils.isEmpty(isFrom)) {
                if (isFrom.equals("100") || isFrom.equals("101")) {
                    feeType = "rent";
                    //查询未付清的租金
                    payPresenter.loadUnPayedLeaseRent(MyApplication.preferences.getInt("id", -1));
                } else if (isFrom.equals("99")) {
                    payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(productDeposit)));
                    feeType = "order";
                }
            }
        } else if (leaseType == 7) {
            payOrderSn.setText("实付押金");
            payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(bfxyz_deposit)));
            payBankLayout.setVisibility(View.GONE);
            payAliWxLayout.setVisibility(View.VISIBLE);
            payWxPayCheckBox.setChecked(true);
            payType = "wxpay";
            feeType = "bfxyz";

        } else if (leaseType == 5) {
            payOrderSn.setText("订单编号：".concat(orderSn));
            payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(productRent)));
            payBankLayout.setVisibility(View.VISIBLE);
            payAliWxLayout.setVisibility(View.GONE);
            payType = "jxpay";
            feeType = "rent";
            payPresenter.loadBankCard(MyApplication.preferences.getInt("id", -1));

        } else if (leaseType == 4) {
            payOrderSn.setText("订单编号：".concat(orderSn));
            payBankLayout.setVisibility(View.GONE);
            payAliWxLayout.setVisibility(View.VISIBLE);
            payWxPayCheckBox.setChecked(true);
            payType = "wxpay";
            if (!TextUtils.isEmpty(isFrom)) {
                if (isFrom.equals("100") || isFrom.equals("101")) {
                    feeType = "rent";
                    //查询未付清的租金
                    payPresenter.loadUnPayedLeaseRent(MyApplication.preferences.getInt("id", -1));
                } else if (isFrom.equals("99")) {
                    payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(productRent)));
                    feeType = "order";
                }
            }
        }
    }

    /**
     * The adapter is bound before the period request goes out, because showHbPeriod writes into
     * hbAdapter.
     */
    @Override
    protected void initData() {

        // Three columns fit the three periods (3, 6, 12) that showHbPeriod builds.
        payAliPayHbRecy.setLayoutManager(new GridLayoutManager(this, 3));
        hbAdapter = new AliHbAdapter();
        hbAdapter.bindToRecyclerView(payAliPayHbRecy);
        hbAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> selectHbItem(baseQuickAdapter, view, i));

        if (leaseType == 7) {
            //查询花呗的分期
            payPresenter.loadHbPeriod(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId);
        }

        // Tapping the wxPay or aliPay row later hides the grid again, while the huabei row shows
        // it.
        payAliPayHbLayout.setVisibility(leaseType == 7 ? View.VISIBLE : View.GONE);
        payAliPayHbRecy.setVisibility(leaseType == 7 ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the period grid single-choice by unchecking every entry, then checking the tapped one.
     * For example, tapping the 6-period item after the 3-period item leaves only 6 checked. A null
     * item at the index is ignored.
     */
    private void selectHbItem(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        AliHbEntity aliHbEntity = (AliHbEntity) baseQuickAdapter.getItem(i);
        if (aliHbEntity == null) {
            return;
        }

        //单选
        for (AliHbEntity equipment : hbAdapter.getData()) {
            equipment.setChecked(false);
        }
        aliHbEntity.setChecked(true);
        // A full refresh is needed because the previously checked cell may be anywhere in the
        // grid.
        baseQuickAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.pay_add_bank, R.id.pay_sent_checkCode, R.id.pay_submit,
            R.id.pay_wxPay_layout, R.id.pay_aliPay_layout,
            R.id.pay_aliPayHb_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_add_bank:
                // With a card already on file, the card list opens; otherwise the add-card screen
                // opens with request code 20 and the stored openName, and onActivityResult handles
                // the reply.
                if (hasBankCard) {
                    startActivity(new Intent(this, BankCardActivity.class).putExtra("hasBankCard", true));
                } else {
                    String name = MyApplication.preferences.getString("openName", "");
                    startActivityForResult(new Intent(this, AppendBankCardActivity.class)
                            .putExtra("name", name), 20);
                }
                break;
            case R.id.pay_sent_checkCode:
                // bankPhone and bankNo come from showBankCard. The reply goes to
                // showAccountVerification, which stores tradeNo and disables this button, and
                // updateCountdown and resetCountdown drive its label.
                payPresenter.sendBankSmsCode(String.valueOf(MyApplication.preferences.getInt("id", -1)), bankPhone, bankNo, "2");
                break;
            case R.id.pay_submit:
                // Blocks rapid repeat taps before any presenter call is made.
                if (CommUtil.getInstance().isRapidClick()) {
                    ToastUtils.show("当前操作太过频繁");
                    return;
                }

                // With no stored id, this becomes the string "-1".
                String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));

                if (payType.equals("jxpay")) {
                    if (!hasBankCard) {
                        ToastUtils.show("需要先绑定一张储蓄银行卡");
                        return;
                    }

                    // Spaces are stripped, so "12 34 56" is sent as "123456".
                    String checkCode = payUserCheckCode.getText().toString().replace(" ", "");
                    // Type 5 sends the code to verifySmsCode without feeType; every other jxpay
                    // type pays directly, passing feeType.
                    if (leaseType == 5) {
                        payPresenter.verifySmsCode(userId, orderId, tradeNo, checkCode);
                    } else {
                        payPresenter.payWithBankCard(userId, orderId, tradeNo, checkCode, feeType);
                    }
                } else if (payType.equals("huabei")) { //花呗支付
                    // The loop takes the first checked entry, and selectHbItem keeps at most one
                    // checked, so picking the 6 entry sends "6".
                    int period = 0;
                    boolean checkeds = false;
                    for (AliHbEntity hbEntity : hbAdapter.getData()) {
                        if (hbEntity.isChecked()) {
                            checkeds = true;
                            period = hbEntity.getPeriod();
                            break;
                        }
                    }
                    if (!checkeds) {
                        ToastUtils.show("请选择分期");
                        return;
                    }
                    payPresenter.createHuabeiOrder(userId, payType, orderId, String.valueOf(period), feeType);
                } else {
                    // Both wxpay and alipay end up here.
                    payPresenter.createPayOrder(userId, payType, orderId, bankNo, feeType);
                }
                break;
            // The three rows act as one radio group; payType alone decides which submit branch
            // runs.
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
            case R.id.pay_aliPayHb_layout: //支付宝花呗
                payWxPayCheckBox.setChecked(false);
                payAliPayCheckBox.setChecked(false);
                payAliPayHbCheckBox.setChecked(true);
                payType = "huabei";
                payAliPayHbRecy.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so navigateAfterPay runs on that same
     * thread after the delay.
     */
    @Override
    public void onSuccess() {
        //延迟300ms 跳支付成功页面
        new Handler().postDelayed(this::navigateAfterPay, 300);
    }

    /**
     * 支付成功之后跳转
     */
    private void navigateAfterPay() {
        // A null or empty feeType returns here before finish(), so the screen stays open.
        if (TextUtils.isEmpty(feeType)) {
            ToastUtils.show("参数fee_type不能为空");
            return;
        }

        // Rent payments never open the success screen. isFrom "108" returns result code 32 with
        // the original intent to the caller, any other non-empty value posts a refresh, and an
        // empty isFrom does neither, but all of these still finish.
        if (feeType.equals("rent")) { //租赁租金另外判断
            if (!TextUtils.isEmpty(isFrom)) {
                switch (isFrom) {
                    case "108":
                        setResult(32, getIntent());
                        break;

                    default:
                        //刷新我的租赁
                        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
                        break;
                }
            }
        } else {
            //跳支付成功页面
            Intent paySuccess = new Intent(this, PaySuccessActivity.class);
            paySuccess.putExtra("lease_type", leaseType); //租赁方式
            paySuccess.putExtra("fee_type", feeType); //用于区分支付类型
            paySuccess.putExtra("order_sn", orderSn); //订单编号
            paySuccess.putExtra("order_id", orderId);
            paySuccess.putExtra("productRent", productRent);
            paySuccess.putExtra("productDeposit", productDeposit);
            paySuccess.putExtra("activity_id", activityId); //活动ID
            paySuccess.putExtra("is_bfxyz", isBfxyz);
            paySuccess.putExtra("insurancePrice", insurancePrice);
            startActivity(paySuccess);

            // Extra cleanup depends on origin: "100" refreshes order info, "99" closes the
            // order-creation and product detail screens, and "102" asks the order list to refresh;
            // other values do nothing extra.
            if (!TextUtils.isEmpty(isFrom)) {
                switch (isFrom) {
                    case "100":
                        //刷新租赁列表和详情
                        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
                        break;
                    case "99":
                        finishActivity(CreateNewLeaseOrderActivity.class);
                        finishActivity(ProductDetailActivity.class);
                        break;
                    case "102":
                        //刷新 我的租赁
                        EventBus.getDefault().post(new MyOrdersEvent("freshMyOrders"));
                        break;
                }
            }
        }

        // Reached on every path where feeType is non-empty.
        finish();
    }

    /**
     * Re-enables submit and restores its normal background after showLoading.
     */
    @Override
    public void hideLoading() {
        paySubmit.setEnabled(true);
        paySubmit.setBackgroundResource(R.drawable.bg_button_home);
    }

    /**
     * Between this call and hideLoading, submit can't be tapped.
     */
    @Override
    public void showLoading() {
        paySubmit.setEnabled(false);
        paySubmit.setBackgroundResource(R.drawable.bg_gray_button_home);
    }

    @Override
    public void resetCountdown() {
        paySentCheckCode.setEnabled(true);
        paySentCheckCode.setText("发送验证码");
    }

    @Override
    public void updateCountdown(int countDown) {
        // A countdown of 59 shows "59s"; the button is re-enabled only in resetCountdown.
        paySentCheckCode.setText(String.format("%s", countDown + "s"));
    }

    /**
     * When data is null, tradeNo keeps its previous value, but the button is still disabled.
     */
    @Override
    public void showAccountVerification(AccountVerificEntity verificEntity) {
        ToastUtils.show("验证码已下发至您的手机");
        paySentCheckCode.setEnabled(false);
        if (verificEntity.getData() != null) {
            tradeNo = verificEntity.getData().getTrade_no();
        }
    }

    /**
     * Supplies the rent amount for types 2 and 4 coming from "100"/"101"; null data or a negative
     * uupay_times leaves the amount text as it was.
     */
    @Override
    public void showUnPayedLeaseRent(UnPayedLeaseRentEntity unPayedLeaseRentEntity) {
        if (unPayedLeaseRentEntity.getData() != null) {
            if (unPayedLeaseRentEntity.getData().getUupay_times() < 0) {
                return;
            }

            String unpayAmount = CommUtil.getInstance().formatMoney(unPayedLeaseRentEntity.getData().getUnpay_amount());
            payOrderMoney.setText("¥".concat(CommUtil.getInstance().formatMoney(unpayAmount))); //需要支付的租金
        }
    }

    /**
     * Always builds exactly three entries, for 3, 6 and 12 periods, with the amounts the server
     * returned. Rebuilding replaces the adapter's data, so any earlier selection goes with the old
     * list.
     */
    @Override
    public void showHbPeriod(HbPeriodBfxyzEntity periodBfxyzEntity) {
        HbPeriodBfxyzEntity.DataBean data = periodBfxyzEntity.getData();
        if (data != null) {
            String hb_3_amount = data.getHb_3_amount();
            String hb_6_amount = data.getHb_6_amount();
            String hb_12_amount = data.getHb_12_amount();

            if (hbList != null && !hbList.isEmpty()) {
                hbList.clear();
            }

            AliHbEntity aliHb_3 = new AliHbEntity();
            aliHb_3.setPeriod(3);
            aliHb_3.setPrice(hb_3_amount);

            AliHbEntity aliHb_6 = new AliHbEntity();
            aliHb_6.setPeriod(6);
            aliHb_6.setPrice(hb_6_amount);

            AliHbEntity aliHb_12 = new AliHbEntity();
            aliHb_12.setPeriod(12);
            aliHb_12.setPrice(hb_12_amount);

            hbList.add(aliHb_3);
            hbList.add(aliHb_6);
            hbList.add(aliHb_12);

            hbAdapter.setNewData(hbList);
        }
    }

    /**
     * The first card with is_default 1 wins. If none is marked default, nothing changes, so the
     * SMS section stays hidden and jxpay submits keep asking for a card.
     */
    @Override
    public void showBankCard(BankCardEntity cardEntity) {
        if (cardEntity.getData() != null) {
            for (BankCardEntity.DataBean dataBean : cardEntity.getData()) {
                if (dataBean.getIs_default() == 1) {
                    paySentCheckCodeLayout.setVisibility(View.VISIBLE);
                    bankName = dataBean.getBank_name();
                    bankNo = dataBean.getBank_no();
                    bankPhone = dataBean.getPhone();
                    showBankCardTail();
                    payNoOpen.setVisibility(View.GONE);
                    payYesOpen.setVisibility(View.VISIBLE);
                    payUserMobile.setText("将向".concat(CommUtil.getInstance().maskPhone(bankPhone))
                            .concat("发送验证信息"));
                    hasBankCard = true;
                    break;
                }
            }
        }
    }

    /**
     * For bankNo "6222020200112233", this shows the bank name followed by "（2233）".
     */
    @SuppressLint("SetTextI18n")
    private void showBankCardTail() {
        String bankCardLast = bankNo.substring(bankNo.length() - 4, bankNo.length());
        payYesOpen.setText(bankName + "（" + bankCardLast + "）");
    }

    //监听到更新银行卡之后，重新查询
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBankCardSuccessful(UpdateBankCardEvent event) {
        // Any non-empty update string triggers a fresh card lookup, which reruns showBankCard.
        if (!TextUtils.isEmpty(event.getUpdate())) {
            payPresenter.loadBankCard(MyApplication.preferences.getInt("id", -1));
        }
    }

    /**
     * Only request 20 with result 21 and a true refreshBankList reloads the cards; every other
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20) { //添加银行卡返回
            if (resultCode == 21) {
                if (data == null) {
                    return;
                }

                if (data.getBooleanExtra("refreshBankList", false)) {
                    int userId = MyApplication.preferences.getInt("id", -1);
                    payPresenter.loadBankCard(userId);
                }
            }
        }
    }

    /**
     * The toolbar arrow goes through onBackPressed so that type 7 also gets the leave dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Type 7 asks before leaving; every other type leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (leaseType == 7) {
            showLeaveDialog();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * A new dialog is built on each call and replaces the leaveDialog reference; the decor view
     * gets 50 px of side padding.
     */
    private void showLeaveDialog() {
        leaveDialog = new Dialog(this, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leaveDialog.addContentView(inflate, params);
        leaveDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        leaveDialog.show();
        TextView dialogTitle = inflate.findViewById(R.id.dialog_title);
        TextView dialogContent = inflate.findViewById(R.id.dialog_content);
        TextView cancle = inflate.findViewById(R.id.cancle);
        TextView confirm = inflate.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("当前订单还未支付完成，是否返回首页？");
        cancle.setText("取消");
        confirm.setText("回首页");
        cancle.setOnClickListener(this::onCancelLeave);
        confirm.setOnClickListener(this::onConfirmLeave);
    }

    private void onCancelLeave(View view) {
        leaveDialog.dismiss();
    }

    /**
     * Opens MainActivity; this method doesn't finish the current activity.
     */
    private void onConfirmLeave(View view) {
        leaveDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Dismissing a showing dialog here keeps it from outliving the activity window. The presenter
     * is unsubscribed and the EventBus registration from initViews is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (leaveDialog != null) {
            if (leaveDialog.isShowing()) {
                leaveDialog.dismiss();
            }

            leaveDialog = null;
        }

        payPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        finishActivity(PayActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_layout;
    }
}
