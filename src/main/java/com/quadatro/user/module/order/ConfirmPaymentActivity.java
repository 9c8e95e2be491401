/*
 * Lets the user choose how to pay an order, then submits the payment. With no bank card flagged it
 * selects wxpay; otherwise it selects jxpay and requests wallet info. showWalletInfo then either
 * prompts to open an account or requests bank cards, and showBankCard shows the default card.
 * Option layouts switch the checkboxes and payType together, and the confirm button calls
 * payOrder. On success it returns result 0x20, or after 300 ms posts a refresh event and opens the
 * order list; request codes 0x21 and 0x19 bring back a chosen card or an opened account.
 */
package com.quadatro.user.module.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.MyWalletEntity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.module.user.OpenPhonePaymentActivity;
import com.quadatro.user.presenter.MyWalletPresenter;
import com.quadatro.user.presenter.MyWalletView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPaymentActivity extends BaseActivity implements MyWalletView {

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
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Handler used only to delay jumpRunnable; its weak reference lets the activity be collected,
     * and handleMessage returns without acting.
     */
    class JumpHandler extends Handler {
        private final WeakReference<ConfirmPaymentActivity> activityRef;
        public JumpHandler(ConfirmPaymentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
        }
    }
    private MyWalletPresenter presenter;
    /**
     * Payment method key for payOrder: "wxpay", "alipay" or "jxpay", kept in step with the three
     * checkboxes.
     */
    private String payType;
    /**
     * Extra tag for payOrder; it is only ever assigned and never cleared, so a value set on one
     * confirm tap stays for later taps.
     */
    private String extraType = "";
    private String balance;
    private boolean hasBankCard;
    private String fromMain;

    /**
     * Account flag from the wallet info. It is -1 until that loads, and 0 means not opened, which
     * blocks bank payment. It is set to 1 when the open-account screen reports back.
     */
    private int openStatus = -1;
    private String bankName = "";
    /**
     * Default or chosen card number; it stays empty when no card is picked and is still passed to
     * payOrder.
     */
    private String bankNo = "";
    private String orderId = "";
    private String orderStatus = "";
    private Boolean isZdPay = false;
    /**
     * Created in a field initializer, so the handler attaches to the looper of the thread
     * constructing the activity; its pending runnable is removed in onDestroy.
     */
    private JumpHandler jumpHandler = new JumpHandler(this);
    private Runnable jumpRunnable = this::jumpToOrders;

    @Override protected int getLayoutId() {
        return R.layout.confirm_payment_layout;
    }

    @Override protected void initViews() {
        getIntent();
        // A missing extra gives null, which is not equal to the empty string, so the rent title
        // and message are used unless the subject extra is explicitly empty.
        if (!"".equals(getIntent().getStringExtra("zd_subject"))) {
            setTitleText("支付租金");
            tvMsg.setText(getIntent().getStringExtra("zd_subject"));
        } else {
            setTitleText("预付租金");
        }
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        balance = getIntent().getStringExtra("balance");
        hasBankCard = getIntent().getBooleanExtra("flag", false);
        orderId = getIntent().getStringExtra("order_id");
        orderStatus = getIntent().getStringExtra("order_status");
        fromMain = getIntent().getStringExtra("fromMainActivity");
        isZdPay = getIntent().getBooleanExtra("is_zd_pay",false);
        confirmPaymentBalance.setText("¥" + balance);

        presenter = new MyWalletPresenter(this, this);
        // Without a bank card the bank section is hidden and payment defaults to wxpay. With one,
        // it defaults to jxpay and the wallet info is fetched to learn whether the account is
        // open.
        if (!hasBankCard) {
            confirmPaymentHasBank.setVisibility(View.GONE);
            payType = "wxpay";
            confirmPaymentWxpayCheckbox.setChecked(true);
        } else {
            confirmPaymentHasBank.setVisibility(View.VISIBLE);
            payType = "jxpay";
            int userId = MyApplication.preferences.getInt("id", -1);
            presenter.loadWalletInfo(userId);
        }
    }

    @OnClick({
        R.id.confirm_payment_bank_select, R.id.confirm_payment_btu, R.id.confirm_payment_bank_layout,
        R.id.confirm_payment_wxpay_layout, R.id.confirm_payment_alipay_layout
    }) public void onViewClicked(View view) {
        // Bank select opens the card list for result 0x21 unless the account is known to be
        // unopened. Each option layout checks its own box, unchecks the other two and sets
        // payType.
        switch (view.getId()) {
            case R.id.confirm_payment_bank_select:
                if (openStatus == 0) {
                    showOpenAccountDialog();
                } else {
                    Intent intent = new Intent(this, BankCardActivity.class);
                    intent.putExtra("selectBank", true);
                    startActivityForResult(intent, 0x21);
                }
                break;
            case R.id.confirm_payment_btu:
                // Bank payment is refused while openStatus is 0; with -1, because the wallet info
                // has not loaded yet, the payment goes ahead.
                if (payType.equals("jxpay") && openStatus == 0) {
                    showOpenAccountDialog();
                    break;
                }
                // isZdPay is checked last, so "zd_pay" overrides "rent" when both apply.
                if ("3".equals(orderStatus) && hasBankCard) {
                    extraType = "rent";
                }
                if (isZdPay){
                    extraType = "zd_pay";
                }
                presenter.payOrder(
                    String.valueOf(MyApplication.preferences.getInt("id", -1)), payType, orderId,
                    bankNo,extraType);
                break;
            case R.id.confirm_payment_bank_layout:
                confirmPaymentBankCheckbox.setChecked(true);
                confirmPaymentWxpayCheckbox.setChecked(false);
                confirmPaymentAlipayCheckbox.setChecked(false);
                payType = "jxpay";
                break;
            case R.id.confirm_payment_alipay_layout:
                confirmPaymentAlipayCheckbox.setChecked(true);
                confirmPaymentWxpayCheckbox.setChecked(false);
                confirmPaymentBankCheckbox.setChecked(false);
                payType = "alipay";
                break;
            case R.id.confirm_payment_wxpay_layout:
                confirmPaymentWxpayCheckbox.setChecked(true);
                confirmPaymentAlipayCheckbox.setChecked(false);
                confirmPaymentBankCheckbox.setChecked(false);
                payType = "wxpay";
                break;
        }
    }

    @Override public void showWalletInfo(MyWalletEntity myWalletEntity) {
        // Unopened accounts get the open-account prompt; otherwise the bank cards are requested.
        if (myWalletEntity.getData() != null) {
            openStatus = myWalletEntity.getData().getIs_open();
            if (openStatus == 0) {
                showOpenAccountDialog();
            } else {
                int userId = MyApplication.preferences.getInt("id", -1);
                presenter.loadBankCardInfo(userId);
            }
        }
    }

    @Override public void showBankCard(BankCardEntity bankCardEntity) {
        if (bankCardEntity.getData() != null) {
            List<BankCardEntity.DataBean> data = bankCardEntity.getData();
            // Uses the first card flagged is_default 1; if none is flagged, the prompt stays
            // visible and bankNo keeps its previous value.
            for (BankCardEntity.DataBean bean : data) {
                if (bean.getIs_default() == 1) {
                    bankName = bean.getBank_name();
                    bankNo = bean.getBank_no();
                    confirmPaymentBankPrompt.setVisibility(View.GONE);
                    confirmPaymentBankInfo.setVisibility(View.VISIBLE);
                    showBankInfo();
                    break;
                }
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Binds this activity's views through Butter Knife once the base onCreate has returned.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override public void showPaySuccess() {
        // Only the exact string "main" takes the return branch; null or any other value leads to
        // the delayed jump.
        if ("main".equals(fromMain)) {
            // 支付成功，返回相应页
            Intent intent = getIntent();
            intent.putExtra("refreshOrderInfos", true);
            setResult(0x20, intent);
            finish();
        } else {
            // 支付成功后延时通知刷新订单并跳转至MyOrdersActivity
            jumpHandler.postDelayed(jumpRunnable, 300);
        }
    }

    private void jumpToOrders() {
        // Posts the refresh event before starting MyOrdersActivity so any registered subscriber
        // can refresh; finish then removes this screen from the stack.
        EventBus.getDefault().post(new MyOrderEvent("refreshOrder"));
        startActivity(new Intent(this, MyOrdersActivity.class));
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x21:
                // A card chosen in the card list is accepted only with result 0x22 and non-null
                // data, then shown as the bank name plus its last four digits.
                if (resultCode == 0x22 && data != null) {
                    bankName = data.getStringExtra("bank_name");
                    bankNo = data.getStringExtra("bank_no");
                    showBankInfo();
                }
                break;
            case 0x19:
                // Back from account opening: when refreshBankList is true the account is treated
                // as open (openStatus 1) and the cards are fetched again.
                if (resultCode == 0x20 && data != null) {
                    boolean mustExit = data.getBooleanExtra("refreshBankList", false);
                    if (mustExit) {
                        openStatus = 1;
                        int userId = MyApplication.preferences.getInt("id", -1);
                        presenter.loadBankCardInfo(userId);
                    }
                }
                break;
        }
    }

    private void showBankInfo() {
        // Takes the last four characters, e.g. "12345678" shows as "5678", so bankNo must hold at
        // least four characters here.
        String lastNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
        confirmPaymentBankInfo.setText(bankName + "（" + lastNo + "）");
    }

    private void showOpenAccountDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 50 px of horizontal padding on the window's decor view keeps the dialog off the screen
        // edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("友情提示");
        content.setText("您还未开通支付，是否立即前去开户");
        cancle.setText("取消");
        confirm.setText("去开户");
        cancle.setOnClickListener(v -> dismissDialog(dialog, v));
        // Cancel only dismisses; confirm dismisses and opens the account screen for result 0x19,
        // which onActivityResult handles.
        confirm.setOnClickListener(v -> openAccount(dialog, v));
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void openAccount(Dialog dialog, View v) {
        dialog.dismiss();
        Intent intent = new Intent(this, OpenPhonePaymentActivity.class);
        startActivityForResult(intent, 0x19);
    }

    @Override protected void onDestroy() {
        presenter.detachView();
        // Removing the pending runnable stops jumpToOrders from starting activities after this one
        // is destroyed.
        jumpHandler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    @Override protected void initData() {

    }
}
