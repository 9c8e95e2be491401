/*
 * Binds ApplyRetreatOrderActivity's seven form fields by id and routes clicks on the submit view
 * to the no-argument onViewClicked(). Each lookup throws an IllegalStateException naming the field
 * if the id is missing or the view has another class. The submit view has no activity field, so it
 * is kept in submitView only for unbind() to detach its listener. unbind() nulls the activity's
 * fields, clears that listener and then target, so a second call throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class ApplyRetreatOrderActivity_ViewBinding<T extends ApplyRetreatOrderActivity> implements Unbinder {
  /**
   * Null after unbind(), which makes any repeat call fail fast.
   */
  protected T target;

  private View submitView;

  @UiThread
  public ApplyRetreatOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.applyRetreatOrderRecy = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_recy, "field 'applyRetreatOrderRecy'", RecyclerView.class);
    target.applyRetreatOrderBalance = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_balance, "field 'applyRetreatOrderBalance'", TextView.class);
    target.applyRetreatOrderName = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_name, "field 'applyRetreatOrderName'", EditText.class);
    target.applyRetreatOrderImg = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_img, "field 'applyRetreatOrderImg'", ImageView.class);
    target.applyRetreatOrderEdittext = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_edittext, "field 'applyRetreatOrderEdittext'", EditText.class);
    target.applyRetreatOrderEditReason = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_edit_reason, "field 'applyRetreatOrderEditReason'", LinearLayout.class);
    target.applyRetreatOrderAlipay = Utils.findRequiredViewAsType(source, R.id.apply_retreat_order_alipay, "field 'applyRetreatOrderAlipay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apply_retreat_order_submit, "method 'onViewClicked'");
    submitView = view;
    // Debounced, so a second tap before the next main-thread post does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applyRetreatOrderRecy = null;
    target.applyRetreatOrderBalance = null;
    target.applyRetreatOrderName = null;
    target.applyRetreatOrderImg = null;
    target.applyRetreatOrderEdittext = null;
    target.applyRetreatOrderEditReason = null;
    target.applyRetreatOrderAlipay = null;

    // The listener captures the activity; clearing it stops the submit view from keeping the
    // activity reachable.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
