/*
 * Callbacks DiscountPresenter uses to show a discount list and to report a successful coupon.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.DiscountEntity;

public interface DiscountView extends BaseView {
    void showDiscounts(DiscountEntity discounts);

    void onCouponSuccess();
}
