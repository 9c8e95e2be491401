/*
 * Binds LeaveMessageActivity's message field and sends confirm button clicks to onViewClicked;
 * unbind clears the field and the listener, and throws if called a second time.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class LeaveMessageActivity_ViewBinding<T extends LeaveMessageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener, which holds a reference to the target.
     */
    private View confirmButton;

    @UiThread
    public LeaveMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.settlementLeavMessage = Utils.findRequiredViewAsType(source, R.id.settlement_leav_message, "field 'settlementLeavMessage'", EditText.class);
        confirmButton = Utils.findRequiredView(source, R.id.confirm_open_payment_btu, "method 'onViewClicked'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // onViewClicked twice and finish the activity with two results.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.settlementLeavMessage = null;

        // Removing the listener drops the button's reference to the target before the target
        // itself is released.
        confirmButton.setOnClickListener(null);
        confirmButton = null;

        this.target = null;
    }
}
