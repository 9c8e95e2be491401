/*
 * Lets the user confirm a vehicle's condition for one order by attaching four side photos and
 * submitting them. The presenter loads the delivery detail for the order id. If the order is still
 * waiting for confirmation, the screen fills in status, serial, mark and parts list and starts a
 * per-second countdown. Tapping a photo slot records photoIndex and opens a camera/gallery popup.
 * After camera and storage permissions are granted, the image picker returns a file, which Luban
 * compresses; the result is Base64-encoded into that slot's string and shown. Submitting sends all
 * four strings, and on success an EventBus refresh event chosen by the caller's isFrom extra is
 * posted before the screen closes.
 */
package com.quadatro.user.module.product;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.DeliverGoodDetailEntity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.MyOrdersEvent;
import com.quadatro.user.module.product.adapter.CarComfirmAdapter;
import com.quadatro.user.presenter.DeliverGoodDetailPresenter;
import com.quadatro.user.presenter.DeliverGoodDetailView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.GlideImageLoader;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 车况确认界面
 */
public class CarComfirmActivity extends BaseActivity implements PopupWindow.OnDismissListener ,DeliverGoodDetailView{

    @BindView(R.id.car_comfirm_status)
    TextView carComfirmStatus;
    @BindView(R.id.car_comfirm_time)
    TextView carComfirmTime;
    @BindView(R.id.car_comfirm_recy)
    RecyclerView carComfirmRecy;
    @BindView(R.id.car_comfirm_mark)
    TextView carComfirmMark;
    @BindView(R.id.car_comfirm_productSn)
    TextView carComfirmProductSn;
    /**
     * The four image views serve both as tap targets and as previews of the chosen photos.
     */
    @BindView(R.id.car_comfirm_left_img)
    ImageView carComfirmLeftImg;
    @BindView(R.id.car_comfirm_right_img)
    ImageView carComfirmRightImg;
    @BindView(R.id.car_comfirm_front_img)
    ImageView carComfirmFrontImg;
    @BindView(R.id.car_comfirm_behind_img)
    ImageView carComfirmBehindImg;
    /**
     * The order id comes from the "order_id" extra and is used both to load the detail and to
     * submit.
     */
    private String orderId ;
    private DeliverGoodDetailPresenter presenter;
    /**
     * Created in initData and nulled in onDestroy. In this activity it is used only to post and
     * cancel countdownRunnable.
     */
    private StartHandler startHandler;

    /**
     * Holds the activity only weakly, so a queued post cannot keep a destroyed activity alive.
     */
    public static class StartHandler extends Handler {

        private final WeakReference<CarComfirmActivity> activityRef;

        private StartHandler(CarComfirmActivity startActivity) {
            activityRef = new WeakReference<>(startActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CarComfirmActivity activity = activityRef.get();
        }
    }
    /**
     * Stays -1 until the detail arrives and time_left is copied in.
     */
    private int countdownSeconds = -1;
    /**
     * Parts from the detail are appended here with addAll, so items already held are kept.
     */
    private List<DeliverGoodDetailEntity.DataBean.PartsListBean> partsList = new ArrayList<>();
    private CarComfirmAdapter adapter;
    @Override
    protected void initViews() {
        setTitleText("");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // The picker is set up for a single image, with no cropping and with the camera entry
        // shown.
        ImagePicker  imagePicker =  ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setFreeCrop(false, FreeCropImageView.CropMode.FREE);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        orderId = getIntent().getStringExtra("order_id");
        // Read once here. onDeliverSuccess uses it to decide which refresh event to post.
        from = getIntent().getStringExtra("isFrom");
        // The presenter must exist before initData, which calls it to load the detail.
        presenter = new DeliverGoodDetailPresenter(this,this);
    }

    @Override
    protected void initData() {
        // Created before the load request, so showDeliverDetail can post the countdown to it.
        startHandler = new StartHandler(this);
        carComfirmRecy.setLayoutManager(new LinearLayoutManager(this));
        carComfirmRecy.setHasFixedSize(true);
        carComfirmRecy.setNestedScrollingEnabled(false);
        adapter = new CarComfirmAdapter(this);
        carComfirmRecy.setAdapter(adapter);
        // The stored int user id is sent as text; when none is stored, the default -1 goes out as
        // "-1".
        presenter.loadDeliverDetail(String.valueOf(MyApplication.preferences.getInt("",-1)),orderId);
    }

