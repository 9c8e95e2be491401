/*
 * Lists the user's coupons and lets them redeem a new code. When started with the create_order
 * extra, it also acts as a picker that returns a coupon to its caller. initViews reads the extras
 * and asks DiscountPresenter to load coupons. The presenter answers through showDiscounts, which
 * fills the adapter, and through onCouponSuccess after a redemption. Picking a coupon, or tapping
 * the bottom view, writes extras into the launch intent and returns it with result code 0x24.
 * onDestroy unsubscribes the presenter.
 */
package com.quadatro.user.noBank;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.DiscountEntity;
import com.quadatro.user.module.product.adapter.DiscountAdapter;
import com.quadatro.user.presenter.DiscountPresenter;
import com.quadatro.user.presenter.DiscountView;

/**
 * 用户-优惠卷
 */
public class NoBankDiscountActivity extends BaseActivity implements DiscountView {

    @BindView(R.id.activity_right_tv)
    TextView activity_right_tv;
    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_bottom_view)
    TextView orderBottomView;
    private DiscountAdapter adapter;
    private Dialog exchangeDialog;
    private DiscountPresenter presenter;

    /**
     * createOrder true means picker mode. Outside it, the three strings stay empty and are still
     * sent to the presenter as empty values.
     */
    private boolean createOrder;
    private String bizUserId = "";
    private String productId = "";
    private String discountType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_discount_layout;
    }

    @Override
    protected void initViews() {
        setRightText(true, "兑换", 0).setRightClickListener(this::onExchangeClick);
        setTitleText("优惠");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        createOrder = getIntent().getBooleanExtra("create_order", false);
        if (createOrder) {
            // getStringExtra returns null for an extra the caller did not put, so these can become
            // null in picker mode.
            bizUserId = getIntent().getStringExtra("biz_user_id");
            productId = getIntent().getStringExtra("product_id");
            discountType = getIntent().getStringExtra("discount_type");
        }
        presenter = new DiscountPresenter(this, this);
        // The user id comes from shared preferences, and a missing id is sent as the text "-1".
        presenter.loadDiscounts(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)),bizUserId, productId );
    }

    private void onExchangeClick(View view) {
        showExchangeDialog();
    }

    @Override
    protected void initData() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);
        adapter = new DiscountAdapter(this);
        // Only in picker mode does the adapter get a status filter built from discountType.
        if (createOrder) {
            adapter.setStatusFilter(createOrder, discountType);
        }
        orderRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::onDiscountItemClicked);
    }

    /**
     * Outside picker mode a click does nothing. The cast assumes every adapter item is a
     * DiscountEntity.DataBean.
     */
    private void onDiscountItemClicked(View view, int position) {
        // The activity's own launch intent is reused as the result, so the extras it arrived with
        // travel back alongside the coupon fields.
        Intent intent = getIntent();
        boolean isCreateOrder = intent.getBooleanExtra("create_order", false);
        if (isCreateOrder) {
            DiscountEntity.DataBean bean = (DiscountEntity.DataBean) adapter.getItems().get(position);
            intent.putExtra("amount", bean.getAmount());
            intent.putExtra("coupon_sn", bean.getCoupon_sn());
            intent.putExtra("unit",String.valueOf(bean.getUnit()));
            intent.putExtra("dis_type", bean.getType());
            // 0x24 (36) is also used by onViewClicked, so the caller tells a chosen coupon from a
            // cleared one by the presence of amount or clearDiscount.
            setResult(0x24, intent);
            finish();
        }
    }

    /**
     * Each call builds a new Dialog and replaces exchangeDialog, so dismiss and onCouponSuccess
     * act on the latest one.
     */
    private void showExchangeDialog() {
        //创建dialog,设置style
        exchangeDialog = new Dialog(this, R.style.MyDialogStyle);
        View exchangeView = LayoutInflater.from(this).inflate(R.layout.exchange_dialog,null);
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        exchangeDialog.addContentView(exchangeView,viewLayoutParams);
        //获得dialog的window窗口
        Window exchange = exchangeDialog.getWindow();
        // 50 px of left and right padding on the decor view keeps the full-width content off the
        // screen edges.
        exchange.getDecorView().setPadding(50,0,50,0);
        //显示dialog
        exchangeDialog.show();
        TextView title = (TextView) exchangeView.findViewById(R.id.dialog_title);
        EditText content = (EditText) exchangeView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) exchangeView.findViewById(R.id.cancle);
        TextView confirm = (TextView) exchangeView.findViewById(R.id.confirm);
        title.setText("请输入您的优惠券");
        cancle.setText("取消");
        confirm.setText("兑换");
        cancle.setOnClickListener(v -> dismissExchangeDialog(v));
        confirm.setOnClickListener(v -> exchangeCoupon(content, v));
    }


    private void dismissExchangeDialog(View v) {
        exchangeDialog.dismiss();
    }

    /**
     * The trimmed code is sent even when empty. The dialog stays open until onCouponSuccess
     * dismisses it, and the list is not reloaded here.
     */
    private void exchangeCoupon(EditText content, View v) {
        String s = content.getText().toString().trim();
        presenter.applyCoupon(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), s, bizUserId, productId);
    }

    @Override
    public void onCouponSuccess() {
        exchangeDialog.dismiss();
        Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDiscounts(DiscountEntity coupons) {
        // A null or empty list only shows a toast and removes the padding, so the adapter keeps
        // any items it already had.
        if (coupons.getData() == null || coupons.getData().isEmpty()) {
            Toast.makeText(this, "暂未有您的优惠", Toast.LENGTH_SHORT).show();
            orderRecyclerView.setPadding(0,0,0,0);
            return;
        }
        if (getIntent().getBooleanExtra("create_order", false)) {
            orderBottomView.setVisibility(View.VISIBLE);
            // The 84 px bottom padding leaves room for the bottom view that is made visible in
            // picker mode.
            orderRecyclerView.setPadding(0,0,0,84);
        }
        adapter.setItems(coupons.getData());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.order_bottom_view)
    public void onViewClicked(){
        Intent intent = getIntent();
        // Returns clearDiscount true with result 0x24 so the caller can drop its chosen coupon.
        // Outside picker mode the tap does nothing.
        if (intent.getBooleanExtra("create_order",false)) {
            intent.putExtra("clearDiscount", true);
            setResult(0x24, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }
}
