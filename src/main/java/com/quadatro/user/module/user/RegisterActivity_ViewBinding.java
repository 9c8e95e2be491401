/*
 * Wires the registration screen's views into a RegisterActivity instance and undoes that wiring on
 * request. The constructor looks up each view by id in the given root, casts it and stores it in
 * the activity's field. For five clickable views it also keeps a private reference and installs a
 * listener that forwards to the activity's onViewClicked(View). unbind may run only once after
 * construction; it clears the activity's fields, detaches those five listeners and drops the
 * target.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View checkCodeBtuView;

  private View registerNextView;

  private View registerEyesView;

  private View userAgreementView;

  private View userYsxyAgreementView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handler in the error ButterKnife raises when the
    // layout lacks this id, so a missing view fails here rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.check_code_btu, "field 'checkCodeBtu' and method 'onViewClicked'");
    target.checkCodeBtu = Utils.castView(view, R.id.check_code_btu, "field 'checkCodeBtu'", Button.class);
    checkCodeBtuView = view;
    // Each of the five listeners passes the clicked view itself, so onViewClicked tells the views
    // apart by the view it receives; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'onViewClicked'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", TextView.class);
    registerNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three text fields and the agreement checkbox are bound without click handling, so they
    // get no private view reference and have nothing to detach in unbind.
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
    target.registerCheckCode = Utils.findRequiredViewAsType(source, R.id.register_checkCode, "field 'registerCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_eyes, "field 'registerEyes' and method 'onViewClicked'");
    target.registerEyes = Utils.castView(view, R.id.register_eyes, "field 'registerEyes'", CheckBox.class);
    registerEyesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.AgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.register_agreement_checkbox, "field 'AgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_ysxy_agru, "field 'userYsxyAgreement' and method 'onViewClicked'");
    target.userYsxyAgreement = Utils.castView(view, R.id.user_ysxy_agru, "field 'userYsxyAgreement'", TextView.class);
    userYsxyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the private view
    // references that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.checkCodeBtu = null;
    target.registerNext = null;
    target.registerPhone = null;
    target.registerPassword = null;
    target.registerCheckCode = null;
    target.registerEyes = null;
    target.AgreementCheckbox = null;
    target.userAgreement = null;
    target.userYsxyAgreement = null;

    // Removing the listeners breaks the link from each view back to the activity, which the
    // listener closures hold.
    checkCodeBtuView.setOnClickListener(null);
    checkCodeBtuView = null;
    registerNextView.setOnClickListener(null);
    registerNextView = null;
    registerEyesView.setOnClickListener(null);
    registerEyesView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    userYsxyAgreementView.setOnClickListener(null);
    userYsxyAgreementView = null;

    this.target = null;
  }
}
