/*
 * Connects EarlyRepayActivity's tab layout and view pager fields to the views with those ids in a
 * root view, throwing at bind time if either is missing or of the wrong type; unbind clears both
 * fields and may run only once, a second call throwing IllegalStateException.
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

public class EarlyRepayActivity_ViewBinding<T extends EarlyRepayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EarlyRepayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myOrderTablayout = Utils.findRequiredViewAsType(source, R.id.my_order_tablayout, "field 'myOrderTablayout'", TabLayout.class);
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
