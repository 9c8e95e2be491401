/*
 * Assigns the activity's ProgressWebView field from the root view and clears it again in unbind().
 * The lookup throws if the id is missing or the view has another type. A second unbind() throws
 * because target is already null.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.quadatro.user.widget.ProgressWebView;

public class PrivacyArguActivity_ViewBinding<T extends PrivacyArguActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PrivacyArguActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.privacyArguWebView = Utils.findRequiredViewAsType(source, R.id.privacy_argu_webView, "field 'privacyArguWebView'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.privacyArguWebView = null;

        this.target = null;
    }
}
