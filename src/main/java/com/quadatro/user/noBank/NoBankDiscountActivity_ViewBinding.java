/*
 * Binds the discount screen's title-bar text, coupon list and bottom text view onto
 * NoBankDiscountActivity's fields. It wires a debounced click on the bottom view to the activity's
 * parameterless onViewClicked. unbind nulls the three fields, removes that listener and clears
 * target, and a second call throws IllegalStateException.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class NoBankDiscountActivity_ViewBinding<T extends NoBankDiscountActivity> implements Unbinder {

    protected T target;
    /**
     * Held only so unbind can remove the click listener set in the constructor.
     */
    private View bottomView;


    @UiThread
    public NoBankDiscountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.activity_right_tv = Utils.findRequiredViewAsType(source, R.id.activity_right_tv, "field 'activity_right_tv'", TextView.class);
        target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.order_bottom_view, "field 'orderBottomView' and method 'onViewClicked'");
        target.orderBottomView = Utils.castView(view, R.id.order_bottom_view, "field 'orderBottomView'", TextView.class);
        bottomView = view;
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

        target.activity_right_tv = null;
        target.orderRecyclerView = null;
        target.orderBottomView = null;

        bottomView.setOnClickListener(null);
        bottomView = null;

        this.target = null;
    }
}
