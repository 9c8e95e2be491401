/*
 * Account settings screen. initViews reads the display and normal mobile numbers from the
 * launching intent, and initData shows the first of them. onViewClicked routes each of the three
 * rows to its own screen and forwards both numbers only to NomalMobileActivity.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

public class AccSettingsActivity extends BaseActivity {

    @BindView(R.id.acc_settings_mobile)
    TextView accSettingsMobile;

    /**
     * Either value is null when the launching intent lacks the "mobile" or "nomalMobile" extra.
     */
    private String mobileNumber,normalMobileNumber;

    @Override
    protected void initViews() {
        pushActivity(this);
        setTitleText("账号设置");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        mobileNumber = getIntent().getStringExtra("mobile");
        normalMobileNumber = getIntent().getStringExtra("nomalMobile");
    }

    @Override
    protected void initData() {
        // This relies on initViews having already filled mobileNumber.
        accSettingsMobile.setText(mobileNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acc_settings_layout;
    }

    @OnClick({R.id.acc_settings_mobile_modify, R.id.acc_settings_password_modify,R.id.acc_settings_mobile_nomal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acc_settings_mobile_modify:
                startActivity(new Intent(this, UpdateMobileActivity.class));
                break;
            case R.id.acc_settings_mobile_nomal:
                // The extra keys match those read in initViews, including the "nomalMobile"
                // spelling, so the next screen gets the values under the same names this one was
                // given.
                Intent intent = new Intent(this, NomalMobileActivity.class);
                intent.putExtra("mobile",mobileNumber);
                intent.putExtra("nomalMobile",normalMobileNumber);
                startActivity(intent);
                break;
            case R.id.acc_settings_password_modify:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the pushActivity call in initViews.
        finishActivity(AccSettingsActivity.class);
        super.onDestroy();
    }
}
