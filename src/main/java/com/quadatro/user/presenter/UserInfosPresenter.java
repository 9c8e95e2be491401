/*
 * Fetches and updates the user's profile through ApiModel and passes the results to a
 * UserInfosView. Each public method builds one Rx chain that shows a loading dialog when
 * subscribed, hides it once the chain ends, and hands the chain to addSubscription. Responses go
 * to an anonymous HttpFunc whose handler first runs HttpFunc's own onNext, then casts the entity
 * and calls the matching view method. view is cast to UserInfosView, so the view given to the
 * constructor must implement that interface.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UserInformationEntity;

import rx.Observable;

public class UserInfosPresenter extends BasePresenter {
    public UserInfosPresenter(Context ctx, BaseView v) {
        super(ctx, v);
    }

    public void loadUserInfo(int uid) {
        // doAfterTerminate runs on success and on error, so the dialog that doOnSubscribe opened
        // is closed in both cases.
        addSubscription(ApiModel.getInstance().getUserInformation(uid)
                .doOnSubscribe(this::showLoadProgress)
                .doAfterTerminate(this::hideLoadProgress)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object entity) {
                        handleUserInfo((UserInformationEntity) entity);
                    }

                    public void handleUserInfo(UserInformationEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((UserInfosView) view).showUserInfo(nomalEntity);
                    }
                }));
    }

    private void showLoadProgress() {
        showLoading(context);
    }

    private void hideLoadProgress() {
        hideLoading();
    }

    public void submitAndReload(String uid, String filePath) {
        // The upload response only starts the next step: flatMap replaces it with a fresh
        // getUserInformation call, so the view receives the reloaded profile, not the upload
        // result.
        addSubscription(ApiModel.getInstance().uploadPhoto(uid, filePath)
                .flatMap(userInformationEntity -> reloadUserInfo(uid, userInformationEntity))
                .doOnSubscribe(this::showReloadProgress)
                .doAfterTerminate(this::hideReloadProgress)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object entity) {
                        handleUpdatedUserInfo((UserInformationEntity) entity);
                    }

                    public void handleUpdatedUserInfo(UserInformationEntity userInformationEntity) {
                        super.onNext(userInformationEntity);
                        ((UserInfosView) view).onUserInfoUpdated(userInformationEntity);
                    }
                }));
    }

    /**
     * uid must parse as an int. A non-numeric uid throws inside flatMap and ends the chain through
     * the subscriber's onError instead of onNext.
     */
    private static Observable reloadUserInfo(String uid, NomalEntity nomalEntity) {
        return ApiModel.getInstance().getUserInformation(Integer.parseInt(uid));
    }

    private void showReloadProgress() {
        showLoading(context);
    }

    private void hideReloadProgress() {
        hideLoading();
    }

    /**
     * oldNickname must be non-null, because equals is called on it before any request is made.
     */
    public void updateNickname(String uid, final String oldNickname, final String nickname, String realName, String idCard) {
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // An unchanged nickname sends no request, so no dialog appears and the view is not called.
        if (oldNickname.equals(nickname)) {
            return;
        }
        addSubscription(ApiModel.getInstance().updateUserProfile(uid, nickname, realName, idCard)
                .doOnSubscribe(this::showSaveProgress)
                .doAfterTerminate(this::hideSaveProgress)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object entity) {
                        handleNicknameUpdated((NomalEntity) entity);
                    }

                    // The view gets the nickname that was sent, captured as a final parameter, not
                    // a value read from the response.
                    public void handleNicknameUpdated(NomalEntity nomalEntity) {
                        super.onNext(nomalEntity);
                        ((UserInfosView) view).onNicknameUpdated(nickname);
                    }
                }));
    }

    private void showSaveProgress() {
        showLoading(context);
    }

    private void hideSaveProgress() {
        hideLoading();
    }
}
