/*
 * Binds the three text views of the bind-card help screen onto its activity's fields. unbind nulls
 * those fields again and rejects a second call.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class BindCardHelpActivity_ViewBinding<T extends BindCardHelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindCardHelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the inflated layout or the view has
    // the wrong type, so a layout mismatch fails at bind time.
    target.bindCardHelpOne = Utils.findRequiredViewAsType(source, R.id.bind_card_help_one, "field 'bindCardHelpOne'", TextView.class);
    target.bindCardHelpBankName = Utils.findRequiredViewAsType(source, R.id.bind_card_help_bankName, "field 'bindCardHelpBankName'", TextView.class);
    target.bindCardHelpBankNo = Utils.findRequiredViewAsType(source, R.id.bind_card_help_bankNo, "field 'bindCardHelpBankNo'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindCardHelpOne = null;
    target.bindCardHelpBankName = null;
    target.bindCardHelpBankNo = null;

    this.target = null;
  }
}
