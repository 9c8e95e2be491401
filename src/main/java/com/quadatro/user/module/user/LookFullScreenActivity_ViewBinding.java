/*
 * Binds the PhotoView of LookFullScreenActivity to its field and clears that field again on
 * unbind.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import uk.co.senab.photoview.PhotoView;

public class LookFullScreenActivity_ViewBinding<T extends LookFullScreenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LookFullScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a PhotoView.
    target.lookFullScreenImage = Utils.findRequiredViewAsType(source, R.id.look_full_screen_image, "field 'lookFullScreenImage'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lookFullScreenImage = null;

    this.target = null;
  }
}
