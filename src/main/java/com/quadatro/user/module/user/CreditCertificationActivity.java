/*
 * Collects identity-card data for a credit check. The user photographs the front and back of an ID
 * card, Baidu OCR reads the card fields into editable inputs, and the validated form is sent
 * through CreditCertificationPresenter along with compressed copies of both photos. A tap runs
 * this path: camera and storage permission (request 100), then the OCR CameraActivity (request
 * 102), then onActivityResult, which compresses the photo and starts recognition, then a callback
 * that fills one side of the form. cardSideType, set by the tap, decides which side a result
 * fills, and slots 0 and 1 of the path arrays hold the front and the back. Presenter callbacks
 * then open an Alipay page when verification is still needed, verify again when a new intent with
 * data arrives, and finish with a result for the calling screen.
 */
package com.quadatro.user.module.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.CreditCertifiEntity;
import com.quadatro.user.presenter.CreditCertifiView;
import com.quadatro.user.presenter.CreditCertificationPresenter;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.FileUtils;
import com.quadatro.user.utils.ToastUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 信用认证界面
 */
public class CreditCertificationActivity extends BaseActivity implements CreditCertifiView {

    /**
     * Views bound by ButterKnife. The left group shows the card front, with its tick and an Alpha
     * text view made visible once a photo is shown; the right group does the same for the back.
     */
    @BindView(R.id.credit_certification_leftPic)
    ImageView creditCertificationLeftPic;
    @BindView(R.id.credit_certification_btu)
    Button creditCertificationBtu;
    @BindView(R.id.credit_certification_leftTitle)
    TextView creditCertificationLeftTitle;
    @BindView(R.id.credit_certification_leftTick)
    ImageView creditCertificationLeftTick;
    @BindView(R.id.credit_certification_leftAlpha)
    TextView creditCertificationLeftAlpha;
    @BindView(R.id.credit_certification_rightAlpha)
    TextView creditCertificationRightAlpha;
    @BindView(R.id.credit_certification_rightTitle)
    TextView creditCertificationRightTitle;
    @BindView(R.id.credit_certification_rightTick)
    ImageView creditCertificationrightTick;
    @BindView(R.id.credit_certification_rightPic)
    ImageView creditCertificationRightPic;
    /**
     * Inputs filled by OCR from the front side. The user may correct them, and submitCertification
     * reads them back.
     */
    @BindView(R.id.credit_certification_editFaceName)
    EditText creditCertificationEditFaceName;
    @BindView(R.id.credit_certification_editFaceSex)
    EditText creditCertificationEditFaceSex;
    @BindView(R.id.credit_certification_editFaceBirth)
    EditText creditCertificationEditFaceBirth;
    @BindView(R.id.credit_certification_editFaceNationly)
    EditText creditCertificationEditFaceNationly;
    @BindView(R.id.credit_certification_editFaceIdNo)
    EditText creditCertificationEditFaceIdNo;
    @BindView(R.id.credit_certification_editFaceAddress)
    EditText creditCertificationEditFaceAddress;
    /**
     * Back-side inputs. StartAndEnd holds the sign date and the expiry date joined by a dash.
     */
    @BindView(R.id.credit_certification_editBackIssue)
    EditText creditCertificationEditBackIssue;
    @BindView(R.id.credit_certification_editBackStartAndEnd)
    EditText creditCertificationEditBackStartAndEnd;
    /**
     * The submit button is enabled only while this box is checked, through the toggle in
     * onViewClicked.
     */
    @BindView(R.id.credit_certification_checkBox)
    CheckBox creditCertificationCheckBox;

    /**
     * 0 after the front picture was tapped, 1 after the back. It is set before the permission
     * request and read both when the camera opens and when OCR returns, so it decides which side a
     * result fills.
     */
    private int cardSideType;
    private CreditCertificationPresenter presenter;

    /**
     * Read from the launching intent's "is_ysq" extra, and -1 when that extra is absent.
     */
    private int ysqFlag;
    /**
     * 图片压缩后的路径、压缩前的路径
     */
    private String compressedPath;
    /**
     * Slot 0 is the front and slot 1 the back. A slot is written only after OCR on that side
     * succeeds, so a side never recognized stays null.
     */
    private String[] compressedPaths = new String[2];
    /**
     * Path of the latest uncompressed capture. OCR and the preview read this one, while the
     * compressed copy is the one uploaded.
     */
    private String filePath;
    private String[] filePaths = new String[2];

