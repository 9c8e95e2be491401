/*
 * Callbacks UpdateIssuePresenter uses to show loaded user information and confirm a saved
 * authority change.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.UserInformationEntity;

public interface UpdateIssueView extends BaseView{

    void showUserInfo(UserInformationEntity entity);

    void onIssueUpdated();

}
