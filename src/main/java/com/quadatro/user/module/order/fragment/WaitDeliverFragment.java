/*
 * Shows a paged list of orders, filtered by the status code held in status, in a pull-to-refresh
 * RecyclerView. lazyLoad asks the presenter for page 1 once the view exists and the fragment is
 * visible. Pulling down repeats that request, and pulling up asks for the next page of ten.
 * Results come back through showOrders, which replaces or appends to orders. Both showOrders and
 * showOrdersError end whichever refresh or load-more animation the refreshing and loadingMore
 * flags mark as running. Tapping a row opens the order detail screen with that order's fields as
 * extras.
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
 * @description 待发货订单
 */

public class WaitDeliverFragment extends BaseFragment implements MyOrderView {
    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;
    private Unbinder binder;
    private MyOrderAdapter adapter;
    private MyOrderPresenter presenter;
    /**
     * Total order count from the last response; onLoadMore turns it into a page count to decide
     * whether another page exists.
     */
    private int total;
    /**
     * 1-based number of the page last shown; while it is 1, showOrders replaces the list instead
     * of appending.
     */
    private int pageNum = 1;
    /**
     * Status filter sent with every request, for page 1 and for later pages alike.
     */
    private String status = "2";
    /**
     * Orders shown so far across all loaded pages; onItemClick indexes into it, so it must stay in
     * step with the adapter's rows.
     */
    private List<MyOrderEntity.DataBean.ItemsBean> orders = new ArrayList<>();
    /**
     * viewCreated keeps lazyLoad from using the presenter before initViews has run; refreshing and
     * loadingMore record which gesture started the pending request.
     */
    private boolean viewCreated, refreshing, loadingMore;
    private ProgressLayout headerView ;
    private BallPulseView bottomView ;

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate (R.layout.all_order_fragment_layout, container, false);
        binder = ButterKnife.bind (this, v);
        initViews ();
        // Set before lazyLoad so that, if the fragment is already visible, the first page loads
        // straight away.
        viewCreated = true;
        lazyLoad ();
        return v;
    }

    @Override
    protected void lazyLoad () {
        // Returns silently while the view isn't built or the page isn't visible, so no request is
        // sent and pageNum is left as it was.
        if (!viewCreated || !isUserVisible) return;
        // Every call restarts at page 1, so showOrders will clear and refill the list.
        pageNum = 1;
        // The user id comes from stored preferences, with -1 when none is saved; the page size is
        // fixed at ten and must match the 10 used in onLoadMore.
        presenter.loadOrderPage (String.valueOf (MyApplication.preferences.getInt("id",-1)), status, String.valueOf (pageNum), "10");
    }

    public void refresh () {
        lazyLoad ();
    }

    /**
     * 初始化控件
     */
    private void initViews () {
        orderRecyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));
        orderRecyclerView.addItemDecoration (new HorizontalDividerItemDecoration.Builder (getActivity ())
                .color (Color.parseColor ("#f4f4f4"))
                .size (5).build ());
        orderRecyclerView.setHasFixedSize (true);
        orderRecyclerView.setNestedScrollingEnabled (false);
        adapter = new MyOrderAdapter (getActivity ());
        orderRecyclerView.setAdapter (adapter);
        // Clicks are forwarded to onItemClick with the adapter position.
        adapter.setItemClickListener ((view, position) -> onItemClick (view, position));
        //刷新头尾布局
        headerView = new ProgressLayout (getActivity ());
        bottomView = new BallPulseView (getActivity ());
        bottomView.setAnimatingColor (ContextCompat.getColor (getActivity (), R.color.colorPrimary));
        bottomView.setNormalColor (ContextCompat.getColor (getActivity (), R.color.colorPrimary));
        headerView.setColorSchemeColors (ContextCompat.getColor (getActivity (), R.color.colorPrimary),
                ContextCompat.getColor (getActivity (), R.color.yellowColor),
                ContextCompat.getColor (getActivity (), R.color.inActiveColor));
        orderRefreshLayout.setHeaderView (headerView);
        orderRefreshLayout.setBottomView (bottomView);
        orderRefreshLayout.setOnRefreshListener (new RefreshListenerAdapter () {
            @Override
            public void onRefresh (TwinklingRefreshLayout refreshLayout) {
                super.onRefresh (refreshLayout);
                // The flags are set before the request so that showOrdersError knows to stop the
                // header animation.
                refreshing = true;
                loadingMore = false;
                lazyLoad ();
            }

            @Override
            public void onLoadMore (TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore (refreshLayout);
                refreshing = false;
                loadingMore = true;
                // Page count is (total - 1) / 10 + 1 in integer division: total 25 gives 3 pages,
                // total 10 gives 1, and total 0 gives 1 because -1 / 10 truncates to 0, so no
                // extra page is requested.
                if (pageNum < (total - 1) / 10 + 1) {
                    // The next page is asked for; showOrders moves pageNum to it once it has
                    // arrived, so it sees a page above 1 and appends.
                    presenter.loadOrderPage (String.valueOf (MyApplication.preferences.getInt ("id",
                            -1)), status, String.valueOf (pageNum + 1), "10");
                } else {
                    Toast.makeText (getActivity (), "没有更多订单", Toast.LENGTH_SHORT).show ();
                    // No request is made in this branch, so the footer animation is stopped here.
                    refreshLayout.finishLoadmore ();
                    loadingMore = false;
                }
            }
        });
        // The presenter is created at the end of initViews, which is still before lazyLoad can
        // first run from onCreateView.
        presenter = new MyOrderPresenter (getActivity (), this);
    }

    /**
     * 使用接口形式监听点击事件
     */
    private void onItemClick (View v, int position) {
        // position must be a valid index into orders.
        openOrderDetail (orders.get (position), OrderInfoActivity.class);
    }

    @Override
    public void showOrders (MyOrderEntity entity) {
        if (entity.getData () != null) {
            total = entity.getData ().getPageInfo ().getTotal ();
            // The page is advanced only for a load-more result, and before showOrdersError clears
            // loadingMore; swapping these lines would leave pageNum behind, and the same page
            // would be fetched again.
            if (loadingMore) ++pageNum;
            // Called on success too, to end whichever pull animation is running.
            showOrdersError ();
            if (entity.getData ().getItems () != null) {
                // Page 1 (first load or pull-down) replaces the list; later pages are appended.
                if (pageNum == 1) {
                    orders.clear ();
                }
                orders.addAll (entity.getData ().getItems ());
                adapter.setItems (orders);
                adapter.notifyDataSetChanged ();
            } else {
                Toast.makeText (getActivity (), "没有查询到您的订单", Toast.LENGTH_SHORT).show ();
                // An empty later page keeps the rows already shown; only an empty first page
                // clears the adapter.
                if (pageNum == 1) {
                    adapter.setItems (null);
                    adapter.notifyDataSetChanged ();
                }
            }

        }
    }

    @Override
    public void showOrdersError () {
        if (refreshing) {
            orderRefreshLayout.finishRefreshing ();
            refreshing = false;
        }
        if (loadingMore) {
            orderRefreshLayout.finishLoadmore ();
            loadingMore = false;
        }
    }

    private void openOrderDetail (MyOrderEntity.DataBean.ItemsBean itemsBean,
                                  Class<? extends Activity> activity) {
        Intent intent = new Intent (getActivity (), activity);
        // A rent_type of 1 sends the rent amount with flag true; any other value sends the deposit
        // with flag false.
        if (itemsBean.getRent_type () == 1) {//租金
            intent.putExtra ("flag", true);
            intent.putExtra ("balance", itemsBean.getRent ());
        } else {//押金
            intent.putExtra ("flag", false);
            intent.putExtra ("balance", itemsBean.getDeposit ());
        }
        // The id and order status are sent as strings.
        intent.putExtra ("order_id", String.valueOf (itemsBean.getId ()));
        intent.putExtra ("order_status", String.valueOf (itemsBean.getOrder_status ()));
        intent.putExtra ("rent_time", itemsBean.getRent_time ());
        intent.putExtra ("product_name", itemsBean.getProduct_name ());
        intent.putExtra ("url", itemsBean.getMain_img ());
        startActivity (intent);
    }

    @Override
    public void onDestroyView () {
        // Views are released and the presenter's subscriptions dropped before the base class tears
        // down the view.
        binder.unbind ();
        presenter.unsubscribe ();
        super.onDestroyView ();
    }
}
