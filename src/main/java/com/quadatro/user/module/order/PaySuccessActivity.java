/*
 * Shows the payment result and offers follow-up navigation, all driven by intent extras. initViews
 * reads the order id and number, and initData chooses the prompt and decides whether the insurance
 * button appears. Each navigation target starts a screen and finishes this one, so back does not
 * return here.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.utils.CommUtil;

/**
 * 支付成功页。PayActivity 付完订单、首付款或押金后进入（带 order_id、order_sn、insurancePrice），
 * 提前还款与回购付款后以 lease_type 6 进入（不带订单）。
 * 可查看订单（有 order_id 时进订单详情，否则进我的订单）、回首页；订单有被盗免赔价格时可继续购买。
 */
public class PaySuccessActivity extends BaseActivity {
    private String orderId;
    private String orderSn;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_success_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("支付成功");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Either value may be absent (null), as in the lease_type 6 entry that carries no order.
        orderId = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("order_sn");
    }

    @Override
    protected void initData() {
        // A missing lease_type reads as -1, which selects the pick-up prompt.
        int leaseType = getIntent().getIntExtra("lease_type", -1);
        // A missing price reads as 0, which keeps the insurance button hidden.
        double insurancePrice = getIntent().getDoubleExtra("insurancePrice", 0);

        TextView prompt = (TextView) findViewById(R.id.pay_success_prompt);
        prompt.setText(leaseType == 6 ? "款项已支付成功" : "付款成功，请速至服务网点提取商品");
        // The order-number line is left as laid out when orderSn is null or empty.
        if (!TextUtils.isEmpty(orderSn)) {
            ((TextView) findViewById(R.id.pay_success_order_sn)).setText("订单编号：".concat(orderSn));
        }

        // 有订单且被盗免赔价格大于 0 时才可购买，付完后 InsuranceActivity 打开订单详情
        Button insurance = (Button) findViewById(R.id.pay_success_insurance);
        // All three conditions must hold. For example, an order id with no order number, or a
        // price of 0, leaves the button untouched and without a listener.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderSn) && insurancePrice > 0) {
            insurance.setText("购买被盗免赔 ¥".concat(CommUtil.getInstance().formatMoney(insurancePrice)));
            insurance.setVisibility(View.VISIBLE);
            insurance.setOnClickListener(v -> openInsurance());
        }
        findViewById(R.id.pay_success_order).setOnClickListener(v -> openOrder());
        findViewById(R.id.pay_success_home).setOnClickListener(v -> openMain());
    }

    private void openInsurance() {
        Intent intent = new Intent(this, InsuranceActivity.class);
        intent.putExtra("isFrom", "paySuccess");
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("order_id", orderId);
        intent.putExtra("fee_type", "insurance");
        startActivity(intent);
        // Finishing removes this page, so returning from the insurance screen skips it.
        finish();
    }

    private void openOrder() {
        // Without an id there is no single order to open, so the order list is shown instead.
        if (TextUtils.isEmpty(orderId)) {
            startActivity(new Intent(this, MyOrdersActivity.class));
        } else {
            startActivity(new Intent(this, OrderInfosActivity.class).putExtra("order_id", orderId));
        }
        finish();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
