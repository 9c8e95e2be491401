/*
 * Binds UrgentPersonActivity's SwipeMenuRecyclerView and failure panel into its fields. Clicks on
 * the reset button go to the no-argument onViewClicked() through a listener that ignores rapid
 * repeats. Lookups fail with an exception if a view id is missing or has the wrong type. unbind()
 * nulls both fields, detaches the listener and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UrgentPersonActivity_ViewBinding<T extends UrgentPersonActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind() can remove the click listener from the same view it was set on.
   */
  private View resetPersonView;

  @UiThread
  public UrgentPersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.personRecyclerView = Utils.findRequiredViewAsType(source, R.id.urgent_person_recyclerView, "field 'personRecyclerView'", SwipeMenuRecyclerView.class);
    target.urgentPersonFail = Utils.findRequiredViewAsType(source, R.id.urgent_person_fail, "field 'urgentPersonFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_person_btu, "method 'onViewClicked'");
    resetPersonView = view;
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

    target.personRecyclerView = null;
    target.urgentPersonFail = null;

    resetPersonView.setOnClickListener(null);
    resetPersonView = null;

    this.target = null;
  }
}
