/*
 * Connects LoginActivity's layout to its fields and its click handler. The constructor looks up
 * the two EditText fields and the four clickable views and routes every click to onViewClicked;
 * unbind undoes all of it. The four view fields are kept so that unbind can detach their
 * listeners.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginCloseView;

  private View loginButtonView;

  private View registerTextView;

  private View findPasswordTextView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a broken layout fails at bind time rather than later.
    target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_close, "method 'onViewClicked'");
    loginCloseView = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before onViewClicked runs.
    // All four views share that one method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btu, "method 'onViewClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_text, "method 'onViewClicked'");
    registerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_password_text, "method 'onViewClicked'");
    findPasswordTextView = view;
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
    // Calling unbind a second time throws instead of running on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginMobile = null;
    target.loginPassword = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through the anonymous listeners.
    loginCloseView.setOnClickListener(null);
    loginCloseView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerTextView.setOnClickListener(null);
    registerTextView = null;
    findPasswordTextView.setOnClickListener(null);
    findPasswordTextView = null;

    this.target = null;
  }
}
