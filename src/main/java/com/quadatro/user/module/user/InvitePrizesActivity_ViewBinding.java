/*
 * Wires InvitePrizesActivity's annotated fields and its click handler to views in the inflated
 * layout. The constructor looks up eighteen views by id and stores them in the activity's fields.
 * It then puts a debouncing click listener on each of five clickable views, and each listener
 * forwards to onViewClicked. Those five views are kept in fields so unbind can detach their
 * listeners, then null every field it set; unbind may be called only once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class InvitePrizesActivity_ViewBinding<T extends InvitePrizesActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its listener; the other four view fields below serve the same
   * purpose.
   */
  private View copyTextView;

  private View wxSessionView;

  private View wxTimelineView;

  private View faceToFaceView;

  private View lookButtonView;

  @UiThread
  public InvitePrizesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type and names the field in the
    // message, so a layout change fails at bind time instead of later.
    target.invatePlazesCodeText = Utils.findRequiredViewAsType(source, R.id.invate_plazes_code_text, "field 'invatePlazesCodeText'", TextView.class);
    target.invatePlazesVipLevel = Utils.findRequiredViewAsType(source, R.id.invate_plazes_vip_level, "field 'invatePlazesVipLevel'", TextView.class);
    target.invatePlazesAmbassadorLevel = Utils.findRequiredViewAsType(source, R.id.invate_plazes_ambassador_level, "field 'invatePlazesAmbassadorLevel'", TextView.class);
    target.invatePlazesAgentLevel = Utils.findRequiredViewAsType(source, R.id.invate_plazes_agent_level, "field 'invatePlazesAgentLevel'", TextView.class);
    target.invatePlazesSuccessNum = Utils.findRequiredViewAsType(source, R.id.invate_plazes_success_num, "field 'invatePlazesSuccessNum'", TextView.class);
    target.invatePlazesBeSuccessNum = Utils.findRequiredViewAsType(source, R.id.invate_plazes_be_success_num, "field 'invatePlazesBeSuccessNum'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.invatePlazesRuleImg = Utils.findRequiredViewAsType(source, R.id.invate_plazes_rule_img, "field 'invatePlazesRuleImg'", ImageView.class);
    target.invatePlazesActiveImg = Utils.findRequiredViewAsType(source, R.id.invate_plazes_active_img, "field 'invatePlazesActiveImg'", ImageView.class);
    target.invatePlazesNum = Utils.findRequiredViewAsType(source, R.id.invate_plazes_num, "field 'invatePlazesNum'", TextView.class);
    target.invatePlazesLevelImg1 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_img1, "field 'invatePlazesLevelImg1'", ImageView.class);
    target.invatePlazesLevelProgress1 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_progress1, "field 'invatePlazesLevelProgress1'", ProgressBar.class);
    target.invatePlazesLevelImg2 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_img2, "field 'invatePlazesLevelImg2'", ImageView.class);
    target.invatePlazesLevelProgress2 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_progress2, "field 'invatePlazesLevelProgress2'", ProgressBar.class);
    target.invatePlazesLevelImg3 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_img3, "field 'invatePlazesLevelImg3'", ImageView.class);
    target.invatePlazesLevelBase2 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_base2, "field 'invatePlazesLevelBase2'", TextView.class);
    target.invatePlazesLevelBase3 = Utils.findRequiredViewAsType(source, R.id.invate_plazes_level_base3, "field 'invatePlazesLevelBase3'", TextView.class);
    target.invatePlazesCopyHint = Utils.findRequiredViewAsType(source, R.id.invate_plazes_copy_hint, "field 'invatePlazesCopyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invate_plazes_copy_text, "method 'onViewClicked'");
    copyTextView = view;
    // DebouncingOnClickListener drops a click that follows another right away, so fast repeated
    // taps run onViewClicked once; target is final so the anonymous listener can use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same pattern covers the remaining click targets, all routed to the single onViewClicked
    // switch, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.invate_plazes_wxSession, "method 'onViewClicked'");
    wxSessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invate_plazes_wXSceneTimeline, "method 'onViewClicked'");
    wxTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invate_plazes_faceToface, "method 'onViewClicked'");
    faceToFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invate_plazes_look_btu, "method 'onViewClicked'");
    lookButtonView = view;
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
    // Fails if unbind is called twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the layout's views once it is unbound.
    target.invatePlazesCodeText = null;
    target.invatePlazesVipLevel = null;
    target.invatePlazesAmbassadorLevel = null;
    target.invatePlazesAgentLevel = null;
    target.invatePlazesSuccessNum = null;
    target.invatePlazesBeSuccessNum = null;
    target.refreshLayout = null;
    target.invatePlazesRuleImg = null;
    target.invatePlazesActiveImg = null;
    target.invatePlazesNum = null;
    target.invatePlazesLevelImg1 = null;
    target.invatePlazesLevelProgress1 = null;
    target.invatePlazesLevelImg2 = null;
    target.invatePlazesLevelProgress2 = null;
    target.invatePlazesLevelImg3 = null;
    target.invatePlazesLevelBase2 = null;
    target.invatePlazesLevelBase3 = null;
    target.invatePlazesCopyHint = null;

    // Each listener is removed while its view field is still set; clearing the field first would
    // throw on the next call.
    copyTextView.setOnClickListener(null);
    copyTextView = null;
    wxSessionView.setOnClickListener(null);
    wxSessionView = null;
    wxTimelineView.setOnClickListener(null);
    wxTimelineView = null;
    faceToFaceView.setOnClickListener(null);
    faceToFaceView = null;
    lookButtonView.setOnClickListener(null);
    lookButtonView = null;

    // Clearing target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
