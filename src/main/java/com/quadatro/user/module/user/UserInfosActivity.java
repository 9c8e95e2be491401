/*
 * Shows and edits the signed-in user's profile. On every resume the presenter loads user info for
 * the id stored in shared preferences, then calls back showUserInfo, onUserInfoUpdated or
 * onNicknameUpdated to refresh the views and preferences. An avatar change runs through a bottom
 * popup, a camera/storage permission request, the image picker activity, Luban compression and a
 * Base64 upload through the presenter. Nickname edits go through a dialog, and mobile changes
 * arrive as EventBus events. Each successful change sets isModified, which decides whether back or
 * home navigation returns the modifyUserData flag; logout clears preferences and restarts at
 * login.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ModifyUserEvent;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.presenter.UserInfosPresenter;
import com.quadatro.user.presenter.UserInfosView;
import com.quadatro.user.utils.AppManager;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.GlideImageLoader;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 账号与资料：可编辑用户信息，相应的页面有头像图片上传、二次确认修改昵称、退出登录、实名认证、紧急联系人
 * 界面跳转：头像上传出现拍照和本地上传图片、实名认证、紧急联系人
 */
public class UserInfosActivity extends BaseActivity implements PopupWindow.OnDismissListener, UserInfosView {

    @BindView(R.id.user_info_photo)
    CircleImageView userInfoPhoto;
    @BindView(R.id.user_info_nickName)
    TextView userInfoNickName;
    @BindView(R.id.user_info_account)
    TextView userInfoAccount;
    @BindView(R.id.user_info_auth)
    TextView userInfoAuth;
    @BindView(R.id.user_info_urgPerson)
    TextView userInfoUrgPerson;
    @BindView(R.id.user_info_green_urg_point)
    TextView userInfoGreenUrgPoint;
    @BindView(R.id.user_info_green_auth_point)
    TextView userInfoGreenAuthPoint;
    /**
     * Created in initViews; onResume, the nickname dialog and the avatar upload all call it, and
     * onDestroy detaches the view from it.
     */
    private UserInfosPresenter presenter;

    /**
     * Set to true by each successful avatar, nickname, mobile or issue update and never reset, so
     * one change is enough for returnWithModifiedResult to add the modifyUserData extra.
     */
    private boolean isModified;
    /**
     * Cached from the last showUserInfo; mobile and usefulPhone are passed on to
     * AccSettingsActivity, and nickName fills the edit dialog and is sent as the old value in
     * updateNickname.
     */
    private String mobile, usefulPhone, nickName;
    /**
     * Replaced each time the picker is shown; the three pick handlers dismiss it, and it is set to
     * null in onDestroy.
     */
    private PopupWindow popupWindow;

    /**
     * Path of the first picked image, used as the input file for compression.
     */
    private String imagePath = "";
    /**
     * Set by the popup choice before the permission request; onSucceed reads it to open the picker
     * in gallery or camera mode.
     */
    private boolean isFromGallery;

