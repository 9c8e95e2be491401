/*
 * Binds MyOrderActivity's tab layout and view pager from a view tree, failing if either id is
 * missing or has another type. unbind clears both fields and then the target, so calling it a
 * second time throws.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myOrderTablayout = Utils.findRequiredViewAsType(source, R.id.my_order_tablayout, "field 'myOrderTablayout'", TabLayout.class);
    // No click handlers are bound here, so unbind only has fields to clear.
    target.myOrderViewpager = Utils.findRequiredViewAsType(source, R.id.my_order_viewpager, "field 'myOrderViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myOrderTablayout = null;
    target.myOrderViewpager = null;

    this.target = null;
  }
}
