/*
 * Connects DeliverGoodDetailActivity's four view fields to the views with the matching ids in a
 * given root, and unbind clears them again. Each lookup is required, so a missing id or a view of
 * another type throws at bind time with the quoted field name in the message.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class DeliverGoodDetailActivity_ViewBinding<T extends DeliverGoodDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeliverGoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.deliverGoodDetailProductSn = Utils.findRequiredViewAsType(source, R.id.deliver_good_detail_productSn, "field 'deliverGoodDetailProductSn'", TextView.class);
    target.deliverGoodDetailPartRecy = Utils.findRequiredViewAsType(source, R.id.deliver_good_detail_partRecy, "field 'deliverGoodDetailPartRecy'", RecyclerView.class);
    target.deliverGoodDetailNoimg = Utils.findRequiredViewAsType(source, R.id.deliver_good_detail_noimg, "field 'deliverGoodDetailNoimg'", TextView.class);
    target.deliverGoodDetailCarRecy = Utils.findRequiredViewAsType(source, R.id.deliver_good_detail_carRecy, "field 'deliverGoodDetailCarRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deliverGoodDetailProductSn = null;
    target.deliverGoodDetailPartRecy = null;
    target.deliverGoodDetailNoimg = null;
    target.deliverGoodDetailCarRecy = null;

    // Dropping the target is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
