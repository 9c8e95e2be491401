/*
 * Binds the views that StoreInfoActivity's @BindView fields declare and routes clicks on the
 * call-phone and navigation views to its onViewClicked. The constructor fills the fields from the
 * source view and keeps the two clicked views. unbind, which may run only once, nulls the fields
 * and removes those listeners.
 */
package com.quadatro.user.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class StoreInfoActivity_ViewBinding<T extends StoreInfoActivity> implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws IllegalStateException.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners it attached.
     */
    private View viewCallPhone;
    private View viewNavigation;

    @UiThread
    public StoreInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.storeInfoHeadPic = Utils.findRequiredViewAsType(source, R.id.store_info_head_pic, "field 'storeInfoHeadPic'", ImageView.class);
        target.storeInfoHeadShopName = Utils.findRequiredViewAsType(source, R.id.store_info_head_shop_name, "field 'storeInfoHeadShopName'", TextView.class);
        target.storeInfoHeadName = Utils.findRequiredViewAsType(source, R.id.store_info_head_name, "field 'storeInfoHeadName'", TextView.class);
        target.storeInfoHeadPhone = Utils.findRequiredViewAsType(source, R.id.store_info_head_phone, "field 'storeInfoHeadPhone'", TextView.class);
        target.storeInfoHeadAddress = Utils.findRequiredViewAsType(source, R.id.store_info_head_address, "field 'storeInfoHeadAddress'", TextView.class);
        target.storeInfoHeadRecy = Utils.findRequiredViewAsType(source, R.id.store_info_head_recy, "field 'storeInfoHeadRecy'", RecyclerView.class);
        target.storeInfoProductRecy = Utils.findRequiredViewAsType(source, R.id.store_info_product_recy, "field 'storeInfoProductRecy'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.store_info_head_call_phone, "method 'onViewClicked'");
        viewCallPhone = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.store_info_head_navigation, "method 'onViewClicked'");
        viewNavigation = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.storeInfoHeadPic = null;
        target.storeInfoHeadShopName = null;
        target.storeInfoHeadName = null;
        target.storeInfoHeadPhone = null;
        target.storeInfoHeadAddress = null;
        target.storeInfoHeadRecy = null;
        target.storeInfoProductRecy = null;

        // Clearing the listeners drops the views' references back to the activity.
        viewCallPhone.setOnClickListener(null);
        viewCallPhone = null;
        viewNavigation.setOnClickListener(null);
        viewNavigation = null;

        this.target = null;
    }
}
