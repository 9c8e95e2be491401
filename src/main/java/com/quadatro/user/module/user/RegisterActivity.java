/*
 * Registration screen: the phone, SMS code and password go to RegisterPresenter, which calls back
 * for the code countdown and on success. On start the presenter loads the privacy terms, and a
 * dialog shows them; cancelling that dialog closes the screen. The agreement checkbox enables the
 * register button. A successful registration hands phone and password to login, either through a
 * new LoginActivity or as result code 32, depending on the jump_from extra.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.LoginEntity;
import com.quadatro.user.presenter.RegisterPresenter;
import com.quadatro.user.presenter.RegisterView;
import com.quadatro.user.utils.InputMethodManagerUtil;
import com.quadatro.user.utils.ToastUtils;
import com.quadatro.user.widget.PrivacyDialogFragment;

public class RegisterActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.register_phone)
    EditText registerPhone;

    @BindView(R.id.register_checkCode)
    EditText registerCheckCode;

    @BindView(R.id.check_code_btu)
    Button checkCodeBtu;

    @BindView(R.id.register_password)
    EditText registerPassword;

    @BindView(R.id.register_eyes)
    CheckBox registerEyes;

    @BindView(R.id.register_Agreement_checkbox)
    CheckBox AgreementCheckbox;

    @BindView(R.id.register_next)
    TextView registerNext;

    @BindView(R.id.user_agreement)
    TextView userAgreement;

    @BindView(R.id.user_ysxy_agru)
    TextView userYsxyAgreement;

    /**
     * "mine" or "login" select how a successful registration is reported; any other value just
     * closes the screen.
     */
    private String jumpFrom; // 跳转
    private RegisterPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.rigister_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("注册账号");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        jumpFrom = getIntent().getStringExtra("jump_from");
        // OR-ing in the underline flag keeps the paint's existing flags.
        userAgreement.getPaint().setFlags(userAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userYsxyAgreement.getPaint().setFlags(userYsxyAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        AgreementCheckbox.setOnCheckedChangeListener((button, z) -> updateRegisterButtonState(button, z));
        presenter = new RegisterPresenter(this, this);
        // The result arrives in showArgument.
        presenter.loadArgument("yszc-tk");
    }

    /**
     * When checked, the button gets the active style and is enabled; when unchecked, it is greyed
     * and disabled. The register click checks the box again, so both enforce the same rule.
     */
    private void updateRegisterButtonState(CompoundButton button, boolean z) {
        if (z) {
            registerNext.setBackgroundResource(R.drawable.bg_button_orderinfo);
            registerNext.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            registerNext.setEnabled(true);
        } else {
            registerNext.setBackgroundResource(R.drawable.bg_gray_button_home);
            registerNext.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
            registerNext.setEnabled(false);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCountdown(int time) {
        // e.g. time 45 shows "45s"; onCountdownEnd restores the label and enables the button
        // again.
        checkCodeBtu.setText(time + "s");
    }

    @Override
    public void showArgument(ArgumentEntity argumentEntity) {
        ArgumentEntity.DataBean argument = argumentEntity.getData();
        if (argument != null) {
            // Shows the policy at the URL from the response; when data is null, no dialog is
            // shown.
            PrivacyDialogFragment fragment = PrivacyDialogFragment.newInstance(argument.getUrl(), "隐私政策");
            fragment.setOnClickArguListener(() -> openPrivacyPolicy());
            // Cancelling the privacy dialog closes registration.
            fragment.setOnCancelListener(() -> finish());
            fragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, LeaseArgumentActivity.class);
        intent.putExtra("sign", "ysxy");
        startActivity(intent);
    }

    @Override
    public void onRegisterSuccess(LoginEntity entity) {
        Toast.makeText(this, "注册账号成功！", Toast.LENGTH_SHORT).show();
        // Spaces are stripped before the values are handed on, e.g. "123 456" becomes "123456".
        String phone = registerPhone.getText().toString().replace(" ", "");
        String password = registerPassword.getText().toString().replace(" ", "");
        if ("mine".equals(jumpFrom)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("mobile", phone);
            intent.putExtra("password", password);
            startActivity(intent);
        } else if ("login".equals(jumpFrom)) {
            // Reuses the launching intent as the result data; the caller receives code 32 with
            // refreshLogin set to true.
            Intent intent = getIntent();
            intent.putExtra("refreshLogin", true);
            intent.putExtra("mobile", phone);
            intent.putExtra("password", password);
            setResult(32, intent);
        }
        finish();
    }

    @Override
    public void onCountdownEnd() {
        checkCodeBtu.setEnabled(true);
        checkCodeBtu.setText("发送验证码");
    }

    @Override
    public void setCodeEnabled(boolean b) {
        checkCodeBtu.setEnabled(b);
    }

    @OnClick({R.id.check_code_btu, R.id.register_next, R.id.register_eyes, R.id.user_agreement, R.id.user_ysxy_agru})
    public void onViewClicked(View view) {
        // The field values are read on every click, although only the code and register cases use
        // them.
        String phone = registerPhone.getText().toString();
        String password = registerPassword.getText().toString();
        String code = registerCheckCode.getText().toString();
        Intent intent;
        switch (view.getId()) {
            case R.id.check_code_btu:
                // Only the phone is sent here; the presenter drives the button through
                // setCodeEnabled, showCountdown and onCountdownEnd.
                presenter.getVerifyCode(phone);
                break;
            case R.id.register_eyes:
                if (registerEyes.isChecked()) {
                    // Switches between visible and masked text to match the eye checkbox.
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.user_agreement:
                intent = new Intent(this, LeaseArgumentActivity.class);
                intent.putExtra("sign", "register-sign");
                startActivity(intent);
                break;
            case R.id.user_ysxy_agru:
                intent = new Intent(this, LeaseArgumentActivity.class);
                intent.putExtra("sign", "ysxy");
                startActivity(intent);
                break;
            case R.id.register_next:
                if (!AgreementCheckbox.isChecked()) {
                    ToastUtils.showToast(this, "请勾选注册协议");
                    return;
                }
                // "mobile" and "lease" are fixed arguments sent along with the user's input.
                presenter.register(phone, password, code, "mobile", "lease");
                break;
        }
    }

    /**
     * Unsubscribes the presenter and releases the input method helper before the base teardown.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        InputMethodManagerUtil.releaseInputMethodManager(getApplication());
        super.onDestroy();
    }
}
