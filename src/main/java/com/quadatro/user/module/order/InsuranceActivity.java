/*
 * Takes payment for an order's insurance fee. initViews reads isFrom, order_sn, order_id and
 * fee_type from the Intent and shows the order number. It preselects "wxpay" and asks
 * InsurancePresenter for the price, which returns through showPrice. Pay goes through only with a
 * positive price, a ticked agreement box and no rapid repeat tap. After success, a 300 ms delay
 * leads to jumpAfterPay, which broadcasts a refresh or opens the order details, then closes this
 * screen.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.noBank.NoBankLeaseArgumentActivity;
import com.quadatro.user.presenter.InsurancePresenter;
import com.quadatro.user.presenter.InsuranceView;
import com.quadatro.user.utils.CommUtil;

import org.greenrobot.eventbus.EventBus;

public class InsuranceActivity extends BaseActivity implements InsuranceView {

    @BindView(R.id.insurance_order_sn)
    TextView insuranceOrderSn;
    @BindView(R.id.insurance_balance)
    TextView insuranceBalance;
    @BindView(R.id.insurance_agreement_checkbox)
    CheckBox insuranceAgreementCheckbox;
    @BindView(R.id.insurance_wxpay_checkbox)
    CheckBox insuranceWxpayCheckbox;
    @BindView(R.id.insurance_alipay_checkbox)
    CheckBox insuranceAlipayCheckbox;

    private String orderId;
    private String orderSn;//生效订单编号

    /**
     * Price string from showPrice. Until the presenter answers it is null, and the pay check
     * treats that as not loaded.
     */
    private String balance;//保险费用

    private String payType;
    /**
     * Launch source from the isFrom extra; it decides where jumpAfterPay goes.
     */
    private String fromSource;//来自那里
    /**
     * Fee category from the fee_type extra, passed to payInsurance unchanged.
     */
    private String feeType;

    private InsurancePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.insurance_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("被盗免赔");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        fromSource = getIntent().getStringExtra("isFrom");
        orderSn = getIntent().getStringExtra("order_sn");
        orderId = getIntent().getStringExtra("order_id");
        feeType = getIntent().getStringExtra("fee_type");

        // order_sn must be present in the Intent, since concat with a null argument throws.
        insuranceOrderSn.setText("生效订单：".concat(orderSn));

        insuranceWxpayCheckbox.setChecked(true);
        payType = "wxpay";

        // The price is requested here, because initData is left empty.
        presenter = new InsurancePresenter(this, this);
        presenter.loadInsurance();
    }


    @Override
    protected void initData() {
    }

    @Override
    public void showPrice(String insurance) {
        balance = insurance;
        insuranceBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(balance)));
    }

    @Override
    public void onPaySuccess() {
        new Handler().postDelayed(() ->
                jumpAfterPay(), 300);
    }

    private void jumpAfterPay() {
        // With no isFrom value the screen just closes. The value "100" only posts the refresh
        // event, and any other value opens OrderInfosActivity for orderId.
        if (!TextUtils.isEmpty(fromSource)) {
            if (fromSource.equals("100")) {
                EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
            } else {
                Intent infosIntent = new Intent(InsuranceActivity.this, OrderInfosActivity.class);
                infosIntent.putExtra("order_id", orderId);
                startActivity(infosIntent);
            }
        }

        finish();
    }

    @OnClick({R.id.insurance_checkbox_layout, R.id.insurance_wxpay_layout, R.id.insurance_alipay_layout, R.id.insurance_pay_btu, R.id.insurance_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.insurance_checkbox_layout:
                // Tapping the row toggles the agreement box.
                insuranceAgreementCheckbox.setChecked(!insuranceAgreementCheckbox.isChecked());
                break;
            case R.id.insurance_agreement:
                // Opens the agreement page chosen by the sign "insurance-detail".
                startActivity(new Intent(InsuranceActivity.this, NoBankLeaseArgumentActivity.class).putExtra("sign", "insurance-detail"));
                break;
            case R.id.insurance_wxpay_layout:
                insuranceWxpayCheckbox.setChecked(true);
                insuranceAlipayCheckbox.setChecked(false);
                payType = "wxpay";
                break;
            case R.id.insurance_alipay_layout:
                insuranceWxpayCheckbox.setChecked(false);
                insuranceAlipayCheckbox.setChecked(true);
                payType = "alipay";
                break;
            case R.id.insurance_pay_btu:
                // The checks run in order: first the price must be loaded and above zero, so "" or
                // "0" stop here. Then the agreement box must be ticked, and last comes the
                // rapid-click guard.
                if (TextUtils.isEmpty(balance) || Double.parseDouble(balance) <= 0) {
                    Toast.makeText(this, "车辆被盗免赔服务获取异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!insuranceAgreementCheckbox.isChecked()) {
                    Toast.makeText(this, "您当前未授权协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }

                // Sends an empty extra parameter; success comes back through onPaySuccess.
                presenter.payInsurance(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), payType, orderId, "", feeType);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter made in initViews.
        presenter.unsubscribe();
    }

}
