/*
 * Connects OrderInfoFragment's annotated view fields to the views of its inflated layout and later
 * clears them. ButterKnife.bind finds this class from the fragment's class name and runs the
 * constructor with the fragment and its root view. It returns this object as the Unbinder the
 * fragment keeps, and the fragment's unbind call in onDestroyView reaches unbind here.
 */
package com.quadatro.user.module.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class OrderInfoFragment_ViewBinding<T extends OrderInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public OrderInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class; the quoted field name is used only in that error message.
    target.orderInfoId = Utils.findRequiredViewAsType(source, R.id.order_info_id, "field 'orderInfoId'", TextView.class);
    target.orderInfoLeaseType = Utils.findRequiredViewAsType(source, R.id.order_info_lease_type, "field 'orderInfoLeaseType'", TextView.class);
    target.orderInfoStartTime = Utils.findRequiredViewAsType(source, R.id.order_info_start_time, "field 'orderInfoStartTime'", TextView.class);
    target.orderInfoFeeDay = Utils.findRequiredViewAsType(source, R.id.order_info_fee_day, "field 'orderInfoFeeDay'", TextView.class);
    target.orderInfoRent = Utils.findRequiredViewAsType(source, R.id.order_info_rent, "field 'orderInfoRent'", TextView.class);
    target.orderInfoDeposit = Utils.findRequiredViewAsType(source, R.id.order_info_deposit, "field 'orderInfoDeposit'", TextView.class);
    target.orderInfoPrice = Utils.findRequiredViewAsType(source, R.id.order_info_price, "field 'orderInfoPrice'", TextView.class);
    target.orderInfoAgreement = Utils.findRequiredViewAsType(source, R.id.order_info_agreement, "field 'orderInfoAgreement'", TextView.class);
    target.orderInfoName = Utils.findRequiredViewAsType(source, R.id.order_info_name, "field 'orderInfoName'", TextView.class);
    target.orderInfoMobile = Utils.findRequiredViewAsType(source, R.id.order_info_mobile, "field 'orderInfoMobile'", TextView.class);
    target.orderInfoAddress = Utils.findRequiredViewAsType(source, R.id.order_info_address, "field 'orderInfoAddress'", TextView.class);
    target.orderInfoFeeDayLayout = Utils.findRequiredViewAsType(source, R.id.order_info_fee_day_layout, "field 'orderInfoFeeDayLayout'", RelativeLayout.class);
    target.orderInfoBond = Utils.findRequiredViewAsType(source, R.id.order_info_bond, "field 'orderInfoBond'", TextView.class);
    target.orderInfoBondLayout = Utils.findRequiredViewAsType(source, R.id.order_info_bond_layout, "field 'orderInfoBondLayout'", RelativeLayout.class);
    target.orderInfoLoss = Utils.findRequiredViewAsType(source, R.id.order_info_loss, "field 'orderInfoLoss'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than doing nothing, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the destroyed view hierarchy be collected while the fragment
    // instance lives on.
    target.orderInfoId = null;
    target.orderInfoLeaseType = null;
    target.orderInfoStartTime = null;
    target.orderInfoFeeDay = null;
    target.orderInfoRent = null;
    target.orderInfoDeposit = null;
    target.orderInfoPrice = null;
    target.orderInfoAgreement = null;
    target.orderInfoName = null;
    target.orderInfoMobile = null;
    target.orderInfoAddress = null;
    target.orderInfoFeeDayLayout = null;
    target.orderInfoBond = null;
    target.orderInfoBondLayout = null;
    target.orderInfoLoss = null;

    // Clearing the target last is what arms the check above for any later call.
    this.target = null;
  }
}
