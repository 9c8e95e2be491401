/*
 * Shows a paged list of the user's orders for the fixed status filter "3", with pull-to-refresh
 * and load-more. Tapping a row opens OrderInfoActivity, and the adapter's payment action opens
 * NoBankConfirmPaymentActivity with the same extras. lazyLoad asks MyOrderPresenter for page 1,
 * and the load-more gesture asks for the next page of ten. showOrders merges a returned page into
 * orderList. The flags isRefreshing and isLoadingMore record which gesture started the pending
 * request, so the result ends the right animation and either replaces or appends. Views must be
 * bound and initViews run before lazyLoad uses them and the presenter.
 */
package com.quadatro.user.module.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.MyOrderEntity;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.order.adapter.MyOrderAdapter;
import com.quadatro.user.noBank.NoBankConfirmPaymentActivity;
import com.quadatro.user.presenter.MyOrderPresenter;
import com.quadatro.user.presenter.MyOrderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Same structure as the other order fragments, plus a payment action and rent-payment extras.
 */
public class LeasingFragment extends BaseFragment implements MyOrderView {

    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;

    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;

    private MyOrderPresenter presenter;
    /**
     * 1-based number of the last page merged into orderList; lazyLoad resets it to 1, and
     * showOrders raises it by one for each load-more page.
     */
    private int pageIndex = 1;
    /**
     * Total order count from the latest response; onLoadMore uses it with page size 10 to decide
     * whether another page exists. It stays 0 until a first response arrives.
     */
    private int totalCount;

    private Unbinder unbinder;
    private MyOrderAdapter orderAdapter;

    /**
     * Sent unchanged as the status argument of every loadOrderPage call.
     */
    private String orderStatus = "3"; //订单状态
    /**
     * lazyLoad returns early until onCreateView sets this.
     */
    private boolean viewCreated;

    /**
     * Items of every page loaded so far, in display order; row positions from the adapter are used
     * to index into it.
     */
    private List<MyOrderEntity.DataBean.ItemsBean> orderList = new ArrayList<>();

    private ProgressLayout headerLayout;
    private BallPulseView bottomView;

