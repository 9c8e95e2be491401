package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.UnReadEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.UserInformationEntity;

/**
 * Callbacks through which MineFragmentPresenter delivers results. showAppTypes and
 * showUnReadMessages arrive during loadUserInformation, before showUserInfo. showBankCard and
 * showElectriCar each answer their own request.
 */
public interface MineFragmentView extends BaseView {
    void showBankCard(BankCardEntity entity);

    void showElectriCar(MyElectriCarEntity entity);

    void showUnReadMessages(UnReadEntity entity);

    void showAppTypes(UserAppTypeEntity entity);

    void showUserInfo(UserInformationEntity entity);
}
