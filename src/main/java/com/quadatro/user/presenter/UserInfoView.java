/*
 * Contract through which UserInfoPresenter hands the loaded profile and bank card to the screen.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UserInformationEntity;

public interface UserInfoView extends BaseView{

    void showUserInfo(UserInformationEntity entity);

    void showBankCard(BankCardEntity entity);


}
