/*
 * Connects InsuranceActivity's fields and click handler to the views of a given view tree. The
 * constructor binds five required views to fields, then finds five more clickable views: the
 * agreement row, the agreement link, both payment layouts and the pay button. Each clickable view
 * gets a DebouncingOnClickListener that forwards to the single onViewClicked, which tells them
 * apart by id. unbind nulls the fields, detaches every listener and clears the target, so a second
 * call throws.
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

public class InsuranceActivity_ViewBinding<T extends InsuranceActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its listener; unlike on the fee screen, the pay button has no
   * matching activity field.
   */
  private View payButtonView;

  private View checkboxLayoutView;

  private View wxpayLayoutView;

  private View agreementView;

  private View alipayLayoutView;

  @UiThread
  public InsuranceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has another type.
    target.insuranceOrderSn = Utils.findRequiredViewAsType(source, R.id.insurance_order_sn, "field 'insuranceOrderSn'", TextView.class);
    target.insuranceBalance = Utils.findRequiredViewAsType(source, R.id.insurance_balance, "field 'insuranceBalance'", TextView.class);
    target.insuranceAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.insurance_agreement_checkbox, "field 'insuranceAgreementCheckbox'", CheckBox.class);
    target.insuranceWxpayCheckbox = Utils.findRequiredViewAsType(source, R.id.insurance_wxpay_checkbox, "field 'insuranceWxpayCheckbox'", CheckBox.class);
    target.insuranceAlipayCheckbox = Utils.findRequiredViewAsType(source, R.id.insurance_alipay_checkbox, "field 'insuranceAlipayCheckbox'", CheckBox.class);
    // The clickable views have no fields, so each one is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.insurance_checkbox_layout, "method 'onViewClicked'");
    checkboxLayoutView = view;
    // Every listener forwards the tapped view itself, so onViewClicked branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_wxpay_layout, "method 'onViewClicked'");
    wxpayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_alipay_layout, "method 'onViewClicked'");
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insurance_pay_btu, "method 'onViewClicked'");
    payButtonView = view;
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

    target.insuranceOrderSn = null;
    target.insuranceBalance = null;
    target.insuranceAgreementCheckbox = null;
    target.insuranceWxpayCheckbox = null;
    target.insuranceAlipayCheckbox = null;

    // Listeners are removed in the order they were set, so the views no longer hold the activity.
    checkboxLayoutView.setOnClickListener(null);
    checkboxLayoutView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    wxpayLayoutView.setOnClickListener(null);
    wxpayLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;

    this.target = null;
  }
}
