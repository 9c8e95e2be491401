/*
 * Binds the bank card screen's views onto its activity's fields by resource id, and wires one
 * clickable row to the activity's onViewClicked. The constructor fills every field and keeps the
 * row's view, so that unbind can detach its listener. unbind nulls the same fields and throws if
 * it is called a second time.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {
  protected T target;

  /**
   * This separate reference lets unbind remove the click listener after the activity's own
   * bankCardUpdateItem field has already been nulled.
   */
  private View bankCardUpdateItemView;

  @UiThread
  public BankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.bankCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_address_recy, "field 'bankCardRecyclerView'", SwipeMenuRecyclerView.class);
    target.bankCardUpdateText = Utils.findRequiredViewAsType(source, R.id.bank_card_update_text, "field 'bankCardUpdateText'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    View view;
    // The row is first looked up as a plain View because it serves both the field binding and the
    // click binding. The description names both, for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.bank_card_update_item, "field 'bankCardUpdateItem' and method 'onViewClicked'");
    target.bankCardUpdateItem = Utils.castView(view, R.id.bank_card_update_item, "field 'bankCardUpdateItem'", LinearLayout.class);
    bankCardUpdateItemView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so onViewClicked cannot run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated unbind is reported here instead of
    // failing on a null listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.bankCardRecyclerView = null;
    target.bankCardUpdateText = null;
    target.noData = null;
    target.bankCardUpdateItem = null;

    bankCardUpdateItemView.setOnClickListener(null);
    bankCardUpdateItemView = null;

    this.target = null;
  }
}
