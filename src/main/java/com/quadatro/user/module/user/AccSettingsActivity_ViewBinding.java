/*
 * Connects AccSettingsActivity's views. The constructor looks up the mobile text view and the
 * three clickable rows in the source view, stores them, and gives each row a debouncing listener
 * that forwards to onViewClicked. unbind reverses this by clearing the field, the listeners and
 * the stored references.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class AccSettingsActivity_ViewBinding<T extends AccSettingsActivity> implements Unbinder {
    /**
     * This is set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    private View modifyView;
    private View normalView;
    private View passwordModifyView;

    @UiThread
    public AccSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequired* throws if the id is missing from the layout, and the error message names
        // the field or method given here.
        target.accSettingsMobile = Utils.findRequiredViewAsType(source, R.id.acc_settings_mobile, "field 'accSettingsMobile'", TextView.class);
        modifyView = Utils.findRequiredView(source, R.id.acc_settings_mobile_modify, "method 'onViewClicked'");
        modifyView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        normalView = Utils.findRequiredView(source, R.id.acc_settings_mobile_nomal, "method 'onViewClicked'");
        normalView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        passwordModifyView = Utils.findRequiredView(source, R.id.acc_settings_password_modify, "method 'onViewClicked'");
        passwordModifyView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.accSettingsMobile = null;

        // Each listener is removed before its reference is dropped, so the rows stop calling into
        // the activity after unbinding.
        modifyView.setOnClickListener(null);
        modifyView = null;
        normalView.setOnClickListener(null);
        normalView = null;
        passwordModifyView.setOnClickListener(null);
        passwordModifyView = null;

        this.target = null;
    }
}
