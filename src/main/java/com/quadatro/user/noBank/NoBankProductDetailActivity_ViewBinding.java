/*
 * Binds the product-detail layout's views into the activity's fields and connects a click on the
 * lease layout to the activity's onViewClicked. unbind reverses this by clearing those fields and
 * removing the click listener. The constructor has to run before unbind, and calling unbind a
 * second time throws.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.yyydjk.library.BannerLayout;

public class NoBankProductDetailActivity_ViewBinding<T extends NoBankProductDetailActivity> implements Unbinder {
  protected T target;

  /**
   * This is held apart from the target so that unbind can still reach the lease view and remove
   * its click listener after the target's field has been set to null.
   */
  private View leaseLayoutView;

  @UiThread
  public NoBankProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.productDetailBanner = Utils.findRequiredViewAsType(source, R.id.product_detail_banner, "field 'productDetailBanner'", BannerLayout.class);
    target.productDetailTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_title, "field 'productDetailTitle'", TextView.class);
    target.productDetailDeposit = Utils.findRequiredViewAsType(source, R.id.product_detail_deposit, "field 'productDetailDeposit'", TextView.class);
    target.productDetailRent = Utils.findRequiredViewAsType(source, R.id.product_detail_rent, "field 'productDetailRent'", TextView.class);
    // The view is first fetched untyped because it is used twice: as the LinearLayout field and as
    // the click source. The description names both uses, so an error about a missing id reports
    // each of them.
    view = Utils.findRequiredView(source, R.id.product_detail_lease_layout, "field 'productDetailLeaseLayout' and method 'onViewClicked'");
    target.productDetailLeaseLayout = Utils.castView(view, R.id.product_detail_lease_layout, "field 'productDetailLeaseLayout'", LinearLayout.class);
    leaseLayoutView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current click has been
    // handled, which keeps a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.productDetailTablayout = Utils.findRequiredViewAsType(source, R.id.product_detail_tablayout, "field 'productDetailTablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeated unbind fails at the null check instead
    // of clearing the fields a second time.
    this.target = null;

    target.productDetailBanner = null;
    target.productDetailTitle = null;
    target.productDetailDeposit = null;
    target.productDetailRent = null;
    target.productDetailLeaseLayout = null;
    target.productDetailTablayout = null;

    leaseLayoutView.setOnClickListener(null);
    leaseLayoutView = null;
  }
}
