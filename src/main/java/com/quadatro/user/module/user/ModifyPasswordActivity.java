/*
 * Collects the old, new and confirmation passwords and sends them to ModifyPasswordPresenter in
 * one submit action. Comparing and checking the three values is left to the presenter, which calls
 * onRefresh once the change succeeds. onRefresh shows a confirmation, clears all stored
 * preferences, starts the login screen and finishes every tracked activity. The user therefore has
 * to sign in again with the new password.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.NomalView;
import com.quadatro.user.presenter.ModifyPasswordPresenter;
import com.quadatro.user.utils.AppManager;
import com.quadatro.user.utils.InputMethodManagerUtil;

/**
 * Description：修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements NomalView {

    private ModifyPasswordPresenter presenter;
    @BindView(R.id.modify_password_old_editText)
    EditText modifyPasswordOldEditText;
    @BindView(R.id.modify_password_new_editText)
    EditText modifyPasswordNewEditText;
    @BindView(R.id.modify_password_confirm_editText)
    EditText modifyPasswordConfirmEditText;


    @Override
    protected int getLayoutId() {
        return R.layout.modify_password_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("修改密码");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Registers the screen so finishAllActivities in onRefresh closes it along with the rest
        // of the stack.
        pushActivity(this);
        //逻辑控制层
        presenter = new ModifyPasswordPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
        MyApplication.sharedPreferences.edit().clear().commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // The isChange extra is the same flag MineActivity's logout sends to LoginActivity.
        intent.putExtra("isChange", true);
        startActivity(intent);
        AppManager.getInstance().finishAllActivities();
    }

    @OnClick(R.id.modify_password_submit_btu)
    public void onViewClicked() {
        // trim() removes surrounding whitespace, so " abc " and "abc" are submitted identically.
        String oldPassword = modifyPasswordOldEditText.getText().toString().trim();
        String newPassword = modifyPasswordNewEditText.getText().toString().trim();
        String confirmPassword = modifyPasswordConfirmEditText.getText().toString().trim();
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        // The user id is sent as text, and an absent id becomes "-1".
        presenter.changePassword(String.valueOf(userId), oldPassword, newPassword, confirmPassword);
    }


    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        // Releases the input method manager's link to this screen, so the soft keyboard service
        // does not keep the destroyed activity's views alive.
        InputMethodManagerUtil.releaseInputMethodManager(getApplication());
        finishActivity(ModifyPasswordActivity.class);
        super.onDestroy();
    }
}
