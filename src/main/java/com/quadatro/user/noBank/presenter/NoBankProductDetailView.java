/*
 * Callbacks the product detail presenter calls for the station lookup, the credit check outcome
 * (rent permitted or denied), the credit authorization URL, recommended products and the product
 * description.
 */
package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.UserStationEntity;

public interface NoBankProductDetailView extends BaseView {

    void showUserStation(UserStationEntity entity);

    /**
     * Receives the authorization URL when the credit check returns err_code 4 and the follow-up
     * request succeeds.
     */
    void openAuthUrl(String authUrl);

    void showRentPermitted();

    void showRentDenied();

    void showRecommendProduct(RecommendProductEntity entity);

    void showProductDesc(ProductDescEntity descEntity);

}
