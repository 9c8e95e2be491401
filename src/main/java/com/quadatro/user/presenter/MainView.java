/*
 * Callbacks that MainFragmentPresenter uses to push each main-screen result to the UI;
 * intermediate chain results arrive through the show methods before the final one.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.BannerEntity;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.IndexLeaseInfoEntity;
import com.quadatro.user.entity.IndexPopupEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanGoodsInfoEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.VersionUpdateEntity;

public interface MainView extends BaseView {
    void showArgument(ArgumentEntity argumentEntity);

    void onProfileUpdated();

    void showBanner(BannerEntity bannerEntity);

    void showPopup(IndexPopupEntity indexPopupEntity);

    /**
     * Receives null from the recommendation-only path of loadServiceAddress.
     */
    void showServiceAddress(ServiceAddressNewEntity serviceAddressEntity);

    void showAppType(UserAppTypeEntity userAppTypeEntity);

    void showCheckCredit(CheckCreditEntity checkCreditEntity);

    /**
     * Called by the presenter in success and error handlers, alongside the presenter's own
     * hideLoading.
     */
    void hideLoading();

    void onFormSubmitted();

    void onFeedbackSent();

    void showScanGoods(ScanGoodsInfoEntity scanGoodsInfoEntity);

    void showRecommend(RecommendProductNewEntity recommendProductEntity);

    void showVersionUpdate(VersionUpdateEntity versionUpdateEntity);

    /**
     * Called both as an intermediate step of loadVersionUpdate and as the final result of
     * loadIndexLease.
     */
    void showLeaseInfo(IndexLeaseInfoEntity indexLeaseInfoEntity);

    void showArgumentList(ArgumentEntity argumentEntity);
}
