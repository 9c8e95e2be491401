/*
 * Shows the rent bill for one order, whose id arrives in the "order_id" extra, as a list of
 * fee-log rows. initData wires the list and adapter, then asks MyRentPresenter for the data, and
 * the presenter calls back into showRentOrder. That callback stores order-level values in fields
 * that the row click handler later forwards to the detail and payment screens. Payment screens are
 * opened with request code 25. A result of 32 reloads the bill and, if the order details screen is
 * still open, posts an EventBus event so that screen refreshes as well.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.module.order.ConfirmPaymentActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.order.PayActivity;
import com.quadatro.user.module.user.adapter.MyRentAdapter;
import com.quadatro.user.module.user.presenter.MyRentPresenter;
import com.quadatro.user.module.user.presenter.MyRentView;
import com.quadatro.user.utils.AppManager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyRentActivity extends BaseActivity implements MyRentView {
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;
    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    /**
     * Created in initData; it also serves as the item-child click source, so rows must have been
     * bound through bindToRecyclerView before clicks arrive.
     */
    private MyRentAdapter adapter;
    private MyRentPresenter presenter;
    /**
     * Set from the last successful showRentOrder and sent on to PayActivity; it stays null until
     * the first load returns order info.
     */
    private String orderSn;
    /**
     * String form of the order status, kept for ConfirmPaymentActivity; the int of the same name
     * in showRentOrder is a separate local.
     */
    private String orderStatus;
    private String rent;
    /**
     * Picks the payment screen in onItemChildClick: 1 opens PayActivity, 2 opens
     * ConfirmPaymentActivity. Before any data arrives it is 0, so a pay tap then does nothing.
     */
    private int zdType;
    private String zdSubject;
    private String zdBalance;
    /**
     * Starts as "" but initViews replaces it with the intent extra, which becomes null when the
     * extra is absent.
     */
    public String orderId = "";

    @Override
    protected void initViews() {
        setTitleText("租金账单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // initData passes this value to the presenter, so it must be read here before initData
        // runs.
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initData() {
        // Only pull-to-refresh is switched off; the list is reloaded from code after a payment
        // result instead.
        orderRefreshLayout.setEnableRefresh(false);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f4f4f4")).size(5).build());
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MyRentAdapter();
        adapter.bindToRecyclerView(orderRecyclerView);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this::onItemChildClick);
        presenter = new MyRentPresenter(this, this);

        // A missing stored id becomes the string "-1" rather than an empty value.
        String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        presenter.loadRentOrder(userId, orderId);
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position comes from the adapter, so a row removed by a concurrent setNewData can
        // yield null, which the next check ignores.
        OrderInfosEntity.DataBean.FeeLogBean item = (OrderInfosEntity.DataBean.FeeLogBean) baseQuickAdapter.getItem(position);
        if (item == null)
            return;

        switch (view.getId()) {
            case R.id.my_rent_look_info_item:
                Intent intent = new Intent(this, MyRentInfoActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("period", item.getPeriod());
                intent.putExtra("id", item.getId());
                startActivity(intent);
                break;

            // A zdType other than 1 or 2 falls through without opening anything.
            case R.id.my_rent_pay_again:
                if (zdType == 1) {
                    Intent intent2 = new Intent(this, PayActivity.class);
                    intent2.putExtra("order_id", orderId);
                    intent2.putExtra("order_sn", orderSn);
                    intent2.putExtra("productRent", rent);
                    intent2.putExtra("lease_type", 5);
                    intent2.putExtra("isFrom", "108");
                    // Request code 25 is the code onActivityResult checks before reloading.
                    startActivityForResult(intent2, 25);
                } else if (zdType == 2) {
                    Intent intent3 = new Intent(this, ConfirmPaymentActivity.class);
                    intent3.putExtra("is_zd_pay", true);
                    intent3.putExtra("balance", zdBalance);
                    intent3.putExtra("zd_subject", zdSubject);
                    intent3.putExtra("order_id", orderId); //订单id
                    intent3.putExtra("order_status", orderStatus); //订单状态
                    intent3.putExtra("fromMainActivity", "main");
                    startActivityForResult(intent3, 25);
                }

                break;
        }
    }

    /**
     * The presenter calls this with the loaded bill. When getData() is null nothing changes,
     * including the list.
     */
    @Override
    public void showRentOrder(OrderInfosEntity orderEntity) {
        if (orderEntity.getData() != null) {
            OrderInfosEntity.DataBean.OrderInfoBean orderInfoBean = orderEntity.getData().getOrderInfo();
            List<OrderInfosEntity.DataBean.FeeLogBean> feeLogList = orderEntity.getData().getFeeLog();
            // These defaults reach the adapter when order info is missing, while the fields above
            // keep whatever an earlier load stored.
            int rentType = 0;
            int orderStatus = 0;
            int leaseStatementStatus = 0;
            if (orderInfoBean != null) {
                this.orderSn = orderInfoBean.getOrder_sn();
                this.orderStatus = String.valueOf(orderInfoBean.getOrder_status());
                this.rent = orderInfoBean.getRent();
                zdType = orderInfoBean.getZd_type();
                zdSubject = orderInfoBean.getZd_subject();
                zdBalance = orderInfoBean.getZd_total_money();
                rentType = orderInfoBean.getRent_type();
                orderStatus = orderInfoBean.getOrder_status();
                leaseStatementStatus = orderInfoBean.getLease_statement_status();
            }

            // The rent type goes into setOrderStatus, the int order status into setLeaseStage, and
            // the lease statement status into setOrderType, all before the rows are set so the new
            // rows draw with these values.
            adapter.setOrderStatus(rentType);
            adapter.setLeaseStage(orderStatus);
            adapter.setOrderType(leaseStatementStatus);
            // Replaces the whole list with this load's rows rather than appending to it.
            adapter.setNewData(feeLogList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a result of 32 from a screen started with code 25 counts as a completed payment;
        // other results leave the bill as shown.
        if (requestCode == 25 && resultCode == 32) {
            String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
            presenter.loadRentOrder(userId, orderId);

            //通知订单详情页刷新
            OrderInfosActivity infosActivity = (OrderInfosActivity) AppManager.getInstance().getActivity(OrderInfosActivity.class);
            // The event is posted only while OrderInfosActivity is tracked by AppManager and not
            // finishing, so nobody is notified once it has closed.
            if (null != infosActivity && !infosActivity.isFinishing()) {
                EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_orders_layout;
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are cleared after the base teardown; a callback arriving
        // between the two calls would still reach this activity.
        super.onDestroy();
        presenter.unsubscribe();
    }
}
