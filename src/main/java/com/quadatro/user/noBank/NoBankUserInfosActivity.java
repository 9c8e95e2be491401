/*
 * Shows and edits a user's profile. initViews configures the shared ImagePicker and asks the
 * presenter to load the user whose id is stored under "id" in MyApplication's shared preferences,
 * and the presenter answers through showUserInfo, showUpdatedUserInfo and showNicknameUpdated. An
 * avatar change runs through a bottom popup, a camera and storage permission request,
 * ImageGridActivity, Luban compression and a Base64 upload to presenter.loadUserDetail. A nickname
 * edit runs through a dialog to presenter.updateNickname. Successful changes, some activity
 * results and EventBus ModifyUserEvents set userInfoChanged, which back or home reports to the
 * caller through result code 32 and the "modifyUserData" extra.
 */
package com.quadatro.user.noBank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ModifyUserEvent;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.noBank.presenter.NoBankUserInfosPresenter;
import com.quadatro.user.noBank.presenter.NoBankUserInfosView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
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

public class NoBankUserInfosActivity extends BaseActivity implements PopupWindow.OnDismissListener, NoBankUserInfosView  {

    @BindView(R.id.user_info_photo)
    CircleImageView userInfoPhoto;
    @BindView(R.id.user_info_nickName)
    TextView userInfoNickName;
    @BindView(R.id.user_info_account)
    TextView userInfoAccount;
    @BindView(R.id.user_info_auth)
    TextView userInfoAuth;
    @BindView(R.id.user_info_name)
    TextView userInfoName;

    /**
     * Holds the most recent photo popup. showPhotoPopup uses it to avoid opening a second one, and
     * onDestroy dismisses and clears it.
     */
    private PopupWindow popupWindow;
    /**
     * Path of the first image returned by the picker, which handleImageResult compresses.
     */
    private String imagePath = "";
    /**
     * Plain nickname without the ">" display suffix. It prefills the edit dialog and is sent as
     * the old value to updateNickname.
     */
    private String nickName;
    /**
     * Set by every successful edit; back and home only write the "modifyUserData" extra when it is
     * true.
     */
    private boolean userInfoChanged;
    private NoBankUserInfosPresenter presenter;
    /**
     * Written by the popup buttons before the permission request and read later in the
     * asynchronous permission callback to choose gallery (request 17) or camera (request 16).
     */
    private boolean pickFromGallery;




    @Override
    protected int getLayoutId() {
        return R.layout.user_infos_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Registering here pairs with the unregister in onDestroy; onModifyUserEvent receives
        // nothing without it.
        EventBus.getDefault().register(this);
        setTitleText("个人资料");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // ImagePicker is a singleton, so these settings are applied on the instance
        // ImageGridActivity uses: one image, camera tile shown, cropped to a 480 by 480 rectangle.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setCropCacheFolder(CommUtil.getInstance().getCacheFile(this,"image"));
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setOutPutX(480);
        imagePicker.setOutPutY(480);
        presenter = new NoBankUserInfosPresenter(this,this);
        // If no id is stored, -1 is sent to the presenter as the id.
        presenter.loadUserInfo(MyApplication.sharedPreferences.getInt("id",-1));
    }

