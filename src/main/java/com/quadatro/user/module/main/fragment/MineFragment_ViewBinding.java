/*
 * Connects MineFragment's bound fields and click handling to its inflated layout, as
 * ButterKnife.bind in onCreateView expects. The constructor stores eight looked-up views in the
 * fragment's fields and gives thirteen views a debouncing click listener, each of which forwards
 * to onViewClicked. unbind undoes all of it, using the view references held here to detach those
 * listeners after the fragment's fields are nulled.
 */
package com.quadatro.user.module.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the binding set MineFragment's package-private fields and call
 * onViewClicked directly.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clicked view only so that unbind can remove its listener.
   */
  private View userInfoOnlineView;

  private View userInfoMyOrderView;

  private View userInfoDiscountView;

  private View userInfoCommonProblemView;

  private View userInfoAboutUsView;

  private View userInfoBankCardView;

  private View userInfoMyCarView;

  private View mineRedPointLayoutView;

  private View userInfoOnlineServiceView;

  private View userInfoLoginView;

  private View userInfoRegisteView;

  private View userInfoAccoView;

  private View userInfoPrivacyArguView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted description names the field in the error message.
    target.userInfoPic = Utils.findRequiredViewAsType(source, R.id.user_info_pic, "field 'userInfoPic'", CircleImageView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'userInfoName'", TextView.class);
    target.userInfoMobile = Utils.findRequiredViewAsType(source, R.id.user_info_mobile, "field 'userInfoMobile'", TextView.class);
    target.userInfoIsAuth = Utils.findRequiredViewAsType(source, R.id.user_info_isAuth, "field 'userInfoIsAuth'", TextView.class);
    target.userInfoVersionName = Utils.findRequiredViewAsType(source, R.id.user_info_version_name, "field 'userInfoVersionName'", TextView.class);
    target.mainRedPoint = Utils.findRequiredViewAsType(source, R.id.main_red_point, "field 'mainRedPoint'", TextView.class);
    target.userInfoOffline = Utils.findRequiredViewAsType(source, R.id.user_info_offline, "field 'userInfoOffline'", LinearLayout.class);
    // user_info_online is both a field and a click target, so it is looked up once, cast into the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.user_info_online, "field 'userInfoOnline' and method 'onViewClicked'");
    target.userInfoOnline = Utils.castView(view, R.id.user_info_online, "field 'userInfoOnline'", LinearLayout.class);
    userInfoOnlineView = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable, posted to the
    // main thread, has run, and that flag is shared by all such listeners. A quick double tap
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The other clickable views are found but not stored in the fragment, so the error text for a
    // missing id names only the method.
    view = Utils.findRequiredView(source, R.id.user_info_myOrder, "method 'onViewClicked'");
    userInfoMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_discount, "method 'onViewClicked'");
    userInfoDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_common_problem, "method 'onViewClicked'");
    userInfoCommonProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_about_us, "method 'onViewClicked'");
    userInfoAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_bank_card, "method 'onViewClicked'");
    userInfoBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_my_car, "method 'onViewClicked'");
    userInfoMyCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_red_point_layout, "method 'onViewClicked'");
    mineRedPointLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_online_service, "method 'onViewClicked'");
    userInfoOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_login, "method 'onViewClicked'");
    userInfoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_registe, "method 'onViewClicked'");
    userInfoRegisteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_acco, "method 'onViewClicked'");
    userInfoAccoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_privacy_argu, "method 'onViewClicked'");
    userInfoPrivacyArguView = view;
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
    // A second call throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, no fragment code may touch these views until a new binding is
    // made.
    target.userInfoPic = null;
    target.userInfoName = null;
    target.userInfoMobile = null;
    target.userInfoIsAuth = null;
    target.userInfoVersionName = null;
    target.mainRedPoint = null;
    target.userInfoOffline = null;
    target.userInfoOnline = null;

    // Removing each listener drops that listener's captured reference to the fragment, so a view
    // that outlives the fragment does not keep it reachable.
    userInfoOnlineView.setOnClickListener(null);
    userInfoOnlineView = null;
    userInfoMyOrderView.setOnClickListener(null);
    userInfoMyOrderView = null;
    userInfoDiscountView.setOnClickListener(null);
    userInfoDiscountView = null;
    userInfoCommonProblemView.setOnClickListener(null);
    userInfoCommonProblemView = null;
    userInfoAboutUsView.setOnClickListener(null);
    userInfoAboutUsView = null;
    userInfoBankCardView.setOnClickListener(null);
    userInfoBankCardView = null;
    userInfoMyCarView.setOnClickListener(null);
    userInfoMyCarView = null;
    mineRedPointLayoutView.setOnClickListener(null);
    mineRedPointLayoutView = null;
    userInfoOnlineServiceView.setOnClickListener(null);
    userInfoOnlineServiceView = null;
    userInfoLoginView.setOnClickListener(null);
    userInfoLoginView = null;
    userInfoRegisteView.setOnClickListener(null);
    userInfoRegisteView = null;
    userInfoAccoView.setOnClickListener(null);
    userInfoAccoView = null;
    userInfoPrivacyArguView.setOnClickListener(null);
    userInfoPrivacyArguView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
