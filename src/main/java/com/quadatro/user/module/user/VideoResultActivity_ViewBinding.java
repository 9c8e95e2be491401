/*
 * Connects a VideoResultActivity to its layout. The constructor looks up each required view by id
 * in source, stores it in the matching field of the target, and wires four buttons to the target's
 * onViewClicked. It keeps its own references to those four buttons so that unbind can later remove
 * their click listeners. unbind reverses all of this, clearing every bound field and listener, and
 * may only be called once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class VideoResultActivity_ViewBinding <T extends VideoResultActivity> implements Unbinder {
    /**
     * Bound activity. unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;
    /**
     * Button views held so unbind can clear their listeners even though it has already nulled the
     * target's matching fields.
     */
    private View videoAuthCreateOrderView;
    private View videoAuthRecView;
    private View videoAuthCallBizView;
    private View videoAuthFreshStatuView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, quoting
     * the description string in the message. A layout lacking any of these ids therefore fails
     * here rather than later with a null field.
     */
    @UiThread
    public VideoResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.videoAuthTopPic = Utils.findRequiredViewAsType(source, R.id.video_auth_top_pic, "field 'videoAuthTopPic'", ImageView.class);
        target.videoAuthStatus = Utils.findRequiredViewAsType(source, R.id.video_auth_status, "field 'videoAuthStatus'", TextView.class);
        target.videoAuthHint = Utils.findRequiredViewAsType(source, R.id.video_auth_hint, "field 'videoAuthHint'", TextView.class);
        // Fetched as a plain View first so the same object can be cast into the field, stored for
        // unbind and given a listener.
        View view = Utils.findRequiredView(source, R.id.video_auth_create_order, "field 'videoAuthCreateOrder' and method 'onViewClicked'");
        target.videoAuthCreateOrder = Utils.castView(view, R.id.video_auth_create_order, "field 'videoAuthCreateOrder'", Button.class);
        videoAuthCreateOrderView = view;
        // DebouncingOnClickListener drops a further click that arrives before the current one has
        // finished dispatching, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Field videoAuthAuthRec is bound to id video_auth_rec. All four buttons call the same
        // onViewClicked, so the target must tell them apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.video_auth_rec, "field 'videoAuthAuthRec' and method 'onViewClicked'");
        target.videoAuthAuthRec = Utils.castView(view, R.id.video_auth_rec, "field 'videoAuthAuthRec'", Button.class);
        videoAuthRecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.videoAuthAuditing = Utils.findRequiredViewAsType(source, R.id.video_auth_auditing, "field 'videoAuthAuditing'", LinearLayout.class);
        // The two layout groups are bound as plain View with no type check, so any view type at
        // that id is accepted.
        target.videoAuthStoreLayout = Utils.findRequiredView(source, R.id.video_auth_store_layout, "field 'videoAuthStoreLayout'");
        target.storeInfoHeadPic = Utils.findRequiredViewAsType(source, R.id.store_info_head_pic, "field 'storeInfoHeadPic'", ImageView.class);
        target.storeInfoHeadShopName = Utils.findRequiredViewAsType(source, R.id.store_info_head_shop_name, "field 'storeInfoHeadShopName'", TextView.class);
        target.storeInfoHeadName = Utils.findRequiredViewAsType(source, R.id.store_info_head_name, "field 'storeInfoHeadName'", TextView.class);
        target.storeInfoHeadPhone = Utils.findRequiredViewAsType(source, R.id.store_info_head_phone, "field 'storeInfoHeadPhone'", TextView.class);
        target.storeInfoHeadAddress = Utils.findRequiredViewAsType(source, R.id.store_info_head_address, "field 'storeInfoHeadAddress'", TextView.class);
        target.videoAuthPersonLayout = Utils.findRequiredView(source, R.id.video_auth_person_layout, "field 'videoAuthPersonLayout'");
        target.videoAuthPersonName = Utils.findRequiredViewAsType(source, R.id.video_auth_person_name, "field 'videoAuthPersonName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_auth_call_biz, "field 'videoAuthCallBiz' and method 'onViewClicked'");
        target.videoAuthCallBiz = Utils.castView(view, R.id.video_auth_call_biz, "field 'videoAuthCallBiz'", Button.class);
        videoAuthCallBizView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_auth_fresh_statu, "field 'videoAuthFreshStatu' and method 'onViewClicked'");
        target.videoAuthFreshStatu = Utils.castView(view, R.id.video_auth_fresh_statu, "field 'videoAuthFreshStatu'", Button.class);
        videoAuthFreshStatuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoAuthTopPic = null;
        target.videoAuthStatus = null;
        target.videoAuthHint = null;
        target.videoAuthCreateOrder = null;
        target.videoAuthAuthRec = null;
        target.videoAuthAuditing = null;
        target.videoAuthStoreLayout = null;
        target.storeInfoHeadPic = null;
        target.storeInfoHeadShopName = null;
        target.storeInfoHeadName = null;
        target.storeInfoHeadPhone = null;
        target.storeInfoHeadAddress = null;
        target.videoAuthPersonLayout = null;
        target.videoAuthPersonName = null;
        target.videoAuthCallBiz = null;
        target.videoAuthFreshStatu = null;

        // Detaching the listeners removes the anonymous listeners' hold on target; the button
        // references are then dropped too.
        videoAuthCreateOrderView.setOnClickListener(null);
        videoAuthCreateOrderView = null;
        videoAuthRecView.setOnClickListener(null);
        videoAuthRecView = null;
        videoAuthCallBizView.setOnClickListener(null);
        videoAuthCallBizView = null;
        videoAuthFreshStatuView.setOnClickListener(null);
        videoAuthFreshStatuView = null;

        // Cleared last, after every field and listener, marking the binding as released.
        this.target = null;
    }
}
