/*
 * Wires UpdateMobileActivity's three EditText fields and its send-code TextView from the layout.
 * Clicks on both the send-code view and the submit button go to the single onViewClicked(View),
 * which tells them apart by view id. Each lookup fails with an exception if the id is missing or
 * the view has another type, and the debouncing listener drops clicks that arrive in quick
 * succession. unbind() clears all four fields and both listeners, and it may run only once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class UpdateMobileActivity_ViewBinding<T extends UpdateMobileActivity> implements Unbinder {
  protected T target;

  private View sendCheckcodeView;

  private View submitView;

  @UiThread
  public UpdateMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.updateMobileId = Utils.findRequiredViewAsType(source, R.id.update_mobile_id, "field 'updateMobileId'", EditText.class);
    target.updateMobileNewMobile = Utils.findRequiredViewAsType(source, R.id.update_mobile_new_mobile, "field 'updateMobileNewMobile'", EditText.class);
    target.updateMobileCheckcode = Utils.findRequiredViewAsType(source, R.id.update_mobile_checkcode, "field 'updateMobileCheckcode'", EditText.class);
    // The send-code view is both a bound field and a click target, so it is found once, cast into
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.update_mobile_send_checkcode, "field 'updateMobileSendCheckcode' and method 'onViewClicked'");
    target.updateMobileSendCheckcode = Utils.castView(view, R.id.update_mobile_send_checkcode, "field 'updateMobileSendCheckcode'", TextView.class);
    sendCheckcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_mobile_submit_btu, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.updateMobileId = null;
    target.updateMobileNewMobile = null;
    target.updateMobileCheckcode = null;
    target.updateMobileSendCheckcode = null;

    sendCheckcodeView.setOnClickListener(null);
    sendCheckcodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