    @Override
    protected int getLayoutId() {
        return R.layout.user_infos_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        pushActivity(this);
        // Registration is needed for onModifyUserEvent to receive events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("账号与资料");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // The picker settings allow one image, show a camera entry, use free-form cropping and
        // produce 480x480 output; handleImageResult later reads isCrop() to choose the output
        // directory.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.FREE);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);      //裁剪框的形状
        imagePicker.setOutPutX(480);
        imagePicker.setOutPutY(480);

        presenter = new UserInfosPresenter(UserInfosActivity.this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面初始化数据
        int user_id = MyApplication.sharedPreferences.getInt("id", -1);
        // Loading here rather than once means that returning from the account, real-name or
        // urgent-contact screens refreshes the shown status.
        presenter.loadUserInfo(user_id);
    }

    @Override
    public void showUserInfo(UserInformationEntity entity) {
        // If the response has no data, no view or preference is changed.
        if (entity.getData() != null) {
            int is_zmxy_verified = entity.getData().getIs_zmxy_verified();
            String realName = entity.getData().getName();
            // The verification status and real name are written to preferences before the views
            // are updated from them.
            MyApplication.sharedPreferences.edit().putInt("is_zmxy_verified", is_zmxy_verified).apply();
            MyApplication.sharedPreferences.edit().putString("openName", realName).apply();
            int is_uploaded = entity.getData().getIs_uploaded();              //是否上传紧急联系人，1-是
            // Values 0 and 2 both show "not verified" with the dot hidden, 1 shows "verified" with
            // the dot visible, and any other value leaves the view as it was.
            switch (is_zmxy_verified) {
                case 0:
                case 2:
                    userInfoAuth.setText("未实名");
                    userInfoGreenAuthPoint.setVisibility(View.GONE);
                    break;
                case 1:
                    userInfoAuth.setText("已实名");
                    userInfoGreenAuthPoint.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Only 1 counts as added; 2 or any other value shows "not added" and hides the dot.
            switch (is_uploaded) {
                case 1:
                    userInfoUrgPerson.setText("已添加");
                    userInfoGreenUrgPoint.setVisibility(View.VISIBLE);
                    break;
                case 2:
                default:
                    userInfoUrgPerson.setText("未添加");
                    userInfoGreenUrgPoint.setVisibility(View.GONE);
                    break;
            }
            String avatar = entity.getData().getAvatar();
            nickName = entity.getData().getNickname();
            mobile = entity.getData().getMobile();
            usefulPhone = entity.getData().getUseful_phone();
            userInfoNickName.setText(nickName.concat(" >"));
            userInfoAccount.setText(mobile.concat(" >"));
            // Loads the avatar URL resized to 200x200, showing the default drawable while loading
            // and on error.
            Picasso.with(UserInfosActivity.this).load(avatar)
                    .resize(200, 200)
                    .placeholder(R.drawable.default_info)
                    .error(R.drawable.default_info)
                    .into(userInfoPhoto);
        }
    }

    @Override
    public void onUserInfoUpdated(UserInformationEntity entity) {
        if (entity.getData() != null) {
            // The new avatar URL is saved to preferences and reloaded with the same 200x200
            // placeholder setup as showUserInfo.
            MyApplication.sharedPreferences.edit().putString("avatar", entity.getData().getAvatar()).apply();
            Picasso.with(this).load(entity.getData().getAvatar())
                    .resize(200, 200)
                    .placeholder(R.drawable.default_info)
                    .error(R.drawable.default_info)
                    .into(userInfoPhoto);
            isModified = true;
        }
    }

    @Override
    public void onNicknameUpdated(String newNickName) {
        // The field is updated too, so a second edit opens prefilled with the new name and sends
        // it as the old value.
        this.nickName = newNickName;
        userInfoNickName.setText(newNickName.concat(" >"));
        MyApplication.sharedPreferences.edit().putString("nickName", newNickName).apply();
        isModified = true;
    }


    @OnClick({R.id.user_info_photo, R.id.user_info_account, R.id.user_info_nickName_layout,
            R.id.user_info_urgPerson_layout, R.id.user_info_auth_layout, R.id.user_info_exit_btu})
    public void onViewClicked(View view) {
        // The account, urgent-contact and real-name entries are guarded by isRapidClick so a quick
        // double tap doesn't open the next screen twice; the photo, nickname and exit entries have
        // no such guard here.
        switch (view.getId()) {
            case R.id.user_info_photo:            //头像上传
                showPhotoPicker(userInfoPhoto);
                break;
            case R.id.user_info_account:         //展示账号
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(UserInfosActivity.this, AccSettingsActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("nomalMobile", usefulPhone);
                startActivity(intent);
                break;
            case R.id.user_info_nickName_layout:         //昵称编辑
                showNicknameDialog();
                break;
            case R.id.user_info_urgPerson_layout:     //紧急联系人
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                startActivity(new Intent(UserInfosActivity.this, UrgentPersonActivity.class));
                break;
            case R.id.user_info_auth_layout:         //实名认证
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                startActivity(new Intent(UserInfosActivity.this, RealNameActivity.class));
                break;
            case R.id.user_info_exit_btu:           //退出登录
                logout();
                break;
            default:
                break;
        }
    }

    //退出登录
    private void logout() {
        // Clearing every preference also removes the stored id, so later reads of "id" return -1.
        MyApplication.sharedPreferences.edit().clear().apply();
        //退出登录做别名设置
        JPushInterface.setAlias(UserInfosActivity.this, 0, "");
        navigateToLogin();
        AppManager.getInstance().finishAllActivities();
        finish();
    }

    private void navigateToLogin() {
        Intent intent = new Intent(UserInfosActivity.this, LoginActivity.class);
        intent.putExtra("isFrom", "106");
        startActivity(intent);
    }

    //修改昵称
    private void showNicknameDialog() {
        // Builds the dialog with 50 px side padding, fills it with the current nickname and puts
        // the cursor at the end.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.update_nickname_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        View decor = window.getDecorView();
        decor.setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        final EditText nickNameEdit = (EditText) view.findViewById(R.id.dialog_edittext);
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("修改昵称");
        nickNameEdit.setText(nickName);
        nickNameEdit.setSelection(nickNameEdit.getText().length());
        cancel.setText("取消");
        confirm.setText("确定");
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Confirm closes the dialog and sends the trimmed text with the user id and old nickname;
        // the label and field change only when the presenter calls back onNicknameUpdated.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            String newNickName = nickNameEdit.getText().toString().trim();
            String user_id = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
            presenter.updateNickname(user_id, nickName, newNickName, "", "");
        });
    }

    //选择图片弹窗
    private void showPhotoPicker(View parent) {
        // Returns early so a second tap on the photo while the popup is showing does not open
        // another one.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.photo_bottom_popupwindow, null);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The background is dimmed to 0.5 after the dismiss listener is set, and onDismiss
        // restores it to 1.0, so a pick, cancel or outside touch each undim the screen.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(this);
        bindPopupClicks(layout);
        setBackgroundAlpha(0.5f);
    }

    private void bindPopupClicks(View parentLayout) {
        TextView pickCamera = (TextView) parentLayout.findViewById(R.id.tv_pick_camera);
        TextView pickGallery = (TextView) parentLayout.findViewById(R.id.tv_pick_gallery);
        TextView pickCancel = (TextView) parentLayout.findViewById(R.id.tv_cancel);
        pickCamera.setText("拍照");
        pickGallery.setText("从手机相册选择");

        pickCamera.setOnClickListener(this::onPickCamera);
        pickGallery.setOnClickListener(this::onPickGallery);
        pickCancel.setOnClickListener(this::onPickCancel);
    }

    /**
     * The source flag is set before the permission request because the granted callback reads it
     * later.
     */
    private void onPickCamera(View view) {
        isFromGallery = false;
        popupWindow.dismiss();
        requestPermissions();
    }

    private void onPickGallery(View view) {
        isFromGallery = true;
        popupWindow.dismiss();
        requestPermissions();
    }

    private void onPickCancel(View view) {
        popupWindow.dismiss();
    }

    /**
     * Only a value of exactly 1 clears the dim flag; any other value, such as 0.5 from
     * showPhotoPicker, adds it and applies that alpha to the window.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
    }

    /**
     * Request code 100 must match the case in both callbacks of permissionListener, or a result
     * leads to no action.
     */
    private void requestPermissions() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.CAMERA, Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Called when AndPermission reports that a rationale is needed; the dialog's cancel ends the
     * request, and its confirm resumes it so the permissions are asked for again.
     */
    private RationaleListener rationaleListener = (requestCode, rationale)
            -> showPermissionRationale(requestCode, rationale);

    private void showPermissionRationale(int requestCode, Rationale rationale) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        View decor = window.getDecorView();
        decor.setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("友情提示");
        content.setText("您已拒绝过相机/图库、SD卡权限，没有相机、SD卡权限无法使用拍照、访问文件功能");
        cancel.setText("取消");
        confirm.setText("去授权");
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            // 用户拒绝申请
            rationale.cancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            rationale.resume();
        });
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 100:
                    if (isFromGallery) {
                        Intent intent1 = new Intent(UserInfosActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, 17);
                    } else {
                        //来自拍照
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent intent2 = new Intent(UserInfosActivity.this, ImageGridActivity.class);
                            intent2.putExtra("TAKE", true);
                            startActivityForResult(intent2, 16);
                        } else {
                            Toast.makeText(UserInfosActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:
                    //申请权限失败
                    // 用户勾选了不再提示，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(UserInfosActivity.this, deniedPermissions)) {
                        Toast.makeText(UserInfosActivity.this, "相机/图库、读取SD卡权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UserInfosActivity.this, "相机/图库、读取SD卡权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 16 and 17 are handled the same way; only result code 1004 with non-null data goes
        // on to handleImageResult, and any other result is ignored.
        switch (requestCode) {
            case 16:
            case 17:
            {
                if (resultCode == 1004) {
                    if (data != null) {
                        handleImageResult(data);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    private void handleImageResult(Intent data) {
        // With a select limit of 1, the first item is the chosen image.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        imagePath = images.get(0).path;
        if (images != null) {
            //调用图片压缩库
            File dir;
            // With cropping on, as set in initViews, output goes to the crop directory, otherwise
            // to an "image" cache directory; either one is created if it is missing.
            if (ImagePicker.getInstance().isCrop())
                dir = new File(CommUtil.getInstance().getCropPicDir());
            else
                dir = CommUtil.getInstance().getCacheFile(getApplicationContext(), "image");
            KLog.e(dir.getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Luban leaves files under 100 KB uncompressed and writes its output into the chosen
            // directory, then reports to the listener.
            Luban.with(getApplicationContext())
                    .load(new File(imagePath))
                    .ignoreBy(100)
                    .setTargetDir(dir.getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The file is encoded to Base64 before its whole parent directory is
                            // removed from media and deleted, since the encoding needs the file.
                            // The upload follows with the stored user id, and any exception is
                            // printed and skips the upload.
                            if (file != null) {
                                KLog.e(file.getPath());
                                try {
                                    String pic_base64 = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                    //删除压缩后的图片
                                    CommUtil.getInstance().removeMediaByPath(UserInfosActivity.this, file.getParent());
                                    CommUtil.getInstance().deleteRecursively(file.getParentFile());
                                    String user_id = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
                                    presenter.submitAndReload(user_id, pic_base64);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Compression failures skip the upload and tell the user.
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(UserInfosActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserEvent(ModifyUserEvent event) {
        // Events with an empty flag are ignored. A mobile update shows the new number without the
        // " >" suffix and marks the screen modified; an issue update only marks it modified when
        // the issue is non-empty.
        if (!TextUtils.isEmpty(event.getFlag())) {
            switch (event.getFlag()) {
                case "updateMobileSuccessful":
                    if (!TextUtils.isEmpty(event.getMobile())) {
                        userInfoAccount.setText(event.getMobile());
                        isModified = true;
                    }
                    break;

                case "updateIssueSuccessful":
                    if (!TextUtils.isEmpty(event.getIssue())) {
                        isModified = true;
                    }
                    break;
            }
        }
    }

    /**
     * Adds modifyUserData to the activity's own launch intent and returns that same intent with
     * result code 32.
     */
    private void returnWithModifiedResult() {
        Intent intent = getIntent();
        if (isModified) {
            intent.putExtra("modifyUserData", true);
        }
        setResult(32, getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back: it sets the result when something was modified, then finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isModified) {
                    returnWithModifiedResult();
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isModified) {
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives it.
            returnWithModifiedResult();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and detaches the presenter's view, then dismisses a popup that
        // is still showing before the window goes away.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        popupWindow = null;
        finishActivity(UserInfosActivity.class);
        super.onDestroy();
    }
}
