/*
 * Lets the user confirm a prepayment: it shows the amount due, lets the user choose a pay method,
 * submits through NoBankMyWalletPresenter, then routes elsewhere once payment succeeds. initViews
 * reads intent extras and picks the amount. A positive insurance extra is shown directly. A
 * "pay_rent" request asks the presenter for the unpaid rent, which arrives in
 * showUnPayedLeaseRent. Otherwise the balance extra is shown. The confirm button derives payScene
 * from order status and insurance and calls payOrder; onPaymentSuccess then either closes the page
 * or posts a delayed jump on JumpHandler, which onDestroy cancels. Bank card details come from
 * showBankCard or onActivityResult and are rendered by refreshBankInfo.
 */
package com.quadatro.user.noBank;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.module.order.CreateNewOrderActivity;
import com.quadatro.user.module.order.MyOrderActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.noBank.presenter.NoBankMyWalletPresenter;
import com.quadatro.user.noBank.presenter.NoBankMyWalletView;
import com.quadatro.user.utils.CommUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class NoBankConfirmPaymentActivity extends BaseActivity implements NoBankMyWalletView {
    @BindView(R.id.confirm_payment_balance)
    TextView confirmPaymentBalance;
    @BindView(R.id.confirm_payment_wxpay_checkbox)
    CheckBox confirmPaymentWxpayCheckbox;
    @BindView(R.id.confirm_payment_alipay_checkbox)
    CheckBox confirmPaymentAlipayCheckbox;
    @BindView(R.id.confirm_payment_bank_checkbox)
    CheckBox confirmPaymentBankCheckbox;
    @BindView(R.id.confirm_payment_bank_layout)
    RelativeLayout confirmPaymentBankLayout;
    @BindView(R.id.confirm_payment_bank_prompt)
    LinearLayout confirmPaymentBankPrompt;
    @BindView(R.id.confirm_payment_bank_info)
    TextView confirmPaymentBankInfo;
    @BindView(R.id.confirm_payment_has_bank)
    LinearLayout confirmPaymentHasBank;
    @BindView(R.id.confirm_payment_wxpay_layout)
    RelativeLayout confirmPaymentWxpayLayout;
    @BindView(R.id.confirm_payment_alipay_layout)
    RelativeLayout confirmPaymentAlipayLayout;

    private NoBankMyWalletPresenter walletPresenter;
    private String balance;
    /**
     * Pay method string sent to payOrder, "wxpay" or "alipay", kept in step with whichever
     * pay-method row the user last tapped.
     */
    private String payType;
    /**
     * Comes from the "flag" extra; false hides the bank-card block, and when order_status is "3"
     * only true sets payScene to "rent".
     */
    private boolean hasBankFlag;
    private int bankRefreshState = -1;

    private String bankName = "";
    /**
     * Card number sent to payOrder; it stays empty until showBankCard or onActivityResult fills
     * it, and refreshBankInfo needs at least four characters in it.
     */
    private String bankNo = "";
    private String orderId = "";
    private String orderStatus = "";
    /**
     * Sent as the pay scene; it is only ever assigned, never reset, so a value set on one confirm
     * click carries into the next.
     */
    private String payScene = "";
    private String isNeedPayRent = "";
    /**
     * Replaced by the "insurance" extra in initViews, which may be null when the extra is absent;
     * each read checks TextUtils.isEmpty before parsing, and a non-numeric value would make
     * parseDouble throw.
     */
    private String insurance = "0.00";
    private String fromPage;

    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread
     * constructing the activity and the delayed jumps run there.
     */
    private JumpHandler jumpHandler = new JumpHandler(this);
    /**
     * Both jump tasks are kept as fields so onDestroy can remove the exact Runnable instances that
     * onPaymentSuccess posted.
     */
    private Runnable orderListJump;
    private Runnable orderInfosJump;

    {
        // 初始化跳转任务
        orderListJump = () -> navigateToOrderList();
        orderInfosJump = () -> navigateToOrderInfos();
    }

    @Override
    protected void initViews() {
        setTitleText("预付租金");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        balance = getIntent().getStringExtra("balance");
        hasBankFlag = getIntent().getBooleanExtra("flag", false);
        orderId = getIntent().getStringExtra("order_id");
        orderStatus = getIntent().getStringExtra("order_status");
        isNeedPayRent = getIntent().getStringExtra("isNeedpayRent");
        insurance = getIntent().getStringExtra("insurance");
        fromPage = getIntent().getStringExtra("isFrom");
        walletPresenter = new NoBankMyWalletPresenter(this, this);
        if (!hasBankFlag) {
            confirmPaymentHasBank.setVisibility(View.GONE);
            payType = "wxpay";
            confirmPaymentWxpayCheckbox.setChecked(true);
        } else {
            payType = "wxpay";
            confirmPaymentWxpayCheckbox.setChecked(true);
        }
        // The condition reads as insurance greater than zero; for "12.50" the label shows "¥12.50"
        // and neither the rent lookup nor the balance extra is used.
        if (!TextUtils.isEmpty(insurance) && !(Double.parseDouble(insurance) <= 0)) {// 表示给保险付款
            confirmPaymentBalance.setText("¥" + insurance);
        } else {
            if ("pay_rent".equals(isNeedPayRent)) {
                // The user id comes from shared preferences, -1 when missing; the amount is filled
                // in later by showUnPayedLeaseRent, so the label keeps its layout text until then.
                walletPresenter.loadUnPayedLeaseRent(MyApplication.sharedPreferences.getInt("id", -1));
            } else {
                confirmPaymentBalance.setText("¥" + balance);
            }
        }
    }

    @OnClick({R.id.confirm_payment_bank_layout, R.id.confirm_payment_wxpay_layout, R.id.confirm_payment_alipay_layout,
            R.id.confirm_payment_bank_select, R.id.confirm_payment_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_payment_wxpay_layout:
                confirmPaymentWxpayCheckbox.setChecked(true);
                confirmPaymentAlipayCheckbox.setChecked(false);
                confirmPaymentBankCheckbox.setChecked(false);
                payType = "wxpay";
                break;
            case R.id.confirm_payment_alipay_layout:
                confirmPaymentAlipayCheckbox.setChecked(true);
                confirmPaymentWxpayCheckbox.setChecked(false);
                confirmPaymentBankCheckbox.setChecked(false);
                payType = "alipay";
                break;
            case R.id.confirm_payment_btu:
                // Order status "3" picks the rent scene only when a bank card exists; any other
                // status picks the insurance scene only for a positive insurance amount, otherwise
                // payScene keeps its prior value, empty at first.
                if ("3".equals(orderStatus)) {
                    if (hasBankFlag) {
                        payScene = "rent";
                    }
                } else {
                    if (!TextUtils.isEmpty(insurance) && Double.parseDouble(insurance) > 0) {
                        payScene = "insurance";
                    }
                }
                // bankNo is sent whatever the pay method, and is empty unless a card was loaded or
                // picked.
                walletPresenter.payOrder(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), payType, orderId, bankNo, payScene);
                break;
        }
    }

    @Override
    public void showUnPayedLeaseRent(UnPayedLeaseRentEntity unPayedLeaseRentEntity) {
        // Results with no data or a negative uupay_times are ignored and the label stays
        // unchanged; otherwise the formatted amount also replaces balance.
        if (unPayedLeaseRentEntity.getData() != null && unPayedLeaseRentEntity.getData().getUupay_times() >= 0) {
            //未支付金额
            String format = CommUtil.getInstance().formatMoney(unPayedLeaseRentEntity.getData().getUnpay_amount());
            confirmPaymentBalance.setText("¥" + format);
            balance = format;
        }
    }

    @Override
    public void showBankCard(BankCardEntity bankCardEntity) {
        if (bankCardEntity.getData() != null) {
            // Only the first entry with is_default equal to 1 is used; if none matches, the bank
            // fields and the prompt visibility stay as they were.
            for (BankCardEntity.DataBean dataBean : bankCardEntity.getData()) {
                if (dataBean.getIs_default() == 1) {  //1:默认
                    this.bankName = dataBean.getBank_name();
                    this.bankNo = dataBean.getBank_no();
                    confirmPaymentBankPrompt.setVisibility(View.GONE);
                    confirmPaymentBankInfo.setVisibility(View.VISIBLE);
                    refreshBankInfo();
                    break;
                }
            }
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Rent payments close the page at once after asking subscribers to refresh orders; other
        // payments wait 300 ms on jumpHandler, and a positive insurance amount routes to order
        // details instead of the order list.
        if ("pay_rent".equals(isNeedPayRent)) {
            // 支付完租金刷新订单并关闭页面
            EventBus.getDefault().post(new MyOrderEvent("refreshOrder"));
            finish();
        } else {
            if (!TextUtils.isEmpty(insurance) && Double.parseDouble(insurance) > 0) {
                // 延迟跳转到订单信息页
                jumpHandler.postDelayed(orderInfosJump, 300);
            } else {
                // 延迟跳转到订单列表
                jumpHandler.postDelayed(orderListJump, 300);
            }
        }
    }

    // 跳转到订单列表
    private void navigateToOrderList() {
        EventBus.getDefault().post(new MyOrderEvent("refreshOrder"));
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    // 跳转到订单详情
    private void navigateToOrderInfos() {
        // With "from_bank_create_order" the order-details page opens and the creation and product
        // pages are finished along with this one; with "from_bank_order_infos" subscribers refresh
        // and this page closes; any other value, null included, does nothing and the page stays
        // open.
        if (!TextUtils.isEmpty(fromPage) && "from_bank_create_order".equals(fromPage)) {
            startActivity(new Intent(this, OrderInfosActivity.class));
            finishActivity(CreateNewOrderActivity.class);
            finishActivity(ProductDetailActivity.class);
            finish();
        } else if (!TextUtils.isEmpty(fromPage) && "from_bank_order_infos".equals(fromPage)) {
            EventBus.getDefault().post(new MyOrderEvent("refreshOrder"));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 25 with result 32 and a true refreshBankList extra reloads the card list, whose
        // default card then arrives in showBankCard; request 33 with result 34 takes bank_name and
        // bank_no directly from the returned intent.
        switch (requestCode) {
            case 25:
                if (resultCode == 32 && data != null) {
                    if (data.getBooleanExtra("refreshBankList", false)) {
                        bankRefreshState = 1;
                        walletPresenter.loadBankCard(MyApplication.sharedPreferences.getInt("id", -1));
                    }
                }
                break;
            case 33:
                if (resultCode == 34 && data != null) {
                    bankName = data.getStringExtra("bank_name");
                    bankNo = data.getStringExtra("bank_no");
                    refreshBankInfo();
                }
                break;
        }
    }

    private void refreshBankInfo() {
        // Keeps the last four characters: for bankNo "6222000011112233" index is "2233" and the
        // label reads bankName followed by "（2233）"; a bankNo shorter than four characters makes
        // substring throw.
        String index = bankNo.substring(bankNo.length() - 4, bankNo.length());
        confirmPaymentBankInfo.setText(bankName + "（" + index + "）");
    }

    class JumpHandler extends Handler {
        /**
         * Held weakly; handleMessage returns at once once the activity has been collected.
         */
        private final WeakReference<NoBankConfirmPaymentActivity> activityRef; //弱引用

        public JumpHandler(NoBankConfirmPaymentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NoBankConfirmPaymentActivity activity = activityRef.get();
            if (activity == null) return;

        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is detached first, then both pending jumps are removed, so a jump posted
        // in onPaymentSuccess cannot start an activity or call finish after this page is
        // destroyed.
        walletPresenter.detachView();
        // 清除待处理跳转任务
        if (jumpHandler != null && orderListJump != null) {
            jumpHandler.removeCallbacks(orderListJump);
        }
        if (jumpHandler != null && orderInfosJump != null) {
            jumpHandler.removeCallbacks(orderInfosJump);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.confirm_payment_layout;
    }

    @Override
    protected void initData() {
    }
}
