/*
 * Assigns the fragment's RecyclerView and refresh layout from the inflated view by id, and sets
 * them back to null on unbind.
 */
package com.quadatro.user.module.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * WaitDeliverFragment的UI
 */

public class WaitDeliverFragment_ViewBinding<T extends WaitDeliverFragment> implements butterknife.Unbinder {
  protected T target;

  @UiThread
  public WaitDeliverFragment_ViewBinding (T target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this throw, with the field name in the
    // message.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView,
            "field 'orderRecyclerView'",RecyclerView.class);
    target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_RefreshLayout, "field 'orderRefreshLayout'",
            TwinklingRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind () {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException ("Bindings already cleared.");

    target.orderRecyclerView = null;
    target.orderRefreshLayout = null;
    this.target = null;
  }
}
