/*
 * Binds the many views of the product detail layout to fields on a ProductDetailActivity and sends
 * clicks on eleven of them to the activity's single onViewClicked method. The constructor works
 * through the layout in a fixed order. For each view it either stores the typed view on the
 * target, or also keeps the raw view and attaches a debouncing click listener. A few views are
 * bound for clicks only and get no target field. unbind() must be called at most once. It nulls
 * every target field, then removes each listener, so the activity is no longer reachable from its
 * views.
 */
package com.quadatro.user.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;
import com.yyydjk.library.BannerLayout;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
    protected T target;
    /**
     * These fields hold the clickable views only so unbind() can detach their listeners. Five of
     * them (store layout, checkbox layout, lease agreement, go-store-info and the two scan views
     * aside) exist solely for that purpose, because those views have no field on the target.
     */
    private View viewLeaseLayout;
    private View viewServiceOnline;
    private View viewJoinCheckboxLayout;
    private View viewJoinText;
    private View viewJoinImg;
    private View viewScanStore;
    private View viewStoreScan1;
    private View viewStoreLayout;
    private View viewCheckboxLayout;
    private View viewLeaseAgreement;
    private View viewGoStoreInfo;

    /**
     * The source must already hold the inflated product detail layout. Each lookup throws if its
     * id is missing, and each cast throws if the view has another type. The description string
     * passed in names the field or method, so the error points at the exact binding that failed.
     */
    @UiThread
    public ProductDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The banner is typed as the BannerLayout from the imported third-party library, so the
        // layout must use that widget under this id.
        target.productDetailBanner = Utils.findRequiredViewAsType(source, R.id.product_detail_banner, "field 'productDetailBanner'", BannerLayout.class);
        // The lease type, time and rule sections are all RecyclerViews; the activity fills them,
        // and this binding only hands over the references.
        target.productDetailLeaseTypeRecy = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_recy, "field 'productDetailLeaseTypeRecy'", RecyclerView.class);
        target.productDetailLeaseTimeRecy = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_time_recy, "field 'productDetailLeaseTimeRecy'", RecyclerView.class);
        target.productDetailLeaseRuleRecy = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_rule_recy, "field 'productDetailLeaseRuleRecy'", RecyclerView.class);
        target.productDetailTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_title, "field 'productDetailTitle'", TextView.class);
        target.productDetailBottomText = Utils.findRequiredViewAsType(source, R.id.product_detail_bottom_text, "field 'productDetailBottomText'", TextView.class);
        // The lease layout is both a field and a click source. Its raw view is kept in
        // viewLeaseLayout so unbind() can clear the listener.
        view = Utils.findRequiredView(source, R.id.product_detail_lease_layout, "field 'productDetailLeaseLayout' and method 'onViewClicked'");
        target.productDetailLeaseLayout = Utils.castView(view, R.id.product_detail_lease_layout, "field 'productDetailLeaseLayout'", LinearLayout.class);
        viewLeaseLayout = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view in this class calls the same method. onViewClicked must
                // branch on the id of clickedView, so adding a new clickable view means adding a
                // case there as well.
                target.onViewClicked(clickedView);
            }
        });
        target.productDetailStoreText = Utils.findRequiredViewAsType(source, R.id.product_detail_store_text, "field 'productDetailStoreText'", TextView.class);
        // The field name getProductDetailStoreName is used exactly as the target declares it;
        // renaming the field on the activity requires changing this line and its match in
        // unbind().
        target.getProductDetailStoreName = Utils.findRequiredViewAsType(source, R.id.product_detail_store_name, "field 'getProductDetailStoreName'", TextView.class);
        target.productDetailStoreImg = Utils.findRequiredViewAsType(source, R.id.product_detail_store_img, "field 'productDetailStoreImg'", ImageView.class);
        target.productDetailStoreImg1 = Utils.findRequiredViewAsType(source, R.id.product_detail_store_img1, "field 'productDetailStoreImg1'", ImageView.class);
        target.productDetailStoreLeaseCount = Utils.findRequiredViewAsType(source, R.id.product_detail_store_lease_count, "field 'productDetailStoreLeaseCount'", TextView.class);
        target.productDetailStoreDistance = Utils.findRequiredViewAsType(source, R.id.product_detail_store_distance, "field 'productDetailStoreDistance'", TextView.class);
        target.productDetailAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.product_detail_agreement_checkbox, "field 'productDetailAgreementCheckbox'", CheckBox.class);
        target.productDetailAgreementLayout = Utils.findRequiredViewAsType(source, R.id.product_detail_agreement_layout, "field 'productDetailAgreementLayout'", LinearLayout.class);
        target.productDetailTablayout = Utils.findRequiredViewAsType(source, R.id.product_detail_tablayout, "field 'productDetailTablayout'", TabLayout.class);
        target.productDetailEndOfDayText = Utils.findRequiredViewAsType(source, R.id.product_detail_endOfDay_text, "field 'productDetailEndOfDayText'", TextView.class);
        target.productDetailLeaseText = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_text, "field 'productDetailLeaseText'", TextView.class);
        target.productDetailSaleByRent = Utils.findRequiredViewAsType(source, R.id.product_detail_sale_by_rent, "field 'productDetailSaleByRent'", TextView.class);
        target.productDetailOnlyByStore = Utils.findRequiredViewAsType(source, R.id.product_detail_only_by_store, "field 'productDetailOnlyByStore'", TextView.class);
        target.productDetailLeaseTypeHint = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_hint, "field 'productDetailLeaseTypeHint'", TextView.class);
        target.productDetailLeaseStoreHint = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_store_hint, "field 'productDetailLeaseStoreHint'", TextView.class);
        target.productDetailLeaseRuleHint = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_rule_hint, "field 'productDetailLeaseRuleHint'", TextView.class);
        // The head-top layout is bound as a plain View, with no cast, so any view type with this
        // id is accepted.
        target.productDetailHeadTopLayout = Utils.findRequiredView(source, R.id.product_detail_headTop_layout, "field 'productDetailHeadTopLayout'");
        // The online service entry is a LinearLayout that is both stored and clickable. It follows
        // the same keep-and-listen steps as the lease layout.
        view = Utils.findRequiredView(source, R.id.product_detail_service_online, "field 'productDetailServiceOnline' and method 'onViewClicked'");
        target.productDetailServiceOnline = Utils.castView(view, R.id.product_detail_service_online, "field 'productDetailServiceOnline'", LinearLayout.class);
        viewServiceOnline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.productDetailLeaseTimeTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_time_title, "field 'productDetailLeaseTimeTitle'", TextView.class);
        target.productDetailLeaseTypeText = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_text, "field 'productDetailLeaseTypeText'", TextView.class);
        // The join checkbox itself has no listener. Its surrounding layout, the join text and the
        // join image below each get one, so a tap on any of those areas reaches onViewClicked.
        target.productDetailJoinCheckbox = Utils.findRequiredViewAsType(source, R.id.product_detail_join_checkbox, "field 'productDetailJoinCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.product_detail_join_checkbox_layout, "field 'productDetailJoinCheckboxLayout' and method 'onViewClicked'");
        target.productDetailJoinCheckboxLayout = Utils.castView(view, R.id.product_detail_join_checkbox_layout, "field 'productDetailJoinCheckboxLayout'", LinearLayout.class);
        viewJoinCheckboxLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The join text is stored as a TextView on the target and is also clickable, with its own
        // kept view.
        view = Utils.findRequiredView(source, R.id.product_detail_join_text, "field 'productDetailJoinText' and method 'onViewClicked'");
        target.productDetailJoinText = Utils.castView(view, R.id.product_detail_join_text, "field 'productDetailJoinText'", TextView.class);
        viewJoinText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The join image is handled like the join text but cast to ImageView.
        view = Utils.findRequiredView(source, R.id.product_detail_join_img, "field 'productDetailJoinImg' and method 'onViewClicked'");
        target.productDetailJoinImg = Utils.castView(view, R.id.product_detail_join_img, "field 'productDetailJoinImg'", ImageView.class);
        viewJoinImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The join layout and the three lease type indicators are display-only fields; the
        // activity can show or hide them without any click handling here.
        target.productDetailJoinLayout = Utils.findRequiredViewAsType(source, R.id.product_detail_join_layout, "field 'productDetailJoinLayout'", LinearLayout.class);
        target.productDetailLeaseTypeIndicator1 = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_indicator1, "field 'productDetailLeaseTypeIndicator1'", ImageView.class);
        target.productDetailLeaseTypeIndicator2 = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_indicator2, "field 'productDetailLeaseTypeIndicator2'", ImageView.class);
        target.productDetailLeaseTypeIndicator3 = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_indicator3, "field 'productDetailLeaseTypeIndicator3'", ImageView.class);
        target.productDetailLeaseTypeImg = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_type_img, "field 'productDetailLeaseTypeImg'", ImageView.class);
        target.productDetailLeaseProductName = Utils.findRequiredViewAsType(source, R.id.product_detail_lease_productName, "field 'productDetailLeaseProductName'", TextView.class);
        target.productDetailStoreSalesVolume = Utils.findRequiredViewAsType(source, R.id.product_detail_store_sales_volume, "field 'productDetailStoreSalesVolume'", TextView.class);
        target.productDetailStoreSalesVolume1 = Utils.findRequiredViewAsType(source, R.id.product_detail_store_sales_volume1, "field 'productDetailStoreSalesVolume1'", TextView.class);
        // The scan-store layout is clickable and stored on the target as llScanStore.
        view = Utils.findRequiredView(source, R.id.ll_scan_store, "field 'llScanStore' and method 'onViewClicked'");
        target.llScanStore = Utils.castView(view, R.id.ll_scan_store, "field 'llScanStore'", LinearLayout.class);
        viewScanStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // llStore and llActivityStore are bound without listeners, so taps on them fall through to
        // any clickable parent or child.
        target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
        target.llActivityStore = Utils.findRequiredViewAsType(source, R.id.ll_activity_store, "field 'llActivityStore'", LinearLayout.class);
        // The second scan image is clickable and stored as ivStoreScan1.
        view = Utils.findRequiredView(source, R.id.iv_store_scan1, "field 'ivStoreScan1' and method 'onViewClicked'");
        target.ivStoreScan1 = Utils.castView(view, R.id.iv_store_scan1, "field 'ivStoreScan1'", ImageView.class);
        viewStoreScan1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.productDetailStoreAddress = Utils.findRequiredViewAsType(source, R.id.product_detail_store_address, "field 'productDetailStoreAddress'", TextView.class);
        // The store layout, checkbox layout, lease agreement and go-store-info views are bound for
        // clicks only. The target has no fields for them, and the kept raw view is the only
        // reference this class holds.
        view = Utils.findRequiredView(source, R.id.product_detail_store_layout, "method 'onViewClicked'");
        viewStoreLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.product_detail_checkbox_layout, "method 'onViewClicked'");
        viewCheckboxLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // A tap on the lease agreement view reaches the same handler as every other clickable
        // view; there is no separate method for it.
        view = Utils.findRequiredView(source, R.id.product_detail_lease_agreement, "method 'onViewClicked'");
        viewLeaseAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.product_detail_go_store_info, "method 'onViewClicked'");
        viewGoStoreInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * unbind() reverses the constructor: it clears fields first, then listeners, then the target,
     * and must run on a binding that has not been unbound yet.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so callers must make sure unbind()
        // runs only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every target field lets the activity drop its view references. Any code that
        // touches them after unbind gets a null reference rather than a stale view.
        target.productDetailBanner = null;
        target.productDetailLeaseTypeRecy = null;
        target.productDetailLeaseTimeRecy = null;
        target.productDetailLeaseRuleRecy = null;
        target.productDetailTitle = null;
        target.productDetailBottomText = null;
        target.productDetailLeaseLayout = null;
        target.productDetailStoreText = null;
        target.getProductDetailStoreName = null;
        target.productDetailStoreImg = null;
        target.productDetailStoreImg1 = null;
        target.productDetailStoreLeaseCount = null;
        target.productDetailStoreDistance = null;
        target.productDetailAgreementCheckbox = null;
        target.productDetailAgreementLayout = null;
        target.productDetailTablayout = null;
        target.productDetailEndOfDayText = null;
        target.productDetailLeaseText = null;
        target.productDetailSaleByRent = null;
        target.productDetailOnlyByStore = null;
        target.productDetailLeaseTypeHint = null;
        target.productDetailLeaseStoreHint = null;
        target.productDetailLeaseRuleHint = null;
        // The head-top layout is cleared like the typed fields, even though it was bound as a
        // plain View.
        target.productDetailHeadTopLayout = null;
        target.productDetailServiceOnline = null;
        target.productDetailLeaseTimeTitle = null;
        target.productDetailLeaseTypeText = null;
        target.productDetailJoinCheckbox = null;
        target.productDetailJoinCheckboxLayout = null;
        target.productDetailJoinText = null;
        target.productDetailJoinImg = null;
        target.productDetailJoinLayout = null;
        target.productDetailLeaseTypeIndicator1 = null;
        target.productDetailLeaseTypeIndicator2 = null;
        target.productDetailLeaseTypeIndicator3 = null;
        target.productDetailLeaseTypeImg = null;
        target.productDetailLeaseProductName = null;
        target.productDetailStoreSalesVolume = null;
        target.productDetailStoreSalesVolume1 = null;
        target.llScanStore = null;
        target.llStore = null;
        target.llActivityStore = null;
        target.ivStoreScan1 = null;
        target.productDetailStoreAddress = null;

        // Listeners are removed for all eleven clickable views. Each anonymous listener captured
        // target, so a view left with its listener would keep the activity alive.
        viewLeaseLayout.setOnClickListener(null);
        viewLeaseLayout = null;
        viewServiceOnline.setOnClickListener(null);
        viewServiceOnline = null;
        viewJoinCheckboxLayout.setOnClickListener(null);
        viewJoinCheckboxLayout = null;
        viewJoinText.setOnClickListener(null);
        viewJoinText = null;
        viewJoinImg.setOnClickListener(null);
        viewJoinImg = null;
        viewScanStore.setOnClickListener(null);
        viewScanStore = null;
        viewStoreScan1.setOnClickListener(null);
        viewStoreScan1 = null;
        // The click-only views are detached in the same way; their kept references are the only
        // handles this class has to them.
        viewStoreLayout.setOnClickListener(null);
        viewStoreLayout = null;
        viewCheckboxLayout.setOnClickListener(null);
        viewCheckboxLayout = null;
        viewLeaseAgreement.setOnClickListener(null);
        viewLeaseAgreement = null;
        viewGoStoreInfo.setOnClickListener(null);
        viewGoStoreInfo = null;

        // Clearing target last is what the null check at the top of unbind() tests, marking the
        // binding as spent.
        this.target = null;
    }
}
