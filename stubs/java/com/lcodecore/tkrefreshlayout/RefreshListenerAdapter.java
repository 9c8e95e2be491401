// Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter (TwinklingRefreshLayout library,
// not served by a reachable registry): the callbacks TwinklingRefreshLayout makes when a refresh or a
// load-more starts. Subclasses override the ones they need.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
