/*
 * Binds PermissionTipActivity's tvMsg field and routes clicks on btn_agree to onViewClicked. The
 * DebouncingOnClickListener collapses rapid repeated taps into one call. unbind clears tvMsg,
 * detaches the listener from the saved button, and throws IllegalStateException on a second call.
 */
package com.quadatro.user.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class PermissionTipActivity_ViewBinding<T extends PermissionTipActivity>
  implements Unbinder
{
  protected T target;
  /**
   * Kept so unbind can remove the click listener from the same button view.
   */
  private View agreeView;

  @UiThread
  public PermissionTipActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    this.agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.tvMsg = null;
    this.agreeView.setOnClickListener(null);
    this.agreeView = null;
    this.target = null;
  }
}
