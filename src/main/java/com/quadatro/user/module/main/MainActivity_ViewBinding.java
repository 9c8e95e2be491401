/*
 * Wires MainActivity's tabBar and tabHome fields to views under source, throwing if either is
 * missing or of another type. unbind nulls both fields and the target, and throws
 * IllegalStateException when called a second time.
 */
package com.quadatro.user.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class MainActivity_ViewBinding<T extends MainActivity>
  implements Unbinder
{
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source)
  {
    this.target = target;
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", RadioGroup.class);
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.tabBar = null;
    target.tabHome = null;
    this.target = null;
  }
}
