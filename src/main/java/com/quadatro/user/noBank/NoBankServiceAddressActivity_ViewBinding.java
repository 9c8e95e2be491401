/*
 * Looks up the service-address activity's two RecyclerViews by id and assigns them to its fields.
 * unbind sets both fields back to null and rejects a second call.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class NoBankServiceAddressActivity_ViewBinding<T extends NoBankServiceAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoBankServiceAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, and it
    // names the field in the error message.
    target.serviceAddressRecy = Utils.findRequiredViewAsType(source, R.id.service_address_recy, "field 'serviceAddressRecy'", RecyclerView.class);
    target.serviceAreaRecy = Utils.findRequiredViewAsType(source, R.id.service_area_recy, "field 'serviceAreaRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes any later unbind call fail at the
    // null check.
    this.target = null;

    target.serviceAddressRecy = null;
    target.serviceAreaRecy = null;
  }
}
