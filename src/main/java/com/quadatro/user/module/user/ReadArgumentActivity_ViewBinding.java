/*
 * Looks up the tab layout, view pager and recycler view in the root view and stores them in the
 * activity's fields, then nulls them again on unbind(). No click listeners are attached. Each
 * lookup throws when its id is missing or the view has another type. unbind() works once; a second
 * call throws because target is already cleared.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class ReadArgumentActivity_ViewBinding<T extends ReadArgumentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReadArgumentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a repeated unbind() from touching the already-released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tablayout = null;
        target.viewpager = null;
        target.recyclerView = null;

        this.target = null;
    }
}