    /**
     * Does nothing when getData() is null. Status 0 and 2 both show the unverified badge, 1 shows
     * the verified badge and fills the name row, and any other value leaves the badge as it was.
     * The nickname, mobile and a 200 by 200 avatar are then shown, with default_info used as
     * placeholder and on load error.
     */
    @Override
    public void showUserInfo(UserInformationEntity informationEntity) {
        int isreal;
        String realName;

        if(informationEntity.getData() != null){
            isreal = informationEntity.getData().getIs_zmxy_verified();
            String openName = informationEntity.getData().getName();
            // commit() writes synchronously, so the cached flag and name are stored before the
            // method continues.
            MyApplication.sharedPreferences.edit().putInt("is_zmxy_verified",isreal).commit();
            MyApplication.sharedPreferences.edit().putString("openName",openName).commit();

            switch (isreal){
                case 0://未实名
                case 2:
                    userInfoAuth.setText("未实名");
                    userInfoAuth.setBackgroundResource(R.drawable.bg_user_infos_no_verifi_shape);
                    userInfoAuth.setTextColor(ContextCompat.getColor(this,R.color.bigRedColor));
                    break;
                case 1://已实名
                    userInfoAuth.setText("已实名");
                    userInfoAuth.setBackgroundResource(R.drawable.bg_credit_rent_text_shape);
                    userInfoAuth.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                    //姓名/身份证/起始日期/截至日期/发证机构/租机状态
                    realName = informationEntity.getData().getName();
                    informationEntity.getData().getId_no();
                    informationEntity.getData().getCard_start_time();
                    informationEntity.getData().getCard_end_time();
                    informationEntity.getData().getOrgan();
                    informationEntity.getData().getIs_rented();
                    //展示姓名
                    userInfoName.setText(realName);
                    break;
                default:
                    break;
            }

            String photo = informationEntity.getData().getAvatar();
            nickName = informationEntity.getData().getNickname();
            String mobile = informationEntity.getData().getMobile();
            // The ">" is only for display; for example "Tom" shows as "Tom>" while nickName keeps
            // "Tom".
            userInfoNickName.setText(nickName + ">");
            userInfoAccount.setText(mobile);
            Picasso.with(this)
                    .load(photo)
                    .resize(200, 200)
                    .placeholder(R.drawable.default_info)
                    .error(R.drawable.default_info)
                    .into(userInfoPhoto);

        }

    }

    /**
     * Called after an avatar upload. It caches the returned avatar URL under "avatar", reloads the
     * image the same way as showUserInfo, and marks the profile as changed.
     */
    @Override
    public void showUpdatedUserInfo(UserInformationEntity userInformationEntity) {
        if(userInformationEntity.getData() != null){
            MyApplication.sharedPreferences.edit().putString("avatar",userInformationEntity.getData().getAvatar()).commit();
            Picasso.with(this)
                    .load(userInformationEntity.getData().getAvatar())
                    .resize(200, 200)
                    .placeholder(R.drawable.default_info)
                    .error(R.drawable.default_info)
                    .into(userInfoPhoto);
            userInfoChanged = true;
        }
    }

    /**
     * Keeps the plain value for the next dialog, shows it with the ">" suffix, caches it under
     * "nickName" and marks the profile as changed.
     */
    @Override
    public void showNicknameUpdated(String nickname) {
        nickName = nickname;
        userInfoNickName.setText(nickname+ ">");
        MyApplication.sharedPreferences.edit().putString("nickName",nickname).commit();
        userInfoChanged = true;
    }


