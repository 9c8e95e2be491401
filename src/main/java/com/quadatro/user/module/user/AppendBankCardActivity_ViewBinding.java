/*
 * Binds the views of AppendBankCardActivity's bank-card form to its fields and wires its clicks.
 * The constructor looks up each view in source by id and casts it to the field's declared type.
 * For seven clickable views it also installs a debouncing listener that forwards to the single
 * target.onViewClicked(View), so the activity must tell those clicks apart by the view it
 * receives. References to those seven views are kept in private fields only so unbind() can later
 * remove their listeners. The binding must be built with the activity's view before the fields are
 * used, and unbind() may run at most once.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

public class AppendBankCardActivity_ViewBinding<T extends AppendBankCardActivity> implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can clear this view's listener; the other six private View fields below
   * follow the same pattern.
   */
  private View sendCodeView;

  private View checkboxLayoutView;

  private View agreementView;

  private View submitView;

  private View serviceOnlineView;

  private View issueView;

  private View setDefaultCheckboxLayoutView;

  /**
   * Each findRequired call throws an IllegalStateException naming the quoted field or method if
   * the id is absent. The AsType and castView variants also throw if the view has another class,
   * so a layout change fails here at bind time rather than as a null field later.
   */
  @UiThread
  public AppendBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.appendBankCardName = Utils.findRequiredViewAsType(source, R.id.append_bank_card_name, "field 'appendBankCardName'", TextView.class);
    target.appendBankCardNum = Utils.findRequiredViewAsType(source, R.id.append_bank_card_num, "field 'appendBankCardNum'", EditText.class);
    target.appendBankCardMobile = Utils.findRequiredViewAsType(source, R.id.append_bank_card_mobile, "field 'appendBankCardMobile'", EditText.class);
    target.appendBankCardCheckCode = Utils.findRequiredViewAsType(source, R.id.append_bank_card_checkCode, "field 'appendBankCardCheckCode'", EditText.class);
    // The description names both the field and the click method, so a missing view is reported for
    // both uses; the view is then cast separately, stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.append_bank_card_sendCode, "field 'appendBankCardSendCode' and method 'onViewClicked'");
    target.appendBankCardSendCode = Utils.castView(view, R.id.append_bank_card_sendCode, "field 'appendBankCardSendCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and re-enables
    // it on the next main-thread post. A quick double tap on send-code therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.appendBankCardAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.append_bank_card_agreement_checkbox, "field 'appendBankCardAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.append_bank_card_checkbox_layout, "field 'appendBankCardCheckboxLayout' and method 'onViewClicked'");
    target.appendBankCardCheckboxLayout = Utils.castView(view, R.id.append_bank_card_checkbox_layout, "field 'appendBankCardCheckboxLayout'", LinearLayout.class);
    checkboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.appendBankCardCheckCodeLayout = Utils.findRequiredViewAsType(source, R.id.append_bank_card_checkCode_layout, "field 'appendBankCardCheckCodeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.append_bank_card_agreement, "field 'appendBankCardAgreement' and method 'onViewClicked'");
    target.appendBankCardAgreement = Utils.castView(view, R.id.append_bank_card_agreement, "field 'appendBankCardAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.append_bank_card_submit, "field 'appendBankCardSubmit' and method 'onViewClicked'");
    target.appendBankCardSubmit = Utils.castView(view, R.id.append_bank_card_submit, "field 'appendBankCardSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The help, issue and set-default layouts are bound as plain View, so no cast is done and any
    // view class is accepted.
    target.appendBankCardHelpLayout = Utils.findRequiredView(source, R.id.append_bank_card_help_layout, "field 'appendBankCardHelpLayout'");
    view = Utils.findRequiredView(source, R.id.append_bank_card_service_online, "field 'appendBankCardServiceOnline' and method 'onViewClicked'");
    target.appendBankCardServiceOnline = Utils.castView(view, R.id.append_bank_card_service_online, "field 'appendBankCardServiceOnline'", LinearLayout.class);
    serviceOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.appendBankCardIssueLayout = Utils.findRequiredView(source, R.id.append_bank_card_issue_layout, "field 'appendBankCardIssueLayout'");
    target.appendBankCardSetDefaultCheckbox = Utils.findRequiredViewAsType(source, R.id.append_bank_card_setDefault_checkbox, "field 'appendBankCardSetDefaultCheckbox'", CheckBox.class);
    target.appendBankCardSetDefaultLayout = Utils.findRequiredView(source, R.id.append_bank_card_setDefault_layout, "field 'appendBankCardSetDefaultLayout'");
    // The issue view and the set-default checkbox layout are bound only for clicks, not to
    // activity fields, so they are reachable only through issueView and
    // setDefaultCheckboxLayoutView.
    view = Utils.findRequiredView(source, R.id.append_bank_card_issue, "method 'onViewClicked'");
    issueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.append_bank_card_setDefault_checkbox_layout, "method 'onViewClicked'");
    setDefaultCheckboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every activity field so the activity no longer holds these views, then detaches each
   * stored listener, since every listener captures target and would otherwise keep the activity
   * reachable from the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching the already-cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appendBankCardName = null;
    target.appendBankCardNum = null;
    target.appendBankCardMobile = null;
    target.appendBankCardCheckCode = null;
    target.appendBankCardSendCode = null;
    target.appendBankCardAgreementCheckbox = null;
    target.appendBankCardCheckboxLayout = null;
    target.appendBankCardCheckCodeLayout = null;
    target.appendBankCardAgreement = null;
    target.appendBankCardSubmit = null;
    target.appendBankCardHelpLayout = null;
    target.appendBankCardServiceOnline = null;
    target.appendBankCardIssueLayout = null;
    target.appendBankCardSetDefaultCheckbox = null;
    target.appendBankCardSetDefaultLayout = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    checkboxLayoutView.setOnClickListener(null);
    checkboxLayoutView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    serviceOnlineView.setOnClickListener(null);
    serviceOnlineView = null;
    issueView.setOnClickListener(null);
    issueView = null;
    setDefaultCheckboxLayoutView.setOnClickListener(null);
    setDefaultCheckboxLayoutView = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
