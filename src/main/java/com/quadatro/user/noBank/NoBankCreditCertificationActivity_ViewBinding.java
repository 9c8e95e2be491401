/*
 * Binds the credit certification screen's two image views and its button to
 * NoBankCreditCertificationActivity. The constructor looks up each view in source and stores the
 * two images in the target's fields. It keeps its own reference to every clicked view and sends
 * all three debounced clicks to the target's onViewClicked with the clicked view, so the activity
 * tells them apart by id. unbind reverses this by clearing the target's fields, detaching the
 * listeners and dropping every reference.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class NoBankCreditCertificationActivity_ViewBinding<T extends NoBankCreditCertificationActivity> implements Unbinder {
    protected T target;

    /**
     * These three references exist only so unbind can detach the listeners. The button has no
     * target field, so certificationButtonView is the only reference to it.
     */
    private View leftPicView;
    private View rightPicView;
    private View certificationButtonView;

    @UiThread
    public NoBankCreditCertificationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails if the id is absent from source, and the message string names the
        // field and method that needed it.
        View view = Utils.findRequiredView(source, R.id.credit_certification_leftPic, "field 'creditCertificationLeftPic' and method 'onViewClicked'");
        target.creditCertificationLeftPic = Utils.castView(view, R.id.credit_certification_leftPic, "field 'creditCertificationLeftPic'", ImageView.class);
        leftPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_certification_rightPic, "field 'creditCertificationRightPic' and method 'onViewClicked'");
        target.creditCertificationRightPic = Utils.castView(view, R.id.credit_certification_rightPic, "field 'creditCertificationRightPic'", ImageView.class);
        rightPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a click binding here: the button is looked up but never stored on the target.
        view = Utils.findRequiredView(source, R.id.credit_certification_btu, "method 'onViewClicked'");
        certificationButtonView = view;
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
        // target is set to null at the end, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.creditCertificationLeftPic = null;
        target.creditCertificationRightPic = null;

        leftPicView.setOnClickListener(null);
        leftPicView = null;
        rightPicView.setOnClickListener(null);
        rightPicView = null;
        certificationButtonView.setOnClickListener(null);
        certificationButtonView = null;

        this.target = null;
    }
}
