/*
 * Connects IndexFragment's fields to the views of the layout rooted at source, and sends clicks
 * from thirteen of those views to the fragment's single onViewClicked method. The constructor does
 * every lookup and listener registration in one pass and must run on the UI thread. unbind undoes
 * both: it nulls the fragment's fields, detaches every listener, then clears target. target,
 * together with the kept view references, is the only state the two methods share, so unbind works
 * exactly once per binding.
 */
package com.quadatro.user.module.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yyydjk.library.BannerLayout;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that the binding is already spent.
   */
  protected T target;

  /**
   * Each view that gets a click listener is also held here, so unbind can remove the listener even
   * where the fragment has no field for that view.
   */
  private View mainLeasingLayoutView;

  private View mainEndLayoutView;

  private View mainLeasingPayBtuView;

  private View mainRestartLocationBtuView;

  private View mainLeasingCarComfirmLayoutView;

  private View creditLayoutView;

  /**
   * From here down, these views have no fragment field; the binding's own reference is the only
   * way unbind can reach them.
   */
  private View mainLeasingCarComfirmView;

  private View creditRentView;

  private View rentProcessView;

  private View breakFaithView;

  private View mainSaleByRentPayBtuView;

  private View mainBfxyzPayBtuView;

  private View scanView;

  /**
   * Every lookup is required: ButterKnife's Utils throws when an id is not found under source. The
   * quoted description names the field or method in that error.
   */
  @UiThread
  public IndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so a layout view of a different class than the field
    // fails here instead of later in the fragment.
    target.srcrollView = Utils.findRequiredViewAsType(source, R.id.srcrollView, "field 'srcrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerLayout.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecyclerView, "field 'homeRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mainLeasingProductName = Utils.findRequiredViewAsType(source, R.id.main_leasing_productName, "field 'mainLeasingProductName'", TextView.class);
    target.mainLeasingStatus = Utils.findRequiredViewAsType(source, R.id.main_leasing_status, "field 'mainLeasingStatus'", TextView.class);
    target.mainLeasingRent = Utils.findRequiredViewAsType(source, R.id.main_leasing_rent, "field 'mainLeasingRent'", TextView.class);
    target.mainLeasingRentExpireTime = Utils.findRequiredViewAsType(source, R.id.main_leasing_rent_expire_date, "field 'mainLeasingRentExpireTime'", TextView.class);
    target.mainLeasingRentTime = Utils.findRequiredViewAsType(source, R.id.main_leasing_rent_time, "field 'mainLeasingRentTime'", TextView.class);
    target.mainLeasingBankInfo = Utils.findRequiredViewAsType(source, R.id.main_leasing_bankInfo, "field 'mainLeasingBankInfo'", TextView.class);
    // view is reused for each view that needs both a fragment field and a kept reference for
    // listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.main_leasing_layout, "field 'mainLeasingLayout' and method 'onViewClicked'");
    // castView checks the type of a view already found, so one lookup serves both the typed field
    // and the raw reference.
    target.mainLeasingLayout = Utils.castView(view, R.id.main_leasing_layout, "field 'mainLeasingLayout'", LinearLayout.class);
    mainLeasingLayoutView = view;
    // ButterKnife's debouncing listener ignores further clicks on any view that uses it until a
    // re-enable posted to the main thread runs. A fast double tap therefore reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All thirteen handlers call the same method, which must tell them apart by the clicked
        // view's id.
        target.onViewClicked(v);
      }
    });
    target.mainEndText = Utils.findRequiredViewAsType(source, R.id.main_end_text, "field 'mainEndText'", TextView.class);
    target.mainEndStatus = Utils.findRequiredViewAsType(source, R.id.main_end_status, "field 'mainEndStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_end_layout, "field 'mainEndLayout' and method 'onViewClicked'");
    // This field takes the view as a plain View, with no cast.
    target.mainEndLayout = view;
    mainEndLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_leasing_payBtu, "field 'mainLeasingPayBtu' and method 'onViewClicked'");
    target.mainLeasingPayBtu = Utils.castView(view, R.id.main_leasing_payBtu, "field 'mainLeasingPayBtu'", Button.class);
    mainLeasingPayBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The views bound from here to the next listener are fields only; they receive no click
    // handling.
    target.mainLeasingBankLayout = Utils.findRequiredViewAsType(source, R.id.main_leasing_bankLayout, "field 'mainLeasingBankLayout'", RelativeLayout.class);
    target.mainLeasingBigBankLayout = Utils.findRequiredViewAsType(source, R.id.main_leasing_big_bankLayout, "field 'mainLeasingBigBankLayout'", LinearLayout.class);
    target.mainStatusPic = Utils.findRequiredViewAsType(source, R.id.main_status_pic, "field 'mainStatusPic'", ImageView.class);
    target.mainLocationCity = Utils.findRequiredViewAsType(source, R.id.main_location_city, "field 'mainLocationCity'", TextView.class);
    target.mainLocationPic = Utils.findRequiredViewAsType(source, R.id.main_location_pic, "field 'mainLocationPic'", ImageView.class);
    target.mainNoProductText = Utils.findRequiredViewAsType(source, R.id.main_no_product_text, "field 'mainNoProductText'", TextView.class);
    target.mainRestartLocationLayout = Utils.findRequiredViewAsType(source, R.id.main_restart_location_layout, "field 'mainRestartLocationLayout'", LinearLayout.class);
    target.mainRestartLocationText = Utils.findRequiredViewAsType(source, R.id.main_restart_location_text, "field 'mainRestartLocationText'", TextView.class);
    target.mainRestartLocationNone = Utils.findRequiredViewAsType(source, R.id.main_restart_location_none, "field 'mainRestartLocationNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_restart_location_btu, "field 'mainRestartLocationBtu' and method 'onViewClicked'");
    target.mainRestartLocationBtu = Utils.castView(view, R.id.main_restart_location_btu, "field 'mainRestartLocationBtu'", Button.class);
    mainRestartLocationBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_leasing_car_comfirm_layout, "field 'mainLeasingCarComfirmLayout' and method 'onViewClicked'");
    target.mainLeasingCarComfirmLayout = Utils.castView(view, R.id.main_leasing_car_comfirm_layout, "field 'mainLeasingCarComfirmLayout'", LinearLayout.class);
    mainLeasingCarComfirmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_layout, "field 'creditLayout' and method 'onViewClicked'");
    target.creditLayout = Utils.castView(view, R.id.credit_layout, "field 'creditLayout'", LinearLayout.class);
    creditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.creditStatus = Utils.findRequiredViewAsType(source, R.id.credit_status, "field 'creditStatus'", ImageView.class);
    // Stored as a plain View with no type check, like mainBfxyzLayout below.
    target.mainSaleByRentLayout = Utils.findRequiredView(source, R.id.main_sale_by_rent_layout, "field 'mainSaleByRentLayout'");
    target.indexMapView = Utils.findRequiredViewAsType(source, R.id.index_mapView, "field 'indexMapView'", MapView.class);
    target.indexStoreNum = Utils.findRequiredViewAsType(source, R.id.index_store_num, "field 'indexStoreNum'", TextView.class);
    target.mainBfxyzLayout = Utils.findRequiredView(source, R.id.main_bfxyz_layout, "field 'mainBfxyzLayout'");
    target.mainBfxyzText = Utils.findRequiredViewAsType(source, R.id.main_bfxyz_text, "field 'mainBfxyzText'", TextView.class);
    // Only a listener is attached here; the fragment gets no field for this view, and the same
    // holds for the six that follow.
    view = Utils.findRequiredView(source, R.id.main_leasing_car_comfirm, "method 'onViewClicked'");
    mainLeasingCarComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_rent, "method 'onViewClicked'");
    creditRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_process, "method 'onViewClicked'");
    rentProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.break_faith, "method 'onViewClicked'");
    breakFaithView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_sale_by_rent_payBtu, "method 'onViewClicked'");
    mainSaleByRentPayBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bfxyz_pay_btu, "method 'onViewClicked'");
    mainBfxyzPayBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last listener registered; unbind expects all thirteen kept references to be
    // non-null when it runs.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    scanView = view;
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
    // A second call to unbind, or one made after the binding is cleared, fails here instead of
    // dereferencing the already-nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the fragment's hold on the view tree. Code in the
    // fragment that runs after unbind must not read these fields.
    target.srcrollView = null;
    target.banner = null;
    target.homeRecyclerView = null;
    target.refreshLayout = null;
    target.mainLeasingProductName = null;
    target.mainLeasingStatus = null;
    target.mainLeasingRent = null;
    target.mainLeasingRentExpireTime = null;
    target.mainLeasingRentTime = null;
    target.mainLeasingBankInfo = null;
    target.mainLeasingLayout = null;
    target.mainEndText = null;
    target.mainEndStatus = null;
    target.mainEndLayout = null;
    target.mainLeasingPayBtu = null;
    target.mainLeasingBankLayout = null;
    target.mainLeasingBigBankLayout = null;
    target.mainStatusPic = null;
    target.mainLocationCity = null;
    target.mainLocationPic = null;
    target.mainNoProductText = null;
    target.mainRestartLocationLayout = null;
    target.mainRestartLocationText = null;
    target.mainRestartLocationNone = null;
    target.mainRestartLocationBtu = null;
    target.mainLeasingCarComfirmLayout = null;
    target.creditLayout = null;
    target.creditStatus = null;
    target.mainSaleByRentLayout = null;
    target.indexMapView = null;
    target.indexStoreNum = null;
    target.mainBfxyzLayout = null;
    target.mainBfxyzText = null;

    // Each anonymous listener captures target, so while a view still holds its listener it keeps
    // the fragment reachable. Clearing the listeners breaks that link before the references are
    // dropped.
    mainLeasingLayoutView.setOnClickListener(null);
    mainLeasingLayoutView = null;
    mainEndLayoutView.setOnClickListener(null);
    mainEndLayoutView = null;
    mainLeasingPayBtuView.setOnClickListener(null);
    mainLeasingPayBtuView = null;
    mainRestartLocationBtuView.setOnClickListener(null);
    mainRestartLocationBtuView = null;
    mainLeasingCarComfirmLayoutView.setOnClickListener(null);
    mainLeasingCarComfirmLayoutView = null;
    creditLayoutView.setOnClickListener(null);
    creditLayoutView = null;
    mainLeasingCarComfirmView.setOnClickListener(null);
    mainLeasingCarComfirmView = null;
    creditRentView.setOnClickListener(null);
    creditRentView = null;
    rentProcessView.setOnClickListener(null);
    rentProcessView = null;
    breakFaithView.setOnClickListener(null);
    breakFaithView = null;
    mainSaleByRentPayBtuView.setOnClickListener(null);
    mainSaleByRentPayBtuView = null;
    mainBfxyzPayBtuView.setOnClickListener(null);
    mainBfxyzPayBtuView = null;
    scanView.setOnClickListener(null);
    scanView = null;

    // target is cleared last, so the guard above only trips once every field and listener has been
    // released.
    this.target = null;
  }
}
