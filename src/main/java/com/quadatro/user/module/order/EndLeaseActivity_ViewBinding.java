/*
 * Connects EndLeaseActivity's eight view fields to the views with matching ids in a root view and
 * routes clicks on the R.id.end_lease_exit_btu view to onViewClicked. Each lookup throws at bind
 * time if the id is missing or the view has the wrong type. unbind clears the fields, detaches the
 * click listener and drops the target, and may run only once.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class EndLeaseActivity_ViewBinding<T extends EndLeaseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it set; the button has no field on the activity.
   */
  private View exitButton;

  @UiThread
  public EndLeaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.endLeaseName = Utils.findRequiredViewAsType(source, R.id.end_lease_name, "field 'endLeaseName'", TextView.class);
    target.endLeaseMobile = Utils.findRequiredViewAsType(source, R.id.end_lease_mobile, "field 'endLeaseMobile'", TextView.class);
    target.endLeaseAddress = Utils.findRequiredViewAsType(source, R.id.end_lease_address, "field 'endLeaseAddress'", TextView.class);
    target.endLeaseBackMoney = Utils.findRequiredViewAsType(source, R.id.end_lease_backMoney, "field 'endLeaseBackMoney'", TextView.class);
    target.endLeaseDepositLayout = Utils.findRequiredViewAsType(source, R.id.end_lease_deposit_layout, "field 'endLeaseDepositLayout'", LinearLayout.class);
    target.endLeaseRecy = Utils.findRequiredViewAsType(source, R.id.end_lease_recy, "field 'endLeaseRecy'", RecyclerView.class);
    target.endLeaseReasonEdittext = Utils.findRequiredViewAsType(source, R.id.end_lease_reason_edittext, "field 'endLeaseReasonEdittext'", EditText.class);
    target.endLeaseReasonLayout = Utils.findRequiredViewAsType(source, R.id.end_lease_reason_layout, "field 'endLeaseReasonLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.end_lease_exit_btu, "method 'onViewClicked'");
    exitButton = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after each click, so two taps landing in the same pass trigger onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.endLeaseName = null;
    target.endLeaseMobile = null;
    target.endLeaseAddress = null;
    target.endLeaseBackMoney = null;
    target.endLeaseDepositLayout = null;
    target.endLeaseRecy = null;
    target.endLeaseReasonEdittext = null;
    target.endLeaseReasonLayout = null;

    // Removing the listener stops the button from holding the inner class, which references the
    // target.
    exitButton.setOnClickListener(null);
    exitButton = null;

    this.target = null;
  }
}
