/*
 * Drives the main screen's network loads, mostly as RxJava chains in which each request's result
 * is shown through a doOnNext step and then flatMapped into the next request, with the final
 * result handled by an HttpFunc subscriber. Whether the user id is -1 picks between the full
 * chains and shorter fallbacks such as loadVersionInfo. The fields isAgree, userVersion and
 * privacyVersion are written during the privacy-agreement chains, and isAgree decides which
 * agreement alias is requested. Each chain shows a loading indicator on subscribe and hides it
 * after the chain ends or fails, and each result is cast to MainView.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.MyApplication;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.BannerEntity;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.IndexLeaseInfoEntity;
import com.quadatro.user.entity.IndexPopupEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.PrivacyArguEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.ScanGoodsInfoEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.entity.VersionUpdateEntity;

import rx.Observable;

public class MainFragmentPresenter extends BasePresenter {
    /**
     * Written from the user-information response in both agreement chains and read when choosing
     * the agreement alias; whichever response arrives last sets the value.
     */
    public int isAgree;
    /**
     * Version field of the user-information response, stored alongside isAgree.
     */
    public int userVersion;
    /**
     * Version field of the privacy-argument response, stored before the final agreement request.
     */
    public int privacyVersion;

    public MainFragmentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Runs user information, then the privacy argument, then the agreement chosen by isAgree, and
     * passes the agreement to showArgument; with id -1 nothing is requested and the view gets no
     * callback.
     */
    public void requestArguments(int id) {
        if (id != -1) {
            // doOnSubscribe sits after the flatMaps, so the loading indicator starts when the
            // whole chain is subscribed, before the first request runs.
            addSubscription(ApiModel.getInstance().getUserInformation(id)
                    .doOnNext(this::saveUserInfo)
                    .flatMap(MainFragmentPresenter::loadUserInfo)
                    .doOnNext(this::savePrivacyVersion)
                    .flatMap(this::loadPrivacyPolicy)
                    .doOnSubscribe(this::showArgumentsLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleArgument((ArgumentEntity) o);
                        }

                        public void handleArgument(ArgumentEntity argumentEntity) {
                            super.onNext(argumentEntity);
                            ((MainView) view).showArgument(argumentEntity);
                        }
                    }));
        }
    }

    /**
     * Runs as a doOnNext ahead of the flatMaps, so isAgree is set before loadPrivacyPolicy reads
     * it for the same emission.
     */
    private void saveUserInfo(UserInformationEntity userInformationEntity) {
        isAgree = userInformationEntity.getData().getIs_agree();
        userVersion = userInformationEntity.getData().getVersion();
    }

    /**
     * Ignores its argument; the privacy-argument request needs no data from the user information.
     */
    private static Observable<PrivacyArguEntity> loadUserInfo(UserInformationEntity userInformationEntity) {
        return ApiModel.getInstance().getPrivacyArgument();
    }

    private void savePrivacyVersion(PrivacyArguEntity privacyArguEntity) {
        privacyVersion = privacyArguEntity.getData().getVersion();
    }

    /**
     * An isAgree of 0 requests alias yszc-tk, and any other value, such as 1, requests yszc-gxtk.
     * The subscriber casts the raw Observable's item to ArgumentEntity.
     */
    private Observable loadPrivacyPolicy(PrivacyArguEntity privacyArguEntity) {
        return ApiModel.getInstance().getArgumentByAlias(isAgree == 0 ? "yszc-tk" : "yszc-gxtk");
    }

    private void showArgumentsLoading() {
        showLoading(context);
    }

    /**
     * Runs the same three-request chain with the same field writes as requestArguments, but the
     * agreement goes to showArgumentList instead of showArgument.
     */
    public void requestUserArguments(int id) {
        if (id != -1) {
            addSubscription(ApiModel.getInstance().getUserInformation(id)
                    .doOnNext(this::storeUserInfo)
                    .flatMap(MainFragmentPresenter::fetchUserInfo)
                    .doOnNext(this::storePrivacyVersion)
                    .flatMap(this::fetchPrivacyPolicy)
                    .doOnSubscribe(this::showUserArgumentsLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleArgument((ArgumentEntity) o);
                        }

                        public void handleArgument(ArgumentEntity argumentEntity) {
                            super.onNext(argumentEntity);
                            ((MainView) view).showArgumentList(argumentEntity);
                        }
                    }));
        }
    }

    /**
     * Used by requestUserArguments and writes the same shared fields as saveUserInfo.
     */
    private void storeUserInfo(UserInformationEntity userInformationEntity) {
        isAgree = userInformationEntity.getData().getIs_agree();
        userVersion = userInformationEntity.getData().getVersion();
    }

    private static Observable<PrivacyArguEntity> fetchUserInfo(UserInformationEntity userInformationEntity) {
        return ApiModel.getInstance().getPrivacyArgument();
    }

    private void storePrivacyVersion(PrivacyArguEntity privacyArguEntity) {
        privacyVersion = privacyArguEntity.getData().getVersion();
    }

    private Observable fetchPrivacyPolicy(PrivacyArguEntity privacyArguEntity) {
        return ApiModel.getInstance().getArgumentByAlias(isAgree == 0 ? "yszc-tk" : "yszc-gxtk");
    }

    private void showUserArgumentsLoading() {
        showLoading(context);
    }

    /**
     * Sends the token and version through checkVersion and calls onFormSubmitted on a NomalEntity
     * result; this method does not read the response's content.
     */
    public void submitForm(String str_token, String version) {
        addSubscription(ApiModel.getInstance().checkVersion(str_token, version)
                .doOnSubscribe(this::showSubmitFormLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((MainView) view).onFormSubmitted();
                    }
                }));
    }

    private void showSubmitFormLoading() {
        showLoading(context);
    }

    /**
     * Sends token and content as the two checkVersion arguments, the same request submitForm uses,
     * and calls onFeedbackSent on a result.
     */
    public void submitFeedback(String token, String content) {
        addSubscription(ApiModel.getInstance().checkVersion(token, content)
                .doOnSubscribe(this::showFeedbackLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((MainView) view).onFeedbackSent();
                    }
                }));
    }

    private void showFeedbackLoading() {
        showLoading(context);
    }

    /**
     * The stored user id decides the path. With an id, recommended products are shown and then the
     * service address for that id is fetched and shown; with -1, only recommendations load and the
     * address is cleared.
     */
    public void loadServiceAddress(String token, String id) {
        // Reads the key id with a default of -1, so when no id is stored the recommendation-only
        // branch runs.
        int uid = MyApplication.preferences.getInt("id", -1);
        if (uid != -1) {
            addSubscription(ApiModel.getInstance().getRecommendProducts(token, id)
                    .doOnNext(this::showRecommendList)
                    .flatMap(recommendProductEntity -> {
                        return fetchRecommend(uid, token, id, recommendProductEntity);
                    })
                    .doOnSubscribe(this::showServiceAddressLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleServiceAddress((ServiceAddressNewEntity) o);
                        }

                        // fetchRecommend returns a raw Observable, so this cast is what fixes the
                        // expected item type.
                        public void handleServiceAddress(ServiceAddressNewEntity serviceAddressEntity) {
                            super.onNext(serviceAddressEntity);
                            ((MainView) view).hideLoading();
                            ((MainView) view).showServiceAddress(serviceAddressEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ((MainView) view).hideLoading();
                        }
                    }));
        } else {
            addSubscription(ApiModel.getInstance().getRecommendProducts(token, id)
                    .doOnSubscribe(this::showRecommendLoading)
                    .doAfterTerminate(this::hideLoading)
                    .doOnNext(this::clearServiceAddress)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleRecommend((RecommendProductNewEntity) o);
                        }

                        public void handleRecommend(RecommendProductNewEntity recommendProductEntity) {
                            super.onNext(recommendProductEntity);
                            ((MainView) view).hideLoading();
                            ((MainView) view).showRecommend(recommendProductEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ((MainView) view).hideLoading();
                        }
                    }));
        }
    }

    /**
     * Shows the recommendations as soon as they arrive, before the address request starts.
     */
    private void showRecommendList(RecommendProductNewEntity recommendProductEntity) {
        ((MainView) view).showRecommend(recommendProductEntity);
    }

    /**
     * The recommendation entity is not read; the address request depends only on uid, token and
     * id.
     */
    private static Observable fetchRecommend(int uid, String token, String id, RecommendProductNewEntity recommendProductEntity) {
        return ApiModel.getInstance().getServiceAddress(String.valueOf(uid), token, id);
    }

    private void showServiceAddressLoading() {
        showLoading(context);
    }

    private void showRecommendLoading() {
        showLoading(context);
    }

    /**
     * Passes null to showServiceAddress, so MainView implementations must accept a null entity.
     */
    private void clearServiceAddress(RecommendProductNewEntity recommendProductEntity) {
        ((MainView) view).showServiceAddress(null);
    }

    /**
     * With an id, the requests run strictly in sequence: index popup, banners, user app type,
     * credit check, index lease info, then the version update for user. Each intermediate result
     * is shown as it arrives, and only the version update reaches the subscriber; with id -1 the
     * method falls back to loadVersionInfo.
     */
    public void loadVersionUpdate(int id, String token, String version) {
        if (id != -1) {
            // If any request fails, the chain stops and onError runs, but views already updated by
            // earlier doOnNext steps keep their data; for example, a failed credit check leaves
            // the popup, banners and app type on screen.
            addSubscription(ApiModel.getInstance().getIndexPopup(id)
                    .doOnNext(this::showIndexPopup)
                    .flatMap(MainFragmentPresenter::fetchIndexPopup)
                    .doOnNext(this::showBanner)
                    .flatMap(bannerEntity -> {
                        // id, token and version are captured from the method parameters, and
                        // fetchBanner ignores the banner entity.
                        return MainFragmentPresenter.fetchBanner(id, token, version, bannerEntity);
                    })
                    .doOnNext(this::showUserAppType)
                    .flatMap(userAppTypeEntity -> {
                        return fetchUserAppType(id, userAppTypeEntity);
                    })
                    .doOnNext(this::showCheckCredit)
                    .flatMap(checkCreditEntity -> {
                        return fetchCheckCredit(id, checkCreditEntity);
                    })
                    .doOnNext(this::showLeaseInfo)
                    .flatMap(MainFragmentPresenter::fetchLeaseInfo)
                    .doOnSubscribe(this::showVersionUpdateLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleVersionUpdate((VersionUpdateEntity) o);
                        }

                        // Hides the view's loader before showing the update; the presenter's own
                        // hideLoading follows through doAfterTerminate.
                        public void handleVersionUpdate(VersionUpdateEntity versionUpdateEntity) {
                            super.onNext(versionUpdateEntity);
                            ((MainView) view).hideLoading();
                            ((MainView) view).showVersionUpdate(versionUpdateEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ((MainView) view).hideLoading();
                        }
                    }));
        } else {
            // Without an id, the user-specific requests are skipped and only banners and version
            // info load.
            loadVersionInfo();
        }
    }

    private void showIndexPopup(IndexPopupEntity indexPopupEntity) {
        ((MainView) view).showPopup(indexPopupEntity);
    }

    /**
     * Despite its name, it requests banners; the popup entity is not read.
     */
    private static Observable<BannerEntity> fetchIndexPopup(IndexPopupEntity indexPopupEntity) {
        return ApiModel.getInstance().getBanners();
    }

    private void showBanner(BannerEntity bannerEntity) {
        ((MainView) view).showBanner(bannerEntity);
    }

    /**
     * Requests the user app type with id as a string, token and version; the banner entity is not
     * read.
     */
    private static Observable<UserAppTypeEntity> fetchBanner(int id, String token, String version, BannerEntity bannerEntity) {
        return ApiModel.getInstance().getUserAppType(String.valueOf(id), token, version);
    }

    private void showUserAppType(UserAppTypeEntity userAppTypeEntity) {
        ((MainView) view).showAppType(userAppTypeEntity);
    }

    /**
     * Each static fetch helper takes the previous entity only to fit flatMap and builds the next
     * request from captured values.
     */
    private static Observable<CheckCreditEntity> fetchUserAppType(int id, UserAppTypeEntity userAppTypeEntity) {
        return ApiModel.getInstance().checkCredit(id);
    }

    private void showCheckCredit(CheckCreditEntity checkCreditEntity) {
        ((MainView) view).showCheckCredit(checkCreditEntity);
    }

    private static Observable<IndexLeaseInfoEntity> fetchCheckCredit(int id, CheckCreditEntity checkCreditEntity) {
        return ApiModel.getInstance().getIndexLeaseInfo(id);
    }

    /**
     * Shows lease info as an intermediate step before the version-update request.
     */
    private void showLeaseInfo(IndexLeaseInfoEntity indexLeaseInfoEntity) {
        ((MainView) view).showLeaseInfo(indexLeaseInfoEntity);
    }

    /**
     * The subscriber casts the raw Observable's item to VersionUpdateEntity.
     */
    private static Observable fetchLeaseInfo(IndexLeaseInfoEntity indexLeaseInfoEntity) {
        return ApiModel.getInstance().checkVersionUpdate("user");
    }

    private void showVersionUpdateLoading() {
        showLoading(context);
    }

    /**
     * Works like loadVersionUpdate but fetches the service address instead of banners and stops at
     * index lease info, which only the subscriber shows rather than a doOnNext step. With id -1 it
     * also falls back to loadVersionInfo.
     */
    public void loadIndexLease(int id, String token, String version) {
        if (id != -1) {
            addSubscription(ApiModel.getInstance().getIndexPopup(id)
                    .doOnNext(this::showPopup)
                    .flatMap(indexPopupEntity -> {
                        // fetchPopupList ignores the popup entity and requests the service address
                        // for id, token and version.
                        return MainFragmentPresenter.fetchPopupList(id, token, version, indexPopupEntity);
                    })
                    .doOnNext(this::showServiceAddress)
                    .flatMap(serviceAddressNewEntity -> {
                        return fetchServiceAddressList(id, token, version, serviceAddressNewEntity);
                    })
                    .doOnNext(this::showAppType)
                    .flatMap(userAppTypeEntity -> {
                        return fetchAppType(id, userAppTypeEntity);
                    })
                    .doOnNext(this::showCredit)
                    .flatMap(checkCreditEntity -> {
                        return fetchCredit(id, checkCreditEntity);
                    })
                    .doOnSubscribe(this::showIndexLeaseLoading)
                    .doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleIndexLease((IndexLeaseInfoEntity) o);
                        }

                        public void handleIndexLease(IndexLeaseInfoEntity indexLeaseInfoEntity) {
                            super.onNext(indexLeaseInfoEntity);
                            ((MainView) view).hideLoading();
                            ((MainView) view).showLeaseInfo(indexLeaseInfoEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ((MainView) view).hideLoading();
                        }
                    }));
        } else {
            loadVersionInfo();
        }
    }

    private void showPopup(IndexPopupEntity indexPopupEntity) {
        ((MainView) view).showPopup(indexPopupEntity);
    }

    /**
     * Requests the service address with id as a string, token and version; the popup entity is not
     * read.
     */
    private static Observable<ServiceAddressNewEntity> fetchPopupList(int id, String token, String version, IndexPopupEntity indexPopupEntity) {
        return ApiModel.getInstance().getServiceAddress(String.valueOf(id), token, version);
    }

    private void showServiceAddress(ServiceAddressNewEntity serviceAddressNewEntity) {
        ((MainView) view).showServiceAddress(serviceAddressNewEntity);
    }

    private static Observable<UserAppTypeEntity> fetchServiceAddressList(int id, String token, String version, ServiceAddressNewEntity serviceAddressNewEntity) {
        return ApiModel.getInstance().getUserAppType(String.valueOf(id), token, version);
    }

    private void showAppType(UserAppTypeEntity userAppTypeEntity) {
        ((MainView) view).showAppType(userAppTypeEntity);
    }

    private static Observable<CheckCreditEntity> fetchAppType(int id, UserAppTypeEntity userAppTypeEntity) {
        return ApiModel.getInstance().checkCredit(id);
    }

    private void showCredit(CheckCreditEntity checkCreditEntity) {
        ((MainView) view).showCheckCredit(checkCreditEntity);
    }

    /**
     * Last request of loadIndexLease, whose IndexLeaseInfoEntity becomes the subscriber's result.
     */
    private static Observable<IndexLeaseInfoEntity> fetchCredit(int id, CheckCreditEntity checkCreditEntity) {
        return ApiModel.getInstance().getIndexLeaseInfo(id);
    }

    private void showIndexLeaseLoading() {
        showLoading(context);
    }

    /**
     * Fallback when there is no user id: shows banners, then requests the user version update and
     * passes it to showVersionUpdate. Unlike the id-based chains, its subscriber neither calls
     * MainView.hideLoading nor overrides onError.
     */
    private void loadVersionInfo() {
        addSubscription(ApiModel.getInstance().getBanners()
                .doOnNext(this::showBannerList)
                .flatMap(MainFragmentPresenter::fetchBannerList)
                .doOnSubscribe(this::showVersionInfoLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleVersionUpdate((VersionUpdateEntity) o);
                    }

                    public void handleVersionUpdate(VersionUpdateEntity versionUpdateEntity) {
                        super.onNext(versionUpdateEntity);
                        ((MainView) view).showVersionUpdate(versionUpdateEntity);
                    }
                }));
    }

    private void showBannerList(BannerEntity bannerEntity) {
        ((MainView) view).showBanner(bannerEntity);
    }

    /**
     * Ignores the banner entity and requests the version update for user.
     */
    private static Observable fetchBannerList(BannerEntity bannerEntity) {
        return ApiModel.getInstance().checkVersionUpdate("user");
    }

    private void showVersionInfoLoading() {
        showLoading(context);
    }

    /**
     * Sends the token, real name and id number through closePopup and calls onProfileUpdated on a
     * NomalEntity result.
     */
    public void updateProfile(String userToken, String realname, String idNumber) {
        addSubscription(ApiModel.getInstance().closePopup(userToken, realname, idNumber)
                .doOnSubscribe(this::showProfileLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((MainView) view).onProfileUpdated();
                    }
                }));
    }

    private void showProfileLoading() {
        showLoading(context);
    }

    /**
     * Looks up goods info for goods_id and sn and passes the ScanGoodsInfoEntity to showScanGoods.
     */
    public void scanGoods(int goods_id, String sn) {
        addSubscription(ApiModel.getInstance().getScanGoodsInfo(goods_id, sn)
                .doOnSubscribe(this::showScanGoodsLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleScanGoods((ScanGoodsInfoEntity) o);
                    }

                    public void handleScanGoods(ScanGoodsInfoEntity scanGoodsInfoEntity) {
                        super.onNext(scanGoodsInfoEntity);
                        ((MainView) view).showScanGoods(scanGoodsInfoEntity);
                    }
                }));
    }

    private void showScanGoodsLoading() {
        showLoading(context);
    }
}
