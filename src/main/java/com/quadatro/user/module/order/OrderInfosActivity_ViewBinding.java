/*
 * Connects the views of an order-details screen to an OrderInfosActivity and later disconnects
 * them. The constructor finds each view by resource id under the given source view and stores it
 * in a field of the target. For fifteen of those views it also attaches a debouncing click
 * listener that passes the clicked view to target.onViewClicked. The fifteen clickable views are
 * kept in private fields of this binding so that unbind can remove their listeners. unbind clears
 * every target field, detaches the listeners and drops the target, so each binding can be unbound
 * only once and a second call throws.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

/**
 * The type parameter lets the same binding serve OrderInfosActivity or any subclass of it. The
 * only state is the target plus the clickable views recorded for later cleanup.
 */
public class OrderInfosActivity_ViewBinding<T extends OrderInfosActivity> implements Unbinder {
  /**
   * Set in the constructor and reset to null at the end of unbind. A null here is what unbind
   * reads as "already cleared".
   */
  protected T target;

  /**
   * Each of these private View fields holds one clickable view so unbind can call
   * setOnClickListener(null) on it. For the last six (leasingCarComfirmView through
   * storePointView), no target field exists, so these are the only references the binding keeps.
   */
  private View myrentLayoutView;

  private View endLeaseView;

  private View agreementLayoutView;

  private View deliverDetailView;

  private View payBtuView;

  private View activityLayoutView;

  private View bfxyzPayBtuView;

  private View storeLayoutView;

  private View serviceStoreLayoutView;

  private View leasingCarComfirmView;

  private View insuranceBtuView;

  private View insuranceDetailView;

  private View saleByRentPayBtuView;

  private View storeMobileView;

  private View storePointView;

