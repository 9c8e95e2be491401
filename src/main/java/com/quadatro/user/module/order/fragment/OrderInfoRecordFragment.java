package com.quadatro.user.module.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.OrderInfoEntity;
import com.quadatro.user.module.order.adapter.OrderInfoRecordAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a rental order's fee records. Rows come only from appendFeeLogs, since refresh and
 * load-more are turned off below.
 */
public class OrderInfoRecordFragment extends BaseFragment {

    @BindView(R.id.order_RecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;

    private Unbinder unbinder;
    private OrderInfoRecordAdapter adapter;

    /**
     * This lives on the fragment, not the view. After the view is recreated, the new adapter is
     * given every record kept so far.
     */
    private List<OrderInfoEntity.DataBean.FeeLogBean> feeLogs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.all_order_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initRecyclerView();
        return contentView;
    }

    private void initRecyclerView() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(Color.parseColor("#f4f4f4")).size(2).margin(80, 0).build());
        orderRecyclerView.setHasFixedSize(true);
        // Lets the enclosing scrolling parent handle nested scrolls.
        orderRecyclerView.setNestedScrollingEnabled(false);
        adapter = new OrderInfoRecordAdapter(getActivity());
        if (!feeLogs.isEmpty())
            adapter.setItems(feeLogs);
        orderRecyclerView.setAdapter(adapter);

        orderRefreshLayout.setEnableRefresh(false);
        orderRefreshLayout.setEnableLoadmore(false);

    }

    /**
     * Each order info answer holds the order's whole fee log, so it replaces what is shown and a
     * reload shows each row once. Null or empty input returns without touching the adapter. The
     * adapter is created in onCreateView, so this must run after it.
     */
    public void appendFeeLogs(List<OrderInfoEntity.DataBean.FeeLogBean> items) {
        if (items == null || items.isEmpty())
            return;
        this.feeLogs.clear();
        this.feeLogs.addAll(items);
        adapter.setItems(feeLogs);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
