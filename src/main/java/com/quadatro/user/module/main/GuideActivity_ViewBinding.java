/*
 * Connects GuideActivity's view pager and dot container fields to views under source. unbind nulls
 * them and the stored target, so a second unbind throws IllegalStateException.
 */
package com.quadatro.user.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type, quoting the
    // field name in the message.
    target.guideViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewPager, "field 'guideViewPager'", ViewPager.class);
    target.guidePointContainer = Utils.findRequiredViewAsType(source, R.id.guide_PointContainer, "field 'guidePointContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.guideViewPager = null;
    target.guidePointContainer = null;
    this.target = null;
  }
}