    /**
     * Business number from the last showCertification response. onNewIntent passes it to
     * verifyCredit, so it is null if no such response came first.
     */
    private String bizNo;

    /**
     * OCR识别临时图片目录
     */
    private File tempDir;

    @Override
    protected int getLayoutId() {
        return R.layout.credit_certification_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("信用认证");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ysqFlag = getIntent().getIntExtra("is_ysq", -1);

        presenter = new CreditCertificationPresenter(this, this);

        // Stays disabled until the agreement checkbox is ticked.
        creditCertificationBtu.setEnabled(false);
    }

    @Override
    protected void initData() {
        initOcr();
    }

    /**
     * Requests the Baidu OCR access token once at start. Success only logs and failure only prints
     * the stack trace, and nothing stops the user from opening the camera afterwards.
     */
    private void initOcr() {

        /*
         * 初始化
         */
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                logAccessToken(result);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }

            public void logAccessToken(AccessToken result) {
                KLog.d("++++++++", "token:-------->access token received");
            }
        }, getApplicationContext());
    }

    /**
     * Starts the OCR camera for the front side, writing to a fresh image file. Both sides use
     * request code 102, so onActivityResult tells them apart by the contentType returned in the
     * result.
     */
    private void openFrontCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.createImageFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeToken",
                OCR.getInstance(getApplicationContext()).getLicense());
        intent.putExtra("nativeEnable",
                true);
        // 表示打开识别身份证正面的界面，是身份证正面
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, 102);
    }

    /**
     * Same as openFrontCamera except that contentType is "IDCardBack".
     */
    private void openBackCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.createImageFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeToken",
                OCR.getInstance(getApplicationContext()).getLicense());
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("contentType",
                "IDCardBack");
        startActivityForResult(intent, 102);
    }

    /**
     * Sends the uncompressed photo at path to OCR with side "front" or "back", direction detection
     * on and image quality 20. The presenter's loading view shows until either callback fires.
     * Which form side is filled depends on cardSideType, not on str.
     */
    private void recognizeIdCard(String str, String path) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(path));
        param.setIdCardSide(str);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        presenter.showLoading(this);
        OCR.getInstance(getApplicationContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {

            @Override
            public void onResult(IDCardResult result) {
                handleIdCardResult(result);
            }

            @Override
            public void onError(OCRError error) {
                presenter.hideLoading();
                KLog.d("onError: " + error.getMessage());
                ToastUtils.showToast(CreditCertificationActivity.this, error.getMessage());
            }

            // A null result only hides the loading view. On success, the pending filePath and
            // compressedPath are copied into the slot for the side before fill*Fields runs,
            // because that method loads its preview from the slot.
            public void handleIdCardResult(IDCardResult result) {
                presenter.hideLoading();
                if (result != null) {
                    KLog.d("result: " + result.toString());
                    if (cardSideType == 0) {
                        // These values are only logged; fillFrontFields reads the same fields
                        // again to fill the form.
                        String name = result.getName().toString();
                        String gender = result.getGender().toString();
                        String ethnic = result.getEthnic().toString();
                        String birthday = result.getBirthday().toString();
                        String address = result.getAddress().toString();
                        String idNumber = result.getIdNumber().toString();
                        KLog.d("name:----------->" + name);
                        KLog.d("gender:----------->" + gender);
                        KLog.d("ethnic:----------->" + ethnic);
                        KLog.d("birthday:----------->" + birthday);
                        KLog.d("address:----------->" + address);
                        KLog.d("idNumber:----------->" + idNumber);

                        compressedPaths[0] = compressedPath;
                        filePaths[0] = filePath;

                        fillFrontFields(result);

                    } else {
                        // Back-side values are logged here, and fillBackFields reads them again.
                        String signDate = result.getSignDate().toString();
                        String expiryDate = result.getExpiryDate().toString();
                        String issueAuthority = result.getIssueAuthority().toString();
                        KLog.d("signDate:----------->" + signDate);
                        KLog.d("expiryDate:----------->" + expiryDate);
                        KLog.d("issueAuthority:----------->" + issueAuthority);

                        compressedPaths[1] = compressedPath;
                        filePaths[1] = filePath;
                        fillBackFields(result);
                    }
                }
            }
        });
    }

    /**
     * AndPermission calls this when a permission was denied before; the dialog then resumes or
     * cancels the request.
     */
    RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);

    /**
     * Reacts only to request code 100. On grant it opens the camera for the side in cardSideType.
     * On denial it tells apart permissions blocked for good, which need the system settings.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 100) {
                /*
                 * 上传身份证照片
                 */
                if (cardSideType == 0) {
                    openFrontCamera();
                } else {
                    openBackCamera();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                if (AndPermission.hasAlwaysDeniedPermission(CreditCertificationActivity.this, deniedPermissions)) {
                    Toast.makeText(CreditCertificationActivity.this, "相机/图库、存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreditCertificationActivity.this, "相机/图库、存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Opens the verification url inside Alipay through the alipays scheme, with the url encoded as
     * a query parameter. Without Alipay, a dialog offers the Alipay mobile site in a browser, and
     * declining just closes the dialog.
     */
    private void openAlipayUrl(String url) {
        KLog.e("url=" + url);
        if (this.isAlipayInstalled()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的",
                    (dialog, which) -> {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://m.alipay.com"));
                        startActivity(intent);
                    }).setNegativeButton("算了",
                    (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        }
    }

    private boolean isAlipayInstalled() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return activities != null && activities.size() > 0;
    }

    /**
     * Presenter callback carrying the server's verification state. 1 only shows a toast. 0 and 2
     * save biz_no for onNewIntent and open the returned URL. Any other value, or null data, does
     * nothing.
     */
    @Override
    public void showCertification(CreditCertifiEntity certifiEntity) {
        if (certifiEntity.getData() != null) {
            switch (certifiEntity.getData().getIs_zmxy_verified()) {
                case 1: //已经通过了认证
                    Toast.makeText(this, "用户已经认证成功", Toast.LENGTH_SHORT).show();
                    break;

                case 0:
                case 2:
                    String url = certifiEntity.getData().getUrl(); //获取支付宝的URL
                    bizNo = certifiEntity.getData().getBiz_no(); //业务号
                    openAlipayUrl(url);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs when the activity is brought back with a new intent. Only an intent carrying a data URI
     * calls verifyCredit, with the stored user id (-1 when missing), bizNo and the literal "app".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent.getData()) {
            presenter.verifyCredit(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), bizNo, "app");
        }
    }

    /**
     * Ends the flow as verified. It stores the form name as openName and is_zmxy_verified as 1,
     * returns result code 32 with creditOk true, closes RealNameActivity when it is open, and
     * finishes.
     */
    @Override
    public void showError(String error) {
        String openName = creditCertificationEditFaceName.getText().toString().trim();
        MyApplication.sharedPreferences.edit().putString("openName", openName).apply();
        MyApplication.sharedPreferences.edit().putInt("is_zmxy_verified", 1).apply();

        // Reuses the intent that started this screen as the result data.
        Intent intent = getIntent();
        intent.putExtra("creditOk", true);
        setResult(32, intent);

        if (getActivity(RealNameActivity.class) != null) {
            finishActivity(RealNameActivity.class);
        }

        finish();
    }

    /**
     * 填写正面信息
     */
    private void fillFrontFields(IDCardResult result) {

        String name = result.getName().toString();
        String gender = result.getGender().toString();
        String ethnic = result.getEthnic().toString();
        String birthday = result.getBirthday().toString();
        String address = result.getAddress().toString();
        String idNumber = result.getIdNumber().toString();

        creditCertificationLeftTitle.setText("点击重新上传");
        creditCertificationLeftTick.setVisibility(View.VISIBLE);

        creditCertificationEditFaceName.setText(name);
        creditCertificationEditFaceSex.setText(gender);
        creditCertificationEditFaceBirth.setText(birthday);
        creditCertificationEditFaceNationly.setText(ethnic);
        creditCertificationEditFaceIdNo.setText(idNumber);
        creditCertificationEditFaceAddress.setText(address);

        // Scaled to 400x200 with an 800 ms cross-fade. bg_face shows while loading or when the
        // file cannot be read, and only the transformed result is cached on disk.
        Glide.with(this)
                .load(new File(filePaths[0]))
                .placeholder(R.drawable.bg_face)
                .error(R.drawable.bg_face)
                .override(400, 200)
                .crossFade(800)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(creditCertificationLeftPic);

        creditCertificationLeftAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * 填写反面信息
     */
    private void fillBackFields(IDCardResult result) {

        String signDate = result.getSignDate().toString();
        String expiryDate = result.getExpiryDate().toString();
        String issueAuthority = result.getIssueAuthority().toString();

        creditCertificationRightTitle.setText("点击重新上传");
        creditCertificationrightTick.setVisibility(View.VISIBLE);

        creditCertificationEditBackIssue.setText(issueAuthority);
        creditCertificationEditBackStartAndEnd.setText(signDate + "-" + expiryDate);

        Glide.with(this)
                .load(new File(filePaths[1]))
                .placeholder(R.drawable.bg_back)
                .error(R.drawable.bg_back)
                .override(400, 200)
                .crossFade(800)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(creditCertificationRightPic);

        creditCertificationRightAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only successful results for code 102. An empty contentType or filePath ends
     * silently. Any exception from compression or from starting OCR shows a retry toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            String contentType = data.getStringExtra("contentType");

            filePath = data.getStringExtra("filePath");
            KLog.e("compress_url=" + filePath);

            if (!TextUtils.isEmpty(contentType)) {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        // Each capture overwrites this, so onDestroy removes only the folder of
                        // the latest photo.
                        tempDir = new File(filePath).getParentFile();
                        // The compressed copy is kept for upload, while recognition below runs on
                        // the original file.
                        compressedPath = CommUtil.getInstance().compressImage(filePath);

                        if ("IDCardFront".equals(contentType)) {
                            recognizeIdCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recognizeIdCard("back", filePath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "图片处理失败，请重试");
                }
            }
        }
    }

    /**
     * Asks for camera and storage together under code 100, the code that both listeners check.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Rationale dialog with 50 px side padding. Its text depends on the request code: 100 gives
     * the camera and storage text, any other code the sensor text. Cancel aborts the pending
     * request and confirm resumes it, and both close the dialog first.
     */
    private void showRationaleDialog(int requestCode, final Rationale rationale) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView conent = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        title.setText("友情提示");
        if (requestCode == 100) {
            conent.setText("您已拒绝过相机/图库、SD卡权限，没有相机、SD卡权限无法使用拍照、访问文件功能");
        } else {
            conent.setText("您已拒绝过传感器权限，没有传感器权限无法使用脸部识别功能");
        }
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(view1 -> {
            dialog.dismiss();
            rationale.cancel();
        });
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            rationale.resume();
        });
    }

    /**
     * Routes all bound clicks. The two agreement links open LeaseArgumentActivity with different
     * "sign" extras.
     */
    @OnClick({R.id.credit_certification_leftPic, R.id.credit_certification_rightPic, R.id.credit_certification_btu, R.id.credit_certification_sensitive_agreement,
            R.id.credit_certification_checkbox_layout, R.id.credit_certification_credit_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.credit_certification_leftPic: //上传身份证正面
                cardSideType = 0;
                requestCameraPermission();
                break;
            case R.id.credit_certification_rightPic: //上传身份证反面
                cardSideType = 1;
                requestCameraPermission();
                break;
            case R.id.credit_certification_btu: //确认信息
                submitCertification();
                break;
            case R.id.credit_certification_credit_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "jbox-phd-sq"));
                break;
            case R.id.credit_certification_sensitive_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "mgxx-syxy"));
                break;
            // The background is chosen from the state before the toggle: a checked box is about to
            // be unchecked, so the button turns gray, and the reverse. The button is then enabled
            // only when the box ends up checked.
            case R.id.credit_certification_checkbox_layout:
                if (creditCertificationCheckBox.isChecked()) {
                    creditCertificationBtu.setBackgroundResource(R.drawable.bg_gray_button_home);
                } else {
                    creditCertificationBtu.setBackgroundResource(R.drawable.bg_button_home);
                }
                creditCertificationCheckBox.setChecked(!creditCertificationCheckBox.isChecked());
                creditCertificationBtu.setEnabled(creditCertificationCheckBox.isChecked());
                break;
        }
    }

    /**
     * 提交信用认证
     */
    private void submitCertification() {
        /**
         * 获取用户录入
         */
        String faceName = creditCertificationEditFaceName.getText().toString().trim();
        String faceSex = creditCertificationEditFaceSex.getText().toString().trim();
        String faceDate = creditCertificationEditFaceBirth.getText().toString().trim();
        String faceNationly = creditCertificationEditFaceNationly.getText().toString().trim();
        String faceIdNo = creditCertificationEditFaceIdNo.getText().toString().trim();
        String faceAddress = creditCertificationEditFaceAddress.getText().toString().trim();
        String backIssue = creditCertificationEditBackIssue.getText().toString().trim();
        String backStartAndEnd = creditCertificationEditBackStartAndEnd.getText().toString().trim();
        // Splits the validity text into start and end dates with CommUtil. The format check below
        // treats the literal "有效期限格式有误" from either result as malformed.
        String startTime = CommUtil.getInstance().getStartDate(backStartAndEnd);
        String endTime = CommUtil.getInstance().getEndDate(backStartAndEnd);

        /**
         * 空判断
         */
        if (TextUtils.isEmpty(faceName)) {
            // Fields are checked in form order, and only the first empty one is reported.
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(faceSex)) {
            Toast.makeText(this, "性别不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(faceDate)) {
            Toast.makeText(this, "出生年月日不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(faceNationly)) {
            Toast.makeText(this, "民族不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(faceIdNo)) {
            Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(faceAddress)) {
            Toast.makeText(this, "身份证住址不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(backIssue)) {
            Toast.makeText(this, "签发机关不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(backStartAndEnd)) {
            Toast.makeText(this, "有效期限不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * 格式判断
         */
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Runs only when both dates came back non-empty. The end date is compared only with
            // the error marker, while the start date must also pass isValidDate.
            if ("有效期限格式有误".equals(startTime) || "有效期限格式有误".equals(endTime)) {
                Toast.makeText(this, "有效期限格式有误，示例：19951025-20051025", Toast.LENGTH_SHORT).show();
                return;

            } else if (!CheckUtil.isValidDate(startTime)) {
                Toast.makeText(this, "有效期限格式有误，示例：19951025-20051025", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The birth date must pass isValidDate, for example "19951025" as the hint shows.
        if (!TextUtils.isEmpty(faceDate) && !CheckUtil.isValidDate(faceDate)) {
            Toast.makeText(this, "出生日期格式有误，示例：19951025", Toast.LENGTH_SHORT).show();
            return;
        }

        // The issuing authority is rejected when CheckUtil.isLegalText refuses it.
        if (!TextUtils.isEmpty(backIssue) && !CheckUtil.isLegalText(backIssue)) {
            Toast.makeText(this, "签发机关存在非法字符，请修正", Toast.LENGTH_SHORT).show();
            return;
        }

        // openName is stored before the request is sent, whatever its outcome.
        MyApplication.sharedPreferences.edit().putString("openName", faceName).apply();

        // Sends the stored user id (-1 if none), the form values with the birth, start and end
        // dates passed through formatCompactDate, both compressed photo paths (null for a side
        // never recognized), and "app".
        presenter.submitCertification(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), faceName, faceSex, faceNationly, CommUtil
                        .getInstance().formatCompactDate(faceDate), faceAddress, faceIdNo, backIssue, CommUtil.getInstance().formatCompactDate(startTime), CommUtil.getInstance().formatCompactDate(endTime),
                compressedPaths[0], compressedPaths[1], "app");
    }

    /**
     * Stops presenter subscriptions, then deletes the latest capture folder through
     * CommUtil.deleteRecursively before the base teardown.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();

        if (tempDir != null && tempDir.exists()) {
            CommUtil.getInstance().deleteRecursively(tempDir);
        }
        super.onDestroy();
    }
}
