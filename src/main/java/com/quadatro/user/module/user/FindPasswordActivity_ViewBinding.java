/*
 * Wires the find-password screen's five fields into the activity and connects the send-code text
 * and the submit button to its onViewClicked handler. The constructor looks each view up by id
 * under the layout root, and unbind nulls the fields, removes both listeners and clears target,
 * throwing on a second call.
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

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the send-code view only so unbind can detach its listener; the same view also fills
   * findPasswordSendCodeTextView.
   */
  private View sendCodeView;

  private View submitBtuView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.findPasswordMobileEditText = Utils.findRequiredViewAsType(source, R.id.find_password_mobile_editText, "field 'findPasswordMobileEditText'", EditText.class);
    target.findPasswordCheckCodeEditText = Utils.findRequiredViewAsType(source, R.id.find_password_checkCode_editText, "field 'findPasswordCheckCodeEditText'", EditText.class);
    // This view is both a field and a click source, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.find_password_sendCode_TextView, "field 'findPasswordSendCodeTextView' and method 'onViewClicked'");
    target.findPasswordSendCodeTextView = Utils.castView(view, R.id.find_password_sendCode_TextView, "field 'findPasswordSendCodeTextView'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.findPasswordNewPassEditText = Utils.findRequiredViewAsType(source, R.id.find_password_newPass_editText, "field 'findPasswordNewPassEditText'", EditText.class);
    target.findPasswordConfirmPassEditText = Utils.findRequiredViewAsType(source, R.id.find_password_confirmPass_editText, "field 'findPasswordConfirmPassEditText'", EditText.class);
    // The submit button has no activity field; submitBtuView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.find_password_submit_btu, "method 'onViewClicked'");
    submitBtuView = view;
    // Both listeners call the same onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind throws here instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.findPasswordMobileEditText = null;
    target.findPasswordCheckCodeEditText = null;
    target.findPasswordSendCodeTextView = null;
    target.findPasswordNewPassEditText = null;
    target.findPasswordConfirmPassEditText = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitBtuView.setOnClickListener(null);
    submitBtuView = null;

    this.target = null;
  }
}
