/*
 * Lets the user correct a single profile value, which the server returns as "organ". On start it
 * loads the user's info by the id saved in preferences and shows the current value. The submit
 * button sends the trimmed new text to the presenter. On success it posts a ModifyUserEvent
 * carrying the new value, so other screens can update, and then closes.
 */
package com.quadatro.user.module.user;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ModifyUserEvent;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.presenter.UpdateIssuePresenter;
import com.quadatro.user.presenter.UpdateIssueView;

import org.greenrobot.eventbus.EventBus;

public class UpdateIssueActivity extends BaseActivity implements UpdateIssueView {

    @BindView(R.id.update_issue_oldText)
    TextView updateIssueOldText;
    @BindView(R.id.update_issue_newText)
    EditText updateIssueNewText;
    private UpdateIssuePresenter presenter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setTitleText("修正认证");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        presenter = new UpdateIssuePresenter(this, this);
        // A missing "id" preference gives -1, which is passed on unchanged.
        presenter.loadUserInfo(MyApplication.preferences.getInt("id", -1));
    }

    private String newIssue;

    @OnClick(R.id.update_issue_button)
    public void onViewClicked() {
        // Kept in a field because onIssueUpdated runs later and needs the submitted text; empty
        // input is not rejected here.
        newIssue = updateIssueNewText.getText().toString().trim();
        presenter.updateIssue(String.valueOf(MyApplication.preferences.getInt("id", -1)), newIssue);
    }

    @Override
    public void onIssueUpdated() {
        Toast.makeText(this, "更新用户签证机关成功", Toast.LENGTH_SHORT).show();
        // Subscribers recognise the change by the "updateIssueSuccessful" tag. The event is posted
        // before finish, so they receive it while this screen is closing.
        ModifyUserEvent modifyUser = new ModifyUserEvent("updateIssueSuccessful");
        modifyUser.setIssue(newIssue);
        EventBus.getDefault().post(modifyUser);
        finish();
    }

    @Override
    public void showUserInfo(UserInformationEntity userInfo) {
        // A null response or an empty value leaves the old-value view as it is.
        if (userInfo != null && userInfo.getData() != null) {
            String organ = userInfo.getData().getOrgan();
            if (!TextUtils.isEmpty(organ)) {
                updateIssueOldText.setText(organ);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_issue_layout;
    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed so it stops calling back into the screen once it is
        // destroyed.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
