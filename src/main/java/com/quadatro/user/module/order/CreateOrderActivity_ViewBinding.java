/*
 * Connects CreateOrderActivity's bound fields and its click handler to the views under a root
 * view, using Butter Knife. The constructor looks up each required id and casts it to the field's
 * type. For six ids it wraps onViewClicked in a DebouncingOnClickListener and keeps the clicked
 * view in a private field. unbind undoes all of this: it nulls the activity's fields, removes each
 * listener and drops the target, so a second call throws IllegalStateException.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class CreateOrderActivity_ViewBinding<T extends CreateOrderActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These fields hold the clickable views so unbind can detach their listeners. For the address,
   * checkbox-row and coupon-row views they are the only references kept.
   */
  private View userAgreementView;

  private View checkboxLayoutView;

  private View addMarkView;

  private View payLayoutView;

  private View selectAddressView;

  private View discountLayoutView;

  /**
   * Each lookup fails with an exception naming the field or method if the id is missing under
   * source or has the wrong type. A missing view therefore surfaces at bind time, not on first
   * use.
   */
  @UiThread
  public CreateOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.createOrderName = Utils.findRequiredViewAsType(source, R.id.create_order_name, "field 'createOrderName'", TextView.class);
    target.createOrderMobile = Utils.findRequiredViewAsType(source, R.id.create_order_mobile, "field 'createOrderMobile'", TextView.class);
    target.createOrderAddress = Utils.findRequiredViewAsType(source, R.id.create_order_address, "field 'createOrderAddress'", TextView.class);
    target.createOrderAddressLayout = Utils.findRequiredViewAsType(source, R.id.create_order_address_layout, "field 'createOrderAddressLayout'", LinearLayout.class);
    target.createOrderAddLayout = Utils.findRequiredViewAsType(source, R.id.create_order_addlayout, "field 'createOrderAddLayout'", LinearLayout.class);
    target.createOrderPic = Utils.findRequiredViewAsType(source, R.id.create_order_pic, "field 'createOrderPic'", ImageView.class);
    target.createOrderProductName = Utils.findRequiredViewAsType(source, R.id.create_order_product_name, "field 'createOrderProductName'", TextView.class);
    target.createOrderMonthly = Utils.findRequiredViewAsType(source, R.id.create_order_monthly, "field 'createOrderMonthly'", TextView.class);
    target.createOrderRentType = Utils.findRequiredViewAsType(source, R.id.create_order_rent_type, "field 'createOrderRentType'", TextView.class);
    target.createOrderDeposit = Utils.findRequiredViewAsType(source, R.id.create_order_deposit, "field 'createOrderDeposit'", TextView.class);
    target.createOrderRent = Utils.findRequiredViewAsType(source, R.id.create_order_rent, "field 'createOrderRent'", TextView.class);
    target.createOrderTypeText = Utils.findRequiredViewAsType(source, R.id.create_order_type_text, "field 'createOrderTypeText'", TextView.class);
    target.createOrderPayTitle = Utils.findRequiredViewAsType(source, R.id.create_order_pay_title, "field 'createOrderPayTitle'", TextView.class);
    target.createOrderPayBalance = Utils.findRequiredViewAsType(source, R.id.create_order_pay_balance, "field 'createOrderPayBalance'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.create_order_add_mark, "field 'createOrderAddMark' and method 'onViewClicked'");
    target.createOrderAddMark = Utils.castView(view, R.id.create_order_add_mark, "field 'createOrderAddMark'", TextView.class);
    addMarkView = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.create_agreement_checkbox, "field 'createAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.create_order_pay_layout, "field 'createOrderPayLayout' and method 'onViewClicked'");
    target.createOrderPayLayout = Utils.castView(view, R.id.create_order_pay_layout, "field 'createOrderPayLayout'", LinearLayout.class);
    payLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.create_order_discount = Utils.findRequiredViewAsType(source, R.id.create_order_discount, "field 'create_order_discount'", TextView.class);
    // The address row has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.create_order_selectAddress, "method 'onViewClicked'");
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_checkbox_layout, "method 'onViewClicked'");
    checkboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_order_discount_layout, "method 'onViewClicked'");
    discountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The order is fields, then listeners, then target. Any use of the activity's view fields after
   * this finds null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createOrderName = null;
    target.createOrderMobile = null;
    target.createOrderAddress = null;
    target.createOrderAddressLayout = null;
    target.createOrderAddLayout = null;
    target.createOrderPic = null;
    target.createOrderProductName = null;
    target.createOrderMonthly = null;
    target.createOrderRentType = null;
    target.createOrderDeposit = null;
    target.createOrderRent = null;
    target.createOrderTypeText = null;
    target.createOrderPayTitle = null;
    target.createOrderPayBalance = null;
    target.createOrderAddMark = null;
    target.userAgreement = null;
    target.createAgreementCheckbox = null;
    target.createOrderPayLayout = null;
    target.create_order_discount = null;

    // Each listener captures target, so removing it stops a retained view from calling into the
    // finished activity.
    addMarkView.setOnClickListener(null);
    addMarkView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    payLayoutView.setOnClickListener(null);
    payLayoutView = null;
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    checkboxLayoutView.setOnClickListener(null);
    checkboxLayoutView = null;
    discountLayoutView.setOnClickListener(null);
    discountLayoutView = null;

    this.target = null;
  }
}
