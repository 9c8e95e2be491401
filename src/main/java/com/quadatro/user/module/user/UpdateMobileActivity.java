/*
 * Lets the signed-in user change their phone number. The send-code button asks
 * UpdateMobilePresenter for a verification code for the typed new number, and the submit button
 * sends the stored user id, the id field, the code and the new number. The presenter reports back
 * through the UpdateMobileView callbacks, which drive the send-code button's countdown and, on
 * success, call onMobileUpdated. The presenter is created in initViews and released in onDestroy,
 * so both click paths need initViews to have run.
 */
package com.quadatro.user.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ModifyUserEvent;
import com.quadatro.user.presenter.UpdateMobilePresenter;
import com.quadatro.user.presenter.UpdateMobileView;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 变更手机号
 */

public class UpdateMobileActivity extends BaseActivity implements UpdateMobileView {

    @BindView(R.id.update_mobile_id)
    EditText updateMobileId;
    @BindView(R.id.update_mobile_new_mobile)
    EditText updateMobileNewMobile;
    @BindView(R.id.update_mobile_checkcode)
    EditText updateMobileCheckcode;
    @BindView(R.id.update_mobile_send_checkcode)
    TextView updateMobileSendCheckcode;

    private UpdateMobilePresenter presenter;
    /**
     * Holds the number from the last submit, so onMobileUpdated saves and broadcasts that value
     * even if the field is edited while the request is pending.
     */
    private String newMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.update_mobile_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setTitleText("变更手机号");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        presenter = new UpdateMobilePresenter(this, this);
    }

    @OnClick({R.id.update_mobile_send_checkcode, R.id.update_mobile_submit_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_mobile_send_checkcode:
                String resetMobile = updateMobileNewMobile.getText().toString().trim();
                presenter.getVerifyCode(resetMobile);
                break;
            case R.id.update_mobile_submit_btu:
                String id = updateMobileId.getText().toString().trim();
                newMobile = updateMobileNewMobile.getText().toString().trim();
                String checkcode = updateMobileCheckcode.getText().toString().trim();
                // The stored user id falls back to -1, which is sent as the string "-1" when no id
                // is saved.
                presenter.updateMobile(String.valueOf(MyApplication.preferences.getInt("id", -1)), id, checkcode, newMobile);
                break;
        }
    }

    @Override
    public void onMobileUpdated() {
        Toast.makeText(this, "更新用户手机号成功", Toast.LENGTH_SHORT).show();

        // An empty number is not written to preferences, but the event below still carries it.
        if (!TextUtils.isEmpty(newMobile)) {
            MyApplication.preferences.edit().putString("mobile", newMobile).apply();
        }
        ModifyUserEvent event = new ModifyUserEvent("updateMobileSuccessful");
        event.setMobile(newMobile);
        EventBus.getDefault().post(event);

        finish();
    }

    @Override
    public void showCountdown(int leftTime) {
        // Shows the remaining seconds; for example, 60 becomes "60s".
        updateMobileSendCheckcode.setText(leftTime + "s");
    }

    @Override
    public void setCodeEnabled(boolean enabled) {
        updateMobileSendCheckcode.setEnabled(enabled);
    }

    @Override
    public void onCountdownEnd() {
        setCodeEnabled(true);
        updateMobileSendCheckcode.setText("发送验证码");
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }
}
