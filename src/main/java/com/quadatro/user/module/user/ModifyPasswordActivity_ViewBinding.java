/*
 * Connects ModifyPasswordActivity's three password fields and its submit button at runtime, in
 * ButterKnife's pattern. The constructor assigns each EditText field from the source view. It
 * attaches one debouncing listener to the submit button that calls the no-argument onViewClicked.
 * unbind clears the fields, removes the listener and drops the target, and a second call throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  private View submitButtonView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each field lookup is required and checked against EditText, so a missing id or a wrong
    // widget type fails at bind time.
    target.modifyPasswordOldEditText = Utils.findRequiredViewAsType(source, R.id.modify_password_old_editText, "field 'modifyPasswordOldEditText'", EditText.class);
    target.modifyPasswordNewEditText = Utils.findRequiredViewAsType(source, R.id.modify_password_new_editText, "field 'modifyPasswordNewEditText'", EditText.class);
    target.modifyPasswordConfirmEditText = Utils.findRequiredViewAsType(source, R.id.modify_password_confirm_editText, "field 'modifyPasswordConfirmEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_password_submit_btu, "method 'onViewClicked'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument because only one view is bound to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeat call throws instead of touching the
    // cleared button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyPasswordOldEditText = null;
    target.modifyPasswordNewEditText = null;
    target.modifyPasswordConfirmEditText = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    this.target = null;
  }
}
