/*
 * Shows one order's header (image, name, status line) above two pages: fee records and order
 * details. initViews creates the presenter and reads order_id from the launching intent. initData
 * builds the pager and requests the order, and showOrderInfo fills the header and both fragments
 * from the response. The order's status code decides which buttons show, and the buttons lead to
 * payment, end of lease or fee settlement. A MyOrderEvent with a non-empty flag reloads the order
 * in place.
 */
package com.quadatro.user.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.OrderInfoEntity;
import com.quadatro.user.module.order.adapter.OrderFragmentAdapter;
import com.quadatro.user.module.order.fragment.OrderInfoFragment;
import com.quadatro.user.module.order.fragment.OrderInfoRecordFragment;
import com.quadatro.user.noBank.NoBankConfirmPaymentActivity;
import com.quadatro.user.presenter.OrderInfoPresenter;
import com.quadatro.user.presenter.OrderInfoView;
import com.quadatro.user.utils.TabLayoutReflex;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInfoActivity extends BaseActivity implements OrderInfoView {

    @BindView(R.id.order_info_tablayout)
    TabLayout orderInfoTablayout;
    @BindView(R.id.order_info_viewpager)
    ViewPager orderInfoViewpager;
    @BindView(R.id.order_info_product_pic)
    ImageView orderInfoProductPic;
    @BindView(R.id.order_info_product_name)
    TextView orderInfoProductName;
    @BindView(R.id.order_info_product_rent)
    TextView orderInfoProductRent;
    @BindView(R.id.order_info_product_status)
    TextView orderInfoProductStatus;
    @BindView(R.id.order_info_paymentBtu)
    Button orderInfoPaymentBtu;
    @BindView(R.id.order_info_endLeaseBtu)
    Button orderInfoEndLeaseBtu;
    private List<BaseFragment> fragments = new ArrayList<>();
    private OrderFragmentAdapter fragmentAdapter;
    /**
     * Both fragments are created with the activity and kept for its lifetime; showOrderInfo pushes
     * data into them directly, not through the adapter.
     */
    private OrderInfoRecordFragment recordFragment = new OrderInfoRecordFragment();
    private OrderInfoFragment orderFragment = new OrderInfoFragment();
    private OrderInfoPresenter orderPresenter;
    private OrderInfoEntity.DataBean.OrderInfoBean orderInfo;
    /**
     * Makes the response pick the start page only once, so later reloads leave the user on the
     * page they chose.
     */
    private boolean isInitialized = false;
    private String orderId;
    private String payRentFlag;
    private String orderStatus;
    private String productName;
    private String eventFlag;
    private boolean needsRefresh;
    /**
     * Stays -1 until the first response arrives; onViewClicked treats any value other than 0 as
     * needing fee settlement.
     */
    private int isNeedPayRent = -1;
    private boolean isRentType;
    /**
     * Amount handed to the payment screen: the rent when rent_type is 1, otherwise the deposit.
     */
    private String balance;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        setTitleText("订单详情");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderPresenter = new OrderInfoPresenter(this, this);
        // Read before initData, so the load request and every outgoing intent carry it.
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initData() {
        orderInfoTablayout.addTab(orderInfoTablayout.newTab());
        orderInfoTablayout.addTab(orderInfoTablayout.newTab());
        fragments.add(recordFragment);
        fragments.add(orderFragment);
        fragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
        fragmentAdapter.setTitles(new String[] {"记录", "订单"});
        orderInfoViewpager.setAdapter(fragmentAdapter);
        orderInfoTablayout.setupWithViewPager(orderInfoViewpager);
        new TabLayoutReflex().reflex(orderInfoTablayout, 40);
        orderInfoViewpager.setOffscreenPageLimit(1);
        // On first launch orderStatus is still null here, so "3".equals fails and page 1 (order
        // details) is chosen; showOrderInfo picks the page again once the real status is known.
        if ("3".equals(orderStatus)) {
            orderInfoViewpager.setCurrentItem(0);
        } else {
            orderInfoViewpager.setCurrentItem(1);
        }
        orderPresenter.loadOrderInfo(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
    }

    @Override
    public void showOrderInfo(OrderInfoEntity orderInfoEntity) {
        if (orderInfoEntity.getData() != null) {
            orderInfo = orderInfoEntity.getData().getOrderInfo();
            // Example: rent_type 1 makes balance the rent; any other value, such as 2, makes it
            // the deposit.
            isRentType = orderInfo.getRent_type() == 1;
            if (isRentType) {
                balance = orderInfo.getRent();
            } else {
                balance = orderInfo.getDeposit();
            }
            orderStatus = String.valueOf(orderInfo.getOrder_status());
            if (!isInitialized) {
                isInitialized = true;
                orderInfoViewpager.setCurrentItem("3".equals(orderStatus) ? 0 : 1);
            }
            productName = orderInfo.getProduct_name();
            isNeedPayRent = orderInfo.getIs_need_pay_rent();
            String needPayRent = String.valueOf(orderInfo.getIs_need_pay_rent());
            orderInfoProductName.setText(productName);
            // Set only when rent is due; a later response with 0 leaves the earlier pay_rent value
            // in place.
            if (orderInfo.getIs_need_pay_rent() == 1) {
                payRentFlag = "pay_rent";
            }
            // For statuses 3, 4 and 5 the rent line shows the frame number, and updateStatusView
            // does not overwrite it; for 0 and 2 updateStatusView replaces it with a hint.
            if ("3".equals(orderStatus) || "4".equals(orderStatus) || "5".equals(orderStatus)) {
                orderInfoProductRent.setText("车架号：" + orderInfo.getProduct_sn());
            }
            updateStatusView(orderStatus, needPayRent);
            Glide.with(this)
                    .load(orderInfo.getMain_img())
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .crossFade()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(orderInfoProductPic);
            // The fee log goes to the first page and the order to the second; both run on every
            // load, including reloads from events.
            recordFragment.appendFeeLogs(orderInfoEntity.getData().getFeeLog());
            orderFragment.showOrderInfo(orderInfo);
        }
    }

    /**
     * Maps the status code to a label and button visibility. Status 3 always shows the end-lease
     * button; 4 and 5 hide both buttons; 0 and 2 set text only and leave the buttons as they were.
     * Any other code, such as 1, changes nothing.
     */
    private void updateStatusView(String orderStatus, String needPayRent) {
        if ("0".equals(orderStatus)) {
            orderInfoProductStatus.setText("未支付");
            orderInfoProductRent.setText("订单未被正常支付");
        } else if ("2".equals(orderStatus)) {
            orderInfoProductRent.setText("请到服务网点提取车辆");
            orderInfoProductStatus.setText("待提货");
        } else if ("3".equals(orderStatus)) {
            orderInfoProductStatus.setText("出租中");
            // For orders that are not rent type, the payment button keeps whatever visibility it
            // already had.
            if (isRentType) {
                if ("1".equals(needPayRent)) {
                    orderInfoPaymentBtu.setVisibility(View.VISIBLE);
                } else {
                    orderInfoPaymentBtu.setVisibility(View.GONE);
                }
            }
            orderInfoEndLeaseBtu.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderStatus)) {
            orderInfoProductStatus.setText("已完成");
            orderInfoPaymentBtu.setVisibility(View.GONE);
            orderInfoEndLeaseBtu.setVisibility(View.GONE);
        } else if ("5".equals(orderStatus)) {
            orderInfoProductStatus.setText("退租中");
            orderInfoPaymentBtu.setVisibility(View.GONE);
            orderInfoEndLeaseBtu.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEndLeaseInfo(EndLeaseInfoEntity.DataBean data) {
        Intent intent = new Intent(this, EndLeaseActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    @OnClick({R.id.order_info_paymentBtu, R.id.order_info_endLeaseBtu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_info_paymentBtu:
                openWithOrderExtras(NoBankConfirmPaymentActivity.class);
                break;
            case R.id.order_info_endLeaseBtu:
                // 0 means no rent is owed, so the end-lease info is fetched and showEndLeaseInfo
                // opens the end-lease screen. A value of 1, or -1 before any response, goes
                // straight to fee settlement.
                if (isNeedPayRent == 0) {
                    orderPresenter.loadEndLeaseInfo(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
                } else {
                    Intent intent = new Intent(this, FeeSettlementActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void openWithOrderExtras(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        // flag carries whether the order is rent type; isNeedpayRent is pay_rent, or null if no
        // response has marked rent as due.
        intent.putExtra("flag", isRentType);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("balance", balance);
        intent.putExtra("order_id", orderId);
        intent.putExtra("isNeedpayRent", payRentFlag);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaseOrderEvent(MyOrderEvent orderEvent) {
        eventFlag = orderEvent.getFlag();
        // Any non-empty flag reloads the same order id; the start page is not reset because
        // isInitialized is already true.
        if (!TextUtils.isEmpty(eventFlag)) {
            // refresh
            eventFlag = "";
            needsRefresh = true;
            orderPresenter.loadOrderInfo(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderId);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this);
        orderPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_info_layout;
    }
}
