/*
 * Binds BeSuccessFragment's userRecyclerView to the view with id user_Recy under the given root,
 * and clears it again on unbind. The lookup throws if that view is missing or is not a
 * RecyclerView.
 */
package com.quadatro.user.module.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class BeSuccessFragment_ViewBinding<T extends BeSuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BeSuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_Recy, "field 'userRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userRecyclerView = null;

    this.target = null;
  }
}
