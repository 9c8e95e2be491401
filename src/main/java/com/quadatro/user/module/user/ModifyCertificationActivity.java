/*
 * Lets the user open the mobile-number or issue-update screens, or delete their identity
 * certification after confirming in a dialog. A tap on delete builds a custom dialog whose confirm
 * button asks ModifyCertificationPresenter to submit the deletion for the stored user id. On
 * success the presenter calls showCertificationSuccess, which returns result code 34 to the caller
 * and closes the screen. The dialog field is shared by the builder, both button handlers and
 * onDestroy.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.ModifyCertificationPresenter;
import com.quadatro.user.presenter.ModifyCertificationView;

/**
 * Description：修改认证页面
 */
public class ModifyCertificationActivity extends BaseActivity implements ModifyCertificationView {

    /**
     * Replaced on every delete tap. The cancel and confirm handlers dismiss whichever dialog was
     * built last.
     */
    private Dialog dialog;
    private ModifyCertificationPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.modify_certification_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("修改认证");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Created here and unsubscribed in onDestroy, so initViews must run before either a
        // confirm tap or destruction.
        presenter = new ModifyCertificationPresenter(this, this);
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.modify_certification_update_mobile, R.id.modify_certification_delete_data,
            R.id.modify_certification_update_issue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_certification_update_mobile://修改手机号码
                startActivity(new Intent(this, UpdateMobileActivity.class));
                break;
            case R.id.modify_certification_delete_data://删除用户认证信息
                showDeleteDialog();
                break;
            case R.id.modify_certification_update_issue:
                startActivity(new Intent(this, UpdateIssueActivity.class));
                break;
        }
    }

    private void showDeleteDialog() {
        // MyDialogStyle supplies the window look. The content view is added to it rather than set
        // as a standard dialog layout.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, layout);
        // Adds 50 pixels of horizontal padding so the MATCH_PARENT content does not touch the
        // screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        // The buttons are wired after show(). That works because contentView is already inflated
        // and attached.
        dialog.show();

        TextView dialogTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) contentView.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) contentView.findViewById(R.id.cancle);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);

        dialogTitle.setText("友情提示");
        dialogContent.setText("此操作将删除您的注册认证身份信息，是否继续？");
        cancle.setText("取消");
        confirm.setText("继续");
        cancle.setOnClickListener(this::onCancelClicked);
        confirm.setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    /**
     * The dialog closes before the request starts, so a slow response leaves no modal on screen.
     * If no id is stored, -1 is sent.
     */
    private void onConfirmClicked(View view) {
        dialog.dismiss();
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        presenter.submitCertification(userId);
    }


    @Override
    public void showCertificationSuccess() {
        Toast.makeText(this, "删除用户认证信息成功", Toast.LENGTH_SHORT).show();
        // Reuses the launching intent as the result data and adds the delUserAuthData flag. The
        // caller sees result code 34 together with that flag.
        Intent intent = getIntent();
        intent.putExtra("delUserAuthData", true);
        setResult(34, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        // Dismissing a still-visible dialog before the activity goes away avoids Android's
        // leaked-window error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }
}
