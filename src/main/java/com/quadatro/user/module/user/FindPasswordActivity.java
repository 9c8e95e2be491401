/*
 * Screen for resetting a forgotten password: it reads the phone, verification code and both
 * new-password fields and hands them to FindPasswordPresenter. The presenter calls back through
 * the FindPasswordView methods here to run the send-code countdown and report success. On success
 * the activity returns the phone and new password to its caller and closes.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.FindPasswordPresenter;
import com.quadatro.user.presenter.FindPasswordView;
import com.quadatro.user.utils.InputMethodManagerUtil;

public class FindPasswordActivity extends BaseActivity implements FindPasswordView {
    @BindView(R.id.find_password_mobile_editText)
    EditText findPasswordMobileEditText;
    @BindView(R.id.find_password_checkCode_editText)
    EditText findPasswordCheckCodeEditText;
    @BindView(R.id.find_password_sendCode_TextView)
    TextView findPasswordSendCodeTextView;
    @BindView(R.id.find_password_newPass_editText)
    EditText findPasswordNewPassEditText;
    @BindView(R.id.find_password_confirmPass_editText)
    EditText findPasswordConfirmPassEditText;

    /**
     * Created in initViews and used by the click handler and onDestroy, which both assume
     * initViews has run.
     */
    private FindPasswordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.find_password_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("找回密码");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        presenter = new FindPasswordPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Checking the values is left to the presenter; this handler only gathers trimmed text, so an
     * empty field is passed on as "".
     */
    @OnClick({R.id.find_password_sendCode_TextView, R.id.find_password_submit_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.find_password_sendCode_TextView:
                String sendCodePhone = findPasswordMobileEditText.getText().toString().trim();

                // Only the phone is needed to request a code; the presenter decides when to
                // disable the send-code view via setCodeButtonEnabled.
                presenter.sendVerificationCode(sendCodePhone);

                break;
            case R.id.find_password_submit_btu:
                String mobile = findPasswordMobileEditText.getText().toString().trim();
                String checkCode = findPasswordCheckCodeEditText.getText().toString().trim();
                String newPass = findPasswordNewPassEditText.getText().toString().trim();
                String confirmPass = findPasswordConfirmPassEditText.getText().toString().trim();

                presenter.resetPassword(mobile, checkCode, newPass, confirmPass);
                break;
        }
    }

    /**
     * The presenter is unsubscribed before super.onDestroy so its callbacks no longer reach the
     * activity's views once it is torn down.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        InputMethodManagerUtil.fixInputMethodManagerLeak(getApplication());
        super.onDestroy();
    }

    @Override
    public void showCountdown(int seconds) {
        // Shows the remaining time as the label, e.g. 45 becomes "45s"; the enabled state is left
        // as the presenter set it.
        findPasswordSendCodeTextView.setText(seconds + "s");
    }

    @Override
    public void onCountdownFinished() {
        // Re-enables the view and restores its label so a new code can be requested.
        findPasswordSendCodeTextView.setEnabled(true);
        findPasswordSendCodeTextView.setText("发送验证码");
    }

    @Override
    public void setCodeButtonEnabled(boolean enable) {
        findPasswordSendCodeTextView.setEnabled(enable);
    }

    @Override
    public void onPasswordReset() {
        Toast.makeText(this, "找回密码成功", Toast.LENGTH_SHORT).show();

        // Here trim() is used, as in the request, so only the outer spaces are dropped. So
        // " 138 0000 " is sent and returned as "138 0000".
        String mobile = findPasswordMobileEditText.getText().toString().trim();
        String newPassword = findPasswordNewPassEditText.getText().toString().trim();

        // The launching intent is reused as the result data, so its original extras go back too,
        // with result code 32 and the refreshLogin, mobile and password extras added.
        Intent intent = getIntent();
        intent.putExtra("refreshLogin", true);
        intent.putExtra("mobile", mobile);
        intent.putExtra("password", newPassword);
        setResult(32, intent);
        finish();
    }
}
