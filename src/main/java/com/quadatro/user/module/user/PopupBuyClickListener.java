/*
 * Turns a click into a call to NearByStoreActivity.onPopupBuyClick, passing seventeen values fixed
 * when the listener is built, followed by the clicked view. Because the values are captured once,
 * a listener always carries the product, shop and payment data from construction time. To show
 * changed data, attach a new listener.
 */
package com.quadatro.user.module.user;

import android.view.View;

public final class PopupBuyClickListener implements View.OnClickListener {
    /**
     * Activity that receives every click. The listener holds a strong reference to it for as long
     * as the listener stays attached to a view.
     */
    private final NearByStoreActivity activity;
    private final int type;
    private final String popupTitle;
    private final int productSort;
    private final int goodsCount;
    private final String productImage;
    private final String productName;
    private final String productPrice;
    private final String shopAddress;
    private final String shopContactName;
    private final String shopContactPhone;
    private final String productUnitName;
    private final int productSerialNo;
    private final String productSpec;
    private final String scheme;
    private final String payCycle;
    private final int payMonth;
    private final int payTotal;
    /**
     * Parameters are stored in the order given, and that order must match onPopupBuyClick. Many
     * neighbouring parameters share a type (String or int), so a swapped pair still compiles and
     * silently passes the wrong value.
     */
    public PopupBuyClickListener(NearByStoreActivity activity,
                                 int type,
                                 String popupTitle,
                                 int productSort,
                                 int goodsCount,
                                 String productImage,
                                 String productName,
                                 String productPrice,
                                 String shopAddress,
                                 String shopContactName,
                                 String shopContactPhone,
                                 String productUnitName,
                                 int productSerialNo,
                                 String productSpec,
                                 String scheme,
                                 String payCycle,
                                 int payMonth,
                                 int payTotal) {
        this.activity = activity;
        this.type = type;
        this.popupTitle = popupTitle;
        this.productSort = productSort;
        this.goodsCount = goodsCount;
        this.productImage = productImage;
        this.productName = productName;
        this.productPrice = productPrice;
        this.shopAddress = shopAddress;
        this.shopContactName = shopContactName;
        this.shopContactPhone = shopContactPhone;
        this.productUnitName = productUnitName;
        this.productSerialNo = productSerialNo;
        this.productSpec = productSpec;
        this.scheme = scheme;
        this.payCycle = payCycle;
        this.payMonth = payMonth;
        this.payTotal = payTotal;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the stored values in constructor order and appends the clicked view last. The
        // view is the only argument that can differ from one click to the next.
        this.activity.onPopupBuyClick(this.type, this.popupTitle, this.productSort,
                this.goodsCount, this.productImage, this.productName, this.productPrice,
                this.shopAddress, this.shopContactName, this.shopContactPhone, this.productUnitName,
                this.productSerialNo, this.productSpec,
                this.scheme, this.payCycle, this.payMonth, this.payTotal,
                view);
    }
}
