/*
 * Binds RecVideoActivity's camera view from the layout, failing with a message that names the
 * field if the view is missing.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.camera.JCameraView;

public class RecVideoActivity_ViewBinding<T extends RecVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.jcameraview = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jcameraview'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jcameraview = null;

    this.target = null;
  }
}
