/*
 * Looks up the order list and refresh layout by id under the given root and stores them in the
 * activity's package-visible fields. unbind clears them and may run only once; a second call
 * throws IllegalStateException.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyOrdersActivity_ViewBinding<T extends MyOrdersActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, before initData uses these fields.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_RefreshLayout, "field 'orderRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderRecyclerView = null;
    target.orderRefreshLayout = null;

    this.target = null;
  }
}
