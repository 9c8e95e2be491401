/*
 * Binds the right-hand toolbar text and the discount list on a DiscountActivity from an inflated
 * layout. unbind() clears both fields and throws IllegalStateException if it is called a second
 * time.
 */
package com.quadatro.user.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class DiscountActivity_ViewBinding<T extends DiscountActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DiscountActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.activity_right_tv = Utils.findRequiredViewAsType(source, R.id.activity_right_tv, "field 'activity_right_tv'", TextView.class);
        target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    }

    /**
     * No listeners are attached here, so unbinding only nulls the two target fields and then marks
     * the binding spent.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activity_right_tv = null;
        target.orderRecyclerView = null;

        this.target = null;
    }
}
