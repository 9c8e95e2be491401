/*
 * Checks the password form locally, then asks the server to change the password and tells the
 * NomalView to refresh on success. Each failed check shows one toast and sends nothing. The
 * request carries the mobile and the old and new passwords, not the confirmation.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.base.NomalView;
import com.quadatro.user.entity.NomalEntity;

public class ModifyPasswordPresenter extends BasePresenter {
    public ModifyPasswordPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Checks run in order and stop at the first failure. With both the old and new password empty,
     * only the old-password toast shows. mobile is not checked.
     */
    public void changePassword(String mobile, String old_password, String new_password, String re_password) {
        if (TextUtils.isEmpty(old_password)) {
            Toast.makeText(context, "请填写原密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(new_password)) {
            Toast.makeText(context, "请填写新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(re_password) || !new_password.equals(re_password)) {
            Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            addSubscription(ApiModel.getInstance().modifyPassword(mobile, old_password, new_password).doOnSubscribe(() -> showPasswordLoading()).doAfterTerminate(this::hideLoading)
                    .subscribe(new HttpFunc(context) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((NomalEntity) o);
                        }

                        public void handleResult(NomalEntity entity) {
                            super.onNext(entity);
                            ((NomalView) view).onRefresh();
                        }
                    }));
        }
    }

    private void showPasswordLoading() {
        showLoading(context);
    }
}
