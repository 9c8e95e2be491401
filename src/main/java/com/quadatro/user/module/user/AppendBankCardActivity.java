/*
 * Binds a bank card for the user in one of three modes chosen by intent extras: opening a
 * withholding-payment link when there is no card, adding another card, or upgrading an existing
 * one. initViews reads the extras, picks the mode and shows or hides layout sections, while
 * initData disables submit until the agreement box is ticked and places the online-service link.
 * Tapping send-code asks the presenter for verification; its callback onVerifyCodeSent stores
 * tradeNo and isNew, which the submit tap then sends with the form fields to the presenter call
 * for the current mode. The presenter reports back through the AppendBankCardView methods, which
 * show errors, run the resend countdown and finish with result code 21 on success. A camera
 * capture returns a file path that OCR reads to fill in the card number.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.aliyun.AliyunUtils;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.OpenBankPaymentEntity;
import com.quadatro.user.entity.UpdateBankCardEvent;
import com.quadatro.user.presenter.AppendBankCardPresenter;
import com.quadatro.user.presenter.AppendBankCardView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.FileUtils;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppendBankCardActivity extends BaseActivity implements AppendBankCardView {

    /**
     * ButterKnife injects these views from the layout given by getLayoutId; initViews and initData
     * use them, so binding has to happen before either runs.
     */
    @BindView(R.id.append_bank_card_num)
    EditText appendBankCardNum;
    @BindView(R.id.append_bank_card_name)
    TextView appendBankCardName;
    @BindView(R.id.append_bank_card_mobile)
    EditText appendBankCardMobile;
    @BindView(R.id.append_bank_card_check_code)
    EditText appendBankCardCheckCode;
    @BindView(R.id.append_bank_card_sendCode)
    TextView appendBankCardSendCode;
    @BindView(R.id.append_bank_card_check_code_layout)
    LinearLayout appendBankCardCheckCodeLayout;
    @BindView(R.id.append_bank_card_agreement_checkbox)
    CheckBox appendBankCardAgreementCheckbox;
    @BindView(R.id.append_bank_card_agreement)
    TextView appendBankCardAgreement;
    @BindView(R.id.append_bank_card_submit)
    Button appendBankCardSubmit;
    @BindView(R.id.append_bank_card_checkbox_layout)
    LinearLayout appendBankCardCheckboxLayout;
    @BindView(R.id.append_bank_card_issue_layout)
    View appendBankCardIssueLayout;
    @BindView(R.id.append_bank_card_setDefault_layout)
    View appendBankCardSetDefaultLayout;
    @BindView(R.id.append_bank_card_setDefault_checkbox)
    CheckBox appendBankCardSetDefaultCheckbox;
    @BindView(R.id.append_bank_card_help_layout)
    View appendBankCardHelpLayout;
    @BindView(R.id.append_bank_card_service_online)
    LinearLayout appendBankCardServiceOnline;

    /**
     * Read from the "hasBankCard" extra, false when absent; false sends submit to opening the
     * payment link, and true sends it to upgrade or add-card.
     */
    private boolean hasBankCard;
    private AppendBankCardPresenter presenter;
    private Dialog dialog;
    private String bankName;
    private String[] bankList = new String[]{"1.中国银行", "2.中国工商银行", "3.邮政储蓄银行", "4.浦发银行", "5.中信银行", "6.光大银行"
            , "7.交通银行", "8.平安银行", "9.兴业银行"};
    private List<String> bankNames;
    /**
     * Request code for the camera screen; onActivityResult compares against this constant, and
     * permissionListener compares against the same value written as the literal 100.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 100;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        String name = getIntent().getStringExtra("name");
        hasBankCard = getIntent().getBooleanExtra("hasBankCard", false);
        model = getIntent().getStringExtra("model");
        String bank_no = getIntent().getStringExtra("up_bank_no");
        String mobile = getIntent().getStringExtra("up_mobile");
        // Three modes: no card shows the issuing-authority entry and hides set-default; a card
        // with model "upgrade" locks the number field to the passed card, prefills the mobile and
        // hides both; any other card shows set-default only.
        if (!hasBankCard) {
            setTitleText("添加银行卡");
            appendBankCardIssueLayout.setVisibility(View.VISIBLE);
            appendBankCardSetDefaultLayout.setVisibility(View.GONE);
        } else { // 已有银行卡
            // A null or empty model falls through to the add-card branch, because only the exact
            // string "upgrade" selects the upgrade mode.
            if (!TextUtils.isEmpty(model) && "upgrade".equals(model)) {
                setTitleText("升级银行卡");
                appendBankCardNum.setEnabled(false);
                appendBankCardNum.setText(bank_no);
                appendBankCardMobile.setText(mobile);
                appendBankCardIssueLayout.setVisibility(View.GONE);
                appendBankCardSetDefaultLayout.setVisibility(View.GONE);
            } else {
                setTitleText("添加银行卡");
                appendBankCardIssueLayout.setVisibility(View.GONE);
                appendBankCardSetDefaultLayout.setVisibility(View.VISIBLE);
            }
        }
        // Arrays.asList gives a fixed-size list backed by bankList.
        bankNames = Arrays.asList(bankList);
        appendBankCardName.setText(name);
        appendBankCardAgreement.setText("《嘉兴银行代扣协议》");

        presenter = new AppendBankCardPresenter(this, this);
    }

    /**
     * Null unless the "model" extra is set; it is checked again at submit and in onUpgradeSuccess,
     * so the mode chosen here holds for the whole screen.
     */
    private String model;

    @Override
    protected void initData() {
        // Submit stays disabled until the agreement checkbox layout is tapped and turns it on.
        appendBankCardSubmit.setEnabled(false);
        // UNSPECIFIED specs let the help block report its natural height before layout has run, so
        // the margin can be computed here.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        appendBankCardHelpLayout.measure(w, h);
        int height = appendBankCardHelpLayout.getMeasuredHeight();
        // The cast requires the service link's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appendBankCardServiceOnline.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Places the link below the help block plus 75dp; for example, a 300px block where
        // dip2px(75) returns 150 gives a 450px top margin.
        params.topMargin = height + JUtils.dip2px(75);
        appendBankCardServiceOnline.setLayoutParams(params);
        appendBankCardServiceOnline.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.append_bank_card_service_online, R.id.append_bank_card_checkbox_layout, R.id.append_bank_card_setDefault_checkbox_layout, R.id.append_bank_card_issue, R.id.append_bank_card_sendCode, R.id.append_bank_card_submit, R.id.append_bank_card_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.append_bank_card_service_online:
                // openOnlineService, including the AliyunUtils.getServiceUrl lookup, runs on a new
                // thread rather than the main thread.
                new Thread(this::openOnlineService).start();
                break;
            case R.id.append_bank_card_checkbox_layout:
                // The background is chosen from the state before toggling: checked now means the
                // box becomes unchecked, so gray. The enabled flag then follows the new state.
                if (appendBankCardAgreementCheckbox.isChecked()) {
                    appendBankCardSubmit.setBackgroundResource(R.drawable.bg_gray_button_home);
                } else {
                    appendBankCardSubmit.setBackgroundResource(R.drawable.bg_button_home);
                }
                appendBankCardAgreementCheckbox.setChecked(!appendBankCardAgreementCheckbox.isChecked());
                appendBankCardSubmit.setEnabled(appendBankCardAgreementCheckbox.isChecked());
                break;
            case R.id.append_bank_card_setDefault_checkbox_layout:
                appendBankCardSetDefaultCheckbox.setChecked(!appendBankCardSetDefaultCheckbox.isChecked());
                break;
            case R.id.append_bank_card_issue:
                startActivity(new Intent(this, UpdateIssueActivity.class));
                break;
            case R.id.append_bank_card_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "jbox-dk"));
                break;
            case R.id.append_bank_card_sendCode: // 发送验证码
                // Spaces are stripped so that formatted input such as "1234 5678" is sent as
                // "12345678"; the user id comes from shared preferences and is sent as "-1" when
                // missing.
                String mobile = appendBankCardMobile.getText().toString().replace(" ", "");
                String bankNo = appendBankCardNum.getText().toString().replace(" ", "");
                presenter.requestAccountVerification(MyApplication.sharedPreferences.getInt("id", -1) + "", mobile, bankNo, "1");
                break;
            case R.id.append_bank_card_submit: // 提交认证
                String bank_no = appendBankCardNum.getText().toString().replace(" ", "");
                String appMobile = appendBankCardMobile.getText().toString().replace(" ", "");
                String checkCode = appendBankCardCheckCode.getText().toString().replace(" ", "");
                // The rapid-click guard runs after the fields are read and drops the tap without
                // submitting.
                if (CommUtil.getInstance().isRapidClick()) return;
                if (!hasBankCard) { // 没有银行卡
                    // tradeNo stays "" and isNew stays 0 until onVerifyCodeSent sets them, so a
                    // submit before any code was sent carries those defaults.
                    presenter.submitOpenBankPayment(MyApplication.sharedPreferences.getInt("id", -1) + "", appMobile, bank_no, checkCode, tradeNo, String.valueOf(isNew));
                    return;
                }
                // 有银行卡
                if (!TextUtils.isEmpty(model) && "upgrade".equals(model)) {
                    // The upgrade path sends mobile, tradeNo and code but not the card number,
                    // which initViews fixed from the extras.
                    presenter.requestSmsCode(MyApplication.sharedPreferences.getInt("id", -1) + "", appMobile, tradeNo, checkCode);
                } else {
                    // The set-default checkbox becomes "1" or "0" for the presenter.
                    String isDefault = appendBankCardSetDefaultCheckbox.isChecked() ? "1" : "0";
                    presenter.submitBankCard(MyApplication.sharedPreferences.getInt("id", -1) + "", bank_no, appMobile, isDefault, checkCode, tradeNo, String.valueOf(isNew));
                }
                break;
            default:
        }
    }

    private void openOnlineService() {
        Intent intent = new Intent(this, LeaseBannerInfoActivity.class);
        intent.putExtra("title", "在线客服");
        intent.putExtra("target_url", AliyunUtils.getServiceUrl());
        startActivity(intent);
    }

    /**
     * Tells the OCR camera screen to write the photo to a new file from FileUtils.createImageFile
     * and to use its bank-card mode; the path comes back in onActivityResult.
     */
    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.createImageFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, REQUEST_CODE_PERMISSION_CAMERA);
    }

    /**
     * Parent folder of the last captured photo, set in onActivityResult.
     */
    private File imageDir;

    /**
     * Shows loading and sends the image at cacheFilePath to the OCR client; both callbacks hide
     * the loading again. Only a recognised non-credit card changes the number field.
     */
    public void recognizeBankCard(String cacheFilePath) {
        BankCardParams bankCardParams = new BankCardParams();
        bankCardParams.setImageFile(new File(cacheFilePath));
        presenter.showLoading(this);
        OCR.getInstance(this.getApplicationContext()).recognizeBankCard(bankCardParams, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                presenter.hideLoading();
                String bankNum = result.getBankCardNumber();
                // The bankName field is overwritten even when the card is then rejected below.
                bankName = result.getBankName();
                String type = result.getBankCardType().toString();
                KLog.e("bankCardNumber", bankNum);
                KLog.e("type", type);
                KLog.e("bankName", bankName);
                // The credit check runs first, so a credit card gets the unsupported toast even if
                // its bank is also "Unknown".
                if (type.equalsIgnoreCase("Credit")) {
                    ToastUtils.showToast(AppendBankCardActivity.this, "不支持信用卡");
                    return;
                }
                if (bankName.equalsIgnoreCase("Unknown")) { // 无法识别
                    ToastUtils.showToast(AppendBankCardActivity.this, "卡片未能正确识别，请确保图片清晰或者拍摄角度正对银行卡");
                    return;
                }
                // The number is written without spaces, and the cursor moves to the end so the
                // user can keep typing.
                appendBankCardNum.setText(bankNum.replace(" ", ""));
                appendBankCardNum.setSelection(appendBankCardNum.length());
            }

            @Override
            public void onError(OCRError error) {
                presenter.hideLoading();
                // Recognition errors are only logged; the user sees the loading disappear with no
                // message.
                Log.i("error", "onError: 扫描银行卡错误  " + error.getMessage());
            }
        });
    }

    /**
     * Called when the permission library wants a rationale shown; the dialog's buttons resume or
     * cancel the pending request.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showCameraRationale(requestCode, rationale);

    @SuppressLint("SetTextI18n")
    private void showCameraRationale(int requestCode, Rationale rationale) {
        // Kept local, unlike in showIssueErrorDialog, so the dialog field and onDestroy's dismiss
        // do not cover it.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 50px side padding on the decor view insets the dialog content from the screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView confirm = view.findViewById(R.id.confirm);
        dialog_title.setText("友情提示");
        dialog_content.setText("您已拒绝过相机权限，没有相机权限无法使用相机识别功能");
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(v -> onRationaleCancel(dialog, rationale, v));
        confirm.setOnClickListener(v -> onRationaleConfirm(dialog, rationale, v));
    }

    /**
     * Dismisses first, then cancels the pending permission request.
     */
    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
    }

    /**
     * Dismisses first, then resumes the pending request so the system asks again.
     */
    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * On success for code 100 it opens the camera. On failure the toast wording depends on
     * AndPermission.hasAlwaysDeniedPermission, pointing to system settings when that returns true.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                openCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                if (AndPermission.hasAlwaysDeniedPermission(AppendBankCardActivity.this, deniedPermissions)) {
                    Toast.makeText(AppendBankCardActivity.this, "相机权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppendBankCardActivity.this, "相机权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void showIssueErrorDialog() {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        // Stored in the field so onDestroy can dismiss it if it is still showing; a second call
        // replaces the earlier reference.
        this.dialog = dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView confirm = view.findViewById(R.id.confirm);
        dialog_title.setText("友情提示");
        dialog_content.setText("签发机关错误，是否前去修改");
        dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        cancle.setText("取消");
        confirm.setText("去修改");
        cancle.setOnClickListener(v -> onIssueErrorCancel(dialog, v));
        confirm.setOnClickListener(v -> onIssueErrorConfirm(dialog, v));
    }

    private static void onIssueErrorCancel(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismisses and opens the same UpdateIssueActivity that the issue link opens.
     */
    private void onIssueErrorConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        startActivity(new Intent(this, UpdateIssueActivity.class));
    }

    /**
     * Success path for adding a card, also reached from onUpgradeSuccess outside upgrade mode: it
     * broadcasts "refreshBankList" on EventBus for other subscribers, then returns code 21 with
     * the same flag set on the result intent.
     */
    @Override
    public void onBankCardChanged() {
        Toast.makeText(this, "更换银行卡成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new UpdateBankCardEvent("refreshBankList"));
        // The launching intent is reused as result data, so its original extras go back to the
        // caller with the flag.
        Intent intent = getIntent();
        intent.putExtra("refreshBankList", true);
        setResult(21, intent);
        finish();
    }

    @Override
    public void onUpgradeSuccess() {
        // In upgrade mode it repeats onBankCardChanged's steps with the upgrade toast; otherwise
        // it delegates to onBankCardChanged.
        if (!TextUtils.isEmpty(model) && "upgrade".equals(model)) {
            ToastUtils.showToast(AppendBankCardActivity.this, "升级银行卡成功");
            EventBus.getDefault().post(new UpdateBankCardEvent("refreshBankList"));
            Intent intent = getIntent();
            intent.putExtra("refreshBankList", true);
            setResult(21, intent);
            finish();
        } else {
            onBankCardChanged();
        }
    }

    /**
     * Written by onVerifyCodeSent and sent by every submit branch; starts as "" and 0.
     */
    private String tradeNo = "";
    private int isNew;

    @Override
    public void onVerifyCodeSent(AccountVerificEntity entity) {
        Toast.makeText(this, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
        // Resend stays disabled until onCountdownFinished enables it again.
        appendBankCardSendCode.setEnabled(false);
        // When data is null, any tradeNo and isNew from an earlier send are kept.
        if (entity.getData() != null) {
            tradeNo = entity.getData().getTrade_no();
            isNew = entity.getData().getIs_new();
        }
    }

    @Override
    public void onBankNotSupported() {
        ToastUtils.showToast(AppendBankCardActivity.this, "不支持此银行卡");
        // The red border marks the card field; no code here resets it, even after the number is
        // edited.
        appendBankCardNum.setBackgroundResource(R.drawable.bg_red_border_shape);
    }

    @Override
    public void onMobileInvalid() {
        ToastUtils.showToast(AppendBankCardActivity.this, "银行卡预留手机号不正确");
        appendBankCardMobile.setBackgroundResource(R.drawable.bg_red_border_shape);
    }

    @Override
    public void showIssueDialog() {
        showIssueErrorDialog();
    }

    @Override
    public void onNeedHelp(String bankName) {
        String bank_no = appendBankCardNum.getText().toString().replace(" ", "");
        Intent intent = new Intent(this, BindCardHelpActivity.class);
        intent.putExtra("bank_no", bank_no);
        intent.putExtra("bankName", bankName);
        startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCountdownTick(int second) {
        // Shows the remaining seconds, for example 45 becomes "45s".
        appendBankCardSendCode.setText(second + "s");
    }

    @Override
    public void onCountdownFinished() {
        appendBankCardSendCode.setEnabled(true);
        appendBankCardSendCode.setText("发送验证码");
    }

    @Override
    public void onPaymentOpened(OpenBankPaymentEntity entity) {
        Toast.makeText(this, "开通银行代扣成功", Toast.LENGTH_SHORT).show();
        Intent intent = getIntent();
        intent.putExtra("refreshBankList", true);
        setResult(21, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the camera returns RESULT_OK, and its "filePath" extra must be
        // non-null for new File to succeed.
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA && resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            imageDir = new File(filePath).getParentFile();
            //识别银行卡
            recognizeBankCard(filePath);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's subscriptions, then dismisses the tracked issue dialog if it is
        // open before the base class tears down.
        presenter.unsubscribe();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.append_bank_card_layout;
    }
}
