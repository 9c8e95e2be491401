/*
 * Connects the activity's annotated view fields to the views in its layout, and detaches them
 * again when the screen goes away. The constructor looks up each view by id and checks its type,
 * then routes clicks on the location request bar through a debouncing listener to onViewClicked.
 * unbind clears the fields and the listener and can only run once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadatro.user.R;

public class ServiceAddressActivity_ViewBinding<T extends ServiceAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View requestLayoutView;

  @UiThread
  public ServiceAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.serviceAddressRecy = Utils.findRequiredViewAsType(source, R.id.service_address_recy, "field 'serviceAddressRecy'", RecyclerView.class);
    target.serviceAreaRecyModel = Utils.findRequiredViewAsType(source, R.id.service_area_recy_model, "field 'serviceAreaRecyModel'", LinearLayout.class);
    target.serviceAreaMapView = Utils.findRequiredViewAsType(source, R.id.service_area_mapView, "field 'serviceAreaMapView'", MapView.class);
    target.serviceAreaMapModel = Utils.findRequiredViewAsType(source, R.id.service_area_map_model, "field 'serviceAreaMapModel'", FrameLayout.class);
    // A missing view makes the lookup fail, with an error that names both the field and the click
    // method bound to this id.
    view = Utils.findRequiredView(source, R.id.service_area_request_layout, "field 'serviceAreaRequestLayout' and method 'onViewClicked'");
    target.serviceAreaRequestLayout = Utils.castView(view, R.id.service_area_request_layout, "field 'serviceAreaRequestLayout'", LinearLayout.class);
    requestLayoutView = view;
    // DebouncingOnClickListener drops a repeat click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.serviceAreaMapLoctext = Utils.findRequiredViewAsType(source, R.id.service_area_map_loctext, "field 'serviceAreaMapLoctext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceAddressRecy = null;
    target.serviceAreaRecyModel = null;
    target.serviceAreaMapView = null;
    target.serviceAreaMapModel = null;
    target.serviceAreaRequestLayout = null;
    target.serviceAreaMapLoctext = null;

    requestLayoutView.setOnClickListener(null);
    requestLayoutView = null;

    this.target = null;
  }
}
