/*
 * Binds ReadLoanArgumentFragment's webView to the view with id webView under the given root, and
 * clears it on unbind. The lookup throws if the view is missing or is not a ProgressWebView.
 */
package com.quadatro.user.module.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.ProgressWebView;

public class ReadLoanArgumentFragment_ViewBinding<T extends ReadLoanArgumentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReadLoanArgumentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
