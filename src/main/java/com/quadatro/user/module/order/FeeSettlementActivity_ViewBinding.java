/*
 * Connects FeeSettlementActivity's fields and click handler to the views of a given view tree. The
 * constructor finds each required view by id, casting it to TextView or CheckBox. It keeps the pay
 * button and the two payment layouts so that unbind can detach their listeners. All three
 * clickable views go through DebouncingOnClickListener to the single onViewClicked, which tells
 * them apart by view id. unbind clears the activity's fields and listeners and then the target, so
 * a second call throws.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class FeeSettlementActivity_ViewBinding<T extends FeeSettlementActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View wxpayLayoutView;

  private View payButtonView;

  private View alipayLayoutView;

  @UiThread
  public FeeSettlementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or the view has another type.
    target.feeSettlementType = Utils.findRequiredViewAsType(source, R.id.fee_settlement_type, "field 'feeSettlementType'", TextView.class);
    target.feeSettlementDays = Utils.findRequiredViewAsType(source, R.id.fee_settlement_days, "field 'feeSettlementDays'", TextView.class);
    target.feeSettlementTime = Utils.findRequiredViewAsType(source, R.id.fee_settlement_time, "field 'feeSettlementTime'", TextView.class);
    target.feeSettlementBase = Utils.findRequiredViewAsType(source, R.id.fee_settlement_base, "field 'feeSettlementBase'", TextView.class);
    target.feeSettlementSum = Utils.findRequiredViewAsType(source, R.id.fee_settlement_sum, "field 'feeSettlementSum'", TextView.class);
    target.feeSettlementArgument = Utils.findRequiredViewAsType(source, R.id.fee_settlement_argument, "field 'feeSettlementArgument'", TextView.class);
    target.feeSettlementWxpayCheckbox = Utils.findRequiredViewAsType(source, R.id.fee_settlement_wxpay_checkbox, "field 'feeSettlementWxpayCheckbox'", CheckBox.class);
    target.feeSettlementAlipayCheckbox = Utils.findRequiredViewAsType(source, R.id.fee_settlement_alipay_checkbox, "field 'feeSettlementAlipayCheckbox'", CheckBox.class);
    target.feeSettlementPayBalance = Utils.findRequiredViewAsType(source, R.id.fee_settlement_pay_balance, "field 'feeSettlementPayBalance'", TextView.class);
    // The pay button is both a field and a click source. It is found once, cast for the field, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.fee_settlement_pay_btu, "field 'feeSettlementPayBtu' and method 'onViewClicked'");
    target.feeSettlementPayBtu = Utils.castView(view, R.id.fee_settlement_pay_btu, "field 'feeSettlementPayBtu'", TextView.class);
    payButtonView = view;
    // DebouncingOnClickListener ignores clicks that repeat before it re-enables itself, then
    // forwards the tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // This layout has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.fee_settlement_wxpay_layout, "method 'onViewClicked'");
    wxpayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_settlement_alipay_layout, "method 'onViewClicked'");
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, because every reference below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields makes later use of these views in the activity fail, rather than reach
    // detached views.
    target.feeSettlementType = null;
    target.feeSettlementDays = null;
    target.feeSettlementTime = null;
    target.feeSettlementBase = null;
    target.feeSettlementSum = null;
    target.feeSettlementArgument = null;
    target.feeSettlementWxpayCheckbox = null;
    target.feeSettlementAlipayCheckbox = null;
    target.feeSettlementPayBalance = null;
    target.feeSettlementPayBtu = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    wxpayLayoutView.setOnClickListener(null);
    wxpayLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;

    this.target = null;
  }
}
