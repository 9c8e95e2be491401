/*
 * Contract the registration screen implements so RegisterPresenter can show fetched text, run the
 * SMS-code countdown and report a registration.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.LoginEntity;

public interface RegisterView extends BaseView{

    void showArgument(ArgumentEntity entity);

    void setCodeEnabled(boolean enable);

    void showCountdown(int time);

    void onCountdownEnd();

    void onRegisterSuccess(LoginEntity entity);


}