    private PopupWindow photoPopup;
    private void showPhotoPopup(View view) {
        // Returns early while a popup is already showing, so repeated taps don't stack popups.
        if (photoPopup != null && photoPopup.isShowing())
            return;
        View photoPopupView = LayoutInflater.from(this)
                .inflate(R.layout.photo_bottom_popupwindow, null);
        photoPopup = new PopupWindow(photoPopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside or the back key dismiss the popup.
        photoPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setAnimationStyle(R.style.AnimBottom);
        photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Every dismissal, whichever button caused it, goes through onDismiss, which undoes the
        // dimming applied below.
        photoPopup.setOnDismissListener(this);
        initPopupListeners(photoPopupView);
        // The window is dimmed to half alpha while the popup is up; onDismiss restores 1.0.
        setBackgroundAlpha(0.5f);           //设置屏幕透明度
    }
    private void initPopupListeners(View popupView) {
        TextView tvCamera = (TextView) popupView.findViewById(R.id.tv_pick_camera);
        TextView tvGallery = (TextView) popupView.findViewById(R.id.tv_pick_gallery);
        TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tvCamera.setText("");
        tvGallery.setText("从手机相册选择");
        tvCamera.setOnClickListener(this::onCameraClick);
        tvGallery.setOnClickListener(this::onGalleryClick);
        tvCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * Records which source was chosen. The choice is read later in the permission callback, which
     * arrives asynchronously after the grant.
     */
    private boolean fromGallery;
    private void onCameraClick(View view) {
        fromGallery = false;
        // Dismissing first restores the window alpha before the permission request or dialog
        // appears.
        photoPopup.dismiss();
        requestPermissions();
    }

    private void onGalleryClick(View view) {
        fromGallery = true;
        photoPopup.dismiss();
        requestPermissions();
    }

    private void onCancelClick(View view) {
        photoPopup.dismiss();
    }
    public void setBackgroundAlpha(float f){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        // An alpha of exactly 1 clears the dim flag and any other value sets it. For example, 0.5
        // dims and 1.0 undims.
        if (f == 1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);

    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);           //屏幕透明度恢复
    }
    /**
     * Shows the custom rationale dialog when the permission library asks for one.
     */
    private RationaleListener rationaleListener = this::showRationale;
    /**
     * Both callbacks act only on request code 100, the code requestPermissions uses; any other
     * code is ignored.
     */
    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case 100:
                    // A gallery pick opens the picker with request 0x11. A camera pick opens it
                    // with "TAKE" set and request 0x10, but only if external storage is mounted;
                    // otherwise the user sees a toast.
                    if (fromGallery) {
                        Intent takeIntent = new Intent(CarComfirmActivity.this, ImageGridActivity.class);
                        startActivityForResult(takeIntent, 0x11);
                    } else {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(CarComfirmActivity.this, ImageGridActivity.class);
                            intent.putExtra("TAKE",true);
                            startActivityForResult(intent, 0x10);
                        } else {
                            Toast.makeText(CarComfirmActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 100:

                    // Separates permissions the user has permanently denied from ones denied just
                    // this time, so each case can show its own message.
                    if (AndPermission.hasAlwaysDeniedPermission(CarComfirmActivity.this, deniedPermissions)) {
                        Toast.makeText(CarComfirmActivity.this, "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CarComfirmActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }

        }
    };

    // 申请拍照和存储权限
    private void requestPermissions() {
        // Camera and storage are requested together under code 100, with the rationale listener
        // and the result listener attached.
        AndPermission.with(this).requestCode(100).permission(Permission.CAMERA, Permission.STORAGE).rationale(rationaleListener)
                .callback(permissionListener).start();
    }
    private void showRationale(int requestCode, final Rationale rationale) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 px of horizontal padding so the dialog does not touch the screen edges.
        dialog.getWindow().getDecorView().setPadding(50,0,50,0);
        dialog.show();
        TextView dialogTilte = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        dialogTilte.setText("");
        dialogContent.setText("");
        cancle.setText("");
        confirm.setText("");
        // Cancel stops the pending permission request and confirm resumes it; each dismisses the
        // dialog first.
        cancle.setOnClickListener(v -> onRationaleCancel(dialog,rationale,v));
        confirm.setOnClickListener(v -> onRationaleConfirm(dialog,rationale,v));
    }

    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        // 用户取消了。
        rationale.cancel();
    }

    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        // 用户确定了。
        rationale.resume();
    }

