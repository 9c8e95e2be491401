/*
 * Binds the preview screen's pager into the activity's field on construction and nulls it on
 * unbind, throwing IllegalStateException if the id is missing, the view is not a HackyViewPager,
 * or unbind runs twice.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.HackyViewPager;

public class ImageNormalPreviewActivity_ViewBinding<T extends ImageNormalPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageNormalPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imagePreviewViewPager = Utils.findRequiredViewAsType(source, R.id.image_preview_viewPager, "field 'imagePreviewViewPager'", HackyViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled once the field is cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imagePreviewViewPager = null;

    this.target = null;
  }
}
