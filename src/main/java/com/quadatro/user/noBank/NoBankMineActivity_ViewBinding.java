/*
 * Binds views from the activity's layout to fields of a NoBankMineActivity and sends clicks on
 * seven of them to its onViewClicked method. The constructor looks up each view by id in the
 * source view, casts it and stores it on the target. It also keeps each clickable view in its own
 * field so unbind can detach its listener later. unbind clears the target's view fields, removes
 * every listener and drops the target, so it can run only once.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class NoBankMineActivity_ViewBinding<T extends NoBankMineActivity> implements Unbinder {
  /**
   * Held until unbind; a null here means the bindings are already cleared, which unbind checks
   * before doing anything.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the button itself is also stored on the target as
   * userInfoExitBtu.
   */
  private View viewExitBtu;

  /**
   * These click-only views are not stored on the target, so these fields are the only references
   * unbind has to them.
   */
  private View viewPicLayout;

  private View viewMyOrder;

  private View viewDiscount;

  private View viewCommonProblem;

  private View viewAboutUs;

  private View viewModifyPassword;

  @UiThread
  public NoBankMineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The exit button is both a field and a click target, so it is looked up once as a plain View,
    // then cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.user_info_exit_btu, "field 'userInfoExitBtu' and method 'onViewClicked'");
    target.userInfoExitBtu = Utils.castView(view, R.id.user_info_exit_btu, "field 'userInfoExitBtu'", Button.class);
    viewExitBtu = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. All seven listeners call the same
    // onViewClicked and pass the clicked view, so the target must tell them apart by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These six views are bound as fields only; no listener is attached to them.
    target.userInfoPic = Utils.findRequiredViewAsType(source, R.id.user_info_pic, "field 'userInfoPic'", ImageView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'userInfoName'", TextView.class);
    target.userInfoMobile = Utils.findRequiredViewAsType(source, R.id.user_info_mobile, "field 'userInfoMobile'", TextView.class);
    target.userInfoIsAuth = Utils.findRequiredViewAsType(source, R.id.user_info_isAuth, "field 'userInfoIsAuth'", TextView.class);
    target.userInfoBankCard = Utils.findRequiredViewAsType(source, R.id.user_info_bank_card, "field 'userInfoBankCard'", TextView.class);
    target.userInfoVersionName = Utils.findRequiredViewAsType(source, R.id.user_info_version_name, "field 'userInfoVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_picLayout, "method 'onViewClicked'");
    viewPicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_myOrder, "method 'onViewClicked'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_discount, "method 'onViewClicked'");
    viewDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_common_problem, "method 'onViewClicked'");
    viewCommonProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_about_us, "method 'onViewClicked'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_modify_password, "method 'onViewClicked'");
    viewModifyPassword = view;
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
    // A local copy is taken so the null check and the clearing below work on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userInfoExitBtu = null;
    target.userInfoPic = null;
    target.userInfoName = null;
    target.userInfoMobile = null;
    target.userInfoIsAuth = null;
    target.userInfoBankCard = null;
    target.userInfoVersionName = null;

    // Removing each listener drops the anonymous listener's reference to the target, along with
    // the view reference.
    viewExitBtu.setOnClickListener(null);
    viewExitBtu = null;
    viewPicLayout.setOnClickListener(null);
    viewPicLayout = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewCommonProblem.setOnClickListener(null);
    viewCommonProblem = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;

    // This is cleared last, so a second call to unbind fails the check above instead of touching
    // views that are already null.
    this.target = null;
  }
}
