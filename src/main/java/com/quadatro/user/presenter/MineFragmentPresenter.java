/*
 * Loads the data for a profile screen and pushes each piece to a MineFragmentView.
 * loadUserInformation chains three requests: app type, then unread count, then user information.
 * The view gets the first two results as they arrive. loadElectriCar and loadBankCard are single
 * requests. Every request shows a loading indicator when subscribed, hides it after it completes
 * or fails, and is registered through addSubscription. The view passed to the constructor must
 * implement MineFragmentView, because every callback casts to it.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.UnReadEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.UserInformationEntity;

import rx.Observable;

public class MineFragmentPresenter extends BasePresenter {
    public MineFragmentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadUserInformation(int uid, String version, String secret) {
        // Each stage runs only after the one before succeeds. If the app type request fails,
        // neither the unread count nor user information is requested, and the subscriber gets only
        // that error. doOnSubscribe sits after both flatMaps, so one indicator covers the whole
        // chain and hideLoading runs once at its end.
        addSubscription(ApiModel.getInstance().getUserAppType(String.valueOf(uid), version, secret).doOnNext(userAppTypeEntity -> { showUserAppType(userAppTypeEntity); }).flatMap(userAppTypeEntity -> { return fetchAppTypes(uid, userAppTypeEntity); }).doOnNext(unreadEntity -> { showUnReadMessages(unreadEntity); }).flatMap(unreadEntity -> { return fetchUnReadMessages(uid, unreadEntity); }).doOnSubscribe(() -> showUserInfoLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                // Only the final user information reaches this subscriber; the earlier results are
                // consumed by the doOnNext steps.
                handleResult((UserInformationEntity) o);
            }

            public void handleResult(UserInformationEntity userInformationEntity) {
                super.onNext(userInformationEntity);
                ((MineFragmentView) view).showUserInfo(userInformationEntity);
            }
        }));
    }

    private void showUserAppType(UserAppTypeEntity entity) {
        ((MineFragmentView) view).showAppTypes(entity);
    }

    /**
     * Ignores the app type entity; it only makes the unread count request wait for the app type
     * response.
     */
    private static Observable<UnReadEntity> fetchAppTypes(int uid, UserAppTypeEntity entity) {
        return ApiModel.getInstance().getUnreadCount(uid);
    }

    private void showUnReadMessages(UnReadEntity entity) {
        ((MineFragmentView) view).showUnReadMessages(entity);
    }

    /**
     * Also ignores its entity and returns the raw user information Observable, so the subscriber
     * receives Object and has to cast.
     */
    private static Observable fetchUnReadMessages(int uid, UnReadEntity entity) {
        return ApiModel.getInstance().getUserInformation(uid);
    }

    private void showUserInfoLoading() {
        showLoading(context);
    }

    public void loadElectriCar(int mobile) {
        addSubscription(ApiModel.getInstance().getMyElectriCar(mobile).doOnSubscribe(() -> showElectriCarLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyElectriCarEntity) o);
            }

            public void handleResult(MyElectriCarEntity entity) {
                super.onNext(entity);
                ((MineFragmentView) view).showElectriCar(entity);
            }
        }));
    }

    private void showElectriCarLoading() {
        showLoading(context);
    }

    public void loadBankCard(int mobile) {
        addSubscription(ApiModel.getInstance().getBankCard(mobile).doOnSubscribe(() -> showBankCardLoading()).doAfterTerminate(this::hideLoading).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BankCardEntity) o);
            }

            public void handleResult(BankCardEntity entity) {
                super.onNext(entity);
                ((MineFragmentView) view).showBankCard(entity);
            }
        }));
    }

    private void showBankCardLoading() {
        showLoading(context);
    }
}
