/*
 * Shows the overdue fee for one order and takes payment for it. initViews reads order_id and
 * rent_type from the launching Intent and preselects "wxpay". initData labels the rent type, then
 * asks FeeSettlementPresenter to load the settlement for the user id stored in
 * MyApplication.sharedPreferences. The presenter answers through showSettlement, which fills the
 * rate, days, due date and total and builds the notice with a tappable agreement link. Pressing
 * pay sends the chosen channel through the presenter; onPaySuccess then waits 300 ms, broadcasts
 * an order refresh and moves on to EndLeaseActivity.
 */
package com.quadatro.user.module.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.FeeSettlementEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.module.user.LeaseNewArgumentActivity;
import com.quadatro.user.presenter.FeeSettlementPresenter;
import com.quadatro.user.presenter.FeeSettlementView;
import com.quadatro.user.utils.CommUtil;

import org.greenrobot.eventbus.EventBus;

public class FeeSettlementActivity extends BaseActivity implements FeeSettlementView {

    @BindView(R.id.fee_settlement_type)
    TextView feeSettlementType;
    @BindView(R.id.fee_settlement_days)
    TextView feeSettlementDays;
    @BindView(R.id.fee_settlement_time)
    TextView feeSettlementTime;
    @BindView(R.id.fee_settlement_base)
    TextView feeSettlementBase;
    @BindView(R.id.fee_settlement_sum)
    TextView feeSettlementSum;
    @BindView(R.id.fee_settlement_argument)
    TextView feeSettlementArgument;
    @BindView(R.id.fee_settlement_wxpay_checkbox)
    CheckBox feeSettlementWxpayCheckbox;
    @BindView(R.id.fee_settlement_alipay_checkbox)
    CheckBox feeSettlementAlipayCheckbox;
    @BindView(R.id.fee_settlement_pay_balance)
    TextView feeSettlementPayBalance;
    @BindView(R.id.fee_settlement_pay_btu)
    TextView feeSettlementPayBtu;

    /**
     * Rent mode from the rent_type extra, or -1 when the extra is missing. initData labels only 1,
     * 2 and 4; any other value leaves the type text as the layout set it.
     */
    private int rentType;

    private String orderId = "";//订单id

    /**
     * Passed as the extra parameter to payOrder; nothing in this class changes it from empty.
     */
    private String extraParam = "";

    /**
     * Fee category sent with every payment made from this screen.
     */
    private final String feeType = "overdue";

    /**
     * Chosen payment channel, "wxpay" or "alipay". initViews and onViewClicked keep it matched to
     * the two checkboxes.
     */
    private String payType;
    /**
     * Created in initData and unsubscribed in onDestroy. The pay case in onViewClicked uses it, so
     * initData must have run first.
     */
    private FeeSettlementPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fee_settlement_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("费用结算");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // The default channel and its checkbox are set together, so payType and the UI agree
        // before any tap.
        payType = "wxpay";
        feeSettlementWxpayCheckbox.setChecked(true);

