/*
 * Loads and changes the user's profile through ApiModel and passes the results to a
 * NoBankUserInfosView. Every request shows a loading view on subscribe and hides it when it
 * terminates. loadUserDetail chains two calls, saving the real name and then fetching the profile
 * again, so the view gets the updated data. updateNickname checks its input locally and sends
 * nothing when the new nickname is empty or unchanged.
 */
package com.quadatro.user.noBank.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UserInformationEntity;

public class NoBankUserInfosPresenter extends BasePresenter {


    public NoBankUserInfosPresenter(Context context, BaseView view) {
        super(context, view);
    }


    /**
     * The result goes to showUserInfo. The view must implement NoBankUserInfosView, or the cast
     * fails when a result arrives.
     */
    public void loadUserInfo(int id) {
        addSubscription(ApiModel.getInstance().getUserInformation(id)
                .doOnSubscribe(this::retryLoadUserInfo)
                .doAfterTerminate(this::onRequestFinished)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInformationEntity) o);
                    }

                    public void handleUserInfo(UserInformationEntity entity) {
                        super.onNext(entity);
                        ((NoBankUserInfosView) view).showUserInfo(entity);
                    }
                }));
    }

    private void retryLoadUserInfo() {
        showLoading(context);
    }

    private void onRequestFinished() {
        hideLoading();
    }

    public void loadUserDetail(String userId, String realName) {
        // flatMap starts the profile fetch only after uploadPhoto emits, so the profile, not the
        // NomalEntity, reaches onNext. A non-numeric userId makes Integer.parseInt throw inside
        // the chain.
        addSubscription(ApiModel.getInstance().uploadPhoto(userId, realName)
                .flatMap(nomalEntity -> ApiModel.getInstance().getUserInformation(Integer.parseInt(userId)))
                .doOnSubscribe(this::retryLoadUserDetail)
                .doAfterTerminate(this::onDetailFinished)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleUserDetail((UserInformationEntity) o);
                    }

                    public void handleUserDetail(UserInformationEntity entity) {
                        super.onNext(entity);
                        ((NoBankUserInfosView) view).showUpdatedUserInfo(entity);
                    }
                }));
    }

    private void retryLoadUserDetail() {
        showLoading(context);
    }

    private void onDetailFinished() {
        hideLoading();
    }

    public void updateNickname(String userId, String nickname1, String nickname2, String image, String gender) {
        // A null or empty new nickname shows a toast and sends no request.
        if (TextUtils.isEmpty(nickname2)) {
            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // nickname1 is compared as the current name and must not be null. Changing "Tom" to "Tom"
        // returns here without any request.
        if (nickname1.equals(nickname2))
            return;
        addSubscription(ApiModel.getInstance().updateUserProfile(userId, nickname2, image, gender)
                .doOnSubscribe(this::retryUpdateNickname)
                .doAfterTerminate(this::onUpdateFinished)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((NomalEntity) o);
                    }

                    public void handleUpdateResult(NomalEntity entity) {
                        // The view gets the nickname that was sent, not a value read from the
                        // response.
                        super.onNext(entity);
                        ((NoBankUserInfosView) view).showNicknameUpdated(nickname2);
                    }
                }));
    }

    private void retryUpdateNickname() {
        showLoading(context);
    }

    private void onUpdateFinished() {
        hideLoading();
    }
}
