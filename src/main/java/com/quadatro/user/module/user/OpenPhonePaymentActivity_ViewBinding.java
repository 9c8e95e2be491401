/*
 * Binds the views of an OpenPhonePaymentActivity from a root view into that activity's fields. It
 * also routes clicks on the payment button and on the agreement checkbox row to the activity's
 * onViewClicked(View). The constructor does every lookup and attaches both listeners at once.
 * unbind() reverses this by clearing the fields, both listeners and the target. unbind() works
 * once per instance: a second call finds target null and throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class OpenPhonePaymentActivity_ViewBinding<T extends OpenPhonePaymentActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind() can detach the button's click listener; the activity keeps its own
     * typed reference in openPhonePaymentBtu.
     */
    private View openPhonePaymentBtuView;
    /**
     * The checkbox row has no field on the activity, so this is the only reference unbind() has
     * for removing its listener.
     */
    private View registerCheckboxLayoutView;

    @UiThread
    public OpenPhonePaymentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.openPhonePaymentPicIdCard = Utils.findRequiredViewAsType(source, R.id.open_phone_payment_IdCard, "field 'openPhonePaymentPicIdCard'", EditText.class);
        target.openPhonePaymentPhone = Utils.findRequiredViewAsType(source, R.id.open_phone_payment_phone, "field 'openPhonePaymentPhone'", EditText.class);
        target.registerAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.register_agreement_checkbox, "field 'registerAgreementCheckbox'", CheckBox.class);
        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the field and the method for that error message.
        view = Utils.findRequiredView(source, R.id.open_phone_payment_btu, "field 'openPhonePaymentBtu' and method 'onViewClicked'");
        target.openPhonePaymentBtu = Utils.castView(view, R.id.open_phone_payment_btu, "field 'openPhonePaymentBtu'", Button.class);
        openPhonePaymentBtuView = view;
        // A DebouncingOnClickListener ignores repeat clicks until it re-enables on the next
        // main-thread pass, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bankPaymentAgument = Utils.findRequiredViewAsType(source, R.id.bank_payment_agument, "field 'bankPaymentAgument'", TextView.class);
        // Both listeners call the same onViewClicked, so the activity has to tell the button and
        // the row apart by the id of v.
        view = Utils.findRequiredView(source, R.id.register_checkbox_layout, "method 'onViewClicked'");
        registerCheckboxLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        // Guards against a second unbind(), which would otherwise dereference the already-cleared
        // listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.openPhonePaymentPicIdCard = null;
        target.openPhonePaymentPhone = null;
        target.registerAgreementCheckbox = null;
        target.openPhonePaymentBtu = null;
        target.bankPaymentAgument = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the activity.
        openPhonePaymentBtuView.setOnClickListener(null);
        openPhonePaymentBtuView = null;
        registerCheckboxLayoutView.setOnClickListener(null);
        registerCheckboxLayoutView = null;

        this.target = null;
    }
}
