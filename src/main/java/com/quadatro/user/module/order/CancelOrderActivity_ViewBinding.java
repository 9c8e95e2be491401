/*
 * Butter Knife binding for CancelOrderActivity. The constructor finds each required view in the
 * source tree by id, casts it and stores it in the activity's package-visible fields, then wires
 * the submit button to onViewClicked. unbind reverses this by nulling every field, removing the
 * click listener and dropping the target, so a second unbind throws.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class CancelOrderActivity_ViewBinding<T extends CancelOrderActivity> implements Unbinder {
    protected T target;

    private View submitView;

    @UiThread
    public CancelOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType raises an error naming the quoted field when the id is missing or
        // the view has another type.
        target.cancelOrderImg = Utils.findRequiredViewAsType(source, R.id.cancel_order_img, "field 'cancelOrderImg'", ImageView.class);
        target.cancelOrderRecy = Utils.findRequiredViewAsType(source, R.id.cancel_order_recy, "field 'cancelOrderRecy'", RecyclerView.class);
        target.cancelOrderBalance = Utils.findRequiredViewAsType(source, R.id.cancel_order_balance, "field 'cancelOrderBalance'", TextView.class);
        target.cancelOrderEdittext = Utils.findRequiredViewAsType(source, R.id.cancel_order_edittext, "field 'cancelOrderEdittext'", EditText.class);
        target.cancelOrderEditReason = Utils.findRequiredView(source, R.id.cancel_order_edit_reason, "field 'cancelOrderEditReason'");
        target.cancelOrderDeposit = Utils.findRequiredViewAsType(source, R.id.cancel_order_deposit, "field 'cancelOrderDeposit'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel_order_submit, "field 'cancelOrderSubmit' and method 'onViewClicked'");
        target.cancelOrderSubmit = Utils.castView(view, R.id.cancel_order_submit, "field 'cancelOrderSubmit'", Button.class);
        // The submit view is kept only so unbind can remove its listener.
        submitView = view;
        // The debouncing base listener drops rapid repeat clicks, so a quick double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rlDeposit = Utils.findRequiredViewAsType(source, R.id.rl_deposit, "field 'rlDeposit'", RelativeLayout.class);
        target.tvDepositTip = Utils.findRequiredViewAsType(source, R.id.tv_deposit_tip, "field 'tvDepositTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cancelOrderImg = null;
        target.cancelOrderRecy = null;
        target.cancelOrderBalance = null;
        target.cancelOrderEdittext = null;
        target.cancelOrderEditReason = null;
        target.cancelOrderDeposit = null;
        target.cancelOrderSubmit = null;
        target.rlDeposit = null;
        target.tvDepositTip = null;

        // Clearing the listener releases the anonymous class that captured target.
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
