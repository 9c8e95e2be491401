/*
 * Binds MessageActivity's swipe-menu RecyclerView and its refresh layout to their fields and
 * clears them on unbind. The activity sets up its own click handling.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view has a different type.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", SwipeMenuRecyclerView.class);
    target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_RefreshLayout, "field 'orderRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderRecyclerView = null;
    target.orderRefreshLayout = null;

    this.target = null;
  }
}
