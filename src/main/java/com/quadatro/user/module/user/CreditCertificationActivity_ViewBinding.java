/*
 * Wires the credit certification screen's views into the activity's fields and sends clicks on six
 * views to its one onViewClicked handler. The constructor looks up each view under the layout root
 * by id, checks its type where a field is filled, and keeps each clickable view in a private
 * field. unbind later nulls the activity fields, detaches those six listeners and clears target.
 * The calls must go constructor first, then unbind exactly once, because a second unbind throws.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

/**
 * T lets a subclass of CreditCertificationActivity be bound with the same field and listener
 * wiring.
 */
public class CreditCertificationActivity_ViewBinding<T extends CreditCertificationActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which unbind treats as "already cleared".
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the same view also fills
   * target.creditCertificationLeftPic.
   */
  private View leftPicView;

  private View rightPicView;

  private View submitBtuView;

  private View creditAgreementView;

  private View sensitiveAgreementView;

  /**
   * The row around the checkbox gets the listener; the CheckBox bound at the 57 lookup gets none
   * here.
   */
  private View checkboxLayoutView;

  @UiThread
  public CreditCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException if the id is absent under source, and
    // the quoted text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.credit_certification_leftPic, "field 'creditCertificationLeftPic' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView, so a layout/type mismatch fails at
    // bind time, not at first use.
    target.creditCertificationLeftPic = Utils.castView(view, R.id.credit_certification_leftPic, "field 'creditCertificationLeftPic'", ImageView.class);
    leftPicView = view;
    // Every listener passes the clicked view, so onViewClicked must switch on v.getId() to tell
    // the six views apart; the debouncing base class drops a repeat click that arrives before the
    // first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_certification_rightPic, "field 'creditCertificationRightPic' and method 'onViewClicked'");
    target.creditCertificationRightPic = Utils.castView(view, R.id.credit_certification_rightPic, "field 'creditCertificationRightPic'", ImageView.class);
    rightPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a field only, with no listener, so taps on the box itself never reach
    // onViewClicked.
    target.creditCertificationCheckBox = Utils.findRequiredViewAsType(source, R.id.credit_certification_agreement_checkbox, "field 'creditCertificationCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.credit_certification_btu, "field 'creditCertificationBtu' and method 'onViewClicked'");
    target.creditCertificationBtu = Utils.castView(view, R.id.credit_certification_btu, "field 'creditCertificationBtu'", Button.class);
    submitBtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.creditCertificationLeftTitle = Utils.findRequiredViewAsType(source, R.id.credit_certification_leftTitle, "field 'creditCertificationLeftTitle'", TextView.class);
    target.creditCertificationLeftTick = Utils.findRequiredViewAsType(source, R.id.credit_certification_leftTick, "field 'creditCertificationLeftTick'", ImageView.class);
    target.creditCertificationRightTitle = Utils.findRequiredViewAsType(source, R.id.credit_certification_rightTitle, "field 'creditCertificationRightTitle'", TextView.class);
    target.creditCertificationrightTick = Utils.findRequiredViewAsType(source, R.id.credit_certification_rightTick, "field 'creditCertificationrightTick'", ImageView.class);
    target.creditCertificationEditFaceName = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_name, "field 'creditCertificationEditFaceName'", EditText.class);
    target.creditCertificationEditFaceSex = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_sex, "field 'creditCertificationEditFaceSex'", EditText.class);
    target.creditCertificationEditFaceBirth = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_birth, "field 'creditCertificationEditFaceBirth'", EditText.class);
    target.creditCertificationEditFaceNationly = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_nationly, "field 'creditCertificationEditFaceNationly'", EditText.class);
    target.creditCertificationEditFaceIdNo = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_idNo, "field 'creditCertificationEditFaceIdNo'", EditText.class);
    target.creditCertificationEditFaceAddress = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_face_address, "field 'creditCertificationEditFaceAddress'", EditText.class);
    target.creditCertificationEditBackIssue = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_back_issue, "field 'creditCertificationEditBackIssue'", EditText.class);
    target.creditCertificationEditBackStartAndEnd = Utils.findRequiredViewAsType(source, R.id.credit_certification_edit_back_startAndEnd, "field 'creditCertificationEditBackStartAndEnd'", EditText.class);
    target.creditCertificationLeftAlpha = Utils.findRequiredViewAsType(source, R.id.credit_certification_leftAlpha, "field 'creditCertificationLeftAlpha'", TextView.class);
    target.creditCertificationRightAlpha = Utils.findRequiredViewAsType(source, R.id.credit_certification_rightAlpha, "field 'creditCertificationRightAlpha'", TextView.class);
    // This and the next two views are click-only: no activity field holds them, so the private
    // field is their only reference for unbind.
    view = Utils.findRequiredView(source, R.id.credit_certification_credit_agreement, "method 'onViewClicked'");
    creditAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_certification_sensitive_agreement, "method 'onViewClicked'");
    sensitiveAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_certification_checkbox_layout, "method 'onViewClicked'");
    checkboxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.creditCertificationLeftPic = null;
    target.creditCertificationRightPic = null;
    target.creditCertificationCheckBox = null;
    target.creditCertificationBtu = null;
    target.creditCertificationLeftTitle = null;
    target.creditCertificationLeftTick = null;
    target.creditCertificationRightTitle = null;
    target.creditCertificationrightTick = null;
    target.creditCertificationEditFaceName = null;
    target.creditCertificationEditFaceSex = null;
    target.creditCertificationEditFaceBirth = null;
    target.creditCertificationEditFaceNationly = null;
    target.creditCertificationEditFaceIdNo = null;
    target.creditCertificationEditFaceAddress = null;
    target.creditCertificationEditBackIssue = null;
    target.creditCertificationEditBackStartAndEnd = null;
    target.creditCertificationLeftAlpha = null;
    target.creditCertificationRightAlpha = null;

    // Each anonymous listener captures target, so removing it drops the view's reference to the
    // activity; nulling the field drops the binding's reference to the view.
    leftPicView.setOnClickListener(null);
    leftPicView = null;
    rightPicView.setOnClickListener(null);
    rightPicView = null;
    submitBtuView.setOnClickListener(null);
    submitBtuView = null;
    creditAgreementView.setOnClickListener(null);
    creditAgreementView = null;
    sensitiveAgreementView.setOnClickListener(null);
    sensitiveAgreementView = null;
    checkboxLayoutView.setOnClickListener(null);
    checkboxLayoutView = null;

    // Done last so the null check above only trips once the whole teardown has completed.
    this.target = null;
  }
}
