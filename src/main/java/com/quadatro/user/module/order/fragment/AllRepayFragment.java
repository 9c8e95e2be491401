/*
 * Screen for paying off an order in full ahead of schedule, hosted inside EarlyRepayActivity.
 * onCreate reads the order id and the agreement title and link from the host's intent.
 * onCreateView binds the views, selects "wxpay" by default, sizes the banner and asks the
 * presenter for the amounts, which come back through showUnpaidRent and showCustomerService. The
 * pay button sends the order id, the chosen pay type and the advance_payment business type to the
 * presenter, unless the host reports that a buy-back has been chosen. onPaySuccess then closes the
 * host after a short delay.
 */
package com.quadatro.user.module.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CustomerServiceTelEntity;
import com.quadatro.user.entity.MaxBuyBackEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.module.order.EarlyRepayActivity;
import com.quadatro.user.module.order.PaySuccessActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.presenter.EarlyRepayPresenter;
import com.quadatro.user.presenter.EarlyRepayView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;

import org.greenrobot.eventbus.EventBus;

public class AllRepayFragment extends BaseFragment implements EarlyRepayView {
    @BindView(R.id.early_repay_surplus_loan)
    TextView earlyRepaySurplusLoan;
    @BindView(R.id.early_repay_overdue_balance)
    TextView earlyRepayOverdueBalance;
    @BindView(R.id.early_repay_total_balance)
    TextView earlyRepayTotalBalance;
    @BindView(R.id.pay_wxPay_checkBox)
    CheckBox payWxPayCheckBox;
    @BindView(R.id.pay_aliPay_checkBox)
    CheckBox payAliPayCheckBox;
    @BindView(R.id.pay_AliWx_layout)
    LinearLayout payAliWxLayout;
    @BindView(R.id.early_repay_pay_balance)
    TextView earlyRepayPayBalance;
    @BindView(R.id.early_repay_activity_name)
    TextView earlyRepayActivityName;
    @BindView(R.id.early_repay_tel)
    TextView earlyRepayTel;
    @BindView(R.id.early_repay_img)
    ImageView earlyRepayImg;
    @BindView(R.id.early_repay_overdue_layout)
    View earlyRepayOverdueLayout;

    private Unbinder unbinder;
    private String orderId;
    private String activityName;
    private String activityUrl;
    /**
     * Either "wxpay" or "alipay", kept in step with whichever check box is ticked.
     */
    private String payType;
    private EarlyRepayPresenter presenter;
    /**
     * Set once in initData and sent with each payment request.
     */
    private String businessType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be EarlyRepayActivity; any other host throws
        // ClassCastException. A null activity leaves all three fields null.
        EarlyRepayActivity earlyRepayActivity = (EarlyRepayActivity) getActivity();
        if(earlyRepayActivity == null) return;
        orderId = earlyRepayActivity.getIntent().getStringExtra("order_id");
        activityName = earlyRepayActivity.getIntent().getStringExtra("activity_name");
        activityUrl = earlyRepayActivity.getIntent().getStringExtra("activity_url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.early_repay_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        setupBanner();
        return v;
    }

    private void initData() {
        earlyRepayActivityName.setText("《".concat(activityName).concat("》"));
        payWxPayCheckBox.setChecked(true);
        payType = "wxpay";
        businessType = "advance_payment";
        presenter = new EarlyRepayPresenter(getActivity(), this);
        // The user id is read from shared preferences, -1 when none is stored.
        presenter.loadRepayInfo(MyApplication.sharedPreferences.getInt("id", -1));
    }

    private void setupBanner() {
        ViewGroup.LayoutParams layoutParams = earlyRepayImg.getLayoutParams();
        // banner keeps a 75:26 aspect ratio at full screen width
        layoutParams.height = JUtils.getScreenWidth() * 26 / 75;
        layoutParams.width = JUtils.getScreenWidth();
        earlyRepayImg.setLayoutParams(layoutParams);
        earlyRepayImg.setImageResource(R.drawable.early_repay_img);
    }

