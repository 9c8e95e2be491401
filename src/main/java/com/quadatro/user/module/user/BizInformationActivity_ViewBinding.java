/*
 * Binds the merchant details screen's image and text views onto its activity's fields, and routes
 * the dial and navigation buttons to the activity's onViewClicked(View). That method tells the two
 * buttons apart by view id. The constructor keeps both button views so that unbind can remove
 * their listeners after nulling the fields. A second unbind throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class BizInformationActivity_ViewBinding<T extends BizInformationActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the dial button's listener. The button has no field on the
   * activity.
   */
  private View dialButtonView;

  private View navigationButtonView;

  @UiThread
  public BizInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.bizInfomationMainpic = Utils.findRequiredViewAsType(source, R.id.biz_infomation_main_pic, "field 'bizInfomationMainpic'", ImageView.class);
    target.bizInfomationStoreName = Utils.findRequiredViewAsType(source, R.id.biz_infomation_store_name, "field 'bizInfomationStoreName'", TextView.class);
    target.bizInfomationStoreAddress = Utils.findRequiredViewAsType(source, R.id.biz_infomation_store_address, "field 'bizInfomationStoreAddress'", TextView.class);
    target.bizInfomationName = Utils.findRequiredViewAsType(source, R.id.biz_infomation_name, "field 'bizInfomationName'", TextView.class);
    target.bizInfomationStoreMobile = Utils.findRequiredViewAsType(source, R.id.biz_infomation_store_mobile, "field 'bizInfomationStoreMobile'", TextView.class);
    View view;
    // The dial button is bound only for its click, so the lookup description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.biz_infomation_dial, "method 'onViewClicked'");
    dialButtonView = view;
    // The clicked view is passed on so that onViewClicked can switch on its id. The debouncing
    // listener ignores a repeat click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The navigation button shares the same handler, and the id passed with the view is what sends
    // it to the navigation branch.
    view = Utils.findRequiredView(source, R.id.biz_infomation_navigation, "method 'onViewClicked'");
    navigationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // This check makes a repeated unbind throw instead of failing on the nulled button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bizInfomationMainpic = null;
    target.bizInfomationStoreName = null;
    target.bizInfomationStoreAddress = null;
    target.bizInfomationName = null;
    target.bizInfomationStoreMobile = null;

    // Listeners are removed from both buttons so that neither keeps a reference to the activity
    // after unbind.
    dialButtonView.setOnClickListener(null);
    dialButtonView = null;
    navigationButtonView.setOnClickListener(null);
    navigationButtonView = null;

    this.target = null;
  }
}
