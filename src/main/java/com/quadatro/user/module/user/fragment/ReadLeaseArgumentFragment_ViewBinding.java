/*
 * Binds ReadLeaseArgumentFragment's pdfView to the view with id pdfView under the given root, and
 * clears it on unbind. The lookup throws if the view is missing or is not a PDFView.
 */
package com.quadatro.user.module.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.quadatro.user.R;

public class ReadLeaseArgumentFragment_ViewBinding<T extends ReadLeaseArgumentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReadLeaseArgumentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeating unbind throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pdfView = null;

    this.target = null;
  }
}
