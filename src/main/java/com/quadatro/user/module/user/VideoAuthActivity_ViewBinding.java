/*
 * Wires VideoAuthActivity's views from its layout: it stores the tip TextView in the activity's
 * field and routes taps on vedio_auth_rec to onViewClicked through a debouncing listener. unbind
 * reverses both steps and can run only once.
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

public class VideoAuthActivity_ViewBinding<T extends VideoAuthActivity> implements Unbinder {
    protected T target;

    private View recAuthView;

    @UiThread
    public VideoAuthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout, so the layout must
        // keep both ids.
        target.videoAuthTip = Utils.findRequiredViewAsType(source, R.id.video_auth_tip, "field 'videoAuthTip'", TextView.class);
        recAuthView = Utils.findRequiredView(source, R.id.vedio_auth_rec, "method 'onViewClicked'");
        recAuthView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws, because the target was cleared to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoAuthTip = null;

        // Removing the listener stops later taps from reaching the activity after unbinding.
        recAuthView.setOnClickListener(null);
        recAuthView = null;
        this.target = null;
    }
}
