/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, ten orders per page.
 * onCreateView binds the views, wires the adapter and refresh layout, creates the presenter, then
 * calls lazyLoad, which fetches page 1 only once the view exists and the fragment is visible to
 * the user. The presenter answers through showOrders or showOrdersError. The isRefreshing and
 * isLoadingMore flags record which gesture started a request, so that the matching animation can
 * be stopped, and pageIndex with totalCount decide whether another page exists. Tapping a row or
 * its pay action opens a detail or payment screen with the order's fields as extras.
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

public class AllOrderFragment extends BaseFragment implements MyOrderView {

    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;

    private MyOrderAdapter orderAdapter;
    private Unbinder unbinder;
    private MyOrderPresenter presenter;
    /**
     * Last page loaded, counted from 1. When pageIndex is 1, showOrders replaces the list rather
     * than appending to it.
     */
    private int pageIndex = 1;
    private String orderStatus = "";
    /**
     * Rows gathered across all loaded pages. The adapter is given this list and row clicks index
     * into it, so positions must match what the adapter shows.
     */
    private List<MyOrderEntity.DataBean.ItemsBean> orders = new ArrayList<>();
    private ProgressLayout headerLayout;
    private BallPulseView footerView;
    /**
     * Total order count from the server's page info, updated on every response that carries data.
     */
    private int totalCount;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * Set only after view setup finishes. lazyLoad refuses to run before it, so the presenter and
     * bound views exist when a load starts.
     */
    private boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_order_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        viewCreated = true;
        lazyLoad();
        return view;
    }

    private void initView() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#f4f4f4")).size(5).build());
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setNestedScrollingEnabled(false);
        orderAdapter = new MyOrderAdapter(getActivity());
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener((view, position) -> onOrderItemClick(view, position));
        orderAdapter.setPaymentOrderListener(bean -> onPayItemClick(bean));
        headerLayout = new ProgressLayout(getActivity());
        footerView = new BallPulseView(getActivity());
        footerView.setAnimatingColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        footerView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        headerLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.colorPrimary)
        ,ContextCompat.getColor(getActivity(),R.color.yellowColor),ContextCompat.getColor(getActivity(),R.color.inActiveColor));
        orderRefreshLayout.setHeaderView(headerLayout);
        orderRefreshLayout.setBottomView(footerView);
        // Pull-down goes back to page 1 through lazyLoad. The flags are set first so that
        // showOrders or showOrdersError knows to call finishRefreshing.
        orderRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefreshing = true;
                isLoadingMore = false;
                lazyLoad();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshing = false;
                isLoadingMore = true;
                // pages hold 10 orders each
                if (pageIndex < ((totalCount - 1) / 10 + 1)) {
                    // The user id is read from shared preferences and is sent as "-1" when none is
                    // stored.
                    presenter.loadOrderPage(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderStatus, String.valueOf(pageIndex + 1), "10");
                } else {
                    // With every page already loaded no response will come back, so the footer
                    // animation has to be stopped here.
                    Toast.makeText(getActivity(), "没有更多订单", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                    isLoadingMore = false;
                }
            }
        });
        // Both lazyLoad and onLoadMore call into the presenter, so it must exist before the first
        // load in onCreateView.
        presenter = new MyOrderPresenter(getActivity(), this);
    }

    private void onOrderItemClick(View view, int position) {
        startOrderActivity(orders.get(position), OrderInfoActivity.class);
    }

    private void onPayItemClick(MyOrderEntity.DataBean.ItemsBean bean) {
        startOrderActivity(bean, NoBankConfirmPaymentActivity.class);
    }

    @Override
    protected void lazyLoad() {
        // isUserVisible comes from the base fragment. Requiring both means a load happens only
        // when the view is bound and the page is showing; otherwise the call does nothing.
        if (!viewCreated || !isUserVisible) {
            return;
        }
        // Resetting to page 1 makes the next showOrders replace the list rather than append to it.
        pageIndex = 1;
        presenter.loadOrderPage(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), orderStatus, String.valueOf(pageIndex), "10");
    }

    /**
     * Lets a host ask for a fresh first page. It passes through the same view and visibility
     * guard.
     */
    public void reload() {
        lazyLoad();
    }

    @Override
    public void showOrders(MyOrderEntity entity) {
        // A response without data leaves the list unchanged.
        if (entity.getData() != null) {
            totalCount = entity.getData().getPageInfo().getTotal();
            // A load-more page advances pageIndex only once it has arrived.
            if (isLoadingMore) {
                pageIndex += 1;
            }
            // Called on success too, to stop whichever refresh or load-more animation is running.
            // It clears isLoadingMore, so pageIndex has to be advanced before this call.
            showOrdersError();
            if (entity.getData().getItems() != null) {
                // Page 1 means a refresh or a first load, so earlier rows are dropped; later pages
                // are appended.
                if (pageIndex == 1) {
                    orders.clear();
                }
                orders.addAll(entity.getData().getItems());
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            } else {
                // An empty result clears the adapter only on page 1. On a later page the rows
                // already shown stay.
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
        // Stops only the animation whose flag is set, then clears that flag so a later response
        // does not stop it again.
        if (isRefreshing) {
            orderRefreshLayout.finishRefreshing();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            orderRefreshLayout.finishLoadmore();
            isLoadingMore = false;
        }
    }

    /**
     * The row path and the pay path send the same extras. Rent type 1 sends flag true with the
     * rent as balance; any other type sends flag false with the deposit. Ids and status numbers
     * are sent as strings, and isNeedpayRent is added only when is_need_pay_rent equals 1.
     */
    private void startOrderActivity(MyOrderEntity.DataBean.ItemsBean bean, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (bean.getRent_type() == 1) {
            intent.putExtra("flag", true);
            intent.putExtra("balance", bean.getRent());
        } else {
            intent.putExtra("flag", false);
            intent.putExtra("balance", bean.getDeposit());
        }
        intent.putExtra("order_id", String.valueOf(bean.getId()));
        intent.putExtra("order_status", String.valueOf(bean.getOrder_status()));
        intent.putExtra("rent_time", bean.getRent_time());
        intent.putExtra("product_name", bean.getProduct_name());
        intent.putExtra("url", bean.getMain_img());
        intent.putExtra("is_need_pay_rent", String.valueOf(bean.getIs_need_pay_rent()));
        if(bean.getIs_need_pay_rent() == 1) {
            intent.putExtra("isNeedpayRent", "pay_rent");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The presenter is unsubscribed at the same point as unbinding, because its callbacks
        // write to orderAdapter and orderRefreshLayout.
        unbinder.unbind();
        presenter.unsubscribe();
        super.onDestroyView();
    }

}
