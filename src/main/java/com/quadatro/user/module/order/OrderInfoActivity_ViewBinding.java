/*
 * Finds the header views, tab layout and pager under the given root and assigns them to the
 * activity's fields. Clicks on the payment and end-lease buttons go to onViewClicked. The two
 * button views are also kept in their own fields, so unbind can detach their listeners after the
 * activity's fields are cleared. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class OrderInfoActivity_ViewBinding<T extends OrderInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after that field is
   * nulled.
   */
  private View paymentBtuView;

  private View endLeaseBtuView;

  @UiThread
  public OrderInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.orderInfoTablayout = Utils.findRequiredViewAsType(source, R.id.order_info_tablayout, "field 'orderInfoTablayout'", TabLayout.class);
    target.orderInfoViewpager = Utils.findRequiredViewAsType(source, R.id.order_info_viewpager, "field 'orderInfoViewpager'", ViewPager.class);
    target.orderInfoProductPic = Utils.findRequiredViewAsType(source, R.id.order_info_product_pic, "field 'orderInfoProductPic'", ImageView.class);
    target.orderInfoProductName = Utils.findRequiredViewAsType(source, R.id.order_info_product_name, "field 'orderInfoProductName'", TextView.class);
    target.orderInfoProductRent = Utils.findRequiredViewAsType(source, R.id.order_info_product_rent, "field 'orderInfoProductRent'", TextView.class);
    target.orderInfoProductStatus = Utils.findRequiredViewAsType(source, R.id.order_info_product_status, "field 'orderInfoProductStatus'", TextView.class);
    View view;
    // The description names both the field and the method, so an error for a missing button
    // mentions both.
    view = Utils.findRequiredView(source, R.id.order_info_paymentBtu, "field 'orderInfoPaymentBtu' and method 'onViewClicked'");
    target.orderInfoPaymentBtu = Utils.castView(view, R.id.order_info_paymentBtu, "field 'orderInfoPaymentBtu'", Button.class);
    paymentBtuView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_info_endLeaseBtu, "field 'orderInfoEndLeaseBtu' and method 'onViewClicked'");
    target.orderInfoEndLeaseBtu = Utils.castView(view, R.id.order_info_endLeaseBtu, "field 'orderInfoEndLeaseBtu'", Button.class);
    endLeaseBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderInfoTablayout = null;
    target.orderInfoViewpager = null;
    target.orderInfoProductPic = null;
    target.orderInfoProductName = null;
    target.orderInfoProductRent = null;
    target.orderInfoProductStatus = null;
    target.orderInfoPaymentBtu = null;
    target.orderInfoEndLeaseBtu = null;

    // Removing the listeners drops their reference to target, so the button views stop holding the
    // activity.
    paymentBtuView.setOnClickListener(null);
    paymentBtuView = null;
    endLeaseBtuView.setOnClickListener(null);
    endLeaseBtuView = null;

    this.target = null;
  }
}