        orderId = getIntent().getStringExtra("order_id");
        rentType = getIntent().getIntExtra("rent_type", -1);
    }

    @Override
    protected void initData() {
        if (rentType == 1) {
            feeSettlementType.setText("信用租");
        } else if (rentType == 2) {
            feeSettlementType.setText("押金租");
        } else if (rentType == 4) {
            feeSettlementType.setText("芝麻信用");
        }

        presenter = new FeeSettlementPresenter(this, this);
        // The stored user id is an int turned into a string, so a missing entry sends "-1". The
        // result comes back through showSettlement.
        presenter.loadSettlement(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
    }

    /**
     * Builds the notice as plain text with the daily rate inserted; for example, money "5" puts
     * "5" just before the per-day suffix. It then appends a span that opens the lease agreement.
     * The span covers the whole link text, 0 to its length, and is exclusive at both ends, so text
     * added later does not become clickable.
     */
    private void showOverdueNotice(String money) {
        String sourceNotice = "说明：租金到期前未退租视为自动续租1个月，逾期退租时将按照";
        String highLightNotice = "查看《租赁协议》";
        String tempNotice = sourceNotice.concat(money).concat("元/天收取逾期租金。");

        SpannableString argumentString = new SpannableString(highLightNotice);
        argumentString.setSpan(new ClickableSpan() {
                                   @Override
                                   public void onClick(View view) {
                                       // Clears the tap highlight before the agreement screen
                                       // opens.
                                       clearHighlight(view);
                                       Intent agreementIntent = new Intent(FeeSettlementActivity.this, LeaseNewArgumentActivity.class);
                                       // Sends an empty product id along with the order id.
                                       agreementIntent.putExtra("product_id", "");
                                       agreementIntent.putExtra("order_id", orderId);
                                       startActivity(agreementIntent);
                                   }

                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       // Draws the link in the primary colour, with no underline.
                                       ds.setColor(ContextCompat.getColor(FeeSettlementActivity.this, R.color.colorPrimary));
                                       ds.setUnderlineText(false);
                                   }
                               }
                , 0, highLightNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        feeSettlementArgument.setText(tempNotice);
        // append keeps the span, so the link text stays clickable after the plain notice.
        feeSettlementArgument.append(argumentString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        feeSettlementArgument.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 去除点击事件后的背景色
     */
    private void clearHighlight(View view) {
        // Only TextViews have a highlight colour; other views are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showSettlement(FeeSettlementEntity entity) {
        // An empty response leaves every field as it was and shows no notice.
        if (entity == null || entity.getData() == null) {
            return;
        }

        FeeSettlementEntity.DataBean dataBean = entity.getData();
        String endDate = dataBean.getEnd_date();
        String overdueDays = dataBean.getOverdue_days();
        String overdueFee = dataBean.getOverdue_money();
        String totalFee = dataBean.getOverdue_total();

        showOverdueNotice(overdueFee);

        // The daily rate is shown as received, with a per-day suffix. The total goes through
        // CommUtil.formatMoney, and the sum line and the pay balance show the same formatted
        // value.
        feeSettlementBase.setText(overdueFee + "元/天");
        feeSettlementDays.setText(overdueDays + "天");
        feeSettlementTime.setText("(" + endDate + "到期)");
        feeSettlementSum.setText("¥" + CommUtil.getInstance().formatMoney(totalFee));

        feeSettlementPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(totalFee));
    }

    @Override
    public void onPaySuccess() {
        // The Handler is created on the UI thread, so jumpToEndLease runs there 300 ms later
        // instead of at once.
        new Handler().postDelayed(() ->
                jumpToEndLease(), 300);
    }

    private void jumpToEndLease() {
        // Posts refreshOrderInfos so that a registered MyOrderActivity reloads its selected tab.
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));

        Intent payIntent = new Intent(FeeSettlementActivity.this, EndLeaseActivity.class);
        payIntent.putExtra("order_id", orderId);
        startActivity(payIntent);

        // Finishing takes the settlement screen off the back stack, so Back from EndLeaseActivity
        // does not return here.
        finish(); //结算界面
    }

    @OnClick({R.id.fee_settlement_wxpay_layout, R.id.fee_settlement_alipay_layout, R.id.fee_settlement_pay_btu})
    public void onViewClicked(View view) {
        // The two layout cases leave exactly one checkbox checked, with payType matching it. The
        // pay case reads payType at the moment of the tap.
        switch (view.getId()) {
            case R.id.fee_settlement_wxpay_layout:
                feeSettlementWxpayCheckbox.setChecked(true);
                feeSettlementAlipayCheckbox.setChecked(false);
                payType = "wxpay";
                break;
            case R.id.fee_settlement_alipay_layout:
                feeSettlementAlipayCheckbox.setChecked(true);
                feeSettlementWxpayCheckbox.setChecked(false);
                payType = "alipay";
                break;
            case R.id.fee_settlement_pay_btu:
                presenter.payOrder(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), payType, orderId, extraParam, feeType);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

}
