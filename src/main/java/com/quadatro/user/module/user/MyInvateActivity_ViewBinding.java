/*
 * Binds MyInvateActivity's four view fields and routes debounced clicks on the coupon-deduction
 * view to its argument-less onViewClicked(). unbind() clears those fields, removes the listener
 * and drops target, so it may run only once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class MyInvateActivity_ViewBinding<T extends MyInvateActivity> implements Unbinder {
    protected T target;

    private View couponDeductionView;

    /**
     * Each lookup is required and throws IllegalStateException, quoting its description, if the id
     * is missing or the view has the wrong type.
     */
    @UiThread
    public MyInvateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.myInvateCouponRecy = Utils.findRequiredViewAsType(source, R.id.my_invate_coupon_recy, "field 'myInvateCouponRecy'", RecyclerView.class);
        target.myInvateUserRecy = Utils.findRequiredViewAsType(source, R.id.my_invate_user_recy, "field 'myInvateUserRecy'", RecyclerView.class);
        target.myInvateTablayout = Utils.findRequiredViewAsType(source, R.id.my_invate_tablayout, "field 'myInvateTablayout'", TabLayout.class);
        target.myInvateSmallLayout = Utils.findRequiredViewAsType(source, R.id.my_invate_small_layout, "field 'myInvateSmallLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.my_invate_coupon_deduction, "method 'onViewClicked'");
        // Kept only so unbind() can detach the listener, which captures the activity.
        couponDeductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Subclasses overriding this must call it; target is cleared last, so a second call throws at
     * the check.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.myInvateCouponRecy = null;
        target.myInvateUserRecy = null;
        target.myInvateTablayout = null;
        target.myInvateSmallLayout = null;
        couponDeductionView.setOnClickListener(null);
        couponDeductionView = null;
        this.target = null;
    }
}
