/*
 * Validates login input, showing a toast and stopping at the first failed check, then sends a
 * password login and passes the parsed LoginEntity to LoginView. A loading indicator spans the
 * request and is hidden when it ends or fails.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.LoginEntity;
import com.quadatro.user.utils.CheckUtil;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * trim() throws NullPointerException on null input. The checks use the trimmed text; the
     * trimmed phone and the untrimmed password are sent.
     */
    public void login(String str_phone, String str_password, String module) {
        if (TextUtils.isEmpty(str_phone.trim())) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // This check only ever sees non-empty input, because the empty check above returns first.
        if (!CheckUtil.isPhoneValid(str_phone.trim())) {
            Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // A password of only whitespace is rejected here, yet a password with surrounding spaces
        // is sent exactly as typed.
        if (TextUtils.isEmpty(str_password.trim())) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        addSubscription(ApiModel.getInstance().loginByPassword(str_phone.trim(), str_password, module)
                .doOnSubscribe(this::showLoginLoading)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleLogin((LoginEntity) o);
                    }

                    // The view given to the constructor must implement LoginView, or this cast
                    // throws ClassCastException.
                    public void handleLogin(LoginEntity loginEntity) {
                        super.onNext(loginEntity);
                        ((LoginView) view).showLogin(loginEntity);
                    }
                }));
    }

    private void showLoginLoading() {
        showLoading(context);
    }
}
