/*
 * Connects MineActivity's layout to its fields and click handler at runtime, in the form
 * ButterKnife's annotation processing produces. The constructor looks up each required view in the
 * source hierarchy and assigns the six annotated fields. It attaches a debouncing listener to each
 * of the eight clickable views, and every listener forwards to the single onViewClicked switch.
 * unbind reverses this: it nulls the target's fields, detaches each listener and drops the target,
 * and can run only once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  /**
   * Cleared to null by unbind, and that null is what the double-unbind check tests.
   */
  protected T target;

  /**
   * Clickable views are kept here, separate from the target's fields, so unbind can detach their
   * listeners even when no field refers to them.
   */
  private View exitBtuView;

  private View myOrderView;

  private View discountView;

  private View picLayoutView;

  private View commonProblemView;

  private View aboutUsView;

  private View modifyPasswordView;

  private View bankCardView;

  /**
   * Must run on the UI thread. Every lookup is "required", so a layout missing any of these ids
   * fails here, with the quoted description naming the field or method involved.
   */
  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The exit button is both a bound field and a click source, so it is looked up once and cast,
    // unlike the click-only rows below.
    view = Utils.findRequiredView(source, R.id.user_info_exit_btu, "field 'userInfoExitBtu' and method 'onViewClicked'");
    target.userInfoExitBtu = Utils.castView(view, R.id.user_info_exit_btu, "field 'userInfoExitBtu'", Button.class);
    exitBtuView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap does not open two screens or log out twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onViewClicked choose its branch by view id.
        target.onViewClicked(p0);
      }
    });
    target.userInfoPic = Utils.findRequiredViewAsType(source, R.id.user_info_pic, "field 'userInfoPic'", CircleImageView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'userInfoName'", TextView.class);
    target.userInfoMobile = Utils.findRequiredViewAsType(source, R.id.user_info_mobile, "field 'userInfoMobile'", TextView.class);
    target.userInfoIsAuth = Utils.findRequiredViewAsType(source, R.id.user_info_isAuth, "field 'userInfoIsAuth'", TextView.class);
    target.userInfoVersionName = Utils.findRequiredViewAsType(source, R.id.user_info_version_name, "field 'userInfoVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_myOrder, "method 'onViewClicked'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_discount, "method 'onViewClicked'");
    discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_picLayout, "method 'onViewClicked'");
    picLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_common_problem, "method 'onViewClicked'");
    commonProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_modify_password, "method 'onViewClicked'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_bank_card, "method 'onViewClicked'");
    bankCardView = view;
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
    // A second unbind throws instead of silently dereferencing the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops the activity from holding views after unbinding.
    target.userInfoExitBtu = null;
    target.userInfoPic = null;
    target.userInfoName = null;
    target.userInfoMobile = null;
    target.userInfoIsAuth = null;
    target.userInfoVersionName = null;

    // Each listener holds a reference to target, so detaching it breaks the view-to-activity link
    // before the reference is dropped.
    exitBtuView.setOnClickListener(null);
    exitBtuView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    discountView.setOnClickListener(null);
    discountView = null;
    picLayoutView.setOnClickListener(null);
    picLayoutView = null;
    commonProblemView.setOnClickListener(null);
    commonProblemView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;

    this.target = null;
  }
}
