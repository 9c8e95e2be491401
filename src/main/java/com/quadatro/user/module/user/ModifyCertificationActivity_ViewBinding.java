/*
 * Connects ModifyCertificationActivity's three option rows to its onViewClicked handler at
 * runtime, in ButterKnife's pattern. No fields are bound. The constructor only finds each required
 * view and gives it a debouncing click listener that forwards the view. unbind detaches those
 * listeners and clears the target, and it throws if called a second time.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class ModifyCertificationActivity_ViewBinding<T extends ModifyCertificationActivity> implements Unbinder {
  protected T target;

  /**
   * The three view fields exist only so unbind can remove the listeners. The activity itself has
   * no bound view fields.
   */
  private View updateMobileView;

  private View deleteDataView;

  private View updateIssueView;

  /**
   * A layout missing any of the three ids fails during construction, not on the first tap.
   */
  @UiThread
  public ModifyCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_certification_update_mobile, "method 'onViewClicked'");
    updateMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is forwarded because the activity switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_certification_delete_data, "method 'onViewClicked'");
    deleteDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_certification_update_issue, "method 'onViewClicked'");
    updateIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the stored views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    updateMobileView.setOnClickListener(null);
    updateMobileView = null;
    deleteDataView.setOnClickListener(null);
    deleteDataView = null;
    updateIssueView.setOnClickListener(null);
    updateIssueView = null;

    this.target = null;
  }
}
