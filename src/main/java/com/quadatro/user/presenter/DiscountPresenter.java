/*
 * Drives a discount screen: loadDiscounts fetches a product's discounts, and applyCoupon first
 * uses a coupon on an order and then fetches discounts again. Both push the resulting list to a
 * DiscountView. Each request shows the shared loading indicator when subscribed and hides it after
 * completion or error, and each subscription is handed to the base presenter through
 * addSubscription. The view passed in must implement DiscountView, because results are delivered
 * by casting it.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.DiscountEntity;
import com.quadatro.user.entity.NomalEntity;

import rx.Observable;
import rx.Subscription;

public class DiscountPresenter extends BasePresenter {

    public DiscountPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Fetches discounts for the product and hands the result to DiscountView.showDiscounts; the
     * lambdas passed to doOnSubscribe and doAfterTerminate show and hide the loading indicator.
     */
    public void loadDiscounts(String userId, String token, String productId) {
        Subscription subscription = ApiModel.getInstance().getDiscount(userId, token, productId)
                .doOnSubscribe(() -> showLoading())
                .doAfterTerminate(() -> hideDiscountsLoading())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object t) {
                        // The cast expects getDiscount to emit a DiscountEntity; any other type
                        // makes it throw ClassCastException.
                        handleDiscounts((DiscountEntity) t);
                    }

                    public void handleDiscounts(DiscountEntity discounts) {
                        // The base HttpFunc onNext runs first, and only then do the discounts
                        // reach the view.
                        super.onNext(discounts);
                        ((DiscountView) view).showDiscounts(discounts);
                    }
                });
        addSubscription(subscription);
    }

    private void showLoading() {
        showLoading(context);
    }

    private void hideDiscountsLoading() {
        hideLoading();
    }

    public void applyCoupon(String order_no, String user_coupon_id, String user_id, String productId) {
        // A null or empty coupon id shows a toast and returns before any request is made or
        // loading is shown.
        if (TextUtils.isEmpty(user_coupon_id)) {
            Toast.makeText(context, "优惠券不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The requests run in order: the discount fetch starts only after useCoupon emits, and if
        // useCoupon fails the fetch never starts and the error goes to HttpFunc. For each emitted
        // list, onCouponApplied runs before the subscriber shows it.
        Subscription subscription = ApiModel.getInstance().useCoupon(order_no, user_coupon_id)
                .flatMap(couponEntity -> {
                    return buildCouponObservable(order_no, user_id, productId, couponEntity);
                })
                .doOnSubscribe(() -> showCouponLoading())
                .doAfterTerminate(() -> hideCouponLoading())
                .doOnNext(this::onCouponApplied)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object t) {
                        handleDiscounts((DiscountEntity) t);
                    }

                    public void handleDiscounts(DiscountEntity discounts) {
                        super.onNext(discounts);
                        ((DiscountView) view).showDiscounts(discounts);
                    }
                });

        addSubscription(subscription);

    }

    private static Observable<DiscountEntity> buildCouponObservable(String order_no, String user_id, String productId, NomalEntity couponEntity) {
        return ApiModel.getInstance().getDiscount(order_no, user_id, productId);
    }

    private void showCouponLoading() {
        showLoading(context);
    }

    private void hideCouponLoading() {
        hideLoading();
    }

    /**
     * Runs from doOnNext, so onCouponSuccess fires once per emitted discount list and never when
     * the chain ends in an error.
     */
    private void onCouponApplied(DiscountEntity discountEntity) {
        ((DiscountView) view).onCouponSuccess();
    }
}
