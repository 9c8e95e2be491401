/*
 * Binds LeaseArgumentActivity's web view field by id from the inflated layout and clears it on
 * unbind, which throws if called a second time.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.ProgressWebView;

public class LeaseArgumentActivity_ViewBinding<T extends LeaseArgumentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LeaseArgumentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup fails when the id is absent or the view is not a ProgressWebView, so the
        // layout must provide one.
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
