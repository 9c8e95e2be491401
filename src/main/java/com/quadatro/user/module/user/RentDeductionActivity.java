/*
 * Shows the user's rent deduction data: lease statement number, payment status, rent, available
 * balance and a coupon list. It then submits a deduction with the contents of the two text fields.
 * The presenter is created in initViews and immediately asked to load data for the user id stored
 * in shared preferences. It reports back through showRentDeduction, which also records the amount
 * and statement number that the submit button later sends. After a successful submit,
 * onDeductionSubmitted returns result code 32 to the caller and closes the screen.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.RentDeductionEntity;
import com.quadatro.user.module.user.adapter.RentDeductionCouponAdapter;
import com.quadatro.user.module.user.presenter.RentDeductionPresenter;
import com.quadatro.user.module.user.presenter.RentDeductionView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RentDeductionActivity extends BaseActivity implements RentDeductionView {

    @BindView(R.id.rent_deduction_lease_statement_sn)
    TextView rentDeductionLeaseStatementSn;
    @BindView(R.id.rent_deduction_pay_status)
    TextView rentDeductionPayStatus;
    @BindView(R.id.rent_deduction_pay_rent)
    TextView rentDeductionPayRent;
    @BindView(R.id.rent_deduction_balance)
    TextView rentDeductionBalance;
    @BindView(R.id.rent_deduction_name)
    EditText rentDeductionName;
    @BindView(R.id.rent_deduction_alipay)
    EditText rentDeductionAlipay;
    @BindView(R.id.rent_deduction_coupon_recy)
    RecyclerView rentDeductionCouponRecy;

    private RentDeductionCouponAdapter couponAdapter;
    private RentDeductionPresenter presenter;

    /**
     * Both come from the last showRentDeduction call and stay null until it runs, in which case
     * submit sends null for them.
     */
    private String canAmount;
    private String leaseStatementSn;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_deduction_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("租金抵用");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Keeps the soft keyboard from opening when the screen appears, even though the screen has
        // edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        presenter = new RentDeductionPresenter(this, this);

        // Falls back to -1 when no id has been saved, and the request is still sent with that
        // value.
        presenter.loadRentDeduction(MyApplication.sharedPreferences.getInt("id", -1));
    }

    @Override
    protected void initData() {
        // Stops the coupon list from handling nested scrolling itself, so scrolling is left to the
        // enclosing layout.
        rentDeductionCouponRecy.setNestedScrollingEnabled(false);
        rentDeductionCouponRecy.setLayoutManager(new LinearLayoutManager(this));
        rentDeductionCouponRecy.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#ffffff"))
                .size(5).build());
        couponAdapter = new RentDeductionCouponAdapter();
        rentDeductionCouponRecy.setAdapter(couponAdapter);

        // The placeholder text stays visible until setNewData gives the adapter at least one
        // coupon.
        showEmptyCouponView();
    }

    private void showEmptyCouponView() {
        TextView view = new TextView(this);
        view.setWidth(JUtils.getScreenWidth());
        view.setHeight(getResources().getDimensionPixelSize(R.dimen.app_bar_height));
        view.setGravity(Gravity.CENTER);
        view.setText("暂无抵用券");
        couponAdapter.setEmptyView(view);
    }

    @OnClick(R.id.rent_deduction_submit)
    public void onViewClicked() {
        // Only space characters are stripped, so "138 0013 8000" is sent as "13800138000" while
        // tabs or other whitespace are kept.
        String name = rentDeductionName.getText().toString().replace(" ", "");
        String alipay = rentDeductionAlipay.getText().toString().replace(" ", "");

        presenter.submitDeduction(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), canAmount, leaseStatementSn, name, alipay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its pending work once the screen is being destroyed.
        presenter.unsubscribe();
    }

    @Override
    public void showRentDeduction(RentDeductionEntity entity) {
        RentDeductionEntity.DataBean deductionData = entity.getData();
        // A response without data leaves every view and both stored values unchanged.
        if (deductionData != null) {
            List<RentDeductionEntity.DataBean.CouponsBean> coupons = deductionData.getCoupons();
            // Stored even when the lease statement is absent, although the balance text is only
            // updated inside the statement branch.
            canAmount = deductionData.getCan_amount();
            RentDeductionEntity.DataBean.LeaseStatementBean statementBean = deductionData.getLease_statement();
            if (statementBean != null) {
                leaseStatementSn = statementBean.getLease_statement_sn();
                String rent = statementBean.getRent();
                int isPay = statementBean.getIs_pay();

                rentDeductionLeaseStatementSn.setText("账单编号：".concat(leaseStatementSn));
                rentDeductionBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(canAmount)));
                rentDeductionPayRent.setText("¥".concat(CommUtil.getInstance().formatMoney(rent)));
                // Any is_pay value other than 0, 1 or 2 leaves the status text as it was.
                if (isPay == 0) {
                    rentDeductionPayStatus.setText("未缴纳");
                } else if (isPay == 1) {
                    rentDeductionPayStatus.setText("已缴纳");
                }else if (isPay ==2){
                    rentDeductionPayStatus.setText("支付失败");
                }
            }

            // With no coupons, the adapter keeps its earlier data or the empty placeholder.
            if (coupons == null || coupons.isEmpty()) {
                return;
            }

            couponAdapter.setNewData(coupons);
        }
    }

    @Override
    public void onDeductionSubmitted() {
        ToastUtils.showToast(this, "操作成功");

        // The launching intent is reused as result data, so the caller gets back its own extras
        // plus refreshCoupon set to true.
        Intent intent = getIntent();
        intent.putExtra("refreshCoupon", true);
        // The caller has to check for result code 32 to learn that a deduction went through.
        setResult(32, intent);

        finish();
    }
}