    /**
     * Records which gesture started the pending request; showOrdersError clears whichever one is
     * set after ending its animation.
     */
    private boolean isRefreshing, isLoadingMore;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_order_fragment_layout, container, false);
        // Binding must come first, because initViews dereferences the bound RecyclerView and
        // refresh layout.
        unbinder = ButterKnife.bind(this, view);

        initViews();

        // Set before lazyLoad is called, otherwise the first load would be skipped.
        viewCreated = true;
        lazyLoad();
        return view;
    }

    private void initViews() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#f4f4f4"))
                .size(5)
                .build());
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);

        orderAdapter = new MyOrderAdapter(getActivity());
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setItemClickListener((view, position) -> onOrderClick(view, position));
        // The adapter passes the row's bean directly, so this path does not depend on orderList
        // positions.
        orderAdapter.setPaymentOrderListener(this::openPayActivity);

        headerLayout = new ProgressLayout(getActivity());
        bottomView = new BallPulseView(getActivity());
        bottomView.setAnimatingColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        bottomView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        headerLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                ContextCompat.getColor(getActivity(), R.color.yellowColor),
                ContextCompat.getColor(getActivity(), R.color.inActiveColor));
        orderRefreshLayout.setHeaderView(headerLayout);
        orderRefreshLayout.setBottomView(bottomView);
        orderRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh goes through lazyLoad, which restarts at page 1, so the response
                // replaces the list instead of appending to it.
                isRefreshing = true;
                isLoadingMore = false;
                lazyLoad();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshing = false;
                isLoadingMore = true;
                // Page count is the ceiling of totalCount / 10, computed as (totalCount - 1) / 10
                // + 1. For example, 21 orders give 20 / 10 + 1 = 3 pages, so from page 2 page 3 is
                // requested. With 0 orders, -1 / 10 truncates to 0, giving 1 page, so no request
                // is made.
                if (pageIndex < (totalCount - 1) / 10 + 1) {
                    // Requests pageIndex + 1 without changing pageIndex. The user id comes from
                    // the "id" preference, or -1 if it is absent.
                    presenter.loadOrderPage(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)),
                            orderStatus, String.valueOf(pageIndex + 1), "10");
                } else {
                    // No further page exists, so the footer animation is ended here, because no
                    // response will arrive to end it.
                    Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                    isLoadingMore = false;
                }
            }
        });

        // Created at the end of initViews but before onCreateView calls lazyLoad, which uses it.
        presenter = new MyOrderPresenter(getActivity(), this);
    }

    /**
     * Relies on the adapter showing the items of orderList in the same order.
     */
    private void onOrderClick(final View view, final int position) {
        openOrderActivity(orderList.get(position), OrderInfoActivity.class);
    }

    /**
     * Sends the same extras as the detail screen, including the rent-payment ones added in
     * openOrderActivity.
     */
    private void openPayActivity(final MyOrderEntity.DataBean.ItemsBean bean) {
        openOrderActivity(bean, NoBankConfirmPaymentActivity.class);
    }

    @Override
    protected void lazyLoad() {
        // isUserVisible comes from BaseFragment; loading waits until the view exists and the page
        // is visible.
        if (!viewCreated || !isUserVisible) {
            return;
        }
        // Each call starts over at page 1, so showOrders clears the old items.
        pageIndex = 1;
        presenter.loadOrderPage(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)),
                orderStatus, String.valueOf(pageIndex), "10");
    }

    /**
     * Public entry point that repeats the page-1 load under the same visibility guard.
     */
    public void reload() {
        lazyLoad();
    }

    @Override
    public void showOrders(final MyOrderEntity entity) {
        // A response without data returns without touching the list or the refresh flags.
        if (entity.getData() != null) {
            totalCount = entity.getData().getPageInfo().getTotal();
            // A load-more page advances pageIndex only once it has arrived.
            if (isLoadingMore) {
                pageIndex++;
            }
            // Must run after the increment above, because it clears isLoadingMore; it ends
            // whichever animation is running.
            showOrdersError();

            if (entity.getData().getItems() != null) {
                // Page 1 is a fresh load, so old items are dropped before adding. For example,
                // after a second page arrives, pageIndex is 2 and its items follow the first ten.
                if (pageIndex == 1) {
                    orderList.clear();
                }
                orderList.addAll(entity.getData().getItems());
                orderAdapter.setItems(orderList);
                orderAdapter.notifyDataSetChanged();
            } else {
                // Null items only show a toast. The adapter is emptied only when this was page 1;
                // on later pages the shown rows stay as they are.
                Toast.makeText(getActivity(), "没有查询到您的订单", Toast.LENGTH_SHORT).show();
                if (pageIndex == 1) {
                    orderAdapter.setItems(null);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showOrdersError() {
        // With neither flag set, as after a load that no gesture started, both animations are left
        // alone.
        if (isRefreshing) {
            orderRefreshLayout.finishRefreshing();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            orderRefreshLayout.finishLoadmore();
            isLoadingMore = false;
        }
    }

    private void openOrderActivity(final MyOrderEntity.DataBean.ItemsBean bean, Class<? extends Activity
            > activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        // rent_type 1 sends flag true with the rent as balance; any other value sends flag false
        // with the deposit.
        if (bean.getRent_type() == 1) {
            intent.putExtra("flag", true);
            intent.putExtra("balance", bean.getRent());
        } else {
            intent.putExtra("flag", false);
            intent.putExtra("balance", bean.getDeposit());
        }

        /*
        * order_id：订单id
        * order_status：订单状态
        * rent_time: 租借时长
        * product_name:标题
        */
        intent.putExtra("order_id", String.valueOf(bean.getId()));
        // Order id and status are sent as strings, whatever type the bean returns.
        intent.putExtra("order_status", String.valueOf(bean.getOrder_status()));
        intent.putExtra("rent_time", bean.getRent_time());
        intent.putExtra("product_name", bean.getProduct_name());
        intent.putExtra("url", bean.getMain_img());
        // is_need_pay_rent is always sent as text. The extra isNeedpayRent with value "pay_rent"
        // is added only when that value is 1; otherwise the extra is absent.
        intent.putExtra("is_need_pay_rent", String.valueOf(bean.getIs_need_pay_rent()));
        if (bean.getIs_need_pay_rent() == 1) {
            intent.putExtra("isNeedpayRent", "pay_rent");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so nothing may touch them after this point.
        unbinder.unbind();
        presenter.unsubscribe();
        super.onDestroyView();
    }
}
