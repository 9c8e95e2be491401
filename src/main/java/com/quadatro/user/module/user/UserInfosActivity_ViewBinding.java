/*
 * Connects UserInfosActivity's fields and click handler to its layout. The constructor finds each
 * required view in the source, casts it into the matching field, and gives the six clickable ids a
 * debouncing listener that forwards to onViewClicked. The clickable views are kept in fields so
 * unbind can remove their listeners. unbind nulls the activity's view fields, clears listeners and
 * the target, and throws if it is called again.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfosActivity_ViewBinding<T extends UserInfosActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  private View photoView;

  private View accountView;

  private View nickNameLayoutView;

  private View urgPersonLayoutView;

  private View authLayoutView;

  private View exitButtonView;

  @UiThread
  public UserInfosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.user_info_photo, "field 'userInfoPhoto' and method 'onViewClicked'");
    target.userInfoPhoto = Utils.castView(view, R.id.user_info_photo, "field 'userInfoPhoto'", CircleImageView.class);
    photoView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // re-enabled on the main thread, which limits double taps to one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userInfoNickName = Utils.findRequiredViewAsType(source, R.id.user_info_nickName, "field 'userInfoNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_account, "field 'userInfoAccount' and method 'onViewClicked'");
    target.userInfoAccount = Utils.castView(view, R.id.user_info_account, "field 'userInfoAccount'", TextView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userInfoAuth = Utils.findRequiredViewAsType(source, R.id.user_info_auth, "field 'userInfoAuth'", TextView.class);
    target.userInfoUrgPerson = Utils.findRequiredViewAsType(source, R.id.user_info_urgPerson, "field 'userInfoUrgPerson'", TextView.class);
    target.userInfoGreenUrgPoint = Utils.findRequiredViewAsType(source, R.id.user_info_green_urg_point, "field 'userInfoGreenUrgPoint'", TextView.class);
    target.userInfoGreenAuthPoint = Utils.findRequiredViewAsType(source, R.id.user_info_green_auth_point, "field 'userInfoGreenAuthPoint'", TextView.class);
    // These layout ids have no field in the activity, so only a click listener is attached and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.user_info_nickName_layout, "method 'onViewClicked'");
    nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_urgPerson_layout, "method 'onViewClicked'");
    urgPersonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_auth_layout, "method 'onViewClicked'");
    authLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_exit_btu, "method 'onViewClicked'");
    exitButtonView = view;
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
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userInfoPhoto = null;
    target.userInfoNickName = null;
    target.userInfoAccount = null;
    target.userInfoAuth = null;
    target.userInfoUrgPerson = null;
    target.userInfoGreenUrgPoint = null;
    target.userInfoGreenAuthPoint = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // listeners.
    photoView.setOnClickListener(null);
    photoView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    urgPersonLayoutView.setOnClickListener(null);
    urgPersonLayoutView = null;
    authLayoutView.setOnClickListener(null);
    authLayoutView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;

    this.target = null;
  }
}
