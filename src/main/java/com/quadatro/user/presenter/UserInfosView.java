/*
 * Callbacks that UserInfosPresenter uses to show a loaded profile, a profile reloaded after a
 * photo upload, and a saved nickname.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.UserInformationEntity;

public interface UserInfosView extends BaseView {
    void showUserInfo(UserInformationEntity nomalEntity);

    void onUserInfoUpdated(UserInformationEntity userInformationEntity);

    void onNicknameUpdated(String nickname);
}
