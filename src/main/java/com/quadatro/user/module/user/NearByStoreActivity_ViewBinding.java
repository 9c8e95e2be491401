/*
 * Binds the list, map, request layout and scroll view of NearByStoreActivity to their views, and
 * routes taps on the request layout to the activity's onViewClicked. The tapped view is kept so
 * unbind can remove its listener again.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quadatro.user.R;

public class NearByStoreActivity_ViewBinding<T extends NearByStoreActivity> implements Unbinder {


    protected T target;
    /**
     * Kept only so unbind can detach the click listener that the constructor sets.
     */
    private View requestLayoutView;

    @UiThread
    public NearByStoreActivity_ViewBinding(final T target, View source) {
        this.target = target;


        target.serviceAddressRecy = Utils.findRequiredViewAsType(source, R.id.service_address_recy, "field 'serviceAddressRecy'", RecyclerView.class);
        target.serviceAreaMapView = Utils.findRequiredViewAsType(source, R.id.service_area_mapView, "field 'serviceAreaMapView'", MapView.class);
        // The view is looked up once and used for both the field and the click listener; the
        // description string names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.service_area_request_layout, "field 'serviceAreaRequestLayout' and method 'onViewClicked'");
        // castView checks that the view found is a LinearLayout before assigning it.
        target.serviceAreaRequestLayout = Utils.castView(view, R.id.service_area_request_layout, "field 'serviceAreaRequestLayout'", LinearLayout.class);
        requestLayoutView = view;
        // DebouncingOnClickListener passes a tap on to doClick only when no other tap has just
        // been handled, so quick repeated taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.serviceAddressRecy = null;
        target.serviceAreaMapView = null;
        target.serviceAreaRequestLayout = null;
        target.nestedScrollView = null;

        // The listener holds the activity through target, so it is removed here along with the
        // field references.
        requestLayoutView.setOnClickListener(null);
        requestLayoutView = null;


    }
}
