/*
 * Binds ProductBuyBackFragment's view fields to its layout and sends clicks on nine views to the
 * fragment's single onViewClicked method. The constructor looks up each view by id and type. For
 * clickable views it keeps the view in a private field, so that unbind can detach its listener
 * later. Every click goes through a DebouncingOnClickListener, so onViewClicked must tell the
 * source apart by the view it receives. unbind may run once: it nulls the fragment's fields, then
 * removes each listener and drops the kept views.
 */
package com.quadatro.user.module.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class ProductBuyBackFragment_ViewBinding<T extends ProductBuyBackFragment> implements Unbinder {
  /**
   * Set until unbind; a null value means the bindings were already released.
   */
  protected T target;

  /**
   * The nine private view fields below exist so that unbind can remove their listeners. Two of
   * them, the submit and pay controls, are also given to the fragment as typed fields. The other
   * seven are clickable but are assigned to no fragment field.
   */
  private View subBtuView;

  private View payBtuView;

  private View wxPayLayout;

  private View aliPayLayout;

  private View aliPayHbLayout;

  private View argumentLayout;

  private View cancelBtuView;

  private View shopPhoneView;

  private View shopNavigationView;

  @UiThread
  public ProductBuyBackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Every required lookup throws when the id is missing from the inflated layout or the view has
    // a different class, so a layout edit that renames or retypes a view fails at bind time, not
    // at first use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.productBuyBackTel = Utils.findRequiredViewAsType(source, R.id.product_buy_back_tel, "field 'productBuyBackTel'", TextView.class);
    target.productBuyBackSurplusLoan = Utils.findRequiredViewAsType(source, R.id.product_buy_back_surplus_loan, "field 'productBuyBackSurplusLoan'", TextView.class);
    target.productBuyBackOverdueBalance = Utils.findRequiredViewAsType(source, R.id.product_buy_back_overdue_balance, "field 'productBuyBackOverdueBalance'", TextView.class);
    target.productBuyBackOverdueLayout = Utils.findRequiredViewAsType(source, R.id.product_buy_back_overdue_layout, "field 'productBuyBackOverdueLayout'", RelativeLayout.class);
    target.productBuyBackActivityName = Utils.findRequiredViewAsType(source, R.id.product_buy_back_activity_name, "field 'productBuyBackActivityName'", TextView.class);
    target.productBuyBackTotalBalance = Utils.findRequiredViewAsType(source, R.id.product_buy_back_total_balance, "field 'productBuyBackTotalBalance'", TextView.class);
    target.payWxPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_wxPay_checkBox, "field 'payWxPayCheckBox'", CheckBox.class);
    target.payAliPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_aliPay_checkBox, "field 'payAliPayCheckBox'", CheckBox.class);
    target.payAliPayHbCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_aliPayHb_checkBox, "field 'payAliPayHbCheckBox'", CheckBox.class);
    // For a view that is both a field and a click source, findRequiredView fetches it untyped and
    // castView then checks its class, so one lookup serves both the field and the listener; the
    // description names both uses for the error message.
    View subBtuButton = Utils.findRequiredView(source, R.id.product_buy_back_sub_btu, "field 'productBuyBackSubBtu' and method 'onViewClicked'");
    target.productBuyBackSubBtu = Utils.castView(subBtuButton, R.id.product_buy_back_sub_btu, "field 'productBuyBackSubBtu'", Button.class);
    subBtuView = subBtuButton;
    // The listener drops further clicks until a re-enable it posts to the view's message queue has
    // run, so a quick double tap reaches onViewClicked once.
    subBtuButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.productBuyBackPayBalance = Utils.findRequiredViewAsType(source, R.id.product_buy_back_pay_balance, "field 'productBuyBackPayBalance'", TextView.class);
    View payBtuButton = Utils.findRequiredView(source, R.id.product_buy_back_pay_btu, "field 'productBuyBackPayBtu' and method 'onViewClicked'");
    // The pay control is cast to TextView, not Button, so the layout may use any TextView subclass
    // for it.
    target.productBuyBackPayBtu = Utils.castView(payBtuButton, R.id.product_buy_back_pay_btu, "field 'productBuyBackPayBtu'", TextView.class);
    payBtuView = payBtuButton;
    payBtuButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The step views (top image for steps 2 and 3, plus a status image, background, progress bar
    // and text for each of the three steps) are plain fields with no listeners, so unbind only
    // nulls them.
    target.productBuyBackStep2ImgTop = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step2_img_top, "field 'productBuyBackStep2ImgTop'", ImageView.class);
    target.productBuyBackStep3ImgTop = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step3_img_top, "field 'productBuyBackStep3ImgTop'", ImageView.class);
    target.productBuyBackStep1ImgStatus = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step1_img_status, "field 'productBuyBackStep1ImgStatus'", ImageView.class);
    target.productBuyBackStep1Bg = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step1_bg, "field 'productBuyBackStep1Bg'", FrameLayout.class);
    target.productBuyBackStep1Progress = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step1_progress, "field 'productBuyBackStep1Progress'", ProgressBar.class);
    target.productBuyBackStep2ImgStatus = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step2_img_status, "field 'productBuyBackStep2ImgStatus'", ImageView.class);
    target.productBuyBackStep2Bg = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step2_bg, "field 'productBuyBackStep2Bg'", FrameLayout.class);
    target.productBuyBackStep2Progress = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step2_progress, "field 'productBuyBackStep2Progress'", ProgressBar.class);
    target.productBuyBackStep3ImgStatus = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step3_img_status, "field 'productBuyBackStep3ImgStatus'", ImageView.class);
    target.productBuyBackStep3Bg = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step3_bg, "field 'productBuyBackStep3Bg'", FrameLayout.class);
    target.productBuyBackStep3Progress = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step3_progress, "field 'productBuyBackStep3Progress'", ProgressBar.class);
    target.productBuyBackStep1Text = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step1_text, "field 'productBuyBackStep1Text'", TextView.class);
    target.productBuyBackStep2Text = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step2_text, "field 'productBuyBackStep2Text'", TextView.class);
    target.productBuyBackStep3Text = Utils.findRequiredViewAsType(source, R.id.product_buy_back_step3_text, "field 'productBuyBackStep3Text'", TextView.class);
    target.productBuyBackSubmitLayout = Utils.findRequiredViewAsType(source, R.id.product_buy_back_submit_layout, "field 'productBuyBackSubmitLayout'", LinearLayout.class);
    target.productBuyBackPaySurplusLayout = Utils.findRequiredViewAsType(source, R.id.product_buy_back_pay_surplus_layout, "field 'productBuyBackPaySurplusLayout'", LinearLayout.class);
    target.productBuyBackCancelLayout = Utils.findRequiredViewAsType(source, R.id.product_buy_back_cancel_layout, "field 'productBuyBackCancelLayout'", RelativeLayout.class);
    target.productBuyBackPayLayout = Utils.findRequiredViewAsType(source, R.id.product_buy_back_pay_layout, "field 'productBuyBackPayLayout'", RelativeLayout.class);
    // The recycler view under the aliPayHb option is only bound here; its adapter and layout
    // manager must be set by the fragment.
    target.payAliPayHbRecy = Utils.findRequiredViewAsType(source, R.id.pay_aliPayHb_recy, "field 'payAliPayHbRecy'", RecyclerView.class);
    target.productBuyBackMaxPrice = Utils.findRequiredViewAsType(source, R.id.product_buy_back_maxPrice, "field 'productBuyBackMaxPrice'", TextView.class);
    target.productBuyBackProductPic = Utils.findRequiredViewAsType(source, R.id.product_buy_back_productPic, "field 'productBuyBackProductPic'", ImageView.class);
    target.productBuyBackProductName = Utils.findRequiredViewAsType(source, R.id.product_buy_back_productName, "field 'productBuyBackProductName'", TextView.class);
    target.productBuyBackShopPic = Utils.findRequiredViewAsType(source, R.id.product_buy_back_shopPic, "field 'productBuyBackShopPic'", ImageView.class);
    target.productBuyBackShopName = Utils.findRequiredViewAsType(source, R.id.product_buy_back_shopName, "field 'productBuyBackShopName'", TextView.class);
    target.productBuyBackShopAddr = Utils.findRequiredViewAsType(source, R.id.product_buy_back_shopAddr, "field 'productBuyBackShopAddr'", TextView.class);
    // One local variable is reused for the seven click-only views. Each value is copied into its
    // own field first, because the next lookup overwrites the local and unbind needs every view.
    View view;
    // Tapping the pay_wxPay_layout row, not only its check box, reaches onViewClicked; the check
    // boxes themselves get no listener here.
    view = Utils.findRequiredView(source, R.id.pay_wxPay_layout, "method 'onViewClicked'");
    wxPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_aliPay_layout, "method 'onViewClicked'");
    aliPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_aliPayHb_layout, "method 'onViewClicked'");
    aliPayHbLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_buy_back_argument_layout, "method 'onViewClicked'");
    argumentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cancel button id differs from product_buy_back_cancel_layout bound above, which is a
    // field only and has no listener.
    view = Utils.findRequiredView(source, R.id.product_buy_back_cancel_btu, "method 'onViewClicked'");
    cancelBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shop phone and navigation views are click-only; what a tap does is left to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.product_buy_back_shopPhone, "method 'onViewClicked'");
    shopPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_buy_back_shopNavigation, "method 'onViewClicked'");
    shopNavigationView = view;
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
    // A second unbind throws before touching anything, since the kept views are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first and listeners are removed afterwards, which works because the
    // private fields still hold the views.
    target.scrollView = null;
    target.refreshLayout = null;
    target.productBuyBackTel = null;
    target.productBuyBackSurplusLoan = null;
    target.productBuyBackOverdueBalance = null;
    target.productBuyBackOverdueLayout = null;
    target.productBuyBackActivityName = null;
    target.productBuyBackTotalBalance = null;
    target.payWxPayCheckBox = null;
    target.payAliPayCheckBox = null;
    target.payAliPayHbCheckBox = null;
    target.productBuyBackSubBtu = null;
    target.productBuyBackPayBalance = null;
    target.productBuyBackPayBtu = null;
    target.productBuyBackStep2ImgTop = null;
    target.productBuyBackStep3ImgTop = null;
    target.productBuyBackStep1ImgStatus = null;
    target.productBuyBackStep1Bg = null;
    target.productBuyBackStep1Progress = null;
    target.productBuyBackStep2ImgStatus = null;
    target.productBuyBackStep2Bg = null;
    target.productBuyBackStep2Progress = null;
    target.productBuyBackStep3ImgStatus = null;
    target.productBuyBackStep3Bg = null;
    target.productBuyBackStep3Progress = null;
    target.productBuyBackStep1Text = null;
    target.productBuyBackStep2Text = null;
    target.productBuyBackStep3Text = null;
    target.productBuyBackSubmitLayout = null;
    target.productBuyBackPaySurplusLayout = null;
    target.productBuyBackCancelLayout = null;
    target.productBuyBackPayLayout = null;
    target.payAliPayHbRecy = null;
    target.productBuyBackMaxPrice = null;
    target.productBuyBackProductPic = null;
    target.productBuyBackProductName = null;
    target.productBuyBackShopPic = null;
    target.productBuyBackShopName = null;
    target.productBuyBackShopAddr = null;

    // Removing each listener drops the anonymous class that captured the fragment, so a view still
    // referenced elsewhere no longer keeps the fragment alive or forwards clicks to it.
    subBtuView.setOnClickListener(null);
    subBtuView = null;
    payBtuView.setOnClickListener(null);
    payBtuView = null;
    wxPayLayout.setOnClickListener(null);
    wxPayLayout = null;
    aliPayLayout.setOnClickListener(null);
    aliPayLayout = null;
    aliPayHbLayout.setOnClickListener(null);
    aliPayHbLayout = null;
    argumentLayout.setOnClickListener(null);
    argumentLayout = null;
    cancelBtuView.setOnClickListener(null);
    cancelBtuView = null;
    shopPhoneView.setOnClickListener(null);
    shopPhoneView = null;
    shopNavigationView.setOnClickListener(null);
    shopNavigationView = null;

    // Clearing target last turns any further unbind into the exception above.
    this.target = null;
  }
}
