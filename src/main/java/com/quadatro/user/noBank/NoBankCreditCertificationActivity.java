/*
 * Lets the user pick or photograph the front and back of an ID card, has each image recognised,
 * lets them correct the recognised fields, and submits both sides with their images for credit
 * certification. Tapping a card image records which side is wanted and asks for camera and storage
 * permission. The picked image is compressed with Luban, encoded to Base64 and handed to
 * CompressTask, which calls the recognition service off the main thread. On success, the parsed
 * entity and image go into the slot for that side and an edit popup opens; its confirm step writes
 * the edits back and shows the image. The submit button asks for sensor permission and, once both
 * sides are recognised, sends every field through the presenter.
 */
package com.quadatro.user.noBank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BackIdEntity;
import com.quadatro.user.entity.CreditCertifiEntity;
import com.quadatro.user.entity.FaceIdEntity;
import com.quadatro.user.noBank.presenter.NoBankCreditCertifiView;
import com.quadatro.user.noBank.presenter.NoBankCreditCertificationPresenter;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.GlideImageLoader;
import com.quadatro.user.utils.IDCardIdentify;
import com.jude.utils.JUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the popup dismiss listener so that both edit popups restore full window brightness
 * through the single onDismiss.
 */
public class NoBankCreditCertificationActivity extends BaseActivity implements PopupWindow.OnDismissListener, NoBankCreditCertifiView {
    @BindView(R.id.credit_certification_leftPic)
    ImageView creditCertificationLeftPic;
    @BindView(R.id.credit_certification_rightPic)
    ImageView creditCertificationRightPic;
    private Dialog dialog;
    private NoBankCreditCertificationPresenter presenter;
    /**
     * Index 0 holds the front image and index 1 the back. A slot is filled only after recognition
     * succeeds, and submit sends both slots in that order.
     */
    private String[] imageBase64s = new String[2];
    /**
     * Paths of the compressed files, indexed like imageBase64s. Glide reads them once the user
     * confirms a popup.
     */
    private String[] imagePaths = new String[2];
    /**
     * Set by the tap before the permission request, and read later in onActivityResult, so the
     * side recognised is always the one tapped last.
     */
    private boolean isFaceSide;
    private String selectedImagePath;
    /**
     * Staging for the latest Base64 output. CompressTask copies it when it is constructed, so a
     * later pick cannot change what a running task sends.
     */
    private String base64Image;
    /**
     * Cache folder that receives Luban's output. Its contents are deleted in onDestroy.
     */
    private File imageDir;
    /**
     * Recognition results for each side. Submit refuses to proceed while either one is null.
     */
    private FaceIdEntity faceIdInfo;
    private BackIdEntity backIdInfo;
    private PopupWindow facePopup;
    private PopupWindow backPopup;
    private Gson gson;
    private String compressedPath;
    /**
     * Holds only the most recently started task, so onDestroy can cancel only that one.
     */
    private CompressTask compressTask;

    @Override
    public void showCreditCertifi(CreditCertifiEntity entity) {
        if (entity.getData() != null) {
            entity.getData().getIs_zmxy_verified();
        }
    }

