/*
 * Assigns the required ProgressWebView from source to NoBankLeaseArgumentActivity's web view
 * field. unbind clears that field and target, and throws IllegalStateException if called again. No
 * click listeners are bound.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.ProgressWebView;

public class NoBankLeaseArgumentActivity_ViewBinding<T extends NoBankLeaseArgumentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NoBankLeaseArgumentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.zhimaCreditScoreWebView = Utils.findRequiredViewAsType(source, R.id.zhima_credit_score_webView, "field 'zhimaCreditScoreWebView'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zhimaCreditScoreWebView = null;

        this.target = null;
    }
}
