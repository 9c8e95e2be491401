/*
 * Binds the ten text views in MyRentInfoActivity to their views by resource id, and clears them on
 * unbind. Each lookup is a required one, so a layout missing any of these ids fails while binding
 * instead of leaving a null field for showRentInfo to hit later.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class MyRentInfoActivity_ViewBinding<T extends MyRentInfoActivity> implements Unbinder {


    /**
     * Holds the activity until unbind sets it to null, and that null marks the binding as spent.
     */
    protected T target;


    /**
     * Must run on the UI thread with a source view that already contains the layout, because each
     * lookup searches that view tree.
     */
    @UiThread
    public MyRentInfoActivity_ViewBinding(T target, View source) {
        this.target = target;


        // The string argument names the field in the error raised when the view is missing or has
        // the wrong type.
        target.myRentInfoStatus = Utils.findRequiredViewAsType(source, R.id.my_rent_info_status, "field 'myRentInfoStatus'", TextView.class);
        target.myRentInfoRent = Utils.findRequiredViewAsType(source, R.id.my_rent_info_rent, "field 'myRentInfoRent'", TextView.class);
        target.myRentInfoRealRent = Utils.findRequiredViewAsType(source, R.id.my_rent_info_real_rent, "field 'myRentInfoRealRent'", TextView.class);
        target.myRentInfoPayTime = Utils.findRequiredViewAsType(source, R.id.my_rent_info_pay_time, "field 'myRentInfoPayTime'", TextView.class);
        target.myRentInfoRealTime = Utils.findRequiredViewAsType(source, R.id.my_rent_info_real_time, "field 'myRentInfoRealTime'", TextView.class);
        target.myRentInfoLoanStatus = Utils.findRequiredViewAsType(source, R.id.my_rent_info_loan_status, "field 'myRentInfoLoanStatus'", TextView.class);
        target.myRentInfoStage = Utils.findRequiredViewAsType(source, R.id.my_rent_info_stage, "field 'myRentInfoStage'", TextView.class);
        target.myRentInfoRepaymentTime = Utils.findRequiredViewAsType(source, R.id.my_rent_info_repayment_time, "field 'myRentInfoRepaymentTime'", TextView.class);
        target.myRentInfoPrincipal = Utils.findRequiredViewAsType(source, R.id.my_rent_info_principal, "field 'myRentInfoPrincipal'", TextView.class);
        target.myRentInfoInterest = Utils.findRequiredViewAsType(source, R.id.my_rent_info_interest, "field 'myRentInfoInterest'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once per binding; a repeated call throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding drops its own reference to the
        // activity even though it still has work to do on the local copy.
        this.target = null;


        // Nulling the fields lets the activity release its views; any use of them after unbind
        // hits a null reference.
        target.myRentInfoStatus = null;
        target.myRentInfoRent = null;
        target.myRentInfoRealRent = null;
        target.myRentInfoPayTime = null;
        target.myRentInfoRealTime = null;
        target.myRentInfoLoanStatus = null;
        target.myRentInfoStage = null;
        target.myRentInfoRepaymentTime = null;
        target.myRentInfoPrincipal = null;
        target.myRentInfoInterest = null;


    }
}