    /**
     * 正面
     *
     * @param view
     */
    private void showFacePopup(View view) {
        // Returns early if this popup is already open, so a second recognition result cannot stack
        // a duplicate over it.
        if (facePopup != null && facePopup.isShowing()) {
            return;
        }
        View faceView = LayoutInflater.from(this).inflate(R.layout.edit_face_idcard_layout, null);
        // The width is the screen width minus 50 pixels, and the height wraps the inflated form.
        facePopup = new PopupWindow(faceView, JUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout is visible around the form.
        facePopup.setBackgroundDrawable(new ColorDrawable(0));
        facePopup.setFocusable(true);
        // Together with focusable, this means a tap outside does not close the popup. The user
        // must press confirm or cancel, and dispatchTouchEvent also drops touches meant for the
        // activity.
        facePopup.setOutsideTouchable(false);
        facePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dismissal by either button reaches onDismiss, which undoes the dimming applied two lines
        // below.
        facePopup.setOnDismissListener(this);

        fillFacePopup(faceView);
        // Dims the activity to half alpha while the popup is open.
        setWindowAlpha(0.5f);
    }

    /**
     * 反面
     *
     * @param view
     */
    private void showBackPopup(View view) {
        if (backPopup != null && backPopup.isShowing()) {
            return;
        }
        View backView = LayoutInflater.from(this).inflate(R.layout.edit_back_idcard_layout, null);
        backPopup = new PopupWindow(backView, JUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        backPopup.setBackgroundDrawable(new ColorDrawable(0));
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        backPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Same dismiss wiring as the front popup, so brightness is restored however this popup
        // closes.
        backPopup.setOnDismissListener(this);

        fillBackPopup(backView);
        setWindowAlpha(0.5f);
    }

    //反面弹窗
    private void fillBackPopup(View backView) {
        EditText issueEdit = backView.findViewById(R.id.edit_back_issue);
        EditText startEdit = backView.findViewById(R.id.edit_back_start);
        EditText endEdit = backView.findViewById(R.id.edit_back_end);
        Button cancel = backView.findViewById(R.id.edit_back_cancel);
        Button confirm = backView.findViewById(R.id.edit_back_confirm);

        // Reads the first output entry of the back-side result. This runs only from showBackPopup,
        // which onRecognized calls right after setting backIdInfo.
        BackIdEntity.OutputsBean.DataValue backIdValue = backIdInfo.getOutputs().get(0).getOutputValue().getDataValue();
        String issue = backIdValue.getIssue();
        String start_date = backIdValue.getStart_date();
        String end_date = backIdValue.getEnd_date();

        issueEdit.setText(issue);
        startEdit.setText(start_date);
        endEdit.setText(end_date);

        // The lambda keeps the same DataValue object that backIdInfo holds, so a confirm edits
        // that object in place.
        confirm.setOnClickListener(v -> saveBackInfo(issueEdit, startEdit, endEdit, backIdValue, v));
        cancel.setOnClickListener(v -> onBackPopupCancel(v));
    }

    private void saveBackInfo(EditText issueEdit, EditText startEdit, EditText endEdit, BackIdEntity.OutputsBean.DataValue backIdValue, View v) {
        // The popup closes before validation. If a field is empty, the user sees a toast, the
        // popup stays closed and the card image is not loaded.
        backPopup.dismiss();
        String issue = issueEdit.getText().toString().trim();
        String start_date = startEdit.getText().toString().trim();
        String end_date = endEdit.getText().toString().trim();
        // The edited values are written into the shared object before the checks, so they are kept
        // even when a check fails.
        backIdValue.setIssue(issue);
        backIdValue.setStart_date(start_date);
        backIdValue.setEnd_date(end_date);
        //判断
        if (TextUtils.isEmpty(issue)) {
            Toast.makeText(this, "身份证签发机关不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(start_date)) {
            Toast.makeText(this, "身份证有效开始时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(end_date)) {
            Toast.makeText(this, "身份证有效结束时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //赋值
        backIdInfo.getOutputs().get(0).getOutputValue().setDataValue(gson.toJson(backIdValue));
        // Loads the compressed back image that onRecognized stored before opening the popup. It is
        // scaled to 800 by 360, centre-cropped, and the transformed result is cached on disk.
        Glide.with(this).load(new File(imagePaths[1])).placeholder(R.drawable.bg_back)
                .error(R.drawable.bg_back).override(800, 360).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(creditCertificationRightPic);
    }

    private void onBackPopupCancel(View v) {
        backPopup.dismiss();
    }

    //填充正面弹窗
    private void fillFacePopup(View dialogView) {
        EditText nameEdit = (EditText) dialogView.findViewById(R.id.edit_face_name);
        EditText sexEdit = (EditText) dialogView.findViewById(R.id.edit_face_sex);
        EditText birthEdit = (EditText) dialogView.findViewById(R.id.edit_face_birth);
        EditText nationlyEdit = (EditText) dialogView.findViewById(R.id.edit_face_nationly);
        EditText idNoEdit = (EditText) dialogView.findViewById(R.id.edit_face_idNo);
        EditText addressEdit = (EditText) dialogView.findViewById(R.id.edit_face_address);

        Button cancel = dialogView.findViewById(R.id.edit_face_cancel);
        Button confirm = dialogView.findViewById(R.id.edit_face_confirm);

        // Front-side counterpart of the back read. faceIdInfo was set by onRecognized just before
        // this popup was shown.
        FaceIdEntity.OutputsBean.DataValue faceIdValue = faceIdInfo.getOutputs().get(0).getOutputValue().getDataValue();
        String nationality = faceIdValue.getNationality();
        String address = faceIdValue.getAddress();
        String birth = faceIdValue.getBirth();
        String name = faceIdValue.getName();
        String num = faceIdValue.getNum();
        String sex = faceIdValue.getSex();

        nameEdit.setText(name);
        sexEdit.setText(sex);
        birthEdit.setText(birth);
        nationlyEdit.setText(nationality);
        idNoEdit.setText(num);
        addressEdit.setText(address);

        // Passes all six fields and the shared DataValue, so a confirm edits the object inside
        // faceIdInfo in place.
        confirm.setOnClickListener(v -> saveFaceInfo(nameEdit, sexEdit, birthEdit, nationlyEdit, idNoEdit, addressEdit, faceIdValue, v));
        cancel.setOnClickListener(v -> onFacePopupCancel(v));
    }

    private void saveFaceInfo(EditText nameEdit, EditText sexEdit, EditText birthEdit, EditText nationlyEdit, EditText idNoEdit, EditText addressEdit, FaceIdEntity.OutputsBean.DataValue faceIdValue, View v) {
        // As on the back side, the popup closes first, and a failed check leaves the front image
        // unset.
        facePopup.dismiss();
        String name = nameEdit.getText().toString().trim();
        String sex = sexEdit.getText().toString().trim();
        String birth = birthEdit.getText().toString().trim();
        String nationly = nationlyEdit.getText().toString().trim();
        String idNo = idNoEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        faceIdValue.setName(name);
        faceIdValue.setSex(sex);
        faceIdValue.setBirth(birth);
        faceIdValue.setNationality(nationly);
        faceIdValue.setNum(idNo);
        faceIdValue.setAddress(address);
        //判断
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "身份证姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            Toast.makeText(this, "身份证性别不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            Toast.makeText(this, "身份证生日不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nationly)) {
            Toast.makeText(this, "身份证民族不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "身份证地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //赋值
        faceIdInfo.getOutputs().get(0).getOutputValue().setDataValue(gson.toJson(faceIdValue));
        // Uses slot 0, the compressed front image, with the same sizing and caching as the back.
        Glide.with(this).load(new File(imagePaths[0])).placeholder(R.drawable.bg_face)
                .error(R.drawable.bg_face).override(800, 360).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(creditCertificationLeftPic);
    }

    private void onFacePopupCancel(View v) {
        facePopup.dismiss();
    }

    /**
     * 设置屏幕透明度，从0.0到1.0，变暗到变亮
     *
     * @param f
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = f;
        // Exact float comparison: only a value of exactly 1.0f clears the dim flag. Any other
        // value, such as 0.5f, sets it.
        if (f == 1.0f) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//取消背景变暗
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
        }
        this.getWindow().setAttributes(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch meant for the activity while a popup is open, so the
        // dimmed screen behind cannot be clicked.
        if (facePopup != null && facePopup.isShowing()) {
            return false;
        }
        if (backPopup != null && backPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDismiss() {
        // Called for both popups. It brings the window back to full brightness and removes the dim
        // flag.
        setWindowAlpha(1.0f);
    }

    @Override
    protected void initViews() {
        setTitleText("信用认证");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Created here so it exists before any click, permission callback or recognition result
        // uses it.
        presenter = new NoBankCreditCertificationPresenter(this, this);
        // One Gson instance parses the recognition JSON and serialises edited values.
        gson = new Gson();
    }

    @Override
    protected void initData() {
        //图片选择器配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Single mode with a limit of 1 means the picker result list holds at most one image,
        // which is why handleImageResult reads only index 0.
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Cropping is off, so the picked file goes to compression unchanged.
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
    }

    private void requestCameraPermission() {
        // Request code 100 marks the image-pick flow. The rationale dialog and both listener
        // callbacks branch on it.
        AndPermission.with(NoBankCreditCertificationActivity.this)
                .requestCode(100)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    private void requestSensorPermission() {
        // Request code 200 marks the submit flow, which runs in onSucceed once sensor permission
        // is granted.
        AndPermission.with(NoBankCreditCertificationActivity.this)
                .requestCode(200)
                .permission(Permission.SENSORS)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Shared by both requests. The request code passed in selects the dialog text.
     */
    RationaleListener rationaleListener = (requestCode, rationale) -> showPermissionRationale(requestCode, rationale);

    private void showPermissionRationale(int requestCode, final Rationale rationale) {
        final Dialog show = new Dialog(NoBankCreditCertificationActivity.this, R.style.MyDialogStyle);
        final LayoutInflater inflater = LayoutInflater.from(NoBankCreditCertificationActivity.this);
        final View v = inflater.inflate(R.layout.permission_dialog, null);
        show.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Insets the dialog content by 50 pixels on the left and right.
        show.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        show.show();
        final TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        final TextView dialog_content = (TextView) v.findViewById(R.id.dialog_content);
        final TextView cancle = (TextView) v.findViewById(R.id.cancle);
        final TextView confirm = (TextView) v.findViewById(R.id.confirm);
        dialog_title.setText("友情提示");
        // Only code 100 gets the camera and storage text. Any other code, in practice 200, gets
        // the sensor text.
        if (requestCode == 100) {
            dialog_content.setText("您已拒绝过相机/图库、SD卡权限，没有相机、SD卡权限无法使用拍照、访问文件功能");
        } else {
            dialog_content.setText("您已拒绝过传感器权限，没有传感器权限无法使用脸部识别功能");
        }
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(v1 -> {
            show.dismiss();
            // Cancelling the rationale ends the request, which then reaches onFailed. The confirm
            // button calls resume to ask for the permission again.
            rationale.cancel();
        });
        confirm.setOnClickListener(v1 -> {
            show.dismiss();
            rationale.resume();
        });
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {//相机/图库、SD卡权限
                // Opens the image picker. Request code 17 is the one onActivityResult matches.
                Intent intent = new Intent(NoBankCreditCertificationActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 17);
            } else if (requestCode == 200) {//传感器权限
                // Both sides must have been recognised. Confirming a popup is not required, so
                // unedited recognition values can be submitted.
                if (faceIdInfo == null || backIdInfo == null) {
                    Toast.makeText(NoBankCreditCertificationActivity.this, "请上传身份证正反两面", Toast.LENGTH_SHORT).show();
                    return;
                }
                FaceIdEntity.OutputsBean.DataValue faceIdValue = faceIdInfo.getOutputs().get(0).getOutputValue().getDataValue();
                BackIdEntity.OutputsBean.DataValue backIdValue = backIdInfo.getOutputs().get(0).getOutputValue().getDataValue();

                String nationality = faceIdValue.getNationality();
                String address = faceIdValue.getAddress();
                String birth = faceIdValue.getBirth();
                String name = faceIdValue.getName();
                String num = faceIdValue.getNum();
                String sex = faceIdValue.getSex();

                String issue = backIdValue.getIssue();
                String start_date = backIdValue.getStart_date();
                String end_date = backIdValue.getEnd_date();

                // The issuing authority is checked with CheckUtil only when it is non-empty. An
                // empty value is passed through, and the other fields get no further check here.
                if (!TextUtils.isEmpty(issue)) {
                    if (!CheckUtil.isValidText(issue)) {
                        Toast.makeText(NoBankCreditCertificationActivity.this, "签发机关存在非法字符，请修正", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // If no id is stored, the default -1 is sent as the string "-1".
                int userId = MyApplication.preferences.getInt("id", -1);
                // The birth, start and end dates are converted with formatCompactDate before
                // sending. The images follow in front, back order, and the final argument is the
                // fixed value "app".
                presenter.submitCreditCertification(userId + "", name, sex, nationality, CommUtil.getInstance().formatCompactDate(birth),
                        address, num, issue, CommUtil.getInstance().formatCompactDate(start_date),
                        CommUtil.getInstance().formatCompactDate(end_date), imageBase64s[0], imageBase64s[1], "app");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {//相机/图库、SD卡权限
                // When the user has chosen never to be asked again, the toast points to system
                // settings, since a new request would not show the prompt.
                if (AndPermission.hasAlwaysDeniedPermission(NoBankCreditCertificationActivity.this, deniedPermissions)) {
                    Toast.makeText(NoBankCreditCertificationActivity.this, "相机/图库、存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NoBankCreditCertificationActivity.this, "相机/图库、存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 200) {
                if (AndPermission.hasAlwaysDeniedPermission(NoBankCreditCertificationActivity.this, deniedPermissions)) {
                    Toast.makeText(NoBankCreditCertificationActivity.this, "传感器权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NoBankCreditCertificationActivity.this, "传感器权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair is handled. Any other result, or null data, is
        // ignored without feedback.
        if (requestCode == 17 && resultCode == 1004) {
            if (data != null) {
                // Passes the current side flag. From here on, the parameter, not the field,
                // decides the side.
                handleImageResult(data, isFaceSide);
            }
        }
    }

    /**
     * Handles a picker result; the flag passed in picks which side is recognised, and
     * onRecognized later stores the result using that same flag.
     */
    private void handleImageResult(Intent data, boolean isFaceSide) {
        // Reads the picked items from the picker's result extra under this key. The cast is
        // unchecked.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        if (images != null) {
            try {
                // An empty list throws IndexOutOfBoundsException here, which the outer catch turns
                // into hideLoading.
                ImageItem imageItem = images.get(0);
                selectedImagePath = imageItem.path;

                //获取到压缩图片存储的文件夹
                imageDir = CommUtil.getInstance().getCacheFile(getApplicationContext(), "image");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }

                // Compression runs asynchronously. ignoreBy(100) sets the size threshold, in
                // kilobytes, below which Luban leaves a file uncompressed.
                Luban.with(getApplicationContext())
                        .load(new File(selectedImagePath))
                        .ignoreBy(100)
                        .setTargetDir(imageDir.getAbsolutePath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                //压缩开始前调用，可以在方法内启动 loading UI
                                presenter.showLoading(NoBankCreditCertificationActivity.this);
                            }

                            @Override
                            public void onSuccess(File file) {
                                //压缩成功后调用，返回压缩后的图片文件
                                if (file != null) {
                                    //获取压缩后的图片信息
                                    compressedPath = file.getAbsolutePath();
                                    try {
                                        // If encoding fails, loading is hidden and no recognition
                                        // request is made.
                                        base64Image = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        presenter.hideLoading();
                                        return;
                                    }
                                    //异步请求接口
                                    compressTask = new CompressTask();
                                    // This is the handleImageResult parameter, which shadows the
                                    // field, so the side is fixed at the time this result arrived.
                                    compressTask.execute(isFaceSide);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                //当压缩过程出现问题时调用
                                presenter.hideLoading();
                            }
                        }).launch();
            } catch (Exception e) {
                // Catches failures raised before Luban starts, such as an empty result list, and
                // hides the loading indicator.
                presenter.hideLoading();
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.credit_certification_leftPic, R.id.credit_certification_rightPic, R.id.credit_certification_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.credit_certification_leftPic://正面
                // The flag is set before the permission request, because the picker result arrives
                // asynchronously and reads this field.
                isFaceSide = true;
                requestCameraPermission();
                break;
            case R.id.credit_certification_rightPic://反面
                isFaceSide = false;
                requestCameraPermission();
                break;
            case R.id.credit_certification_btu:
                // Submitting starts with the sensor permission request. The actual upload runs in
                // onSucceed for code 200.
                requestSensorPermission();
                break;
        }
    }

    /**
     * Runs ID card recognition off the main thread and applies the result on the main thread in
     * onPostExecute.
     */
    class CompressTask extends AsyncTask<Boolean, Integer, String> {
        private boolean isFace;
        /**
         * Both values are copied when the task is constructed. The task then sends and stores the
         * image that was current when it was created.
         */
        private final String image = base64Image;
        private final String path = compressedPath;

        @Override
        protected String doInBackground(Boolean... isFaces) {
            // The side is saved here so onPostExecute, which receives only the result string,
            // knows which slot to fill.
            isFace = isFaces[0];
            return identifyIdCard(isFaces);
        }

        @Override
        protected void onPostExecute(String idCardInfo) {
            onRecognized(idCardInfo);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        /**
         * 调用身份证识别接口
         */
        protected String identifyIdCard(Boolean... isFaces) {
            try {
                // The side is passed to the recognition call as "face" or "back".
                if (isFaces[0]) {//正面
                    String faceResponseStr = IDCardIdentify.identify(image, "face");
                    return IDCardIdentify.parseResult(faceResponseStr);
                } else {//反面
                    String backResponseStr = IDCardIdentify.identify(image, "back");
                    return IDCardIdentify.parseResult(backResponseStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * 身份证识别后的操作
         */
        protected void onRecognized(String idCardInfo) {
            // Loading is hidden first, whatever the outcome.
            presenter.hideLoading();
            if (idCardInfo == null) {
                Toast.makeText(NoBankCreditCertificationActivity.this, "身份证照片识别有误，请重试", Toast.LENGTH_SHORT).show();
            } else {
                // Uses the flag the task was started with, so the result lands in the slot for
                // the card it was picked for.
                if (isFace) {//正面
                    imageBase64s[0] = image;
                    imagePaths[0] = path;
                    // Gson parses the recognition JSON into the front entity, and then the edit
                    // popup opens over the left image.
                    faceIdInfo = gson.fromJson(idCardInfo, FaceIdEntity.class);
                    showFacePopup(creditCertificationLeftPic);
                } else {//反面
                    imageBase64s[1] = image;
                    imagePaths[1] = path;
                    // Back-side counterpart: fills slot 1, parses the back entity, and opens its
                    // popup over the right image.
                    backIdInfo = gson.fromJson(idCardInfo, BackIdEntity.class);
                    showBackPopup(creditCertificationRightPic);
                }
            }
        }

        /**
         * 更新进度条
         */
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    protected void onDestroy() {
        if (compressTask != null) {
            // Cancelling with interrupt stops an in-flight recognition. A cancelled AsyncTask does
            // not call onPostExecute, so onRecognized never runs against a destroyed activity.
            compressTask.cancel(true);
        }
        // Detaches the view from the presenter so that later presenter callbacks no longer reach
        // this activity.
        presenter.detachView();
        if (imageDir != null && imageDir.exists()) {
            // Deletes the compressed images left in the cache folder.
            CommUtil.getInstance().deleteContents(imageDir);
        }
        // Open popups are dismissed and their references cleared before the window goes away.
        if (facePopup != null) {
            if (facePopup.isShowing()) {
                facePopup.dismiss();
            }
            facePopup = null;
        }
        if (backPopup != null) {
            if (backPopup.isShowing()) {
                backPopup.dismiss();
            }
            backPopup = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_credit_certification_layout;
    }

}
