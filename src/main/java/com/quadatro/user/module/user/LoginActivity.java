/*
 * Signs a user in with phone number and password, and sends a successful non-business account on
 * to the main screen. initViews fills the form from intent extras and creates the presenter. The
 * login button passes the typed values to LoginPresenter, which answers through showLogin. On
 * success the screen registers a push alias built from the phone number, writes the session into
 * the app-wide SharedPreferences that other screens read (MessageActivity takes the user id from
 * the "id" key) and opens MainActivity. The register and find-password screens are started for a
 * result so they can send credentials back to fill the form.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.LoginEntity;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.presenter.LoginPresenter;
import com.quadatro.user.presenter.LoginView;
import com.quadatro.user.utils.CommUtil;

public class LoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.login_mobile)
    EditText loginMobile;
    @BindView(R.id.login_password)
    EditText loginPassword;

    private LoginPresenter loginPresenter;
    private String mobile = "";
    private String password = "";
    private String loginType = "";
    /**
     * Origin marker passed on to MainActivity after a successful login; it stays "101" unless the
     * launching intent carries an isFrom extra.
     */
    private String isFrom = "101";

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.whiteColor)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        // The status bar is styled as a side effect of supplying the layout id.
        initImmersionBar();
        return R.layout.login_layout;
    }

    @Override
    protected void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        if (getIntent().getStringExtra("isFrom") != null) isFrom = getIntent().getStringExtra("isFrom");
        if (!TextUtils.isEmpty(mobile)) {
            loginMobile.setText(mobile);
        }
        // When a password is supplied, focus moves to the password field with the cursor after its
        // last character, so the user can log in or edit straight away.
        if (!TextUtils.isEmpty(password)) {
            loginPassword.setText(password);
            loginPassword.setFocusable(true);
            loginPassword.setFocusableInTouchMode(true);
            loginPassword.requestFocus();
            loginPassword.setSelection(password.length());
        }

        // The presenter is created here because the click handler and onDestroy both use it.
        loginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.login_close, R.id.login_btu, R.id.register_text, R.id.find_password_text})
    public void onViewClicked(View v) {
        // Both fields are read and loginType is set on every click, including close and
        // navigation; saveLoginInfo later stores the type set here.
        mobile = loginMobile.getText().toString();
        password = loginPassword.getText().toString();
        loginType = "mobile";
        switch (v.getId()) {
            case R.id.login_close:
                finish();
                break;
            case R.id.login_btu:
                // A tap that CommUtil judges to come too soon after the previous one sends no
                // login request.
                if (CommUtil.getInstance().isRapidClick()) return;
                loginPresenter.login(mobile, password, loginType);
                break;
            case R.id.register_text:
                // Both child screens use request code 25, which onActivityResult matches in order
                // to fill the form.
                startActivityForResult(new Intent(this,RegisterActivity.class).putExtra("jump_from","login"), 25);
                break;
            case R.id.find_password_text:
               startActivityForResult(new Intent(this,FindPasswordActivity.class), 25);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLogin(LoginEntity msg) {
        if (msg.getData()!= null) {
            // Only accounts whose is_business flag is 0 get in; any other value keeps the user
            // here with a toast saying business accounts cannot sign in as users. A response with
            // null data does nothing.
            if (msg.getData().getIs_business() == 0) {
                String mobile = msg.getData().getMobile();
                String md5Alias = null;
                try {
                    // The alias is the MD5 of the returned phone number. If hashing throws,
                    // md5Alias stays null and is still passed to setAlias.
                    md5Alias = CommUtil.getInstance().md5(mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //设置极光推送别名
                JPushInterface.setAlias(this, 0, md5Alias);
                saveLoginInfo(msg);
                Intent jumpIntent = new Intent(this, MainActivity.class);
                jumpIntent.putExtra("isFrom", isFrom);
                startActivity(jumpIntent);
                // Finishing removes the login screen, so pressing back in MainActivity does not
                // return here.
                finish();
            } else {
                Toast.makeText(this, "商家版账号不能作为用户登录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the session keys that other screens read: the isLogin flag, user id, profile fields,
     * token and verification flag. Each put is followed by apply, and any value stored under
     * "password" is removed.
     */
    private void saveLoginInfo(LoginEntity msg) {
        SharedPreferences.Editor editor = MyApplication.sharedPreferences.edit();
        editor.putInt("id", msg.getData().getId()).apply();
        editor.putBoolean("isLogin", true).apply();
        editor.putString("avatar", msg.getData().getAvatar()).apply();
        editor.putString("nickName", msg.getData().getNickname()).apply();
        editor.putString("openName", msg.getData().getName()).apply();
        editor.putString("mobile", msg.getData().getMobile()).apply();
        editor.putString("token", msg.getData().getToken()).apply();
        editor.putInt("is_zmxy_verified", msg.getData().getIs_zmxy_verified()).apply();
        editor.remove("password").apply();//密码不存入sp，并清除早先存入的明文密码
        // loginType holds the value set in onViewClicked, which is "mobile" on every path in this
        // class.
        editor.putString("type", loginType).apply();//登录方式存入sp
    }

    //接收页面传来的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 32 on request 25 counts, and only when the data carries
        // refreshLogin=true. The returned mobile and password then fill the form the same way
        // initViews does.
        if (requestCode == 25 && resultCode == 32) {
            if (data != null && data.getBooleanExtra("refreshLogin", false)) {
                String mobile = data.getStringExtra("mobile");
                String password = data.getStringExtra("password");
                loginMobile.setText(mobile);
                    loginPassword.setText(password);
                    loginPassword.setFocusable(true);
                    loginPassword.setFocusableInTouchMode(true);
                    loginPassword.requestFocus();
                    loginPassword.setSelection(password.length());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are dropped before the base teardown runs.
        loginPresenter.unsubscribe();
        super.onDestroy();
    }
}
