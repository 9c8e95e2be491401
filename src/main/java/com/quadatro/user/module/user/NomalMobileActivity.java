/*
 * Shows the user's usual mobile number and lets them replace it in a bottom popup: the user enters
 * a number, asks for a verification code, then submits the number and the code.
 * NomalMobilePresenter sends the code, runs the resend countdown and registers the number,
 * reporting back through the button and success callbacks. The countdown callbacks write to the
 * popup's send button, so showPopup must have bound it first. Cancelling the popup removes the
 * countdown subscription, and onDestroy releases the presenter and dismisses any open dialog.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.user.presenter.NomalMobilePresenter;
import com.quadatro.user.module.user.presenter.NomalMobileView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;

public class NomalMobileActivity extends BaseActivity implements NomalMobileView {

    @BindView(R.id.nomal_mobile)
    TextView nomalMobile;

    private Dialog dialog = null;
    /**
     * Assigned only in showPopup once the dialog window exists; until then it is null, as are all
     * the countdown callbacks that write to it.
     */
    private TextView sendCodeButton;
    private NomalMobilePresenter presenter;

    @Override
    protected void initViews() {
        setTitleText("常用手机号");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        String mobile = getIntent().getStringExtra("mobile");
        String nomal = getIntent().getStringExtra("nomalMobile");
        // The "nomalMobile" extra wins when it is not empty; otherwise the plain "mobile" extra is
        // shown, and it may be null.
        nomalMobile.setText(!TextUtils.isEmpty(nomal) ? nomal : mobile);
    }

    @Override
    protected void initData() {
        presenter = new NomalMobilePresenter(this, this);
    }

    @OnClick(R.id.nomal_mobile_modify)
    public void onViewClicked() {
        showPopup();
    }

    private void showPopup() {
        // Stops a second tap from stacking another popup on a visible one.
        if (dialog != null && dialog.isShowing())
            return;

        dialog = new Dialog(this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.nomal_mobile_pop_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogView, layoutParams);
        dialog.setCancelable(false);
        dialog.show();
        // In Android, turning on cancel-on-touch-outside also turns cancelable back on, so the
        // earlier setCancelable(false) does not hold and back or outside taps will cancel the
        // dialog and reach onPopupCancel.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Without a window the method returns before any button listeners are set, leaving the
        // popup showing but unable to send or submit.
        if (dialogWindow == null)
            return;

        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // The cancel listener runs on back or outside taps; it is not triggered by the dismiss
        // call in onRegisterSuccess.
        dialog.setOnCancelListener(this::onPopupCancel);
        EditText userMobileInput = (EditText) findView(dialogView, R.id.nomal_mobile);
        EditText mobileCode = (EditText) findView(dialogView, R.id.nomal_checkCode);
        sendCodeButton = (TextView) findView(dialogView, R.id.nomal_mobile_sendCode);
        sendCodeButton.setOnClickListener(v -> sendCode(userMobileInput, v));
        // The input views are captured by the lambdas, so each popup instance submits its own
        // fields.
        findView(dialogView, R.id.nomal_mobile_sub).setOnClickListener(v -> submitMobile(userMobileInput, mobileCode, v));
    }

    private void onPopupCancel(DialogInterface dialogInterface) {
        // Only the countdown subscription is taken out, so the next popup can start a new
        // countdown while other presenter work stays subscribed.
        if (presenter.getSubscriptions() != null && presenter.countdownSubscription != null)
            presenter.getSubscriptions().remove(presenter.countdownSubscription);
    }

    private void sendCode(EditText userMobileInput, View view) {
        // Spaces are stripped before sending, so a number typed with spaces between digit groups
        // goes out as one run of digits.
        String userMobile = CommUtil.getInstance().getTextWithoutSpaces(userMobileInput);
        presenter.sendVerifyCode(userMobile);
    }

    private void submitMobile(EditText userMobileInput, EditText mobileCode, View view) {
        hideKeyboard();
        String userMobile = CommUtil.getInstance().getTextWithoutSpaces(userMobileInput);
        String code = CommUtil.getInstance().getTextWithoutSpaces(mobileCode);
        String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        presenter.registerMobile(userId, userMobile, code);
    }

    @Override
    public void showCountdown(Integer i) {
        sendCodeButton.setText(String.valueOf(i).concat("s"));
    }

    @Override
    public void onCountdownFinished() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("发送验证码");
    }

    @Override
    public void setSendButtonEnabled(boolean can) {
        sendCodeButton.setEnabled(can);
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtils.showToast(this, "更新成功");

        // The 600 ms sleep blocks the calling thread before the dialog is dismissed and the
        // activity finishes.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nomal_mobile_layout;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops countdown ticks from writing to the button while the dialog is
        // being torn down.
        presenter.unsubscribe();

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;

        super.onDestroy();
    }
}
