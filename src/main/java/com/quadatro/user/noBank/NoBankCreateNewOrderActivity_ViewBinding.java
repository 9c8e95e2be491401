/*
 * Looks up the views of an order-creation screen by resource id, stores them on the activity's
 * fields, and routes clicks on ten of them to the activity's single onViewClicked handler through
 * ButterKnife's runtime helpers. The constructor does all lookups and listener wiring in one pass
 * over the given source view. It keeps a private reference to each clickable view so that unbind
 * can detach its listener later. unbind nulls all thirty fields it set on the target, removes the
 * ten listeners and clears the target, so it is valid exactly once after construction.
 */
package com.quadatro.user.noBank;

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

/**
 * The type parameter lets the same binding serve any subclass of the activity, since it only
 * touches fields and the onViewClicked method that the subclass inherits.
 */
public class NoBankCreateNewOrderActivity_ViewBinding<T extends NoBankCreateNewOrderActivity> implements Unbinder {
  /**
   * Held so that unbind can reach the fields it filled; a null value here is how unbind recognises
   * that bindings were already cleared.
   */
  protected T target;

  /**
   * These private view references exist only so unbind can call setOnClickListener(null) on each
   * clickable view. Two of them, the store layout and the site-doubt view, have no matching field
   * on the target, so these references are their only handle.
   */
  private View viewDiscountLayout;

  private View viewDetailBond;

  private View viewCheckboxLayoutBond;

  private View viewDetailLoss;

  private View viewCheckboxLayoutLoss;

  private View viewAgreementCheckboxLayout;

  private View viewAgreement;

  private View viewPayLayout;

  private View viewProductStoreLayout;

  private View viewProductSiteDoubt;

