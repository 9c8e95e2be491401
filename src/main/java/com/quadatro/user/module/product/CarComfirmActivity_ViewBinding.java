/*
 * Connects the views of the car confirmation layout to fields on a CarComfirmActivity and sends
 * clicks on five views to the activity's single onViewClicked handler. The constructor looks up
 * every view by id in an already inflated source view, stores it on the target, and attaches a
 * debouncing click listener where one is needed. unbind() undoes all of this and may be called
 * only once. After it runs, the target's view fields are null and none of the bound views keeps a
 * listener.
 */
package com.quadatro.user.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

/**
 * The type parameter lets a subclass of CarComfirmActivity be bound, because the fields are
 * reached through T.
 */
public class CarComfirmActivity_ViewBinding<T extends CarComfirmActivity> implements Unbinder {
    protected T target;
    /**
     * The raw views are kept here only so unbind() can remove their click listeners later. The
     * views that also have a field are stored on the target as well.
     */
    private View viewCarComfirmLeftImg;
    private View viewCarComfirmRightImg;
    private View viewCarComfirmFrontImg;
    private View viewCarComfirmBehindImg;
    private View viewCarComfirmBtu;

    /**
     * The source must already contain the inflated layout. findRequiredView throws with the given
     * description if an id is absent, and castView throws if the view has a different type, so a
     * layout mismatch fails here rather than later.
     */
    @UiThread
    public CarComfirmActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.carComfirmTime = Utils.findRequiredViewAsType(source, R.id.car_comfirm_time, "field 'carComfirmTime'", TextView.class);
        target.carComfirmStatus = Utils.findRequiredViewAsType(source, R.id.car_comfirm_status, "field 'carComfirmStatus'", TextView.class);
        target.carComfirmProductSn = Utils.findRequiredViewAsType(source, R.id.car_comfirm_productSn, "field 'carComfirmProductSn'", TextView.class);
        target.carComfirmMark = Utils.findRequiredViewAsType(source, R.id.car_comfirm_mark, "field 'carComfirmMark'", TextView.class);
        target.carComfirmRecy = Utils.findRequiredViewAsType(source, R.id.car_comfirm_recy, "field 'carComfirmRecy'", RecyclerView.class);
        // Each clickable image follows the same steps: find it, cast it onto the target field,
        // keep the raw view, and attach a listener. All five clickable views share one handler, so
        // onViewClicked has to tell them apart by the id of clickedView.
        view = Utils.findRequiredView(source, R.id.car_comfirm_left_img, "field 'carComfirmLeftImg' and method 'onViewClicked'");
        target.carComfirmLeftImg = Utils.castView(view, R.id.car_comfirm_left_img, "field 'carComfirmLeftImg'", ImageView.class);
        viewCarComfirmLeftImg = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call
        // onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_comfirm_right_img, "field 'carComfirmRightImg' and method 'onViewClicked'");
        target.carComfirmRightImg = Utils.castView(view, R.id.car_comfirm_right_img, "field 'carComfirmRightImg'", ImageView.class);
        viewCarComfirmRightImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_comfirm_front_img, "field 'carComfirmFrontImg' and method 'onViewClicked'");
        target.carComfirmFrontImg = Utils.castView(view, R.id.car_comfirm_front_img, "field 'carComfirmFrontImg'", ImageView.class);
        viewCarComfirmFrontImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_comfirm_behind_img, "field 'carComfirmBehindImg' and method 'onViewClicked'");
        target.carComfirmBehindImg = Utils.castView(view, R.id.car_comfirm_behind_img, "field 'carComfirmBehindImg'", ImageView.class);
        viewCarComfirmBehindImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The button has no field on the target; only its click is bound, so viewCarComfirmBtu is
        // the only reference this binding keeps to it.
        view = Utils.findRequiredView(source, R.id.car_comfirm_btu, "method 'onViewClicked'");
        viewCarComfirmBtu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading the field into a local and checking for null makes a second unbind() fail loudly
        // with IllegalStateException instead of dereferencing null views.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's fields means the activity holds no views after unbind, and any
        // later access to them shows up as a null reference.
        target.carComfirmTime = null;
        target.carComfirmStatus = null;
        target.carComfirmProductSn = null;
        target.carComfirmMark = null;
        target.carComfirmRecy = null;
        target.carComfirmLeftImg = null;
        target.carComfirmRightImg = null;
        target.carComfirmFrontImg = null;
        target.carComfirmBehindImg = null;

        // Each anonymous listener captures target, so the listeners are removed first. Otherwise a
        // view that is still alive would keep the activity reachable.
        viewCarComfirmLeftImg.setOnClickListener(null);
        viewCarComfirmLeftImg = null;
        viewCarComfirmRightImg.setOnClickListener(null);
        viewCarComfirmRightImg = null;
        viewCarComfirmFrontImg.setOnClickListener(null);
        viewCarComfirmFrontImg = null;
        viewCarComfirmBehindImg.setOnClickListener(null);
        viewCarComfirmBehindImg = null;
        viewCarComfirmBtu.setOnClickListener(null);
        viewCarComfirmBtu = null;

        // Clearing target last marks this binding as spent, which the check at the top of unbind()
        // relies on.
        this.target = null;
    }
}