    /**
     * Base64 text for each side, starting empty. A side the user never picked is submitted as an
     * empty string.
     */
    private String leftPhoto = "",rightPhoto = "",frontPhoto = "",behindPhoto = "";

    /**
     * 拿到选择的照片，压缩后转成Base64并显示在对应位置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way. Only result code 1004 with data carrying
        // "extra_result_items" is processed; anything else leaves the slots unchanged.
        switch (requestCode) {
            case 0x10:
            case 0x11:
                if (resultCode == 1004) {
                    if (data != null) {
                        ArrayList<ImageItem> images =
                                (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (images != null) {
                            try {
                                // Only the first item is used, which matches the select limit of
                                // 1. An empty list throws here and is handled by the outer catch.
                                String filePath = images.get(0).path;
                                // Creates the presenter's image directory if it is missing. If
                                // imageDir is null, the getAbsolutePath call below throws and the
                                // outer catch handles it.
                                if (presenter.imageDir != null && !presenter.imageDir.exists()){
                                    presenter.imageDir.mkdirs();
                                }
                                // Compression runs asynchronously through Luban. ignoreBy(100)
                                // sets the size, in KB, below which Luban does not compress, and
                                // output goes to the presenter's image directory.
                                Luban.with(getApplicationContext())
                                        .load(new File(filePath))
                                        .ignoreBy(100)
                                        .setTargetDir(presenter.imageDir.getAbsolutePath())
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {
                                                // The loading indicator shows when compression
                                                // starts and is hidden on success, on error and in
                                                // the outer catch.
                                                presenter.showLoading(CarComfirmActivity.this);
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                presenter.hideLoading();
                                                if (file != null) {
                                                    // photoIndex, set when the slot was tapped, picks
                                                    // which side receives the result. Any value other
                                                    // than 1 to 4 stores nothing. If encoding fails, the
                                                    // slot keeps its previous string, yet the preview
                                                    // still updates.
                                                    switch (photoIndex) {
                                                        case 1:
                                                            try {
                                                                leftPhoto = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The preview loads the original picked file, not
                                                            // the compressed one. The side's outline drawable is
                                                            // used as both placeholder and error image, with an
                                                            // 800 ms cross-fade.
                                                            Glide.with(CarComfirmActivity.this)
                                                                    .load(filePath)
                                                                    .placeholder(R.drawable.car_left)
                                                                    .error(R.drawable.car_left)
                                                                    .crossFade(800)
                                                                    .into(carComfirmLeftImg);
                                                            break;
                                                        case 2:
                                                            try {
                                                                rightPhoto = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            Glide.with(CarComfirmActivity.this)
                                                                    .load(filePath)
                                                                    .placeholder(R.drawable.car_right)
                                                                    .error(R.drawable.car_right)
                                                                    .crossFade(800)
                                                                    .into(carComfirmRightImg);
                                                            break;
                                                        case 3:
                                                            try {
                                                                frontPhoto = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            Glide.with(CarComfirmActivity.this)
                                                                    .load(filePath)
                                                                    .placeholder(R.drawable.car_front)
                                                                    .error(R.drawable.car_front)
                                                                    .crossFade(800)
                                                                    .into(carComfirmFrontImg);

                                                            break;
                                                        case 4:
                                                            try {
                                                                behindPhoto = CommUtil.getInstance().encodeFileToBase64(file.getAbsolutePath());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            Glide.with(CarComfirmActivity.this)
                                                                    .load(filePath)
                                                                    .placeholder(R.drawable.car_behind)
                                                                    .error(R.drawable.car_behind)
                                                                    .crossFade(800)
                                                                    .into(carComfirmBehindImg);

                                                            break;
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                presenter.hideLoading();
                                            }
                                        }).launch();
                            } catch (Exception e) {
                                presenter.hideLoading();
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    private String from ;
    @Override
    public void showDeliverDetail(DeliverGoodDetailEntity entity) {
        if (entity.getData() != null){
            int waiting_confirm = entity.getData().getWaiting_confirm();
            if (waiting_confirm == 1){
                countdownSeconds = entity.getData().getTime_left();

                // The runnable runs at once and decrements before it displays anything. For
                // example, time_left 60 first shows 59.
                startHandler.post(countdownRunnable);

                String status_text = entity.getData().getStatus_text();
                String product_sn = entity.getData().getProduct_sn();
                String mark = entity.getData().getMark();
                carComfirmMark.setText(TextUtils.isEmpty(mark) ? "" :mark);
                carComfirmStatus.setText(status_text);
                carComfirmProductSn.setText(product_sn);
                // The parts list is updated only when the detail has a non-empty list. The adapter
                // is then handed the whole accumulated list and redrawn.
                if (entity.getData().getParts_list() != null && !entity.getData().getParts_list().isEmpty()){
                    partsList.addAll(entity.getData().getParts_list());
                    adapter.setItems(partsList);
                    adapter.notifyDataSetChanged();
                }

            }else if (waiting_confirm == 0){
                Toast.makeText(this, "当前订单已超出系统确认时间", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onDeliverSuccess() {
        int pageType = 0;
        Toast.makeText(this, "车况确认成功", Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(from)){
            switch (from){
                case "100":
                    pageType = 1;
                    break;
                case "101":
                    break;
                case "102":
                    pageType =2;
                    break;
                default:
                    pageType = -1;
                    break;
            }
            switch (pageType){
                case 1:
                    EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
                    break;
                case 2:
                    EventBus.getDefault().post(new MyOrdersEvent("freshMyOrders"));

                    break;
            }
        }
        finish();
    }
    /**
     * Each photo slot sets photoIndex from 1 to 4 and opens the popup anchored on that slot. The
     * submit button sends the user id, order id and four photo strings through the presenter.
     */
    @OnClick({R.id.car_comfirm_left_img,R.id.car_comfirm_right_img,R.id.car_comfirm_front_img,R.id.car_comfirm_behind_img,R.id.car_comfirm_btu})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.car_comfirm_left_img:
                photoIndex = 1;
                showPhotoPopup(carComfirmLeftImg);

