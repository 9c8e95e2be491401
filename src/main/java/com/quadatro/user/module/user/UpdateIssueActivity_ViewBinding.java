/*
 * Connects UpdateIssueActivity to its layout. The constructor looks up the old-text TextView and
 * the new-text EditText into the target's fields. It routes clicks on the submit button to
 * target.onViewClicked() through a listener that drops rapid repeat clicks. unbind() reverses this
 * once, clearing both fields and the listener so the views are no longer held; a second call
 * throws IllegalStateException.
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

public class UpdateIssueActivity_ViewBinding<T extends UpdateIssueActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the click listener set on this view.
   */
  private View submitView;

  @UiThread
  public UpdateIssueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.updateIssueOldText = Utils.findRequiredViewAsType(source, R.id.update_issue_old_text, "field 'updateIssueOldText'", TextView.class);
    target.updateIssueNewText = Utils.findRequiredViewAsType(source, R.id.update_issue_new_text, "field 'updateIssueNewText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.update_issue_submit_btu, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.updateIssueOldText = null;
    target.updateIssueNewText = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
