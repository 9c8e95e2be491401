/*
 * Wires the lease-order screen's layout to its activity with ButterKnife. The constructor looks up
 * each required view in source by resource id and stores it in a field of the target activity. It
 * also attaches a debouncing click listener to eight views, and every one of those listeners
 * forwards to target.onViewClicked. The eight clickable views are also kept in private fields so
 * that unbind can later detach their listeners. unbind reverses the constructor: it nulls every
 * view field it set on the activity, removes the eight listeners, and drops the target reference
 * last, so it may run only once per binding.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class CreateNewLeaseOrderActivity_ViewBinding<T extends CreateNewLeaseOrderActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared as the final step of
   * unbind, and a null value here is how unbind detects a second call.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view only so that unbind can clear its listener.
   * Five of them (the checkbox layout, the lease agreement and the three store views) have no
   * matching field on the activity, so this is the only reference the binding keeps to them.
   */
  private View viewLoanAgreement;

  private View viewPayLayout;

  private View viewSaleByRentAgreement;

  private View viewCheckboxLayout;

  private View viewLeaseAgreement;

  private View viewStoreLayout;

  private View viewStoreMobile;

  private View viewStorePoint;

  /**
   * Must run on the UI thread. Every lookup below is required, so binding throws at the first id
   * that source does not contain or whose view is not of the stated class, and fields after that
   * point stay unset.
   */
  @UiThread
  public CreateNewLeaseOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
    // description is used only in the error raised when the view is absent or of another type, so
    // it should name the field it fills.
    target.createNewLeaseOrderLocation = Utils.findRequiredViewAsType(source, R.id.create_new_lease_order_location, "field 'createNewLeaseOrderLocation'", ImageView.class);
    target.createLeaseMsgPic = Utils.findRequiredViewAsType(source, R.id.create_lease_msg_pic, "field 'createLeaseMsgPic'", ImageView.class);
    target.createNewOrderPrice = Utils.findRequiredViewAsType(source, R.id.create_new_order_price, "field 'createNewOrderPrice'", TextView.class);
    target.createNewOrderProduct = Utils.findRequiredViewAsType(source, R.id.create_new_order_product, "field 'createNewOrderProduct'", TextView.class);
    target.createNewOrderTime = Utils.findRequiredViewAsType(source, R.id.create_new_order_time, "field 'createNewOrderTime'", TextView.class);
    target.createNewOrderRent = Utils.findRequiredViewAsType(source, R.id.create_new_order_rent, "field 'createNewOrderRent'", TextView.class);
    target.createNewOrderType = Utils.findRequiredViewAsType(source, R.id.create_new_order_type, "field 'createNewOrderType'", TextView.class);
    target.createNewOrderServiceBank = Utils.findRequiredViewAsType(source, R.id.create_new_order_service_bank, "field 'createNewOrderServiceBank'", TextView.class);
    target.createNewOrderRepayTime = Utils.findRequiredViewAsType(source, R.id.create_new_order_repay_time, "field 'createNewOrderRepayTime'", TextView.class);
    target.createNewOrderLoanAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_loan_amount, "field 'createNewOrderLoanAmount'", TextView.class);
    target.createNewOrderBankLayout = Utils.findRequiredViewAsType(source, R.id.create_new_order_bank_layout, "field 'createNewOrderBankLayout'", LinearLayout.class);
    target.createNewOrderDepositAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_deposit_amount, "field 'createNewOrderDepositAmount'", TextView.class);
    target.createNewOrderRentAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_rent_amount, "field 'createNewOrderRentAmount'", TextView.class);
    target.createNewOrderRealpayAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_realpay_amount, "field 'createNewOrderRealpayAmount'", TextView.class);
    target.createNewOrderDepositLayout = Utils.findRequiredViewAsType(source, R.id.create_new_order_deposit_layout, "field 'createNewOrderDepositLayout'", LinearLayout.class);
    target.createNewOrderAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.create_new_order_agreement_checkbox, "field 'createNewOrderAgreementCheckbox'", CheckBox.class);
    // A view that is both a field and a click target is found untyped first. The same View can
    // then be cast for the field, stored for unbind and given a listener. Here that view is the
    // loan agreement TextView.
    view = Utils.findRequiredView(source, R.id.create_new_order_loan_agreement, "field 'createNewOrderLoanAgreement' and method 'onViewClicked'");
    target.createNewOrderLoanAgreement = Utils.castView(view, R.id.create_new_order_loan_agreement, "field 'createNewOrderLoanAgreement'", TextView.class);
    viewLoanAgreement = view;
    // The anonymous listener captures target, which is why unbind must remove it; otherwise the
    // view would keep the activity reachable. DebouncingOnClickListener ignores further clicks on
    // any debounced view until the main thread runs the reset it posts after the first click, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same handler with the clicked view, so onViewClicked can
        // tell the sources apart only through v.
        target.onViewClicked(v);
      }
    });
    target.createNewOrderPayBalance = Utils.findRequiredViewAsType(source, R.id.create_new_order_pay_balance, "field 'createNewOrderPayBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_new_order_pay_layout, "field 'createNewOrderPayLayout' and method 'onViewClicked'");
    target.createNewOrderPayLayout = Utils.castView(view, R.id.create_new_order_pay_layout, "field 'createNewOrderPayLayout'", LinearLayout.class);
    viewPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createNewOrderBottomText = Utils.findRequiredViewAsType(source, R.id.create_new_order_bottom_text, "field 'createNewOrderBottomText'", TextView.class);
    target.createNewOrderBizName = Utils.findRequiredViewAsType(source, R.id.create_new_order_bizName, "field 'createNewOrderBizName'", TextView.class);
    target.createNewOrderBizMobile = Utils.findRequiredViewAsType(source, R.id.create_new_order_bizMobile, "field 'createNewOrderBizMobile'", TextView.class);
    target.createNewOrderBizAddress = Utils.findRequiredViewAsType(source, R.id.create_new_order_bizAddress, "field 'createNewOrderBizAddress'", TextView.class);
    target.createNewOrderProductType = Utils.findRequiredViewAsType(source, R.id.create_new_order_product_type, "field 'createNewOrderProductType'", TextView.class);
    target.createNewFirstRent = Utils.findRequiredViewAsType(source, R.id.create_new_first_rent, "field 'createNewFirstRent'", TextView.class);
    target.createNewFirstRentLayout = Utils.findRequiredViewAsType(source, R.id.create_new_first_rent_layout, "field 'createNewFirstRentLayout'", RelativeLayout.class);
    target.createNewOrderPlat = Utils.findRequiredViewAsType(source, R.id.create_new_order_plat, "field 'createNewOrderPlat'", TextView.class);
    target.createNewOrderRentHint = Utils.findRequiredViewAsType(source, R.id.create_new_order_rent_hint, "field 'createNewOrderRentHint'", TextView.class);
    target.createNewOrderTimeHint = Utils.findRequiredViewAsType(source, R.id.create_new_order_time_hint, "field 'createNewOrderTimeHint'", TextView.class);
    target.createNewOrderPayfirstHint = Utils.findRequiredViewAsType(source, R.id.create_new_order_payfirst_hint, "field 'createNewOrderPayfirstHint'", TextView.class);
    target.createNewOrderRisk = Utils.findRequiredViewAsType(source, R.id.create_new_order_risk, "field 'createNewOrderRisk'", TextView.class);
    // The description names both the field and onViewClicked, so a missing view reports both uses
    // in its error.
    view = Utils.findRequiredView(source, R.id.create_new_order_saleByRent_agreement, "field 'createNewOrderSaleByRentAgreement' and method 'onViewClicked'");
    target.createNewOrderSaleByRentAgreement = Utils.castView(view, R.id.create_new_order_saleByRent_agreement, "field 'createNewOrderSaleByRentAgreement'", TextView.class);
    viewSaleByRentAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createNewOrderActivity = Utils.findRequiredViewAsType(source, R.id.create_new_order_activity, "field 'createNewOrderActivity'", TextView.class);
    // Found without a class argument, so the field receives a plain View and no cast check is
    // made. The lookup still throws if the id is missing.
    target.createNewOrderZhiMaLayout = Utils.findRequiredView(source, R.id.create_new_order_zhima_layout, "field 'createNewOrderZhiMaLayout'");
    target.createNewOrderZhiMaAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_zhima_amount, "field 'createNewOrderZhiMaAmount'", TextView.class);
    target.createNewOrderZhimaLable = Utils.findRequiredViewAsType(source, R.id.create_new_order_zhima_lable, "field 'createNewOrderZhimaLable'", TextView.class);
    target.createNewOrderPayText = Utils.findRequiredViewAsType(source, R.id.create_new_order_pay_text, "field 'createNewOrderPayText'", TextView.class);
    target.tvLeaseInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_lease_info_title, "field 'tvLeaseInfoTitle'", TextView.class);
    target.createNewOrderNormalTypeLayout = Utils.findRequiredView(source, R.id.create_order_normal_type_layout, "field 'createNewOrderNormalTypeLayout'");
    target.createNewOrderAboveLayout = Utils.findRequiredView(source, R.id.create_order_bfyjz_above_layout, "field 'createNewOrderAboveLayout'");
    target.createNewOrderBfxyzType = Utils.findRequiredViewAsType(source, R.id.create_new_order_bfxyz_type, "field 'createNewOrderBfxyzType'", TextView.class);
    target.createNewOrderBfxyzDeposit = Utils.findRequiredViewAsType(source, R.id.create_new_order_bfxyz_deposit, "field 'createNewOrderBfxyzDeposit'", TextView.class);
    target.createNewOrderBfxyzHint = Utils.findRequiredViewAsType(source, R.id.create_new_order_bfxyz_hint, "field 'createNewOrderBfxyzHint'", TextView.class);
    target.createNewOrderZhimaZujinAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_zhima_zujin_amount, "field 'createNewOrderZhimaZujinAmount'", TextView.class);
    // From here on the views are click targets only. The description names just the method, and
    // each view is kept solely in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.create_new_order_checkbox_layout, "method 'onViewClicked'");
    viewCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_order_lease_agreement, "method 'onViewClicked'");
    viewLeaseAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_lease_order_store_layout, "method 'onViewClicked'");
    viewStoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_order_store_mobile, "method 'onViewClicked'");
    viewStoreMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_order_store_point, "method 'onViewClicked'");
    viewStorePoint = view;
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
    // A second call finds target already null and throws instead of touching fields that were
    // cleared before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity holds no reference to the bound views, and any later
    // read of these fields in the activity yields null.
    target.createNewLeaseOrderLocation = null;
    target.createLeaseMsgPic = null;
    target.createNewOrderPrice = null;
    target.createNewOrderProduct = null;
    target.createNewOrderTime = null;
    target.createNewOrderRent = null;
    target.createNewOrderType = null;
    target.createNewOrderServiceBank = null;
    target.createNewOrderRepayTime = null;
    target.createNewOrderLoanAmount = null;
    target.createNewOrderBankLayout = null;
    target.createNewOrderDepositAmount = null;
    target.createNewOrderRentAmount = null;
    target.createNewOrderRealpayAmount = null;
    target.createNewOrderDepositLayout = null;
    target.createNewOrderAgreementCheckbox = null;
    target.createNewOrderLoanAgreement = null;
    target.createNewOrderPayBalance = null;
    target.createNewOrderPayLayout = null;
    target.createNewOrderBottomText = null;
    target.createNewOrderBizName = null;
    target.createNewOrderBizMobile = null;
    target.createNewOrderBizAddress = null;
    target.createNewOrderProductType = null;
    target.createNewFirstRent = null;
    target.createNewFirstRentLayout = null;
    target.createNewOrderPlat = null;
    target.createNewOrderRentHint = null;
    target.createNewOrderTimeHint = null;
    target.createNewOrderPayfirstHint = null;
    target.createNewOrderRisk = null;
    target.createNewOrderSaleByRentAgreement = null;
    target.createNewOrderActivity = null;
    target.createNewOrderZhiMaLayout = null;
    target.createNewOrderZhiMaAmount = null;
    target.createNewOrderZhimaLable = null;
    target.createNewOrderPayText = null;
    target.tvLeaseInfoTitle = null;
    target.createNewOrderNormalTypeLayout = null;
    target.createNewOrderAboveLayout = null;
    target.createNewOrderBfxyzType = null;
    target.createNewOrderBfxyzDeposit = null;
    target.createNewOrderBfxyzHint = null;
    target.createNewOrderZhimaZujinAmount = null;

    // Each stored view first loses its listener, which breaks that listener's hold on target, and
    // then the private field is cleared. This covers the five views that have no activity field as
    // well.
    viewLoanAgreement.setOnClickListener(null);
    viewLoanAgreement = null;
    viewPayLayout.setOnClickListener(null);
    viewPayLayout = null;
    viewSaleByRentAgreement.setOnClickListener(null);
    viewSaleByRentAgreement = null;
    viewCheckboxLayout.setOnClickListener(null);
    viewCheckboxLayout = null;
    viewLeaseAgreement.setOnClickListener(null);
    viewLeaseAgreement = null;
    viewStoreLayout.setOnClickListener(null);
    viewStoreLayout = null;
    viewStoreMobile.setOnClickListener(null);
    viewStoreMobile = null;
    viewStorePoint.setOnClickListener(null);
    viewStorePoint = null;

    // Cleared last, so the guard above sees null only once every other reference has been
    // released.
    this.target = null;
  }
}
