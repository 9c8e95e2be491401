/*
 * Shows the signed-in user's orders in a pull-to-refresh list and sends row actions to the detail,
 * evaluation, car confirmation and payment screens. initData wires the adapter callbacks and the
 * refresh header, creates the presenter and asks it for the list. The presenter answers through
 * showOrderList or showOrderListError. The orders list is handed to the adapter, and click
 * positions index it directly, section header rows included. A reload comes from a pull gesture, a
 * new intent, or an EventBus flag that is held until the next onResume.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyOrdersEntity;
import com.quadatro.user.entity.MyOrdersEvent;
import com.quadatro.user.module.order.adapter.MyOrdersAdapter;
import com.quadatro.user.module.product.CarComfirmActivity;
import com.quadatro.user.module.user.EvaluateActivity;
import com.quadatro.user.presenter.MyOrderPresenter;
import com.quadatro.user.presenter.MyOrdersView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersActivity extends BaseActivity implements MyOrdersView {

    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;
    private MyOrdersAdapter orderAdapter;
    /**
     * Flat list of rows: a blank bean with head_type 1 or 2 marks the start of the active or
     * paused section, and that section's orders follow it.
     */
    private List<MyOrdersEntity.DataBean.OrdersBean> orders = new ArrayList<>();
    private ProgressLayout progressLayout;
    private MyOrderPresenter orderPresenter;
    /**
     * When true, the next successful load clears the list before adding rows; when false, new rows
     * are appended to what is already there. It is set before each reload and reset only in
     * showOrderListError.
     */
    private boolean needRefresh;
    /**
     * Flag from the last MyOrdersEvent. Only onResume acts on it, and only the value freshMyOrders
     * triggers a reload and is cleared; any other non-empty value stays stored.
     */
    private String pendingFlag;

    @Override
    protected void initViews() {
        setTitleText("我的订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Registration lasts until onDestroy, so events posted while another screen is on top
        // still reach onLeaseOrdersEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);
        orderAdapter = new MyOrdersAdapter(this);
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener((view, position) -> openOrderDetail(view, position));
        orderAdapter.setEvaluateOrderListener((orderId) -> openEvaluate(orderId));
        orderAdapter.setCarConfirmListener((orderId) -> openCarConfirm(orderId));
        orderAdapter.setGoOnPayRentListener((position) -> openPayRent(position));
        progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary)
                , ContextCompat.getColor(this, R.color.yellowColor), ContextCompat.getColor(this, R.color.inActiveColor));
        orderRefreshLayout.setHeaderView(progressLayout);
        orderRefreshLayout.setFloatRefresh(true);
        orderRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The header is closed at once, not when the response arrives; needRefresh makes
                // the reload replace the list instead of appending to it.
                orderRefreshLayout.finishRefreshing();
                needRefresh = true;
                loadOrders();
            }
        });
        // The presenter must exist before loadOrders, which calls it without a null check.
        orderPresenter = new MyOrderPresenter(this, this);
        loadOrders();
    }

    /**
     * 打开待评价
     */
    private void openEvaluate(int orderId) {
        Intent intent = new Intent(this, EvaluateActivity.class);
        intent.putExtra("order_id", String.valueOf(orderId));
        startActivity(intent);
    }

    private void openCarConfirm(int orderId) {
        Intent intent = new Intent(this, CarComfirmActivity.class);
        intent.putExtra("order_id", String.valueOf(orderId));
        // The fixed value 102 is sent as isFrom, the same value openPayRent sends to PayActivity.
        intent.putExtra("isFrom", "102");
        startActivity(intent);
    }

    /**
     * 打开订单
     */
    private void openOrderDetail(View view, int position) {
        // position comes from the adapter over this same list, so it counts header rows too.
        MyOrdersEntity.DataBean.OrdersBean dataBean = orders.get(position);
        Intent intent = new Intent(this, OrderInfosActivity.class);
        intent.putExtra("order_id", String.valueOf(dataBean.getId()));
        intent.putExtra("rent_type", dataBean.getRent_type());
        startActivity(intent);
    }

    /**
     * 打开补付租金
     */
    private void openPayRent(int position) {
        MyOrdersEntity.DataBean.OrdersBean dataBean = orders.get(position);
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", String.valueOf(dataBean.getId()));
        intent.putExtra("order_sn", dataBean.getOrder_sn());
        intent.putExtra("productRent", dataBean.getRent());
        intent.putExtra("lease_type", 1);
        intent.putExtra("isFrom", "102");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pendingFlag)) {
            // refresh
            if (pendingFlag.equals("freshMyOrders")) {
                needRefresh = true;
                pendingFlag = null;
                loadOrders();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaseOrdersEvent(MyOrdersEvent ordersEvent) {
        KLog.e("public void onLeaseOrdersEvent");
        // Only stores the flag; the reload waits for onResume so it runs when this screen is shown
        // again.
        pendingFlag = ordersEvent.getFlag();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            needRefresh = true;
            loadOrders();
        }
    }

    private void loadOrders() {
        // Reads the user id saved under id; if none is stored, the request carries -1.
        orderPresenter.loadOrderList(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)));
    }

    @Override
    public void showOrderListError() {
        // Only a refresh-triggered load closes the header and resets the flag; a failed first load
        // leaves the list unchanged.
        if (needRefresh) {
            orderRefreshLayout.finishRefreshing();
            needRefresh = false;
        }
    }

    @Override
    public void showOrderList(MyOrdersEntity ordersEntity) {
        // A response without data changes nothing, and needRefresh keeps its value.
        if (ordersEntity.getData() != null) {
            if (needRefresh) {
                orders.clear();
            }
            MyOrdersEntity.DataBean.OrdersBean activeOrdersBean = new MyOrdersEntity.DataBean.OrdersBean();
            MyOrdersEntity.DataBean.OrdersBean pausedOrdersBean = new MyOrdersEntity.DataBean.OrdersBean();
            // Example: 2 active and 1 paused order give five rows: header 1, the two active
            // orders, header 2, then the paused order. A null or empty section adds no header.
            if (ordersEntity.getData().getActive_orders() != null && !ordersEntity.getData().getActive_orders().isEmpty()) {
                activeOrdersBean.setHead_type(1);
                orders.add(activeOrdersBean);
                orders.addAll(ordersEntity.getData().getActive_orders());
            }
            if (ordersEntity.getData().getPaused_orders() != null && !ordersEntity.getData().getPaused_orders().isEmpty()) {
                pausedOrdersBean.setHead_type(2);
                orders.add(pausedOrdersBean);
                orders.addAll(ordersEntity.getData().getPaused_orders());
            }
            orderAdapter.setItems(orders);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter and the EventBus registration are both released before super.onDestroy
        // runs.
        orderPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        progressLayout = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_orders_layout;
    }
}
