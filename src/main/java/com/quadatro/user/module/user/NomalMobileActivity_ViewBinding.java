/*
 * Binds the number text view of NomalMobileActivity and sends taps on the modify view to its
 * onViewClicked, which opens the popup. The tapped view is kept so unbind can remove the listener.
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

public class NomalMobileActivity_ViewBinding<T extends NomalMobileActivity> implements Unbinder {


    protected T target;
    /**
     * Kept only so unbind can detach the listener; the modify view has no field of its own in the
     * activity.
     */
    private View modifyButtonView;

    @UiThread
    public NomalMobileActivity_ViewBinding(final T target, View source) {
        this.target = target;


        target.nomalMobile = Utils.findRequiredViewAsType(source, R.id.nomal_mobile, "field 'nomalMobile'", TextView.class);
        // The description names only the method because this view is bound for its click and is
        // not stored in a field.
        View view = Utils.findRequiredView(source, R.id.nomal_mobile_modify, "method 'onViewClicked'");
        modifyButtonView = view;
        // The debouncing listener lets one tap through at a time, and the showPopup guard also
        // blocks a second popup while one is showing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.nomalMobile = null;

        // Removing the listener breaks the path from the view back to the activity held through
        // target.
        modifyButtonView.setOnClickListener(null);
        modifyButtonView = null;


    }
}