    @OnClick({R.id.pay_wxPay_layout, R.id.pay_aliPay_layout, R.id.early_repay_pay_btu, R.id.early_repay_argument_layout})
    public void onViewClicked(View view) {
        // The two pay rows work as a radio pair: choosing one unticks the other and records its
        // pay type.
        switch (view.getId()) {
            case R.id.pay_wxPay_layout:
                payWxPayCheckBox.setChecked(true);
                payAliPayCheckBox.setChecked(false);
                payType = "wxpay";
                break;
            case R.id.pay_aliPay_layout:
                payWxPayCheckBox.setChecked(false);
                payAliPayCheckBox.setChecked(true);
                payType = "alipay";
                break;
            case R.id.early_repay_pay_btu:
                // When isRapidClick returns true the tap ends here with no request sent.
                if(CommUtil.getInstance().isRapidClick()) return;
                EarlyRepayActivity earlyRepayActivity = (EarlyRepayActivity) getActivity();
                // A nonzero buyBackStatus on the host blocks the full early payment and shows a
                // toast instead. A null host skips this check.
                if(earlyRepayActivity != null && earlyRepayActivity.buyBackStatus != 0){
                    ToastUtils.show(getActivity(), "您已选择回购，不能提前全额还款");
                    return;
                }
                String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
                // payByAlipay is called for either pay type; payType carries the user's choice.
                presenter.payByAlipay(userId, payType, orderId, businessType);
                break;
            case R.id.early_repay_argument_layout:
                if(CommUtil.getInstance().isRapidClick()) return;
                // Opens the agreement page with the title and link read in onCreate.
                Intent intent = new Intent(getActivity(), LeaseBannerInfoActivity.class);
                intent.putExtra("title", activityName);
                intent.putExtra("target_url", activityUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showUnpaidRent(UnPayedLeaseRentEntity entity) {
        // Both amounts arrive as strings and each is shown with a ¥ prefix through formatMoney.
        // The overdue row is hidden when the overdue amount is zero or less. The totals are filled
        // only when both strings are non-empty: for example "100.50" and "20" give 120.5 for both
        // the total and the amount to pay.
        UnPayedLeaseRentEntity.DataBean data = entity.getData();
        if(data != null){
            String unpay_overdue = data.getUnpay_overdue();
            String unpay_amount = data.getUnpay_amount();
            earlyRepaySurplusLoan.setText("¥".concat(CommUtil.getInstance().formatMoney(unpay_amount)));
            earlyRepayOverdueBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(unpay_overdue)));
            if(!TextUtils.isEmpty(unpay_overdue) &&  Double.parseDouble(unpay_overdue) <= 0){
                earlyRepayOverdueLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(unpay_amount) && !TextUtils.isEmpty(unpay_overdue)){
                double allMoney = Double.parseDouble(unpay_amount) + Double.parseDouble(unpay_overdue);
                earlyRepayTotalBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(allMoney)));
                earlyRepayPayBalance.setText("¥".concat(CommUtil.getInstance().formatMoney(allMoney)));
            }
        }
    }

    @Override
    public void showCustomerService(CustomerServiceTelEntity entity) {
        // A response without data leaves the phone number text as it was.
        if(entity.getData() != null){
            String tel = entity.getData().getTel();
            earlyRepayTel.setText(tel);
        }
    }

    @Override
    public void onPaySuccess() {
        // The 300 ms delay runs on a Handler tied to the calling thread's looper. By the time it
        // fires the fragment may be detached, which finishWithPaySuccess checks.
        new Handler().postDelayed(() -> finishWithPaySuccess(), 300);
    }

    private void finishWithPaySuccess() {
        if (getActivity() == null) return;
        ToastUtils.show(getActivity(), "支付成功");
        // Posts a MyOrderEvent tagged refreshOrderInfos on the default EventBus for any
        // subscriber, before this screen goes away.
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
        Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
        intent.putExtra("lease_type", 6);
        startActivity(intent);
        // Finishing the host removes the payment screen from the back stack behind
        // PaySuccessActivity.
        getActivity().finish();
    }

    /**
     * Loading starts from initData in onCreateView instead, so nothing happens here.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showLocation(BDLocation bdLocation) {

    }

    @Override
    public void showBizInformation(BizInformationEntity entity) {

    }

    @Override
    public void showMaxBuyBack(MaxBuyBackEntity entity) {

    }

    @Override
    public void showOrderInfos(OrderInfosEntity entity) {

    }

    @Override
    public void onDestroyView() {
        // The presenter is unsubscribed before the views are unbound, while the fields its
        // callbacks write to are still set.
        presenter.unsubscribe();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onRepayDone() {

    }

}
