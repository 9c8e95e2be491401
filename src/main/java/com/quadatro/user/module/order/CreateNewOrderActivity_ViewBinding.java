/*
 * Connects the new-order screen's layout to CreateNewOrderActivity through ButterKnife. The
 * constructor resolves each required id in source and assigns the view to a field on the target.
 * For nine views it also installs a debouncing listener that forwards to target.onViewClicked:
 * store, discount, add-bank, pay, the wxPay and aliPay layouts, the checkbox layout and the two
 * agreements. Those nine views are retained in private fields. unbind nulls the target's view
 * fields, detaches all nine listeners, releases the target, and refuses a second call.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class CreateNewOrderActivity_ViewBinding<T extends CreateNewOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind completes; unbind treats null here as its
   * already-cleared signal.
   */
  protected T target;

  /**
   * Kept only for unbind. Three of these (the checkbox layout, lease agreement and loan agreement
   * views) exist on no activity field, so without these references their listeners could not be
   * removed.
   */
  private View viewStore;

  private View viewDiscountLayout;

  private View viewAddBank;

  private View viewPayLayout;

  private View viewWxPayLayout;

  private View viewAliPayLayout;

  private View viewCheckboxLayout;

  private View viewLeaseAgreement;

  private View viewLoanAgreement;

  /**
   * Must run on the UI thread. Any id missing from source, or any view of the wrong class, makes
   * it throw at that lookup, so source has to contain every id listed here.
   */
  @UiThread
  public CreateNewOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.createNewOrderProduct = Utils.findRequiredViewAsType(source, R.id.create_new_order_product, "field 'createNewOrderProduct'", TextView.class);
    target.createNewOrderTime = Utils.findRequiredViewAsType(source, R.id.create_new_order_time, "field 'createNewOrderTime'", TextView.class);
    // The store view is resolved once and reused: it is cast into the activity's field, remembered
    // for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.create_new_order_store, "field 'createNewOrderStore' and method 'onViewClicked'");
    target.createNewOrderStore = Utils.castView(view, R.id.create_new_order_store, "field 'createNewOrderStore'", TextView.class);
    viewStore = view;
    // The anonymous listener holds the final target. A burst of taps on this or any other
    // debounced view delivers one call until the main thread runs the posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here forwards the same way, so the handler can tell the store, discount,
        // bank, pay and agreement clicks apart only by the View it receives.
        target.onViewClicked(v);
      }
    });
    target.createNewOrderType = Utils.findRequiredViewAsType(source, R.id.create_new_order_type, "field 'createNewOrderType'", TextView.class);
    target.createNewOrderRent = Utils.findRequiredViewAsType(source, R.id.create_new_order_rent, "field 'createNewOrderRent'", TextView.class);
    target.createNewOrderDiscount = Utils.findRequiredViewAsType(source, R.id.create_new_order_discount, "field 'createNewOrderDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_new_order_discount_layout, "field 'createNewOrderDiscountLayout' and method 'onViewClicked'");
    target.createNewOrderDiscountLayout = Utils.castView(view, R.id.create_new_order_discount_layout, "field 'createNewOrderDiscountLayout'", RelativeLayout.class);
    viewDiscountLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createNewOrderBankTitleLayout = Utils.findRequiredViewAsType(source, R.id.create_new_order_bank_title_layout, "field 'createNewOrderBankTitleLayout'", LinearLayout.class);
    target.createNewOrderOnlineTitleLayout = Utils.findRequiredViewAsType(source, R.id.create_new_order_online_title_layout, "field 'createNewOrderOnlineTitleLayout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_new_order_add_bank, "field 'createNewOrderAddBank' and method 'onViewClicked'");
    target.createNewOrderAddBank = Utils.castView(view, R.id.create_new_order_add_bank, "field 'createNewOrderAddBank'", RelativeLayout.class);
    viewAddBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createNewOrderOnlineText = Utils.findRequiredViewAsType(source, R.id.create_new_order_online_text, "field 'createNewOrderOnlineText'", LinearLayout.class);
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
    target.createNewOrderNoOpen = Utils.findRequiredViewAsType(source, R.id.create_new_order_no_open, "field 'createNewOrderNoOpen'", TextView.class);
    target.createNewOrderYesOpen = Utils.findRequiredViewAsType(source, R.id.create_new_order_yes_open, "field 'createNewOrderYesOpen'", TextView.class);
    // These two checkboxes are plain fields with no listener of their own. The listeners below sit
    // on the wxPay and aliPay layout views, not on the checkboxes.
    target.createNewOrderWxpayCheckBox = Utils.findRequiredViewAsType(source, R.id.create_new_order_wxPay_checkBox, "field 'createNewOrderWxpayCheckBox'", CheckBox.class);
    target.createNewOrderAlipayCheckBox = Utils.findRequiredViewAsType(source, R.id.create_new_order_aliPay_checkBox, "field 'createNewOrderAlipayCheckBox'", CheckBox.class);
    target.createNewOrderLoanAmount = Utils.findRequiredViewAsType(source, R.id.create_new_order_loan_amount, "field 'createNewOrderLoanAmount'", TextView.class);
    target.createNewOrderRepayTime = Utils.findRequiredViewAsType(source, R.id.create_new_order_repay_time, "field 'createNewOrderRepayTime'", TextView.class);
    target.createNewOrderServiceBank = Utils.findRequiredViewAsType(source, R.id.create_new_order_service_bank, "field 'createNewOrderServiceBank'", TextView.class);
    target.creditCertificationAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.credit_certification_agreement_checkbox, "field 'creditCertificationAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.create_new_order_wxPay_layout, "field 'createNewOrderWxPayLayout' and method 'onViewClicked'");
    target.createNewOrderWxPayLayout = Utils.castView(view, R.id.create_new_order_wxPay_layout, "field 'createNewOrderWxPayLayout'", RelativeLayout.class);
    viewWxPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_order_aliPay_layout, "field 'createNewOrderAliPayLayout' and method 'onViewClicked'");
    target.createNewOrderAliPayLayout = Utils.castView(view, R.id.create_new_order_aliPay_layout, "field 'createNewOrderAliPayLayout'", RelativeLayout.class);
    viewAliPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rent stage, agreement layout and instruction views are display-only fields, bound
    // without listeners.
    target.createNewOrderRentStage = Utils.findRequiredViewAsType(source, R.id.create_new_order_rent_stage, "field 'createNewOrderRentStage'", LinearLayout.class);
    target.createNewOrderAgreementLayout = Utils.findRequiredViewAsType(source, R.id.credit_certification_agreement_layout, "field 'createNewOrderAgreementLayout'", LinearLayout.class);
    target.createNewOrderInstruction = Utils.findRequiredViewAsType(source, R.id.create_new_order_instruction, "field 'createNewOrderInstruction'", TextView.class);
    // The last three lookups bind a click handler but no field, so the description names only the
    // method and the view lives just in this binding.
    view = Utils.findRequiredView(source, R.id.credit_certification_checkbox_layout, "method 'onViewClicked'");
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
    view = Utils.findRequiredView(source, R.id.create_new_order_loan_agreement, "method 'onViewClicked'");
    viewLoanAgreement = view;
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
    // Throws IllegalStateException when the binding was already cleared, so a double unbind fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments every view field the constructor filled on the activity reads null,
    // so activity code that runs later must not use them.
    target.createNewOrderProduct = null;
    target.createNewOrderTime = null;
    target.createNewOrderStore = null;
    target.createNewOrderType = null;
    target.createNewOrderRent = null;
    target.createNewOrderDiscount = null;
    target.createNewOrderDiscountLayout = null;
    target.createNewOrderBankTitleLayout = null;
    target.createNewOrderOnlineTitleLayout = null;
    target.createNewOrderAddBank = null;
    target.createNewOrderOnlineText = null;
    target.createNewOrderPayBalance = null;
    target.createNewOrderPayLayout = null;
    target.createNewOrderNoOpen = null;
    target.createNewOrderYesOpen = null;
    target.createNewOrderWxpayCheckBox = null;
    target.createNewOrderAlipayCheckBox = null;
    target.createNewOrderLoanAmount = null;
    target.createNewOrderRepayTime = null;
    target.createNewOrderServiceBank = null;
    target.creditCertificationAgreementCheckbox = null;
    target.createNewOrderWxPayLayout = null;
    target.createNewOrderAliPayLayout = null;
    target.createNewOrderRentStage = null;
    target.createNewOrderAgreementLayout = null;
    target.createNewOrderInstruction = null;

    // Removing each listener drops the captured target from that view, and then the private
    // reference is cleared too. All nine are removed, whether or not the activity has a field for
    // the view.
    viewStore.setOnClickListener(null);
    viewStore = null;
    viewDiscountLayout.setOnClickListener(null);
    viewDiscountLayout = null;
    viewAddBank.setOnClickListener(null);
    viewAddBank = null;
    viewPayLayout.setOnClickListener(null);
    viewPayLayout = null;
    viewWxPayLayout.setOnClickListener(null);
    viewWxPayLayout = null;
    viewAliPayLayout.setOnClickListener(null);
    viewAliPayLayout = null;
    viewCheckboxLayout.setOnClickListener(null);
    viewCheckboxLayout = null;
    viewLeaseAgreement.setOnClickListener(null);
    viewLeaseAgreement = null;
    viewLoanAgreement.setOnClickListener(null);
    viewLoanAgreement = null;

    // Released after all listeners are gone, which is what makes the next unbind call hit the
    // guard.
    this.target = null;
  }
}
