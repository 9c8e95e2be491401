/*
 * Callbacks for a loaded profile, the profile fetched again after the real name is saved, and a
 * saved nickname.
 */
package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.UserInformationEntity;

public interface NoBankUserInfosView extends BaseView {
    void showUserInfo(UserInformationEntity informationEntity);

    void showUpdatedUserInfo(UserInformationEntity informationEntity);

    void showNicknameUpdated(String nickname);
}
