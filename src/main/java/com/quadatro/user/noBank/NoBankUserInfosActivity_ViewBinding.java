/*
 * Connects the activity's layout to its fields and clicks. The constructor finds each required
 * view in source and assigns it to the target's fields. It also sends clicks on the photo and on
 * the nickname row to onViewClicked through DebouncingOnClickListener. unbind reverses all of
 * this.
 */
package com.quadatro.user.noBank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoBankUserInfosActivity_ViewBinding<T extends NoBankUserInfosActivity> implements Unbinder {
  /**
   * Cleared by unbind; a second unbind throws IllegalStateException.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View photoView;
  private View nickNameLayoutView;

  @UiThread
  public NoBankUserInfosActivity_ViewBinding( final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message naming the field and method
    // that needed it.
    photoView = view =Utils.findRequiredView(source,
        R.id.user_info_photo , "field 'userInfoPhoto' and method 'onViewClicked'");
    target.userInfoPhoto = Utils.castView(view ,
        R.id.user_info_photo , "field 'userInfoPhoto'",CircleImageView.class);
    ((View) view ).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View v) {
        target.onViewClicked(v);
      }

    });
    target.userInfoNickName = Utils.findRequiredViewAsType(source,
        R.id.user_info_nickName , "field 'userInfoNickName'", TextView.class);
    target.userInfoAccount = Utils.findRequiredViewAsType(source,
        R.id.user_info_account , "field 'userInfoAccount'", TextView.class);
    target.userInfoAuth = Utils.findRequiredViewAsType(source,
        R.id.user_info_auth , "field 'userInfoAuth'", TextView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source,
        R.id.user_info_name , "field 'userInfoName'", TextView.class);
    // The nickname row gets only a click listener and no field.
    nickNameLayoutView = view =Utils.findRequiredView(source,
        R.id.user_info_nickName_layout , "method 'onViewClicked'");
    ((View) view ).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View v) {
        target.onViewClicked(v);
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fields are nulled and listeners removed only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userInfoPhoto = null;
    target.userInfoNickName = null;
    target.userInfoAccount = null;
    target.userInfoAuth = null;
    target.userInfoName = null;

    photoView.setOnClickListener(null);
    photoView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;

    this.target = null;
  }
}
