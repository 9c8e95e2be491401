/*
 * Shows the details of one lease order inside a fragment. onCreateView inflates the layout and
 * binds the view fields through ButterKnife. A caller then passes an order entity to
 * showOrderInfo, which writes text into those views and shows or hides rows according to the rent
 * type. The agreement link opens LeaseArgumentActivity. showOrderInfo works only between
 * onCreateView and onDestroyView, because unbinding sets the view fields back to null.
 */
package com.quadatro.user.module.order.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.OrderInfoEntity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.utils.CommUtil;

public class OrderInfoFragment extends BaseFragment {

    @BindView(R.id.order_info_id)
    TextView orderInfoId;
    @BindView(R.id.order_info_fee_day_layout)
    RelativeLayout orderInfoFeeDayLayout;
    @BindView(R.id.order_info_lease_type)
    TextView orderInfoLeaseType;
    @BindView(R.id.order_info_start_time)
    TextView orderInfoStartTime;
    @BindView(R.id.order_info_fee_day)
    TextView orderInfoFeeDay;
    @BindView(R.id.order_info_rent)
    TextView orderInfoRent;
    @BindView(R.id.order_info_deposit)
    TextView orderInfoDeposit;
    @BindView(R.id.order_info_price)
    TextView orderInfoPrice;
    @BindView(R.id.order_info_agreement)
    TextView orderInfoAgreement;
    @BindView(R.id.order_info_name)
    TextView orderInfoName;
    @BindView(R.id.order_info_mobile)
    TextView orderInfoMobile;
    @BindView(R.id.order_info_address)
    TextView orderInfoAddress;
    @BindView(R.id.order_info_bond)
    TextView orderInfoBond;
    @BindView(R.id.order_info_bond_layout)
    RelativeLayout orderInfoBondLayout;
    @BindView(R.id.order_info_loss)
    TextView orderInfoLoss;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.order_info_fragment_layout, container, false);
        // Binding must come before initViews and before any showOrderInfo call, since the
        // annotated fields are null until this line runs.
        unbinder = ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {

    }

    /**
     * Calling this again rewrites each text it sets. The fee day row's visibility is set only when
     * the rent type is 1.
     */
    public void showOrderInfo(OrderInfoEntity.DataBean.OrderInfoBean entity) {
//        租赁单号
        orderInfoId.setText(String.valueOf(entity.getOrder_sn()));

//        租赁类型
        if (entity.getRent_type() == 1) {
            // Rent type 1 is labelled as credit with no deposit; every other value, including 0,
            // takes the deposit-rental branch below.
            orderInfoLeaseType.setText("信用免押金");

//            租金支付日
            if (TextUtils.isEmpty(entity.getRent_fee_day())) {
                // An empty fee day hides the whole row; with "15" the row shows 每月15日, the
                // fifteenth of each month.
                orderInfoFeeDayLayout.setVisibility(View.GONE);
            } else {
                orderInfoFeeDayLayout.setVisibility(View.VISIBLE);
                orderInfoFeeDay.setText("每月"+entity.getRent_fee_day() + "日");
            }

//            押金
            orderInfoDeposit.setText("¥0.00");

//            增信保金
            orderInfoBondLayout.setVisibility(View.VISIBLE);
            // The bond goes through formatMoney only when it is non-empty and parses above zero;
            // an empty, "0" or negative value shows ¥0.00.
            if (!TextUtils.isEmpty(entity.getBail()) && Double.parseDouble(entity.getBail()) > 0)
                orderInfoBond.setText("¥".concat(CommUtil.getInstance().formatMoney(entity.getBail())));
            else
                orderInfoBond.setText("¥0.00");

        } else {
            // Deposit rental prints the deposit string as it arrives, without formatMoney, and
            // hides the bond row.
            orderInfoLeaseType.setText("押金租");

//            押金
            orderInfoDeposit.setText("¥" + entity.getDeposit());

//            无增信保金
            orderInfoBondLayout.setVisibility(View.GONE);


        }


//        是否包含保险
        if (!TextUtils.isEmpty(entity.getInsurance()) && Double.parseDouble(entity.getInsurance()) > 0) {
            // Insurance counts as bought only when its string parses to a value above zero.
            orderInfoLoss.setText("已购买");
        } else {
            orderInfoLoss.setText("未购买");
        }

//        起租时间
        if (TextUtils.isEmpty(entity.getRent_start_time())) {
            // An empty start time shows a placeholder saying none has been produced yet.
            orderInfoStartTime.setText("未产生");
        } else {
            orderInfoStartTime.setText(entity.getRent_start_time());
        }

//        月租
        orderInfoRent.setText("¥" + entity.getRent()+"/月");


//        商品价格
        orderInfoPrice.setText("¥" + entity.getPrice());

//        查看协议
        orderInfoAgreement.getPaint().setFlags(orderInfoAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

//        联系人信息
        orderInfoName.setText(entity.getName());
        orderInfoMobile.setText(entity.getPhone());

//        收货地址 省市区地址
        String province = entity.getProvince();
        String city = entity.getCity();
        String area = entity.getArea();
        String address = entity.getAddress();

        // When province and city are the same string, the city is printed once: province A, city
        // A, area B and address C give ABC rather than AABC.
        if (province.equals(city)) {
            orderInfoAddress.setText(city + area + address);
        } else {
            orderInfoAddress.setText(province + city + area + address);
        }


        // The listener is set on each call, so a later call replaces it instead of adding a second
        // one.
        orderInfoAgreement.setOnClickListener(v -> openLeaseArgument(v));
    }

    /**
     * 打开租赁协议页面
     */
    private void openLeaseArgument(View v) {
        // Opens the agreement screen with the extra "sign" set to "lease-sign"; the clicked view
        // is not used.
        Intent openSign = new Intent(getActivity(), LeaseArgumentActivity.class);
        openSign.putExtra("sign", "lease-sign");
        startActivity(openSign);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields before the base class tears down the view, so a later
        // showOrderInfo call would find null fields.
        unbinder.unbind();
        super.onDestroyView();
    }
}
