/*
 * Shows the user's discounts in a list and lets the user redeem a coupon code through a dialog.
 * initViews reads the launch intent, creates the presenter and asks it to load discounts for the
 * stored user id. The presenter answers through showDiscounts and onCouponSuccess. When the
 * activity is started with "create_order" set, the list is filtered by discount type, and tapping
 * an item returns that coupon's details to the caller as the activity result.
 */
package com.quadatro.user.module.product;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.DiscountEntity;
import com.quadatro.user.module.product.adapter.DiscountAdapter;
import com.quadatro.user.presenter.DiscountPresenter;
import com.quadatro.user.presenter.DiscountView;

public class DiscountActivity extends BaseActivity implements DiscountView {
    @BindView(R.id.activity_right_tv)
    TextView activity_right_tv;
    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    private DiscountPresenter discountPresenter;
    private DiscountAdapter discountAdapter;
    private Dialog exchangeDialog;
    /**
     * True only when the launching intent asks for a coupon to be picked for an order. It switches
     * on both the adapter filter and the result hand-back.
     */
    private boolean createOrder;
    /**
     * These three fields default to "" so that, outside create-order mode, the presenter receives
     * empty strings rather than null. In create-order mode, getStringExtra returns null for any
     * extra the caller omitted.
     */
    private String bizUserId="";
    private String productId="";
    private String discountType="";

    @Override
    protected int getLayoutId() {
        return R.layout.discount_layout;
    }

    @Override
    protected void initViews() {
        // The right toolbar text opens the redeem dialog; its label and the title are the literal
        // strings passed here.
        setRightText(true, "兑换", 0).setRightClickListener(this::onExchangeClick);
        setTitleText("优惠");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        createOrder = getIntent().getBooleanExtra("create_order", false);
        if (createOrder) {
            bizUserId=getIntent().getStringExtra("biz_user_id");
            productId=getIntent().getStringExtra("product_id");
            discountType=getIntent().getStringExtra("discount_type");
        }
        discountPresenter = new DiscountPresenter(this, this);
        // The user id comes from shared preferences as an int and is sent as a string; when no id
        // is stored, the presenter receives "-1".
        discountPresenter.loadDiscounts(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), bizUserId,productId);
    }

    @Override
    protected void initData() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);
        discountAdapter = new DiscountAdapter(this);
        // Filtering uses the discount type taken from the intent, so it is applied only in
        // create-order mode.
        if (createOrder) {
            discountAdapter.setStatusFilter(createOrder,discountType);
        }
        orderRecyclerView.setAdapter(discountAdapter);
        discountAdapter.setItemClickListener(this::onItemClick);
    }

    /**
     * Taps do nothing unless the launching intent carried "create_order". The launching intent
     * itself is reused as the result, so its original extras go back with the coupon fields.
     */
    private void onItemClick(View view, int i) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("create_order", false)) {
            DiscountEntity.DataBean dataBean = (DiscountEntity.DataBean) discountAdapter.getItems().get(i);
            intent.putExtra("amount", dataBean.getAmount());
            intent.putExtra("coupon_sn", dataBean.getCoupon_sn());
            // The unit is turned into a String by concatenating it with "", so the caller reads it
            // back as a string extra.
            intent.putExtra("unit",dataBean.getUnit()+"");
            intent.putExtra("dis_type",dataBean.getType());
            // The caller identifies this result by the code 36 and reads amount, coupon_sn, unit
            // and dis_type from the returned intent.
            setResult(36, intent);
            finish();
        }
    }

    private void onExchangeClick(View view) {
        showExchangeDialog();
    }

    private void showExchangeDialog() {
        // Every tap builds a new dialog and overwrites the field, so dismissDialog and
        // onCouponSuccess act on the most recently shown one.
        exchangeDialog = new Dialog(this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exchange_dialog, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        exchangeDialog.addContentView(dialogView, lp);
        exchangeDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        exchangeDialog.show();
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        EditText dialog_content = (EditText) dialogView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        dialog_title.setText("请输入您的优惠券");
        cancle.setText("取消");
        confirm.setText("兑换");
        cancle.setOnClickListener(this::dismissDialog);
        // The EditText is captured here, so a tap on confirm reads whatever is typed at that
        // moment.
        confirm.setOnClickListener(view -> submitExchange(dialog_content, view));
    }

    private void dismissDialog(View view) {
        exchangeDialog.dismiss();
    }

    private void submitExchange(EditText dialog_content, View view) {
        // Surrounding whitespace is trimmed. An empty field is still sent to the presenter as "".
        String couponSn = dialog_content.getText().toString().trim();
        discountPresenter.applyCoupon(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), couponSn, bizUserId,productId);
    }

    @Override
    public void onCouponSuccess() {
        exchangeDialog.dismiss();
        Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDiscounts(DiscountEntity discountEntity) {
        // A null data list shows a "no discounts yet" toast and leaves the current list untouched.
        if (discountEntity.getData() == null) {
            Toast.makeText(this, "暂未有您的优惠", Toast.LENGTH_SHORT).show();
            return;
        }
        discountAdapter.setItems(discountEntity.getData());
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed first, so no callback reaches this activity after it is
        // gone. A dialog that is still showing is dismissed so its window is not leaked when the
        // activity is destroyed.
        discountPresenter.unsubscribe();
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
        super.onDestroy();
    }

}
