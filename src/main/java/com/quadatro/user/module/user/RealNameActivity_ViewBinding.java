/*
 * Binds RealNameActivity's two layouts and two text views, and wires the submit button's click to
 * the no-argument onViewClicked(). The constructor does every lookup, and each one throws if its
 * id is missing or the view has the wrong type. unbind() nulls the fields, removes the click
 * listener and clears target; a second call throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class RealNameActivity_ViewBinding<T extends RealNameActivity> implements Unbinder {
    protected T target;
    /**
     * The submit button has no field on the activity; this reference exists so unbind() can remove
     * its listener.
     */
    private View submitButtonView;

    @UiThread
    public RealNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.realNameNoRealLayout = Utils.findRequiredViewAsType(source, R.id.real_name_noReal_layout, "field 'realNameNoRealLayout'", LinearLayout.class);
        target.realNameCertifiName = Utils.findRequiredViewAsType(source, R.id.real_name_certifiName, "field 'realNameCertifiName'", TextView.class);
        target.realNameCertifiNum = Utils.findRequiredViewAsType(source, R.id.real_name_certifiNum, "field 'realNameCertifiNum'", TextView.class);
        target.realNameYesRealLayout = Utils.findRequiredViewAsType(source, R.id.real_name_yesReal_layout, "field 'realNameYesRealLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.real_name_submBtu, "method 'onViewClicked'");
        submitButtonView = view;
        // The debouncing listener suppresses repeat clicks until it re-enables, so a double tap
        // opens the certification screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.realNameNoRealLayout = null;
        target.realNameCertifiName = null;
        target.realNameCertifiNum = null;
        target.realNameYesRealLayout = null;

        // The listener is detached first so the button can no longer call into an unbound
        // activity.
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;

        this.target = null;
    }
}