                break;
            case R.id.car_comfirm_right_img:
                photoIndex = 2;
                showPhotoPopup(carComfirmRightImg);

                break;
            case R.id.car_comfirm_front_img:
                photoIndex = 3;
                showPhotoPopup(carComfirmFrontImg);

                break;
            case R.id.car_comfirm_behind_img:
                photoIndex = 4;
                showPhotoPopup(carComfirmBehindImg);

                break;
            case R.id.car_comfirm_btu:
                // The user id is built the same way as in initData, so a missing id is sent as
                // "-1".
                presenter.submitDeliver(String.valueOf(MyApplication.preferences.getInt("",-1)),orderId,leftPhoto,rightPhoto,frontPhoto,behindPhoto);
                break;
        }
    }
    /**
     * Stays -1 until a slot is tapped. It must be set before the compression callback runs,
     * because that callback reads it to choose the side.
     */
    private int photoIndex = -1;
    /**
     * Decrements first, then reposts itself after 1000 ms while the value is still 0 or more. For
     * example, at 1 it shows 0 and reposts, and the next run reaches -1 and shows the end text. A
     * time_left of 0 ends on the first run.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            countdownSeconds--;
            KLog.e("Time=" + countdownSeconds);

            if (countdownSeconds > -1) {  // 仍然在限定时间内
                String countdownStr = CommUtil.getInstance().formatRemainingTime(countdownSeconds);

                carComfirmTime.setText(countdownStr);
                startHandler.postDelayed(this, 1000);
            } else {
                carComfirmTime.setText("确认时间已结束");
                // Removes any pending copy of this runnable so the countdown stops for good.
                startHandler.removeCallbacks(this);
            }
        }
    };
    /**
     * Unsubscribes the presenter and removes the pending countdown post, so the runnable does not
     * touch views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        if (startHandler != null) {
            startHandler.removeCallbacks(countdownRunnable);
            startHandler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_comfirm_layout;
    }
}
