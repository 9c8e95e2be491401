/*
 * Receives the LoginEntity from LoginPresenter once a login request returns.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.LoginEntity;

public interface LoginView extends BaseView {
    void showLogin(LoginEntity loginEntity);
}
