/*
 * Attaches the rent deduction screen's seven display and input views to a RentDeductionActivity
 * and connects its submit button to onViewClicked(), then reverses both in unbind. The constructor
 * must run before the activity reads those fields, and unbind may be called only once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class RentDeductionActivity_ViewBinding<T extends RentDeductionActivity> implements Unbinder {
  protected T target;

  /**
   * The submit button has no field on the activity, so this reference is the only one unbind can
   * use to detach its listener.
   */
  private View submitView;

  @UiThread
  public RentDeductionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rentDeductionLeaseStatementSn = Utils.findRequiredViewAsType(source, R.id.rent_deduction_lease_statement_sn, "field 'rentDeductionLeaseStatementSn'", TextView.class);
    target.rentDeductionPayStatus = Utils.findRequiredViewAsType(source, R.id.rent_deduction_pay_status, "field 'rentDeductionPayStatus'", TextView.class);
    target.rentDeductionPayRent = Utils.findRequiredViewAsType(source, R.id.rent_deduction_pay_rent, "field 'rentDeductionPayRent'", TextView.class);
    target.rentDeductionBalance = Utils.findRequiredViewAsType(source, R.id.rent_deduction_balance, "field 'rentDeductionBalance'", TextView.class);
    target.rentDeductionName = Utils.findRequiredViewAsType(source, R.id.rent_deduction_name, "field 'rentDeductionName'", EditText.class);
    target.rentDeductionAlipay = Utils.findRequiredViewAsType(source, R.id.rent_deduction_alipay, "field 'rentDeductionAlipay'", EditText.class);
    target.rentDeductionCouponRecy = Utils.findRequiredViewAsType(source, R.id.rent_deduction_coupon_recy, "field 'rentDeductionCouponRecy'", RecyclerView.class);
    View view;
    // Looked up without a cast because only its click matters; the description names just the
    // handler.
    view = Utils.findRequiredView(source, R.id.rent_deduction_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not forwarded, because this handler takes no arguments and serves
        // only this button.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing on submitView, which is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rentDeductionLeaseStatementSn = null;
    target.rentDeductionPayStatus = null;
    target.rentDeductionPayRent = null;
    target.rentDeductionBalance = null;
    target.rentDeductionName = null;
    target.rentDeductionAlipay = null;
    target.rentDeductionCouponRecy = null;

    // Detaching the listener stops the button from keeping the activity reachable through the
    // listener closure.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
