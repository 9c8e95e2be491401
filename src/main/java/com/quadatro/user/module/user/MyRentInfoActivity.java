/*
 * Shows the details of one rent instalment: the order id, period and row id come from the
 * launching intent, and the load starts as soon as the views are set up. MyRentInfoPresenter
 * delivers the result to showRentInfo, which turns the payment and repayment codes into status
 * text and fills each field. The presenter is released in onDestroy.
 */
package com.quadatro.user.module.user;

import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyRentInfoEntity;
import com.quadatro.user.presenter.MyRentInfoPresenter;
import com.quadatro.user.presenter.MyRentInfoView;
import com.quadatro.user.utils.CommUtil;

public class MyRentInfoActivity extends BaseActivity implements MyRentInfoView {

    @BindView(R.id.my_rent_info_status)
    TextView myRentInfoStatus;
    @BindView(R.id.my_rent_info_rent)
    TextView myRentInfoRent;
    @BindView(R.id.my_rent_info_real_rent)
    TextView myRentInfoRealRent;
    @BindView(R.id.my_rent_info_pay_time)
    TextView myRentInfoPayTime;
    @BindView(R.id.my_rent_info_real_time)
    TextView myRentInfoRealTime;
    @BindView(R.id.my_rent_info_loan_status)
    TextView myRentInfoLoanStatus;
    @BindView(R.id.my_rent_info_stage)
    TextView myRentInfoStage;
    @BindView(R.id.my_rent_info_repayment_time)
    TextView myRentInfoRepaymentTime;
    @BindView(R.id.my_rent_info_principal)
    TextView myRentInfoPrincipal;
    @BindView(R.id.my_rent_info_interest)
    TextView myRentInfoInterest;
    private MyRentInfoPresenter presenter;
    /**
     * Replaced in initViews by the "order_id" extra, which is null when that extra is missing.
     */
    private String orderId = "";

    @Override
    protected void initViews() {
        setTitleText("租金详情");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");
        // Missing extras default to -1 and are sent as the string "-1"; for example, with no
        // "period" extra the request carries period "-1".
        int period = getIntent().getIntExtra("period", -1);
        int id = getIntent().getIntExtra("id", -1);

        presenter = new MyRentInfoPresenter(this, this);
        // The request starts here instead of in initData, so the presenter and the intent values
        // must be ready at this point.
        presenter.loadRentInfo(String.valueOf(MyApplication.preferences.getInt("id", -1)), orderId, String.valueOf(period), String.valueOf(id));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_rent_info_layout;
    }

    @Override
    public void showRentInfo(MyRentInfoEntity myRentInfoEntity) {
        // With no data block in the response the screen keeps its layout defaults.
        if (myRentInfoEntity.getData() != null) {

            int isPay = myRentInfoEntity.getData().getIs_pay();
            String realRent = myRentInfoEntity.getData().getReal_rent();
            String rent = myRentInfoEntity.getData().getRent();
            String feeDate = myRentInfoEntity.getData().getFee_date();
            String payedDate = myRentInfoEntity.getData().getPayed_date();
            int repayResult = myRentInfoEntity.getData().getRepay_result();
            int period = myRentInfoEntity.getData().getPeriod();
            String date = myRentInfoEntity.getData().getDate();
            String corpus = myRentInfoEntity.getData().getCorpus();
            String accrual = myRentInfoEntity.getData().getAccrual();

            // Only the codes 0, 1 and 2 change the payment status; any other value leaves the text
            // view as it was.
            if (isPay == 0) {
                myRentInfoStatus.setText("未缴纳");
            } else if (isPay == 1) {
                myRentInfoStatus.setText("已缴纳");
            } else if (isPay == 2) {
                myRentInfoStatus.setText("支付失败");
            }

            // Unlike the payment status, every code outside 1 and 2 shows the fallback text, so
            // this view is filled on every load that has data.
            if (repayResult == 1) {
                myRentInfoLoanStatus.setText("已还");
            } else if (repayResult == 2) {
                myRentInfoLoanStatus.setText("未还");
            } else {
                myRentInfoLoanStatus.setText("未处理");
            }

            // Rent, real rent and the dates are shown exactly as received; only principal and
            // interest pass through formatMoney below.
            myRentInfoRent.setText(rent);
            myRentInfoRealRent.setText(realRent);
            myRentInfoPayTime.setText(feeDate);
            myRentInfoRealTime.setText(payedDate);
            // The period is taken from the response, not from the "period" extra that was sent in
            // the request.
            myRentInfoStage.setText(String.valueOf(period));
            myRentInfoRepaymentTime.setText(date);
            myRentInfoPrincipal.setText(CommUtil.getInstance().formatMoney(corpus));
            myRentInfoInterest.setText(CommUtil.getInstance().formatMoney(accrual));

        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are dropped before the base teardown, so a late result should not reach
        // views that are being released.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
