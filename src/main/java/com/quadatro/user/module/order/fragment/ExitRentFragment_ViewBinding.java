/*
 * Fills ExitRentFragment's RecyclerView and TwinklingRefreshLayout fields from its inflated
 * layout, and nulls them again on unbind.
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

public class ExitRentFragment_ViewBinding<T extends ExitRentFragment> implements Unbinder {
  protected T target;

  /**
   * Looks up both views by id in source and casts them, so a missing view or a wrong type fails at
   * binding time.
   */
  @UiThread
  public ExitRentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_RefreshLayout, "field 'orderRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.orderRecyclerView = null;
    target.orderRefreshLayout = null;

    this.target = null;
  }
}
