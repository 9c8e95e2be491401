/*
 * Connects DelayEndOrderActivity's eight bound fields to views under a root view, using Butter
 * Knife. Clicks on the submit button and on the "more" view are routed to onViewClicked through
 * debouncing listeners. unbind nulls those fields, removes both listeners and clears target, and
 * throws if called twice.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DelayEndOrderActivity_ViewBinding<T extends DelayEndOrderActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners; moreView is the only
   * reference to the "more" view.
   */
  private View submitView;

  private View moreView;

  @UiThread
  public DelayEndOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.delayEndOrderImg = Utils.findRequiredViewAsType(source, R.id.delay_end_order_img, "field 'delayEndOrderImg'", ImageView.class);
    target.statusBarToolbar = Utils.findRequiredViewAsType(source, R.id.status_bar_toolbar, "field 'statusBarToolbar'", Toolbar.class);
    // The submit button is looked up once and serves both as the activity's field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.delay_end_order_submit, "field 'delayEndOrderSubmit' and method 'onViewClicked'");
    target.delayEndOrderSubmit = Utils.castView(view, R.id.delay_end_order_submit, "field 'delayEndOrderSubmit'", Button.class);
    submitView = view;
    // Debouncing collapses rapid repeat taps, so one burst sends at most one submit through
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.delayEndOrderPic = Utils.findRequiredViewAsType(source, R.id.delay_end_order_pic, "field 'delayEndOrderPic'", CircleImageView.class);
    target.delayEndOrderName = Utils.findRequiredViewAsType(source, R.id.delay_end_order_name, "field 'delayEndOrderName'", TextView.class);
    target.delayEndOrderMobile = Utils.findRequiredViewAsType(source, R.id.delay_end_order_mobile, "field 'delayEndOrderMobile'", TextView.class);
    target.delayEndOrderStatuText = Utils.findRequiredViewAsType(source, R.id.delay_end_order_statu_text, "field 'delayEndOrderStatuText'", TextView.class);
    target.delayEndOrderStatuLayout = Utils.findRequiredViewAsType(source, R.id.delay_end_order_statu_layout, "field 'delayEndOrderStatuLayout'", LinearLayout.class);
    // The "more" view is bound only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.delay_end_order_more, "method 'onViewClicked'");
    moreView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delayEndOrderImg = null;
    target.statusBarToolbar = null;
    target.delayEndOrderSubmit = null;
    target.delayEndOrderPic = null;
    target.delayEndOrderName = null;
    target.delayEndOrderMobile = null;
    target.delayEndOrderStatuText = null;
    target.delayEndOrderStatuLayout = null;

    submitView.setOnClickListener(null);
    submitView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    this.target = null;
  }
}
