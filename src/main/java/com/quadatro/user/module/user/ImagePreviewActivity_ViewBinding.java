/*
 * Binds the activity's view pager field to the view with id image_preview_viewPager when
 * constructed, and clears that field again in unbind.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.HackyViewPager;

public class ImagePreviewActivity_ViewBinding<T extends ImagePreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no such view or the view is not a HackyViewPager.
    target.imagePreviewViewPager = Utils.findRequiredViewAsType(source, R.id.image_preview_viewPager, "field 'imagePreviewViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagePreviewViewPager = null;

    this.target = null;
  }
}