  /**
   * Precondition: source must contain every id used below. findRequiredView throws
   * IllegalStateException with the quoted description when an id is missing, and castView throws
   * when a view has the wrong class. Either failure aborts construction with some target fields
   * already set.
   */
  @UiThread
  public NoBankCreateNewOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This is a scratch variable, reused for each view that needs both a field and a click
    // listener.
    View view;
    target.createOrderProductName = Utils.findRequiredViewAsType(source, R.id.create_order_product_name, "field 'createOrderProductName'", TextView.class);
    target.createOrderProductTime = Utils.findRequiredViewAsType(source, R.id.create_order_product_time, "field 'createOrderProductTime'", TextView.class);
    target.createOrderProductStore = Utils.findRequiredViewAsType(source, R.id.create_order_product_store, "field 'createOrderProductStore'", TextView.class);
    target.createOrderProductType = Utils.findRequiredViewAsType(source, R.id.create_order_product_type, "field 'createOrderProductType'", TextView.class);
    target.createOrderProductSite = Utils.findRequiredViewAsType(source, R.id.create_order_product_site, "field 'createOrderProductSite'", TextView.class);
    target.createOrderDiscountPlan = Utils.findRequiredViewAsType(source, R.id.create_order_discount_plan, "field 'createOrderDiscountPlan'", TextView.class);
    // The lookup and the cast are split here because the untyped view is also stored and given a
    // listener. The description therefore names both the field and the method, so an error message
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.create_order_discount_layout, "field 'createOrderDiscountLayout' and method 'onViewClicked'");
    target.createOrderDiscountLayout = Utils.castView(view, R.id.create_order_discount_layout, "field 'createOrderDiscountLayout'", RelativeLayout.class);
    viewDiscountLayout = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables it. Its enable flag is shared by all such listeners, so a quick click on another
    // of these views in the same window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click listener here forwards to this one method, so the View argument is the only
        // thing that tells the clicks apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_order_detail_bond, "field 'createOrderDetailBond' and method 'onViewClicked'");
    target.createOrderDetailBond = Utils.castView(view, R.id.create_order_detail_bond, "field 'createOrderDetailBond'", TextView.class);
    viewDetailBond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The balance text and the checkbox get no listener of their own; the bond checkbox is reached
    // through the click listener on the enclosing layout bound next.
    target.createOrderBalanceBond = Utils.findRequiredViewAsType(source, R.id.create_order_balance_bond, "field 'createOrderBalanceBond'", TextView.class);
    target.createOrderCheckBoxBond = Utils.findRequiredViewAsType(source, R.id.create_order_checkBox_bond, "field 'createOrderCheckBoxBond'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.create_order_checkbox_layout_bond, "field 'createOrderCheckboxLayoutBond' and method 'onViewClicked'");
    target.createOrderCheckboxLayoutBond = Utils.castView(view, R.id.create_order_checkbox_layout_bond, "field 'createOrderCheckboxLayoutBond'", LinearLayout.class);
    viewCheckboxLayoutBond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_order_detail_loss, "field 'createOrderDetailLoss' and method 'onViewClicked'");
    target.createOrderDetailLoss = Utils.castView(view, R.id.create_order_detail_loss, "field 'createOrderDetailLoss'", TextView.class);
    viewDetailLoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This block repeats the bond pattern for loss: a balance text and a checkbox without
    // listeners, and a clickable wrapping layout below.
    target.createOrderBalanceLoss = Utils.findRequiredViewAsType(source, R.id.create_order_balance_loss, "field 'createOrderBalanceLoss'", TextView.class);
    target.createOrderCheckboxLoss = Utils.findRequiredViewAsType(source, R.id.create_order_checkbox_loss, "field 'createOrderCheckboxLoss'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.create_order_checkbox_layout_loss, "field 'createOrderCheckboxLayoutLoss' and method 'onViewClicked'");
    target.createOrderCheckboxLayoutLoss = Utils.castView(view, R.id.create_order_checkbox_layout_loss, "field 'createOrderCheckboxLayoutLoss'", LinearLayout.class);
    viewCheckboxLayoutLoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These amount and total views are display-only fields, with no click handling.
    target.createOrderDeposit = Utils.findRequiredViewAsType(source, R.id.create_order_deposit, "field 'createOrderDeposit'", TextView.class);
    target.createOrderRent = Utils.findRequiredViewAsType(source, R.id.create_order_rent, "field 'createOrderRent'", TextView.class);
    target.createOrderBond = Utils.findRequiredViewAsType(source, R.id.create_order_bond, "field 'createOrderBond'", TextView.class);
    target.createOrderDiscount = Utils.findRequiredViewAsType(source, R.id.create_order_discount, "field 'createOrderDiscount'", TextView.class);
    target.createOrderTotalBalance = Utils.findRequiredViewAsType(source, R.id.create_order_total_balance, "field 'createOrderTotalBalance'", TextView.class);
    // The agreement checkbox has no listener; clicks reach the handler through the agreement
    // checkbox layout and the agreement text bound below.
    target.createOrderAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.create_order_agreement_checkbox, "field 'createOrderAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.create_order_agreement_checkbox_layout, "field 'createOrderAgreementCheckboxLayout' and method 'onViewClicked'");
    target.createOrderAgreementCheckboxLayout = Utils.castView(view, R.id.create_order_agreement_checkbox_layout, "field 'createOrderAgreementCheckboxLayout'", LinearLayout.class);
    viewAgreementCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_order_agreement, "field 'createOrderAgreement' and method 'onViewClicked'");
    target.createOrderAgreement = Utils.castView(view, R.id.create_order_agreement, "field 'createOrderAgreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createOrderPayBalance = Utils.findRequiredViewAsType(source, R.id.create_order_pay_balance, "field 'createOrderPayBalance'", TextView.class);
    target.productDetailLeaseText = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_text, "field 'productDetailLeaseText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_order_pay_layout, "field 'createOrderPayLayout' and method 'onViewClicked'");
    target.createOrderPayLayout = Utils.castView(view, R.id.create_order_pay_layout, "field 'createOrderPayLayout'", LinearLayout.class);
    viewPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These layouts are bound only as fields; any showing, hiding or click behaviour for them is
    // outside this binding.
    target.createOrderBondLayout = Utils.findRequiredViewAsType(source, R.id.create_order_bond_layout, "field 'createOrderBondLayout'", RelativeLayout.class);
    target.createOrderProductSiteLayout = Utils.findRequiredViewAsType(source, R.id.create_order_product_site_layout, "field 'createOrderProductSiteLayout'", RelativeLayout.class);
    target.createOrderBondCostLayout = Utils.findRequiredViewAsType(source, R.id.create_order_bond_cost_layout, "field 'createOrderBondCostLayout'", RelativeLayout.class);
    target.createOrderRentCostLayout = Utils.findRequiredViewAsType(source, R.id.create_order_rent_cost_layout, "field 'createOrderRentCostLayout'", RelativeLayout.class);
    // This view gets no target field, so the description names only the method. The view is kept
    // solely in viewProductStoreLayout for later cleanup.
    view = Utils.findRequiredView(source, R.id.create_order_product_store_layout, "method 'onViewClicked'");
    viewProductStoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the store layout, this view is bound only for its click listener and is not exposed on
    // the activity.
    view = Utils.findRequiredView(source, R.id.create_order_product_site_doubt, "method 'onViewClicked'");
    viewProductSiteDoubt = view;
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
    // The field is copied into a local so the null check and all the clearing below work on one
    // value. this.target is reset only at the end.
    T target = this.target;
    // A second unbind finds target already null and throws, rather than calling setOnClickListener
    // on the view fields that were nulled during the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All thirty fields assigned in the constructor are reset, so the activity holds no references
    // to the views after unbind.
    target.createOrderProductName = null;
    target.createOrderProductTime = null;
    target.createOrderProductStore = null;
    target.createOrderProductType = null;
    target.createOrderProductSite = null;
    target.createOrderDiscountPlan = null;
    target.createOrderDiscountLayout = null;
    target.createOrderDetailBond = null;
    target.createOrderBalanceBond = null;
    target.createOrderCheckBoxBond = null;
    target.createOrderCheckboxLayoutBond = null;
    target.createOrderDetailLoss = null;
    target.createOrderBalanceLoss = null;
    target.createOrderCheckboxLoss = null;
    target.createOrderCheckboxLayoutLoss = null;
    target.createOrderDeposit = null;
    target.createOrderRent = null;
    target.createOrderBond = null;
    target.createOrderDiscount = null;
    target.createOrderTotalBalance = null;
    target.createOrderAgreementCheckbox = null;
    target.createOrderAgreementCheckboxLayout = null;
    target.createOrderAgreement = null;
    target.createOrderPayBalance = null;
    target.productDetailLeaseText = null;
    target.createOrderPayLayout = null;
    target.createOrderBondLayout = null;
    target.createOrderProductSiteLayout = null;
    target.createOrderBondCostLayout = null;
    target.createOrderRentCostLayout = null;

    // Each anonymous listener captures target, so it is removed from its view before that view's
    // reference is dropped. Otherwise the views would keep the activity reachable.
    viewDiscountLayout.setOnClickListener(null);
    viewDiscountLayout = null;
    viewDetailBond.setOnClickListener(null);
    viewDetailBond = null;
    viewCheckboxLayoutBond.setOnClickListener(null);
    viewCheckboxLayoutBond = null;
    viewDetailLoss.setOnClickListener(null);
    viewDetailLoss = null;
    viewCheckboxLayoutLoss.setOnClickListener(null);
    viewCheckboxLayoutLoss = null;
    viewAgreementCheckboxLayout.setOnClickListener(null);
    viewAgreementCheckboxLayout = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewPayLayout.setOnClickListener(null);
    viewPayLayout = null;
    viewProductStoreLayout.setOnClickListener(null);
    viewProductStoreLayout = null;
    viewProductSiteDoubt.setOnClickListener(null);
    viewProductSiteDoubt = null;

    // This is cleared last and serves as the "already unbound" marker tested at the start of
    // unbind.
    this.target = null;
  }
}
