/*
 * Binds the evaluation screen's thirty views into the activity's fields and connects four
 * clickable views to its onViewClicked handler. The constructor looks up each view by id under the
 * layout root, checking its type against the declared class. Two clickable views (submit button,
 * anonymous toggle) are both fields and listeners; the cai and zan layouts are listeners only,
 * while the images inside them are fields without listeners. unbind nulls every field, detaches
 * the four listeners and clears target, and throws if called again.
 */
package com.quadatro.user.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quadatro.user.R;

/**
 * T lets a subclass of EvaluateActivity reuse this binding unchanged.
 */
public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  protected T target;

  /**
   * The private view fields exist so unbind can find each view that got a listener and remove it.
   */
  private View submitBtuView;

  private View bizStoreAnonymousView;

  /**
   * The cai layout, not the cai image inside it, takes the click, so the tap area is the whole
   * row.
   */
  private View productCaiLayoutView;

  private View productZanLayoutView;

  /**
   * Must run on the UI thread; source is the layout root searched for every id below.
   */
  @UiThread
  public EvaluateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its class in one step, throwing
    // IllegalStateException with the quoted field name if the id is missing or the class differs.
    target.evaluateBizPic = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_pic, "field 'evaluateBizPic'", ImageView.class);
    target.evaluateBizStoreName = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_store_name, "field 'evaluateBizStoreName'", TextView.class);
    target.evaluateBizLevel = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_level, "field 'evaluateBizLevel'", TextView.class);
    target.evaluateBizLevelLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_level_layout, "field 'evaluateBizLevelLayout'", RelativeLayout.class);
    // The type check uses SimpleRatingBar, so the layout must use that class for all three rating
    // bars, not a platform RatingBar.
    target.evaluateBizRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_ratingBar, "field 'evaluateBizRatingBar'", SimpleRatingBar.class);
    target.evaluateBizHintText = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_hint_text, "field 'evaluateBizHintText'", TextView.class);
    target.evaluateBizEditText = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_editText, "field 'evaluateBizEditText'", EditText.class);
    // The biz, product and rent sections each get an EditText and a RecyclerView bound the same
    // way.
    target.evaluateBizRecy = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_recy, "field 'evaluateBizRecy'", RecyclerView.class);
    target.evaluateBizContentLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_biz_content_layout, "field 'evaluateBizContentLayout'", RelativeLayout.class);
    target.evaluateProductPic = Utils.findRequiredViewAsType(source, R.id.evaluate_product_pic, "field 'evaluateProductPic'", ImageView.class);
    target.evaluateProductName = Utils.findRequiredViewAsType(source, R.id.evaluate_product_name, "field 'evaluateProductName'", TextView.class);
    // The cai and zan images are bound without listeners; their clicks come through the layouts
    // bound at the end of the constructor.
    target.evaluateProductCai = Utils.findRequiredViewAsType(source, R.id.evaluate_product_cai, "field 'evaluateProductCai'", ImageView.class);
    target.evaluateProductZan = Utils.findRequiredViewAsType(source, R.id.evaluate_product_zan, "field 'evaluateProductZan'", ImageView.class);
    target.evaluateProductEditText = Utils.findRequiredViewAsType(source, R.id.evaluate_product_editText, "field 'evaluateProductEditText'", EditText.class);
    target.evaluateProductRecy = Utils.findRequiredViewAsType(source, R.id.evaluate_product_recy, "field 'evaluateProductRecy'", RecyclerView.class);
    target.evaluateRentLevel = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_level, "field 'evaluateRentLevel'", TextView.class);
    target.evaluateRentLevelLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_level_layout, "field 'evaluateRentLevelLayout'", RelativeLayout.class);
    target.evaluateRentRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_ratingBar, "field 'evaluateRentRatingBar'", SimpleRatingBar.class);
    target.evaluateRentAppRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_app_ratingBar, "field 'evaluateRentAppRatingBar'", SimpleRatingBar.class);
    target.evaluateRentAppLevel = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_app_level, "field 'evaluateRentAppLevel'", TextView.class);
    target.evaluateRentAppRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_app_ratingBar_layout, "field 'evaluateRentAppRatingBarLayout'", LinearLayout.class);
    target.evaluateRentServiceRatingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_service_ratingBar, "field 'evaluateRentServiceRatingBar'", SimpleRatingBar.class);
    target.evaluateRentServiceLevel = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_service_level, "field 'evaluateRentServiceLevel'", TextView.class);
    target.evaluateRentServiceRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_service_ratingBar_layout, "field 'evaluateRentServiceRatingBarLayout'", LinearLayout.class);
    target.evaluateRentEditText = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_editText, "field 'evaluateRentEditText'", EditText.class);
    target.evaluateRentRecy = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_recy, "field 'evaluateRentRecy'", RecyclerView.class);
    target.evaluateRentContentLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_rent_content_layout, "field 'evaluateRentContentLayout'", RelativeLayout.class);
    // findRequiredView then castView is used here because the same view is needed both as a typed
    // field and as a listener host.
    view = Utils.findRequiredView(source, R.id.evaluate_submit_btu, "field 'evaluateSubmitBtu' and method 'onViewClicked'");
    target.evaluateSubmitBtu = Utils.castView(view, R.id.evaluate_submit_btu, "field 'evaluateSubmitBtu'", Button.class);
    submitBtuView = view;
    // Every listener passes the clicked view to the single onViewClicked, which must dispatch on
    // v.getId() across the four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup is independent of the others, so this field binding sitting between two click
    // bindings has no effect on the result.
    target.evaluateProductContentLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_product_content_layout, "field 'evaluateProductContentLayout'", RelativeLayout.class);
    // Bound as an ImageView field and as a click source, so onViewClicked can act on the same
    // image it gets clicks from.
    view = Utils.findRequiredView(source, R.id.evaluate_biz_store_anonymous, "field 'evaluateBizStoreAnonymous' and method 'onViewClicked'");
    target.evaluateBizStoreAnonymous = Utils.castView(view, R.id.evaluate_biz_store_anonymous, "field 'evaluateBizStoreAnonymous'", ImageView.class);
    bizStoreAnonymousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click-only bindings: no activity field keeps these layouts, so productCaiLayoutView and
    // productZanLayoutView are their only references.
    view = Utils.findRequiredView(source, R.id.evaluate_product_cai_layout, "method 'onViewClicked'");
    productCaiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_product_zan_layout, "method 'onViewClicked'");
    productZanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A subclass overriding unbind must call this version so the views and listeners are released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields lets the views be freed even while the activity object itself is still
    // held elsewhere.
    target.evaluateBizPic = null;
    target.evaluateBizStoreName = null;
    target.evaluateBizLevel = null;
    target.evaluateBizLevelLayout = null;
    target.evaluateBizRatingBar = null;
    target.evaluateBizHintText = null;
    target.evaluateBizEditText = null;
    target.evaluateBizRecy = null;
    target.evaluateBizContentLayout = null;
    target.evaluateProductPic = null;
    target.evaluateProductName = null;
    target.evaluateProductCai = null;
    target.evaluateProductZan = null;
    target.evaluateProductEditText = null;
    target.evaluateProductRecy = null;
    target.evaluateRentLevel = null;
    target.evaluateRentLevelLayout = null;
    target.evaluateRentRatingBar = null;
    target.evaluateRentAppRatingBar = null;
    target.evaluateRentAppLevel = null;
    target.evaluateRentAppRatingBarLayout = null;
    target.evaluateRentServiceRatingBar = null;
    target.evaluateRentServiceLevel = null;
    target.evaluateRentServiceRatingBarLayout = null;
    target.evaluateRentEditText = null;
    target.evaluateRentRecy = null;
    target.evaluateRentContentLayout = null;
    target.evaluateSubmitBtu = null;
    target.evaluateProductContentLayout = null;
    target.evaluateBizStoreAnonymous = null;

    // Each listener captures target, so it is removed here, not just the field nulled, to break
    // the view-to-activity reference.
    submitBtuView.setOnClickListener(null);
    submitBtuView = null;
    bizStoreAnonymousView.setOnClickListener(null);
    bizStoreAnonymousView = null;
    productCaiLayoutView.setOnClickListener(null);
    productCaiLayoutView = null;
    productZanLayoutView.setOnClickListener(null);
    productZanLayoutView = null;

    // Cleared last so the null check at the top stays the marker that teardown has finished.
    this.target = null;
  }
}
