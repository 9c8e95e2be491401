/*
 * Binds the single ProgressWebView of ZhiMaCreditScoreActivity by id and clears it again in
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

public class ZhiMaCreditScoreActivity_ViewBinding <T extends ZhiMaCreditScoreActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ZhiMaCreditScoreActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a ProgressWebView, rather than
        // leaving the field null.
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