  @UiThread
  public OrderInfosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and checks the result against the given
    // class. The quoted text is only used to name the field in the exception if the lookup or type
    // check fails.
    target.orderInfosLeasingName = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_name, "field 'orderInfosLeasingName'", TextView.class);
    target.orderInfosLeasingStatus = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_status, "field 'orderInfosLeasingStatus'", TextView.class);
    target.orderInfosLeasingRent = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_rent, "field 'orderInfosLeasingRent'", TextView.class);
    target.orderInfosLeasingRentTime = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_rent_time, "field 'orderInfosLeasingRentTime'", TextView.class);
    target.orderInfosLeasingRentExpireTime = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_rent_expire_time, "field 'orderInfosLeasingRentExpireTime'", TextView.class);
    target.orderInfosLeasingLayout = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_layout, "field 'orderInfosLeasingLayout'", LinearLayout.class);
    target.orderInfosCompletePic = Utils.findRequiredViewAsType(source, R.id.order_infos_complete_pic, "field 'orderInfosCompletePic'", ImageView.class);
    target.orderInfosCompleteText = Utils.findRequiredViewAsType(source, R.id.order_infos_complete_text, "field 'orderInfosCompleteText'", TextView.class);
    target.orderInfosCompleteStatus = Utils.findRequiredViewAsType(source, R.id.order_infos_complete_status, "field 'orderInfosCompleteStatus'", TextView.class);
    // Plain findRequiredView does no class check, so this field receives the view as a bare View.
    target.orderInfosCompleteLayout = Utils.findRequiredView(source, R.id.order_infos_complete_layout, "field 'orderInfosCompleteLayout'");
    target.orderInfosProductName = Utils.findRequiredViewAsType(source, R.id.order_infos_product_name, "field 'orderInfosProductName'", TextView.class);
    target.orderInfosRent = Utils.findRequiredViewAsType(source, R.id.order_infos_rent, "field 'orderInfosRent'", TextView.class);
    target.orderInfosType = Utils.findRequiredViewAsType(source, R.id.order_infos_type, "field 'orderInfosType'", TextView.class);
    target.orderInfosMyrent = Utils.findRequiredViewAsType(source, R.id.order_infos_myrent, "field 'orderInfosMyrent'", TextView.class);
    // One scratch variable is reused for every view that needs both a field and a listener. Each
    // use is copied into its own private field right away, before the variable is overwritten.
    View view;
    // The description names both the field and the handler method, so a missing-view error points
    // at both uses of this id.
    view = Utils.findRequiredView(source, R.id.order_infos_myrent_layout, "field 'orderInfosMyrentLayout' and method 'onViewClicked'");
    // castView checks the already-found view against RelativeLayout. It repeats the id only so
    // that a mismatch error can name it.
    target.orderInfosMyrentLayout = Utils.castView(view, R.id.order_infos_myrent_layout, "field 'orderInfosMyrentLayout'", RelativeLayout.class);
    // Kept here so that unbind can detach the listener attached below.
    myrentLayoutView = view;
    // DebouncingOnClickListener calls doClick only for clicks that get past its debounce, which
    // drops rapid repeat taps. Every listener here passes v on, and that is the only way the
    // single onViewClicked method can tell which of the fifteen views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter captured by the anonymous class, not
        // this.target. So the listener keeps a reference to the activity until unbind removes it
        // from the view.
        target.onViewClicked(v);
      }
    });
    target.orderInfosDiscount = Utils.findRequiredViewAsType(source, R.id.order_infos_discount, "field 'orderInfosDiscount'", TextView.class);
    target.orderInfosServiceStore = Utils.findRequiredViewAsType(source, R.id.order_infos_service_store, "field 'orderInfosServiceStore'", TextView.class);
    target.mainLeasingBankInfo = Utils.findRequiredViewAsType(source, R.id.main_leasing_bankInfo, "field 'mainLeasingBankInfo'", TextView.class);
    target.mainLeasingBigBankLayout = Utils.findRequiredViewAsType(source, R.id.main_leasing_big_bankLayout, "field 'mainLeasingBigBankLayout'", LinearLayout.class);
    // Same field-plus-click pattern as the myrent layout: find the view, cast it to
    // RelativeLayout, record it for unbind, then forward clicks.
    view = Utils.findRequiredView(source, R.id.order_infos_end_lease, "field 'orderInfosEndLease' and method 'onViewClicked'");
    target.orderInfosEndLease = Utils.castView(view, R.id.order_infos_end_lease, "field 'orderInfosEndLease'", RelativeLayout.class);
    endLeaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosEndText = Utils.findRequiredViewAsType(source, R.id.order_infos_end_text, "field 'orderInfosEndText'", TextView.class);
    // The field name is spelled orderInfosArgeementLayout while the resource id says agreement.
    // Both spellings must be kept as they are for the lookup and the assignment to line up.
    view = Utils.findRequiredView(source, R.id.order_infos_agreement_layout, "field 'orderInfosArgeementLayout' and method 'onViewClicked'");
    target.orderInfosArgeementLayout = Utils.castView(view, R.id.order_infos_agreement_layout, "field 'orderInfosArgeementLayout'", RelativeLayout.class);
    agreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.order_infos_insurance_layout, "field 'orderInfosInsuranceLayout'", LinearLayout.class);
    target.orderInfosInsuranceText = Utils.findRequiredViewAsType(source, R.id.order_infos_insurance_text, "field 'orderInfosInsuranceText'", TextView.class);
    target.orderInfosOrderSn = Utils.findRequiredViewAsType(source, R.id.order_infos_order_sn, "field 'orderInfosOrderSn'", TextView.class);
    target.orderInfosUpdateTime = Utils.findRequiredViewAsType(source, R.id.order_infos_update_time, "field 'orderInfosUpdateTime'", TextView.class);
    target.orderInfosEndTime = Utils.findRequiredViewAsType(source, R.id.order_infos_end_time, "field 'orderInfosEndTime'", TextView.class);
    target.orderInfosCheckInsuranceText = Utils.findRequiredViewAsType(source, R.id.order_infos_check_insurance_text, "field 'orderInfosCheckInsuranceText'", TextView.class);
    target.orderInfosCheckInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.order_infos_check_insurance_layout, "field 'orderInfosCheckInsuranceLayout'", RelativeLayout.class);
    target.orderInfosProductSn = Utils.findRequiredViewAsType(source, R.id.order_infos_product_sn, "field 'orderInfosProductSn'", TextView.class);
    // Here the view is assigned uncast, so no class is checked for the delivery-detail field.
    view = Utils.findRequiredView(source, R.id.order_infos_deliver_detail, "field 'orderInfosDeliverDetail' and method 'onViewClicked'");
    target.orderInfosDeliverDetail = view;
    deliverDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosLeasingCarComfirmLayout = Utils.findRequiredViewAsType(source, R.id.order_infos_leasing_car_comfirm_layout, "field 'orderInfosLeasingCarComfirmLayout'", LinearLayout.class);
    // This layout is bound as a bare View. Its pay button is bound further down with only a click
    // listener and no field.
    target.orderInfosSaleByRentLayout = Utils.findRequiredView(source, R.id.order_infos_sale_by_rent_layout, "field 'orderInfosSaleByRentLayout'");
    target.orderInfosBizName = Utils.findRequiredViewAsType(source, R.id.order_infos_bizName, "field 'orderInfosBizName'", TextView.class);
    target.orderInfosBizMobile = Utils.findRequiredViewAsType(source, R.id.order_infos_bizMobile, "field 'orderInfosBizMobile'", TextView.class);
    target.orderInfosBizAddress = Utils.findRequiredViewAsType(source, R.id.order_infos_bizAddress, "field 'orderInfosBizAddress'", TextView.class);
    // This is the only clickable view cast to Button. Any other widget at this id makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.main_leasing_payBtu, "field 'mainLeasingPayBtu' and method 'onViewClicked'");
    target.mainLeasingPayBtu = Utils.castView(view, R.id.main_leasing_payBtu, "field 'mainLeasingPayBtu'", Button.class);
    payBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosActivityName = Utils.findRequiredViewAsType(source, R.id.order_infos_activity_name, "field 'orderInfosActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_infos_activity_layout, "field 'orderInfosActivityLayout' and method 'onViewClicked'");
    target.orderInfosActivityLayout = Utils.castView(view, R.id.order_infos_activity_layout, "field 'orderInfosActivityLayout'", RelativeLayout.class);
    activityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh and scroll containers are bound for the activity's own use. No listener is
    // attached to them here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.orderInfosBfxyzLayout = Utils.findRequiredView(source, R.id.order_infos_bfxyz_layout, "field 'orderInfosBfxyzLayout'");
    target.orderInfosBfxyztext = Utils.findRequiredViewAsType(source, R.id.order_infos_bfxyz_text, "field 'orderInfosBfxyztext'", TextView.class);
    // Bound uncast like the delivery detail, so any view type at this id is accepted.
    view = Utils.findRequiredView(source, R.id.order_infos_bfxyz_pay_btu, "field 'orderInfosBfxyzPayBtu' and method 'onViewClicked'");
    target.orderInfosBfxyzPayBtu = view;
    bfxyzPayBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosPeriods = Utils.findRequiredViewAsType(source, R.id.order_infos_periods, "field 'orderInfosPeriods'", TextView.class);
    target.orderInfosBfxyzDepositLayout = Utils.findRequiredView(source, R.id.order_infos_bfxyz_deposit_layout, "field 'orderInfosBfxyzDepositLayout'");
    target.orderInfosPayDeposit = Utils.findRequiredViewAsType(source, R.id.order_infos_pay_deposit, "field 'orderInfosPayDeposit'", TextView.class);
    target.orderInfosDepositLoan = Utils.findRequiredViewAsType(source, R.id.order_infos_deposit_loan, "field 'orderInfosDepositLoan'", TextView.class);
    // Both the store layout and, below, the service-store layout are stored uncast and also
    // forward clicks.
    view = Utils.findRequiredView(source, R.id.order_infos_store_layout, "field 'orderInfosStoreLayout' and method 'onViewClicked'");
    target.orderInfosStoreLayout = view;
    storeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderInfosDepositLine = Utils.findRequiredView(source, R.id.order_infos_deposit_line, "field 'orderInfosDepositLine'");
    target.orderInfosDepositLayout = Utils.findRequiredView(source, R.id.order_infos_deposit_layout, "field 'orderInfosDepositLayout'");
    target.orderInfosDeposit = Utils.findRequiredViewAsType(source, R.id.order_infos_deposit, "field 'orderInfosDeposit'", TextView.class);
    target.orderInfosPeriodsLine = Utils.findRequiredView(source, R.id.order_infos_periods_line, "field 'orderInfosPeriodsLine'");
    target.orderInfosPeriodsLayout = Utils.findRequiredView(source, R.id.order_infos_periods_layout, "field 'orderInfosPeriodsLayout'");
    view = Utils.findRequiredView(source, R.id.order_infos_service_store_layout, "field 'orderInfosServiceStoreLayout' and method 'onViewClicked'");
    target.orderInfosServiceStoreLayout = view;
    serviceStoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here to the end of the constructor, views are bound for clicks only. The description
    // names just the method, and no target field is assigned. The activity therefore reaches these
    // views only through the v it receives in onViewClicked.
    view = Utils.findRequiredView(source, R.id.order_infos_leasing_car_comfirm, "method 'onViewClicked'");
    leasingCarComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The insurance button and the insurance detail below each get their own listener. Both still
    // route to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.order_infos_insurance_btu, "method 'onViewClicked'");
    insuranceBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_infos_insurance_detail, "method 'onViewClicked'");
    insuranceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the pay button inside the sale-by-rent layout bound above, kept only for its
    // listener.
    view = Utils.findRequiredView(source, R.id.order_infos_sale_by_rent_payBtu, "method 'onViewClicked'");
    saleByRentPayBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_infos_store_mobile, "method 'onViewClicked'");
    storeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last click-only view. Its listener, like the other fourteen, is removed in unbind.
    view = Utils.findRequiredView(source, R.id.order_infos_store_point, "method 'onViewClicked'");
    storePointView = view;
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
    // The only guard against a second unbind, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every view field the constructor assigned lets the activity stop holding views once
    // unbound. Any of these fields read afterwards is null.
    target.orderInfosLeasingName = null;
    target.orderInfosLeasingStatus = null;
    target.orderInfosLeasingRent = null;
    target.orderInfosLeasingRentTime = null;
    target.orderInfosLeasingRentExpireTime = null;
    target.orderInfosLeasingLayout = null;
    target.orderInfosCompletePic = null;
    target.orderInfosCompleteText = null;
    target.orderInfosCompleteStatus = null;
    target.orderInfosCompleteLayout = null;
    target.orderInfosProductName = null;
    target.orderInfosRent = null;
    target.orderInfosType = null;
    target.orderInfosMyrent = null;
    target.orderInfosMyrentLayout = null;
    target.orderInfosDiscount = null;
    target.orderInfosServiceStore = null;
    target.mainLeasingBankInfo = null;
    target.mainLeasingBigBankLayout = null;
    target.orderInfosEndLease = null;
    target.orderInfosEndText = null;
    target.orderInfosArgeementLayout = null;
    target.orderInfosInsuranceLayout = null;
    target.orderInfosInsuranceText = null;
    target.orderInfosOrderSn = null;
    target.orderInfosUpdateTime = null;
    target.orderInfosEndTime = null;
    target.orderInfosCheckInsuranceText = null;
    target.orderInfosCheckInsuranceLayout = null;
    target.orderInfosProductSn = null;
    target.orderInfosDeliverDetail = null;
    target.orderInfosLeasingCarComfirmLayout = null;
    target.orderInfosSaleByRentLayout = null;
    target.orderInfosBizName = null;
    target.orderInfosBizMobile = null;
    target.orderInfosBizAddress = null;
    target.mainLeasingPayBtu = null;
    target.orderInfosActivityName = null;
    target.orderInfosActivityLayout = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.orderInfosBfxyzLayout = null;
    target.orderInfosBfxyztext = null;
    target.orderInfosBfxyzPayBtu = null;
    target.orderInfosPeriods = null;
    target.orderInfosBfxyzDepositLayout = null;
    target.orderInfosPayDeposit = null;
    target.orderInfosDepositLoan = null;
    target.orderInfosStoreLayout = null;
    target.orderInfosDepositLine = null;
    target.orderInfosDepositLayout = null;
    target.orderInfosDeposit = null;
    target.orderInfosPeriodsLine = null;
    target.orderInfosPeriodsLayout = null;
    target.orderInfosServiceStoreLayout = null;

    // Each listener is removed before its reference is dropped. The listeners capture the target,
    // so a view left with one would still call into the activity after unbind.
    myrentLayoutView.setOnClickListener(null);
    myrentLayoutView = null;
    endLeaseView.setOnClickListener(null);
    endLeaseView = null;
    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
    deliverDetailView.setOnClickListener(null);
    deliverDetailView = null;
    payBtuView.setOnClickListener(null);
    payBtuView = null;
    activityLayoutView.setOnClickListener(null);
    activityLayoutView = null;
    bfxyzPayBtuView.setOnClickListener(null);
    bfxyzPayBtuView = null;
    storeLayoutView.setOnClickListener(null);
    storeLayoutView = null;
    serviceStoreLayoutView.setOnClickListener(null);
    serviceStoreLayoutView = null;
    // These six views have no target field. This cleanup and the null assignments are the only
    // teardown they get.
    leasingCarComfirmView.setOnClickListener(null);
    leasingCarComfirmView = null;
    insuranceBtuView.setOnClickListener(null);
    insuranceBtuView = null;
    insuranceDetailView.setOnClickListener(null);
    insuranceDetailView = null;
    saleByRentPayBtuView.setOnClickListener(null);
    saleByRentPayBtuView = null;
    storeMobileView.setOnClickListener(null);
    storeMobileView = null;
    storePointView.setOnClickListener(null);
    storePointView = null;

    // Done last, after all the other steps, so the null check at the top makes any later call
    // fail.
    this.target = null;
  }
}
