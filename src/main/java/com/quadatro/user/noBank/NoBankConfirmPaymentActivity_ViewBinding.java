/*
 * Connects NoBankConfirmPaymentActivity to its layout. The constructor looks up each view by id,
 * stores it in the activity's bound fields and attaches click listeners that forward to
 * onViewClicked. The five clickable views are also kept here so that unbind can detach their
 * listeners. unbind may run only once; afterwards the activity's view fields are null and the
 * binding no longer refers to the activity.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class NoBankConfirmPaymentActivity_ViewBinding<T extends NoBankConfirmPaymentActivity> implements Unbinder {
    protected T target;
    /**
     * Clickable views kept only so unbind can clear their listeners; confirm_payment_bank_select
     * and confirm_payment_btu have no matching field on the activity.
     */
    private View bankLayoutView;
    private View wxpayLayoutView;
    private View alipayLayoutView;
    private View bankSelectView;
    private View confirmButtonView;

    @UiThread
    public NoBankConfirmPaymentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call both finds and casts; the quoted description goes into
        // the error thrown when the id is missing from the layout or the view has another type.
        target.confirmPaymentBalance = Utils.findRequiredViewAsType(source, R.id.confirm_payment_balance, "field 'confirmPaymentBalance'", TextView.class);
        target.confirmPaymentWxpayCheckbox = Utils.findRequiredViewAsType(source, R.id.confirm_payment_wxpay_checkbox, "field 'confirmPaymentWxpayCheckbox'", CheckBox.class);
        target.confirmPaymentAlipayCheckbox = Utils.findRequiredViewAsType(source, R.id.confirm_payment_alipay_checkbox, "field 'confirmPaymentAlipayCheckbox'", CheckBox.class);
        target.confirmPaymentBankCheckbox = Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_checkbox, "field 'confirmPaymentBankCheckbox'", CheckBox.class);
        // Views that are both a field and a click target are found once as a plain View, then cast
        // for the field and reused for the listener, so both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.confirm_payment_bank_layout, "field 'confirmPaymentBankLayout' and method 'onViewClicked'");
        target.confirmPaymentBankLayout = Utils.castView(view, R.id.confirm_payment_bank_layout, "field 'confirmPaymentBankLayout'", RelativeLayout.class);
        bankLayoutView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, and
        // every listener here hands the view to the same onViewClicked, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.confirmPaymentBankPrompt = Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_prompt, "field 'confirmPaymentBankPrompt'", LinearLayout.class);
        target.confirmPaymentBankInfo = Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_info, "field 'confirmPaymentBankInfo'", TextView.class);
        target.confirmPaymentHasBank = Utils.findRequiredViewAsType(source, R.id.confirm_payment_has_bank, "field 'confirmPaymentHasBank'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.confirm_payment_wxpay_layout, "field 'confirmPaymentWxpayLayout' and method 'onViewClicked'");
        target.confirmPaymentWxpayLayout = Utils.castView(view, R.id.confirm_payment_wxpay_layout, "field 'confirmPaymentWxpayLayout'", RelativeLayout.class);
        wxpayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_payment_alipay_layout, "field 'confirmPaymentAlipayLayout' and method 'onViewClicked'");
        target.confirmPaymentAlipayLayout = Utils.castView(view, R.id.confirm_payment_alipay_layout, "field 'confirmPaymentAlipayLayout'", RelativeLayout.class);
        alipayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound for its click only, so it reaches onViewClicked but never becomes a field of the
        // activity.
        view = Utils.findRequiredView(source, R.id.confirm_payment_bank_select, "method 'onViewClicked'");
        bankSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_payment_btu, "method 'onViewClicked'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind must call this version to clear the
     * fields listed here.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields lets the activity drop its view references; any later use of them
        // sees null.
        target.confirmPaymentBalance = null;
        target.confirmPaymentWxpayCheckbox = null;
        target.confirmPaymentAlipayCheckbox = null;
        target.confirmPaymentBankCheckbox = null;
        target.confirmPaymentBankLayout = null;
        target.confirmPaymentBankPrompt = null;
        target.confirmPaymentBankInfo = null;
        target.confirmPaymentHasBank = null;
        target.confirmPaymentWxpayLayout = null;
        target.confirmPaymentAlipayLayout = null;

        // Listeners are removed before the view references are dropped, since each listener still
        // refers to target.
        bankLayoutView.setOnClickListener(null);
        bankLayoutView = null;
        wxpayLayoutView.setOnClickListener(null);
        wxpayLayoutView = null;
        alipayLayoutView.setOnClickListener(null);
        alipayLayoutView = null;
        bankSelectView.setOnClickListener(null);
        bankSelectView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;

        // Cleared last so that the guard at the start treats this binding as already used.
        this.target = null;
    }
}
