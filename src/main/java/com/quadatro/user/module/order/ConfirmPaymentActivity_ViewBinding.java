/*
 * Butter Knife binding for ConfirmPaymentActivity. The constructor finds each required view by id,
 * casts it and stores it in the activity's package-visible fields. It attaches a debouncing click
 * listener to each of five views: the bank, wxpay and alipay layouts, the bank select view and the
 * confirm button. All five pass the clicked view to onViewClicked, which switches on its id.
 * unbind nulls every field, removes the five listeners and clears the target, and calling it twice
 * throws.
 */
package com.quadatro.user.module.order;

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

public class ConfirmPaymentActivity_ViewBinding<T extends ConfirmPaymentActivity>
    implements Unbinder {
    protected T target;

    /**
     * Clickable views kept only so unbind can detach their listeners; the bank select view and
     * confirm button have no field on the activity.
     */
    private View bankLayoutView;
    private View wxpayLayoutView;
    private View alipayLayoutView;
    private View bankSelectView;
    private View confirmButtonView;

    @UiThread public ConfirmPaymentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup raises an error naming the quoted field when the id is missing or the view
        // has a different type.
        target.confirmPaymentBalance =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_balance, "field 'confirmPaymentBalance'",
                TextView.class);
        target.confirmPaymentWxpayCheckbox =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_wxpay_checkbox, "field 'confirmPaymentWxpayCheckbox'",
                CheckBox.class);
        target.confirmPaymentAlipayCheckbox =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_alipay_checkbox,
                "field 'confirmPaymentAlipayCheckbox'", CheckBox.class);
        target.confirmPaymentBankCheckbox =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_checkbox, "field 'confirmPaymentBankCheckbox'",
                CheckBox.class);
        View view;
        // The bank layout is both a bound field and a click source, so one lookup serves both and
        // its description names both.
        view = Utils.findRequiredView(source, R.id.confirm_payment_bank_layout, "field 'confirmPaymentBankLayout' and method 'onViewClicked'");
        target.confirmPaymentBankLayout =
            Utils.castView(view, R.id.confirm_payment_bank_layout, "field 'confirmPaymentBankLayout'",
                RelativeLayout.class);
        bankLayoutView = view;
        // Passing the view on lets the single onViewClicked tell the five sources apart by id; the
        // debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.confirmPaymentBankPrompt =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_prompt, "field 'confirmPaymentBankPrompt'",
                LinearLayout.class);
        target.confirmPaymentBankInfo =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_bank_info, "field 'confirmPaymentBankInfo'",
                TextView.class);
        target.confirmPaymentHasBank =
            Utils.findRequiredViewAsType(source, R.id.confirm_payment_has_bank, "field 'confirmPaymentHasBank'",
                LinearLayout.class);
        // Same pattern as the bank layout, for the wxpay option.
        view = Utils.findRequiredView(source, R.id.confirm_payment_wxpay_layout, "field 'confirmPaymentWxpayLayout' and method 'onViewClicked'");
        target.confirmPaymentWxpayLayout =
            Utils.castView(view, R.id.confirm_payment_wxpay_layout, "field 'confirmPaymentWxpayLayout'",
                RelativeLayout.class);
        wxpayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern as the bank layout, for the alipay option.
        view = Utils.findRequiredView(source, R.id.confirm_payment_alipay_layout, "field 'confirmPaymentAlipayLayout' and method 'onViewClicked'");
        target.confirmPaymentAlipayLayout =
            Utils.castView(view, R.id.confirm_payment_alipay_layout, "field 'confirmPaymentAlipayLayout'",
                RelativeLayout.class);
        alipayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        // Only the click is bound here; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.confirm_payment_bank_select, "method 'onViewClicked'");
        bankSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm button triggers payment, so debouncing keeps a rapid double tap from calling
        // payOrder twice.
        view = Utils.findRequiredView(source, R.id.confirm_payment_btu, "method 'onViewClicked'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override @CallSuper public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
        target.tvMsg = null;

        // Listeners are removed before the references are dropped, releasing the anonymous classes
        // that captured target.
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

        this.target = null;
    }
}
