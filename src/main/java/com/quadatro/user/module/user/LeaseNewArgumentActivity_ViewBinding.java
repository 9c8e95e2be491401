/*
 * Binds LeaseNewArgumentActivity's PDF view and page counter by id and nulls both on unbind, which
 * throws if called a second time.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.quadatro.user.R;

public class LeaseNewArgumentActivity_ViewBinding<T extends LeaseNewArgumentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LeaseNewArgumentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if its id is absent or the view has another type, so the layout must
        // contain both views with these types.
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.pdfPage = Utils.findRequiredViewAsType(source, R.id.pdfPage, "field 'pdfPage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pdfView = null;
        target.pdfPage = null;

        this.target = null;
    }
}
