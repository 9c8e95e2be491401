/*
 * Wires AllRepayFragment to its layout. The constructor looks up eleven views by id into the
 * fragment's fields and attaches click listeners to four more views, every one forwarding to the
 * fragment's onViewClicked. Each click view is also kept in a field of its own so that unbind can
 * later detach its listener. unbind clears the fragment's fields, removes the four listeners and
 * drops target, so a second call throws.
 */
package com.quadatro.user.module.order.fragment;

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

public class AllRepayFragment_ViewBinding<T extends AllRepayFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on it. The three fields below serve the same
   * purpose for the other click targets.
   */
  private View viewPayWx;

  private View viewPayAli;

  private View viewPayButton;

  private View viewArgument;

  @UiThread
  public AllRepayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each click target in turn before being stored in its own field.
    View view;
    target.earlyRepaySurplusLoan = Utils.findRequiredViewAsType(source, R.id.early_repay_surplus_loan, "field 'earlyRepaySurplusLoan'", TextView.class);
    target.earlyRepayOverdueBalance = Utils.findRequiredViewAsType(source, R.id.early_repay_overdue_balance, "field 'earlyRepayOverdueBalance'", TextView.class);
    target.earlyRepayTotalBalance = Utils.findRequiredViewAsType(source, R.id.early_repay_total_balance, "field 'earlyRepayTotalBalance'", TextView.class);
    target.payWxPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_wxPay_checkBox, "field 'payWxPayCheckBox'", CheckBox.class);
    target.payAliPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_aliPay_checkBox, "field 'payAliPayCheckBox'", CheckBox.class);
    target.payAliWxLayout = Utils.findRequiredViewAsType(source, R.id.pay_AliWx_layout, "field 'payAliWxLayout'", LinearLayout.class);
    target.earlyRepayPayBalance = Utils.findRequiredViewAsType(source, R.id.early_repay_pay_balance, "field 'earlyRepayPayBalance'", TextView.class);
    target.earlyRepayActivityName = Utils.findRequiredViewAsType(source, R.id.early_repay_activity_name, "field 'earlyRepayActivityName'", TextView.class);
    target.earlyRepayTel = Utils.findRequiredViewAsType(source, R.id.early_repay_tel, "field 'earlyRepayTel'", TextView.class);
    target.earlyRepayImg = Utils.findRequiredViewAsType(source, R.id.early_repay_img, "field 'earlyRepayImg'", ImageView.class);
    // Bound as a plain View, since the fragment only changes its visibility.
    target.earlyRepayOverdueLayout = Utils.findRequiredView(source, R.id.early_repay_overdue_layout, "field 'earlyRepayOverdueLayout'");
    view = Utils.findRequiredView(source, R.id.pay_wxPay_layout, "method 'onViewClicked'");
    viewPayWx = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, before doClick
    // runs. The listener captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_aliPay_layout, "method 'onViewClicked'");
    viewPayAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.early_repay_pay_btu, "method 'onViewClicked'");
    viewPayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.early_repay_argument_layout, "method 'onViewClicked'");
    viewArgument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.earlyRepaySurplusLoan = null;
    target.earlyRepayOverdueBalance = null;
    target.earlyRepayTotalBalance = null;
    target.payWxPayCheckBox = null;
    target.payAliPayCheckBox = null;
    target.payAliWxLayout = null;
    target.earlyRepayPayBalance = null;
    target.earlyRepayActivityName = null;
    target.earlyRepayTel = null;
    target.earlyRepayImg = null;
    target.earlyRepayOverdueLayout = null;

    // Removing each listener releases the reference to the fragment that the listener holds, so
    // the views no longer keep the fragment reachable.
    viewPayWx.setOnClickListener(null);
    viewPayWx = null;
    viewPayAli.setOnClickListener(null);
    viewPayAli = null;
    viewPayButton.setOnClickListener(null);
    viewPayButton = null;
    viewArgument.setOnClickListener(null);
    viewArgument = null;

    this.target = null;
  }
}