    /**
     * Click entry point wired by the view binding with debouncing. The photo opens the picker
     * popup and the nickname row opens the edit dialog.
     */
    @OnClick({R.id.user_info_photo, R.id.user_info_nickName_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_info_photo:
                showPhotoPopup(userInfoPhoto);
                break;
            case R.id.user_info_nickName_layout:
                showNickNameDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each call, prefilled with the current nickname and with the cursor at
     * its end so typing appends.
     */
    private void showNickNameDialog(){
        final Dialog dialog = new Dialog(this,R.style.MyDialogStyle);
        View content = LayoutInflater.from(this).inflate(R.layout.update_nickname_dialog, null);
        dialog.addContentView(content,new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 px of horizontal padding to the decor view so the MATCH_PARENT content does not
        // touch the screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView tvTitle = (TextView) content.findViewById(R.id.dialog_title);
        final EditText editText = (EditText) content.findViewById(R.id.dialog_edittext);
        TextView tvCancle = (TextView) content.findViewById(R.id.cancle);
        TextView tvOk = (TextView) content.findViewById(R.id.confirm);

        tvTitle.setText("修改昵称");
        editText.setText(nickName);
        editText.setSelection(editText.getText().length());
        tvCancle.setText("取消");
        tvOk.setText("确定");

        tvCancle.setOnClickListener(v -> cancelNickNameDialog(dialog,v));

        tvOk.setOnClickListener(v -> submitNickName(dialog,editText,v));
    }

    private static void cancelNickNameDialog(Dialog dialog, View v){
        dialog.dismiss();
    }

    /**
     * Dismisses first, then trims the input, so " Tom " is sent as "Tom". The id goes as a string,
     * followed by the old nickName, the new value and two empty strings. The displayed name only
     * changes when the presenter calls showNicknameUpdated.
     */
    private void submitNickName(Dialog dialog, EditText editText, View view){
        dialog.dismiss();
        String nickname = editText.getText().toString().trim();
        presenter.updateNickname(String.valueOf(MyApplication.sharedPreferences.getInt("id",-1)),nickName,nickname,"","");

    }



    /**
     * Returns early if a popup is already visible, so repeated taps do not stack popups. Otherwise
     * it shows a bottom popup and dims the activity to half alpha.
     */
    private void showPhotoPopup(View view){
        //判断是否有popup了
        if (popupWindow != null && popupWindow.isShowing()) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.photo_bottom_popupwindow, null);
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        // Every way of closing the popup, whether a button, an outside tap or back, ends in
        // onDismiss, which removes the dimming.
        popupWindow.setOnDismissListener(this);
        bindPopupButtons(popupView);
        setBackgroundAlpha(0.5f);
    }

    private void bindPopupButtons(View view){
        TextView tv_pick_camera = (TextView) view.findViewById(R.id.tv_pick_camera);
        TextView tv_pick_gallery = (TextView) view.findViewById(R.id.tv_pick_gallery);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_pick_camera.setText("拍照");
        tv_pick_gallery.setText("从手机相册选择");
        tv_pick_camera.setOnClickListener(v -> onPickCameraClick(v));
        tv_pick_gallery.setOnClickListener(v -> onPickGalleryClick(v));
        tv_cancel.setOnClickListener(v -> onPopupCancelClick(v));
    }

    private void onPickCameraClick(View view){
        // The flag must be set before requestPhotoPermissions, because the permission callback
        // reads it to choose the path.
        pickFromGallery = false;
        popupWindow.dismiss();
        requestPhotoPermissions();
    }

    private void onPickGalleryClick(View view){
        pickFromGallery = true;
        popupWindow.dismiss();
        requestPhotoPermissions();
    }

    private void onPopupCancelClick(View view){
        popupWindow.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha){
        // A value of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it. For example,
        // 0.5f sets the window alpha to 0.5 with dimming on, and onDismiss passes 1.0f to restore
        // it.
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
     * Request code 100 must match the checks in permissionListener. Camera and storage are both
     * requested whichever source was chosen.
     */
    private void requestPhotoPermissions(){
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.CAMERA,Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * AndPermission calls this when a request should be explained first; it opens
     * showRationaleDialog.
     */
    private RationaleListener rationaleListener =
            (requestCode, rationale) -> showRationaleDialog(requestCode,rationale);

    /**
     * Each press dismisses the dialog. Cancel calls rationale.cancel() to end the request, and the
     * confirm button calls rationale.resume() to continue it.
     */
    private void showRationaleDialog(int requestCode, Rationale rationale){
        //询问是否授权相机权限
        final Dialog dialog = new Dialog(this,R.style.MyDialogStyle);
        View content = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(content,new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView tvTitle = (TextView) content.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView)content.findViewById(R.id.dialog_content);
        TextView tvCancle = (TextView) content.findViewById(R.id.cancle);
        TextView tvOk = (TextView) content.findViewById(R.id.confirm);
        tvTitle.setText("友情提示");
        tvContent.setText("您已拒绝过相机/图库、SD卡权限，没有相机、SD卡权限无法使用拍照、访问文件功能");
        tvCancle.setText("取消");
        tvOk.setText("去授权");
        tvCancle.setOnClickListener(v -> cancelRationale(dialog,rationale,v));
        tvOk.setOnClickListener(v -> confirmRationale(dialog,rationale,v));
    }

    private static void cancelRationale(Dialog dialog, Rationale rationale, View v){
        dialog.dismiss();
        rationale.cancel();
    }

    private static void confirmRationale(Dialog dialog, Rationale rationale, View v){
        dialog.dismiss();
        rationale.resume();
    }

    /**
     * Callbacks only act on request code 100. On success, the gallery path opens ImageGridActivity
     * for request 17. The camera path needs mounted external storage and opens it with "TAKE" true
     * for request 16; otherwise it shows a toast.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if(requestCode == 100){
                if(pickFromGallery){
                    Intent pickIntent = new Intent(NoBankUserInfosActivity.this,ImageGridActivity.class);
                    startActivityForResult(pickIntent,17);
                }else {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    {
                        Intent intent = new Intent(NoBankUserInfosActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, 16);
                    }
                    else
                    {
                        Toast.makeText(NoBankUserInfosActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if(requestCode == 100){
                // When a permission is permanently denied, the longer toast points the user to
                // system settings, since asking again would not prompt.
                if(AndPermission.hasAlwaysDeniedPermission(NoBankUserInfosActivity.this,deniedPermissions)){
                    Toast.makeText(NoBankUserInfosActivity.this,"相机/图库、读取SD卡权限获取失败，请打开系统设置开启权限",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(NoBankUserInfosActivity.this,"相机/图库、读取SD卡权限获取失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 16 and 17 share the image handling when the result code is 1004 and data is
        // present. Request 25 with result 32 and "creditOk" true, and request 33 with result 34
        // and "delUserAuthData" true, both mark a change and reload the profile. Any other
        // combination is ignored.
        switch (requestCode){
            case 16:
            case 17:
                if(resultCode == 1004){
                    if(data != null){
                        handleImageResult(data);
                    }
                }
                break;
            case 25:
                if(resultCode == 32){
                    if(data != null){
                        if(data.getBooleanExtra("creditOk",false)){
                            userInfoChanged = true;
                            presenter.loadUserInfo(MyApplication.sharedPreferences.getInt("id",-1));
                        }
                    }
                }
                break;
            case 33:
                //解除账户之后
                if(resultCode == 34){
                    if(data != null){
                        if(data.getBooleanExtra("delUserAuthData",false)){
                            userInfoChanged = true;
                            presenter.loadUserInfo(MyApplication.sharedPreferences.getInt("id",-1));
                        }
                    }
                }
                break;
        }
    }


    private void handleImageResult(Intent data){
        // The picker returns its selection under "extra_result_items"; only the first item is
        // used.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        imagePath = images.get(0).path;
        if (images != null){
            File outFile = CommUtil.getInstance().getCacheFile(getApplicationContext(),"image");
            //如果文件夹不存在则创建
            if (!outFile.exists()){outFile.mkdirs();}
            // Luban compresses asynchronously; ignoreBy(100) leaves files under 100 KB
            // uncompressed. Errors and the start event are ignored, so a failed compression leaves
            // the avatar unchanged.
            Luban.with(getApplicationContext()).load(new File(imagePath)).ignoreBy(100).setTargetDir(outFile.getAbsolutePath()).setCompressListener(new OnCompressListener() {
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onStart() {}
                @Override
                public void onSuccess(File file) {
                    if (file != null)
                    {
                        try {
                            String photoString = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                            // Runs after the Base64 string is built, and clears every file in the
                            // compressed file's folder, not just this one. The upload result comes
                            // back through showUpdatedUserInfo.
                            CommUtil.getInstance().deleteContents(file.getParentFile());
                            presenter.loadUserDetail(String.valueOf(MyApplication.sharedPreferences.getInt("id" ,-1)),photoString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).launch();
        }


    }


    /**
     * Delivered on the main thread, so views can be updated directly. A new mobile number updates
     * the account row. An issue update only marks a change, and an unknown flag or empty value
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserEvent(ModifyUserEvent modifyUserEvent){
        if(!TextUtils.isEmpty(modifyUserEvent.getFlag())){
            switch (modifyUserEvent.getFlag()){
                case "updateMobileSuccessful":
                    if(!TextUtils.isEmpty(modifyUserEvent.getMobile())){
                        userInfoAccount.setText(modifyUserEvent.getMobile());
                        userInfoChanged = true;
                    }
                    break;
                case "updateIssueSuccessful":
                    if(!TextUtils.isEmpty(modifyUserEvent.getIssue())){
                        userInfoChanged = true;
                    }
                    break;
            }
        }
    }

    /**
     * Result code 32 is always set. The extra is added to getIntent() only when userInfoChanged is
     * true, and setResult is given that same intent.
     */
    private void setModifiedResult(){
        Intent backIntent = getIntent();
        if(userInfoChanged){
            backIntent.putExtra("modifyUserData",true);
        }
        setResult(32,getIntent());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same result path as the system back button.
        if(item.getItemId() == android.R.id.home){
            if(userInfoChanged){
                setModifiedResult();
            }
            finish();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(userInfoChanged){
            setModifiedResult();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bus and unsubscribes the presenter before the activity goes away, then
        // dismisses any open popup so it does not outlive its window.
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        popupWindow = null;
        super.onDestroy();
    }



}
