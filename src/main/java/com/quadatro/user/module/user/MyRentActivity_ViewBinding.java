/*
 * Binds the refresh layout and the list in MyRentActivity to their views in a given root view, and
 * clears them again on unbind.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyRentActivity_ViewBinding<T extends MyRentActivity> implements Unbinder {


    protected T target;


    @UiThread
    public MyRentActivity_ViewBinding(T target, View source) {
        this.target = target;


        // findRequiredViewAsType fails at bind time when the id is missing from the layout or has
        // another view type, rather than leaving a null field.
        target.orderRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_RefreshLayout, "field 'orderRefreshLayout'", TwinklingRefreshLayout.class);
        target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_RecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once per binding; a second call throws because target has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.orderRefreshLayout = null;
        target.orderRecyclerView = null;


    }
}
