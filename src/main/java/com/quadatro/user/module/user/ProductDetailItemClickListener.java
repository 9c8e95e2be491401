/*
 * Adapts BaseQuickAdapter item clicks to NearByStoreActivity.goToProductDetail, passing sixteen
 * product values captured at construction plus the adapter, the clicked view and the position. The
 * product values do not depend on which row was tapped: every row sharing one instance sends the
 * same product. Only the adapter, view and position arguments tell rows apart.
 */
package com.quadatro.user.module.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ProductDetailItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Target of each forwarded click, kept for the listener's whole lifetime.
     */
    private final NearByStoreActivity activity;
    private final String productId;
    private final int productSort;
    private final String productName;
    private final String productImg;
    private final String productOnlinePrice;
    private final String productPrice;
    private final String productDesc;
    private final String productSpec;
    private final String productUnitName;
    private final String productBrand;
    private final String productCategory;
    private final String productRemark;
    /**
     * The three counts and the type id are plain ints stored exactly as passed. This class applies
     * no range checks, so for example a minimum larger than the maximum reaches goToProductDetail
     * unchanged.
     */
    private final int productMinCount;
    private final int productMaxCount;
    private final int productStock;
    private final int productTypeId;

    /**
     * Argument order must line up with goToProductDetail. Runs of String parameters such as
     * productOnlinePrice and productPrice sit side by side, so a swap compiles and shows the wrong
     * price.
     */
    public ProductDetailItemClickListener(NearByStoreActivity activity,
                                          String productId,
                                          int productSort,
                                          String productName,
                                          String productImg,
                                          String productOnlinePrice,
                                          String productPrice,
                                          String productDesc,
                                          String productSpec,
                                          String productUnitName,
                                          String productBrand,
                                          String productCategory,
                                          String productRemark,
                                          int productMinCount,
                                          int productMaxCount,
                                          int productStock,
                                          int productTypeId) {
        this.activity = activity;
        this.productId = productId;
        this.productSort = productSort;
        this.productName = productName;
        this.productImg = productImg;
        this.productOnlinePrice = productOnlinePrice;
        this.productPrice = productPrice;
        this.productDesc = productDesc;
        this.productSpec = productSpec;
        this.productUnitName = productUnitName;
        this.productBrand = productBrand;
        this.productCategory = productCategory;
        this.productRemark = productRemark;
        this.productMinCount = productMinCount;
        this.productMaxCount = productMaxCount;
        this.productStock = productStock;
        this.productTypeId = productTypeId;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends the captured values first and the adapter's click arguments last, in the order
        // adapter, view, position.
        this.activity.goToProductDetail(this.productId, this.productSort,
                this.productName, this.productImg, this.productOnlinePrice, this.productPrice, this.productDesc,
                this.productSpec, this.productUnitName, this.productBrand, this.productCategory, this.productRemark,
                this.productMinCount, this.productMaxCount, this.productStock, this.productTypeId,
                adapter, view, position);
    }
}
