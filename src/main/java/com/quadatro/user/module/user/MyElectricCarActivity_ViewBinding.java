/*
 * Binds the views of the electric-car screen to fields of a MyElectricCarActivity and sends clicks
 * on fourteen views to its single onViewClicked(View) method. The constructor looks up each view
 * by id in source, casts it to the field's type and stores it on target. Each clickable view is
 * also kept in a private field here. unbind() undoes all of this by clearing every target field,
 * removing every listener and dropping target. It must run once, after the constructor and before
 * the views are discarded.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic in T so that a subclass of MyElectricCarActivity can be bound with the same lookups;
 * target is protected so subclasses of this binding can read it.
 */
public class MyElectricCarActivity_ViewBinding<T extends MyElectricCarActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fourteen fields holds a view that got a click listener, so unbind() can remove
     * it. The first five views are also stored on the activity; the other nine are kept only here.
     */
    private View unlockLayoutView;
    private View lockLayoutView;
    private View thiefPoliceLayoutView;
    private View preventionPoliceLayoutView;
    private View searchCarLayoutView;
    private View remoteBootLayoutView;
    private View carButtonView;
    private View bleForityLayoutView;
    private View bleUnforityLayoutView;
    private View bleFireUpLayoutView;
    private View bleLockLayoutView;
    private View bleSearchLayoutView;
    private View bleSettingButtonView;
    private View bleConnectButtonView;

    @UiThread
    public MyElectricCarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view, so one instance can be cast into a target field and also
        // kept in its own private field.
        View view;
        // Plain field bindings only assign target fields and register nothing, so unbind() only
        // has to null them.
        target.myElectricCarPic = Utils.findRequiredViewAsType(source, R.id.my_electric_car_pic, "field 'myElectricCarPic'", CircleImageView.class);
        target.myElectricCarProductSn = Utils.findRequiredViewAsType(source, R.id.my_electric_car_product_sn, "field 'myElectricCarProductSn'", TextView.class);
        target.myElectricCarHint = Utils.findRequiredViewAsType(source, R.id.my_electric_car_hint, "field 'myElectricCarHint'", TextView.class);
        target.myElectricCarUnlockBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_unlock_bg, "field 'myElectricCarUnlockBg'", FrameLayout.class);
        target.myElectricCarUnlock = Utils.findRequiredViewAsType(source, R.id.my_electric_car_unlock, "field 'myElectricCarUnlock'", TextView.class);
        target.myElectricCarLockBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_lock_bg, "field 'myElectricCarLockBg'", FrameLayout.class);
        target.myElectricCarLock = Utils.findRequiredViewAsType(source, R.id.my_electric_car_lock, "field 'myElectricCarLock'", TextView.class);
        target.myElectricCarThiefPoliceBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_thief_police_bg, "field 'myElectricCarThiefPoliceBg'", FrameLayout.class);
        target.myElectricCarThiefPolice = Utils.findRequiredViewAsType(source, R.id.my_electric_car_thief_police, "field 'myElectricCarThiefPolice'", TextView.class);
        target.myElectricCarPreventionPoliceBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_prevention_police_bg, "field 'myElectricCarPreventionPoliceBg'", FrameLayout.class);
        target.myElectricCarPreventionPolice = Utils.findRequiredViewAsType(source, R.id.my_electric_car_prevention_police, "field 'myElectricCarPreventionPolice'", TextView.class);
        target.myElectricCarSearchCarBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_search_car_bg, "field 'myElectricCarSearchCarBg'", FrameLayout.class);
        target.myElectricCarSearchCar = Utils.findRequiredViewAsType(source, R.id.my_electric_car_search_car, "field 'myElectricCarSearchCar'", TextView.class);
        target.myElectricCarRemoteBootBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_remote_boot_bg, "field 'myElectricCarRemoteBootBg'", FrameLayout.class);
        target.myElectricCarRemoteBoot = Utils.findRequiredViewAsType(source, R.id.my_electric_car_remote_boot, "field 'myElectricCarRemoteBoot'", TextView.class);
        target.preventionPoliceReadius = Utils.findRequiredViewAsType(source, R.id.prevention_police_readius, "field 'preventionPoliceReadius'", EditText.class);
        target.preventionPoliceReadiusLayout = Utils.findRequiredViewAsType(source, R.id.prevention_police_readius_layout, "field 'preventionPoliceReadiusLayout'", LinearLayout.class);
        target.thiefPoliceRadioGroup = Utils.findRequiredViewAsType(source, R.id.thief_police_radioGroup, "field 'thiefPoliceRadioGroup'", RadioGroup.class);
        target.preventionPoliceRadioGroup = Utils.findRequiredViewAsType(source, R.id.prevention_police_radioGroup, "field 'preventionPoliceRadioGroup'", RadioGroup.class);

        // A view that is both a field and a click source is fetched once untyped and then cast for
        // the field. The listener therefore sits on the same instance the activity holds, and the
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.my_electric_car_unlock_layout, "field 'myElectricCarUnlockLayout' and method 'onViewClicked'");
        target.myElectricCarUnlockLayout = Utils.castView(view, R.id.my_electric_car_unlock_layout, "field 'myElectricCarUnlockLayout'", LinearLayout.class);
        // Kept so unbind() can detach the listener later.
        unlockLayoutView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still waiting to be re-enabled on the main thread, so a quick double tap does not run
        // onViewClicked twice. The anonymous class captures target, so the view keeps the activity
        // reachable until unbind() clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click source passes the clicked view to this one method, so onViewClicked
                // has to tell the actions apart by the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_lock_layout, "field 'myElectricCarLockLayout' and method 'onViewClicked'");
        target.myElectricCarLockLayout = Utils.castView(view, R.id.my_electric_car_lock_layout, "field 'myElectricCarLockLayout'", LinearLayout.class);
        lockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_thief_police_layout, "field 'myElectricCarThiefPoliceLayout' and method 'onViewClicked'");
        target.myElectricCarThiefPoliceLayout = Utils.castView(view, R.id.my_electric_car_thief_police_layout, "field 'myElectricCarThiefPoliceLayout'", LinearLayout.class);
        thiefPoliceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_prevention_police_layout, "field 'myElectricCarPreventionPoliceLayout' and method 'onViewClicked'");
        target.myElectricCarPreventionPoliceLayout = Utils.castView(view, R.id.my_electric_car_prevention_police_layout, "field 'myElectricCarPreventionPoliceLayout'", LinearLayout.class);
        preventionPoliceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last of the five clickable layouts that are also stored as activity fields.
        view = Utils.findRequiredView(source, R.id.my_electric_car_search_car_layout, "field 'myElectricCarSearchCarLayout' and method 'onViewClicked'");
        target.myElectricCarSearchCarLayout = Utils.castView(view, R.id.my_electric_car_search_car_layout, "field 'myElectricCarSearchCarLayout'", LinearLayout.class);
        searchCarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Radio buttons are bound as fields only; no listener is attached here, so any reaction to
        // checking them has to be set up by the activity.
        target.thiefPoliceOpenRadio = Utils.findRequiredViewAsType(source, R.id.thief_police_openRadio, "field 'thiefPoliceOpenRadio'", RadioButton.class);
        target.thiefPoliceCloseRadio = Utils.findRequiredViewAsType(source, R.id.thief_police_closeRadio, "field 'thiefPoliceCloseRadio'", RadioButton.class);
        target.preventionPoliceOpenRadio = Utils.findRequiredViewAsType(source, R.id.prevention_police_openRadio, "field 'preventionPoliceOpenRadio'", RadioButton.class);
        target.preventionPoliceCloseRadio = Utils.findRequiredViewAsType(source, R.id.prevention_police_closeRadio, "field 'preventionPoliceCloseRadio'", RadioButton.class);

        // Status text, the tab layout and the Bluetooth panel's views and containers are plain
        // fields with no listeners.
        target.myElectricCarPower = Utils.findRequiredViewAsType(source, R.id.my_electric_car_power, "field 'myElectricCarPower'", TextView.class);
        target.myElectricCarStatus = Utils.findRequiredViewAsType(source, R.id.my_electric_car_status, "field 'myElectricCarStatus'", TextView.class);
        target.myElectricCarBleStatus = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_status, "field 'myElectricCarBleStatus'", TextView.class);
        target.myElectricCarTablayout = Utils.findRequiredViewAsType(source, R.id.my_electric_car_tablayout, "field 'myElectricCarTablayout'", TabLayout.class);
        target.myElectricCarRemote = Utils.findRequiredViewAsType(source, R.id.my_electric_car_remote, "field 'myElectricCarRemote'", LinearLayout.class);
        target.myElectricCarBle = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble, "field 'myElectricCarBle'", LinearLayout.class);
        target.myElectricCarBleForityBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_fority_bg, "field 'myElectricCarBleForityBg'", ImageView.class);
        target.myElectricCarBleFority = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_fority, "field 'myElectricCarBleFority'", TextView.class);
        target.myElectricCarBleUnforityBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_unfority_bg, "field 'myElectricCarBleUnforityBg'", ImageView.class);
        target.myElectricBleUnfority = Utils.findRequiredViewAsType(source, R.id.my_electric_ble_unfority, "field 'myElectricBleUnfority'", TextView.class);
        target.myElectricCarBleFireUpBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_fireUp_bg, "field 'myElectricCarBleFireUpBg'", ImageView.class);
        target.myElectricCarBleFireUp = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_fireUp, "field 'myElectricCarBleFireUp'", TextView.class);
        target.myElectricCarBleLockBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_lock_bg, "field 'myElectricCarBleLockBg'", ImageView.class);
        target.myElectricCarBleLock = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_lock, "field 'myElectricCarBleLock'", TextView.class);
        target.myElectricCarBleSearchBg = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_search_bg, "field 'myElectricCarBleSearchBg'", ImageView.class);
        target.myElectricCarBleSearch = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_search, "field 'myElectricCarBleSearch'", TextView.class);
        target.myElectricCarBleNone = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_none, "field 'myElectricCarBleNone'", LinearLayout.class);
        target.myElectricCarBleOpen = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_open, "field 'myElectricCarBleOpen'", LinearLayout.class);
        target.myElectricCarBleNoRSSI = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_noRSSI, "field 'myElectricCarBleNoRSSI'", LinearLayout.class);
        target.myElectricCarBleScanGif = Utils.findRequiredViewAsType(source, R.id.my_electric_car_ble_scan_gif, "field 'myElectricCarBleScanGif'", ImageView.class);

        // From here on the click sources have no activity field: the description names only the
        // method, and the view is kept only in this binding. The activity can therefore reach
        // these views only through the View argument of onViewClicked.
        view = Utils.findRequiredView(source, R.id.my_electric_car_remote_boot_layout, "method 'onViewClicked'");
        remoteBootLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern as the view above: look up, keep for unbind(), debounce and forward to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.my_electric_car_btu, "method 'onViewClicked'");
        carButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_fority_layout, "method 'onViewClicked'");
        bleForityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_unfority_layout, "method 'onViewClicked'");
        bleUnforityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_fireUp_layout, "method 'onViewClicked'");
        bleFireUpLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_lock_layout, "method 'onViewClicked'");
        bleLockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_search_layout, "method 'onViewClicked'");
        bleSearchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The parameter shadows the outer local variable view; the clicked view is passed on
            // either way.
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_setting_btu, "method 'onViewClicked'");
        bleSettingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_electric_car_ble_connect_btu, "method 'onViewClicked'");
        bleConnectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy, so the null check and every assignment below use a single read of the
        // field.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the activity's fields lets the views be collected even if the activity outlives
        // them. Any later use of these fields then fails with a NullPointerException instead of
        // touching stale views.
        target.myElectricCarPic = null;
        target.myElectricCarProductSn = null;
        target.myElectricCarHint = null;
        target.myElectricCarUnlockBg = null;
        target.myElectricCarUnlock = null;
        target.myElectricCarLockBg = null;
        target.myElectricCarLock = null;
        target.myElectricCarThiefPoliceBg = null;
        target.myElectricCarThiefPolice = null;
        target.myElectricCarPreventionPoliceBg = null;
        target.myElectricCarPreventionPolice = null;
        target.myElectricCarSearchCarBg = null;
        target.myElectricCarSearchCar = null;
        target.myElectricCarRemoteBootBg = null;
        target.myElectricCarRemoteBoot = null;
        target.preventionPoliceReadius = null;
        target.preventionPoliceReadiusLayout = null;
        target.thiefPoliceRadioGroup = null;
        target.preventionPoliceRadioGroup = null;
        target.myElectricCarUnlockLayout = null;
        target.myElectricCarLockLayout = null;
        target.myElectricCarThiefPoliceLayout = null;
        target.myElectricCarPreventionPoliceLayout = null;
        target.myElectricCarSearchCarLayout = null;
        target.thiefPoliceOpenRadio = null;
        target.thiefPoliceCloseRadio = null;
        target.preventionPoliceOpenRadio = null;
        target.preventionPoliceCloseRadio = null;
        target.myElectricCarPower = null;
        target.myElectricCarStatus = null;

        target.myElectricCarBleStatus = null;
        target.myElectricCarTablayout = null;
        target.myElectricCarRemote = null;
        target.myElectricCarBle = null;
        target.myElectricCarBleForityBg = null;
        target.myElectricCarBleFority = null;
        target.myElectricCarBleUnforityBg = null;
        target.myElectricBleUnfority = null;
        target.myElectricCarBleFireUpBg = null;
        target.myElectricCarBleFireUp = null;
        target.myElectricCarBleLockBg = null;
        target.myElectricCarBleLock = null;
        target.myElectricCarBleSearchBg = null;
        target.myElectricCarBleSearch = null;

        target.myElectricCarBleNone = null;
        target.myElectricCarBleOpen = null;
        target.myElectricCarBleNoRSSI = null;
        target.myElectricCarBleScanGif = null;

        // Each listener holds target, so it is removed before the stored view is dropped; after
        // this, a click on a view that is still on screen no longer calls into the activity. The
        // constructor sets all fourteen fields, so none is null here once binding has finished.
        unlockLayoutView.setOnClickListener(null);
        unlockLayoutView = null;
        lockLayoutView.setOnClickListener(null);
        lockLayoutView = null;
        thiefPoliceLayoutView.setOnClickListener(null);
        thiefPoliceLayoutView = null;
        preventionPoliceLayoutView.setOnClickListener(null);
        preventionPoliceLayoutView = null;
        searchCarLayoutView.setOnClickListener(null);
        searchCarLayoutView = null;
        remoteBootLayoutView.setOnClickListener(null);
        remoteBootLayoutView = null;
        carButtonView.setOnClickListener(null);
        carButtonView = null;
        bleForityLayoutView.setOnClickListener(null);
        bleForityLayoutView = null;
        bleUnforityLayoutView.setOnClickListener(null);
        bleUnforityLayoutView = null;
        bleFireUpLayoutView.setOnClickListener(null);
        bleFireUpLayoutView = null;
        bleLockLayoutView.setOnClickListener(null);
        bleLockLayoutView = null;
        bleSearchLayoutView.setOnClickListener(null);
        bleSearchLayoutView = null;
        bleSettingButtonView.setOnClickListener(null);
        bleSettingButtonView = null;
        bleConnectButtonView.setOnClickListener(null);
        bleConnectButtonView = null;
        // Cleared last, so a repeated unbind() reaches the check above and throws.
        this.target = null;
    }
}
