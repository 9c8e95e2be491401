/*
 * Collects a three-part order review and submits it through EvaluatePresenter. The shop part has a
 * star rating, text and up to nine photos; the product part has a thumbs up or down, text and
 * photos; the rental part has three star ratings, text and photos. Tapping the add slot of a photo
 * grid sets currentImageType and opens a bottom popup. Choosing camera or gallery there sets
 * fromGallery and requests permissions; once they are granted the picker starts, and
 * onActivityResult routes the picked images by currentImageType into the matching image and path
 * lists. Because currentImageType and fromGallery are set before the picker runs and read only
 * when results come back, the order click, popup, permission, picker, result must hold. Submit
 * starts CompressTask, which turns each photo group into one comma-joined Base64 string off the
 * main thread, then reads every input and calls presenter.submitEvaluation.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.MyOrdersEvent;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.module.user.adapter.ImagePickerAdapter;
import com.quadatro.user.module.user.presenter.EvaluateView;
import com.quadatro.user.presenter.EvaluatePresenter;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.GlideImageLoader;
import com.quadatro.user.utils.ToastUtils;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity implements PopupWindow.OnDismissListener, SimpleRatingBar.OnRatingBarChangeListener, EvaluateView {
    @BindView(R.id.evaluate_biz_pic)
    ImageView evaluateBizPic;
    @BindView(R.id.evaluate_biz_store_name)
    TextView evaluateBizStoreName;
    @BindView(R.id.evaluate_biz_store_anonymous)
    ImageView evaluateBizStoreAnonymous;
    @BindView(R.id.evaluate_biz_ratingBar)
    SimpleRatingBar evaluateBizRatingBar;
    @BindView(R.id.evaluate_biz_level)
    TextView evaluateBizLevel;
    @BindView(R.id.evaluate_biz_level_layout)
    RelativeLayout evaluateBizLevelLayout;
    @BindView(R.id.evaluate_biz_hint_text)
    TextView evaluateBizHintText;
    @BindView(R.id.evaluate_biz_content_layout)
    RelativeLayout evaluateBizContentLayout;
    @BindView(R.id.evaluate_biz_editText)
    EditText evaluateBizEditText;
    @BindView(R.id.evaluate_biz_recy)
    RecyclerView evaluateBizRecy;
    @BindView(R.id.evaluate_product_pic)
    ImageView evaluateProductPic;
    @BindView(R.id.evaluate_product_name)
    TextView evaluateProductName;
    @BindView(R.id.evaluate_product_zan)
    ImageView evaluateProductZan;
    @BindView(R.id.evaluate_product_cai)
    ImageView evaluateProductCai;
    @BindView(R.id.evaluate_product_content_layout)
    RelativeLayout evaluateProductContentLayout;
    @BindView(R.id.evaluate_product_editText)
    EditText evaluateProductEditText;
    @BindView(R.id.evaluate_product_recy)
    RecyclerView evaluateProductRecy;
    @BindView(R.id.evaluate_rent_ratingBar)
    SimpleRatingBar evaluateRentRatingBar;
    @BindView(R.id.evaluate_rent_level)
    TextView evaluateRentLevel;
    @BindView(R.id.evaluate_rent_level_layout)
    RelativeLayout evaluateRentLevelLayout;
    @BindView(R.id.evaluate_rent_app_ratingBar)
    SimpleRatingBar evaluateRentAppRatingBar;
    @BindView(R.id.evaluate_rent_app_level)
    TextView evaluateRentAppLevel;
    @BindView(R.id.evaluate_rent_app_ratingBar_layout)
    LinearLayout evaluateRentAppRatingBarLayout;
    @BindView(R.id.evaluate_rent_service_ratingBar)
    SimpleRatingBar evaluateRentServiceRatingBar;
    @BindView(R.id.evaluate_rent_service_level)
    TextView evaluateRentServiceLevel;
    @BindView(R.id.evaluate_rent_service_ratingBar_layout)
    LinearLayout evaluateRentServiceRatingBarLayout;
    @BindView(R.id.evaluate_rent_content_layout)
    RelativeLayout evaluateRentContentLayout;
    @BindView(R.id.evaluate_rent_editText)
    EditText evaluateRentEditText;
    @BindView(R.id.evaluate_rent_recy)
    RecyclerView evaluateRentRecy;
    @BindView(R.id.evaluate_submit_btu)
    Button evaluateSubmitBtu;

    /**
     * Kept so showPhotoPopup can refuse to open a second popup while one is showing, and so the
     * popup buttons can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Each image list has a path list in the same order; the preview screen receives only the
     * paths, and its position extra indexes into them.
     */
    private ArrayList<ImageItem> bizImages, productImages, rentImages;
    private ArrayList<String> bizImagePaths,productImagePaths,rentImagePaths;
    private ImagePickerAdapter bizImageAdapter, productImageAdapter, rentImageAdapter;
    /**
     * Which grid the current pick or preview belongs to: 0 shop, 1 product, 2 rental, -1 before
     * any grid is tapped. Results are routed by this value, so it must be set before the picker or
     * preview starts.
     */
    private int currentImageType = -1;
    private boolean fromGallery, anonymous;
    /**
     * Per-grid cap: it is passed to each adapter, and the free picker slots are derived from it as
     * maxImageCount minus the images already held.
     */
    private final int maxImageCount = 9;

    private EvaluatePresenter presenter;
    /**
     * productPraise stays "-1" until a thumb is tapped, then becomes "1" or "0".
     */
    private String orderId, productPraise = "-1";

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_layout;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        // The order id comes from the launching intent and is needed both for loading shop
        // information and for the final submit.
        setTitleText("评价");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        orderId = getIntent().getStringExtra("order_id");

        // Keeps the keyboard closed on entry, so none of the three text boxes opens it on its own.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /**图片选择器**/
        ImagePicker imagePicker = ImagePicker.getInstance();
        // ImagePicker is a shared instance, so these settings stay until changed. The permission
        // callback later overwrites the select limit with the remaining free slots of the active
        // grid.
        imagePicker.setMultiMode(true);
        imagePicker.setFreeCrop(false, FreeCropImageView.CropMode.FREE);
        imagePicker.setCrop(false);
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
    }

    @Override
    protected void initData() {
        // The three grids are built the same way with 4 columns; each click listener forwards to
        // its own handler so currentImageType is set correctly.
        bizImages = new ArrayList<>();
        bizImagePaths = new ArrayList<>();
        bizImageAdapter = new ImagePickerAdapter(this, bizImages, maxImageCount);
        bizImageAdapter.setOnItemClickListener((view, position) -> onBizImageItemClick(view, position));
        evaluateBizRecy.setLayoutManager(new GridLayoutManager(this, 4));
        evaluateBizRecy.setHasFixedSize(true);
        // Turning off nested scrolling stops the grid from scrolling on its own, so it moves with
        // the rest of the page.
        evaluateBizRecy.setNestedScrollingEnabled(false);
        evaluateBizRecy.setAdapter(bizImageAdapter);

        productImages = new ArrayList<>();
        productImagePaths = new ArrayList<>();
        productImageAdapter = new ImagePickerAdapter(this, productImages, maxImageCount);
        productImageAdapter.setOnItemClickListener((view, position) -> onProductImageItemClick(view, position));
        evaluateProductRecy.setLayoutManager(new GridLayoutManager(this, 4));
        evaluateProductRecy.setHasFixedSize(true);
        evaluateProductRecy.setNestedScrollingEnabled(false);
        evaluateProductRecy.setAdapter(productImageAdapter);

        rentImages = new ArrayList<>();
        rentImagePaths = new ArrayList<>();
        rentImageAdapter = new ImagePickerAdapter(this, rentImages, maxImageCount);
        rentImageAdapter.setOnItemClickListener((view, position) -> onRentImageItemClick(view, position));
        evaluateRentRecy.setLayoutManager(new GridLayoutManager(this, 4));
        evaluateRentRecy.setHasFixedSize(true);
        evaluateRentRecy.setNestedScrollingEnabled(false);
        evaluateRentRecy.setAdapter(rentImageAdapter);

        // One listener serves all four rating bars; onRatingChanged tells them apart by reference.
        evaluateBizRatingBar.setOnRatingBarChangeListener(this);
        evaluateRentRatingBar.setOnRatingBarChangeListener(this);
        evaluateRentAppRatingBar.setOnRatingBarChangeListener(this);
        evaluateRentServiceRatingBar.setOnRatingBarChangeListener(this);

        presenter = new EvaluatePresenter(this, this);
        // The user id is read as an int and sent as text; when no id is stored it becomes "-1".
        String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        presenter.loadBizInformation(userId, orderId);
    }

    /**
     * A position of -1 is treated as the add slot and opens the photo popup. Any other position
     * opens the preview with this grid's paths under request code 25, which onActivityResult maps
     * back through currentImageType.
     */
    private void onBizImageItemClick(View view, int position) {
        currentImageType = 0;
        if (position != -1) {
            Intent gotoImagePreview = new Intent(EvaluateActivity.this, ImagePreviewActivity.class);
            gotoImagePreview.putExtra("extras", bizImagePaths);
            gotoImagePreview.putExtra("position", position);
            startActivityForResult(gotoImagePreview, 25);
        } else {
            // Hides the keyboard first so it does not stay over the bottom popup.
            hideSoftKeyboard();
            showPhotoPopup(view);
        }
    }

    private void onProductImageItemClick(View view, int position) {
        currentImageType = 1;
        if (position != -1) {
            Intent gotoImagePreview = new Intent(EvaluateActivity.this, ImagePreviewActivity.class);
            gotoImagePreview.putExtra("extras", productImagePaths);
            gotoImagePreview.putExtra("position", position);
            startActivityForResult(gotoImagePreview, 25);
        } else {
            hideSoftKeyboard();
            showPhotoPopup(view);
        }
    }

    private void onRentImageItemClick(View view, int position) {
        currentImageType = 2;
        if (position != -1) {
            Intent gotoImagePreview = new Intent(EvaluateActivity.this, ImagePreviewActivity.class);
            gotoImagePreview.putExtra("extras", rentImagePaths);
            gotoImagePreview.putExtra("position", position);
            startActivityForResult(gotoImagePreview, 25);
        } else {
            hideSoftKeyboard();
            showPhotoPopup(view);
        }
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        // A rating of 0 is raised to 1, so a rated bar never shows zero stars.
        if (simpleRatingBar.getRating() == 0) //避免评星时为0
            simpleRatingBar.setRating(1);

        // Rating the shop or rental bar for the first time reveals the level label, the hint and
        // the extra sections that follow; the app and service bars only update their own label.
        if (simpleRatingBar == evaluateBizRatingBar) {
            setLevelText(evaluateBizLevel, rating);
            if (evaluateBizLevelLayout.getVisibility() == View.GONE)
                evaluateBizLevelLayout.setVisibility(View.VISIBLE);
            if (evaluateBizHintText.getVisibility() == View.GONE)
                evaluateBizHintText.setVisibility(View.VISIBLE);
            if (evaluateBizContentLayout.getVisibility() == View.GONE)
                evaluateBizContentLayout.setVisibility(View.VISIBLE);
        } else if (simpleRatingBar == evaluateRentRatingBar) {
            setLevelText(evaluateRentLevel, rating);
            if (evaluateRentLevelLayout.getVisibility() == View.GONE)
                evaluateRentLevelLayout.setVisibility(View.VISIBLE);
            if (evaluateRentAppRatingBarLayout.getVisibility() == View.GONE)
                evaluateRentAppRatingBarLayout.setVisibility(View.VISIBLE);
            if (evaluateRentServiceRatingBarLayout.getVisibility() == View.GONE)
                evaluateRentServiceRatingBarLayout.setVisibility(View.VISIBLE);
            if (evaluateRentContentLayout.getVisibility() == View.GONE)
                evaluateRentContentLayout.setVisibility(View.VISIBLE);
        } else if (simpleRatingBar == evaluateRentAppRatingBar) {
            setLevelText(evaluateRentAppLevel, rating);
        } else if (simpleRatingBar == evaluateRentServiceRatingBar) {
            setLevelText(evaluateRentServiceLevel, rating);
        }
    }

    /**
     * The float is matched as text, so 3f becomes "3.0" and shows the third label. A fractional
     * rating such as 3.5 gives "3.5", matches no case, and leaves the label as it was.
     */
    private void setLevelText(TextView textView, float rating) {
        switch (String.valueOf(rating)) {
            case "1.0":
                textView.setText("很差");
                break;
            case "2.0":
                textView.setText("一般");
                break;
            case "3.0":
                textView.setText("满意");
                break;
            case "4.0":
                textView.setText("非常满意");
                break;
            case "5.0":
                textView.setText("无可挑剔");
                break;
        }
    }

    private void showPhotoPopup(View view) {
        // Returns early while a popup is showing, so repeated taps cannot stack popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View inflate = LayoutInflater.from(EvaluateActivity.this).inflate(R.layout.photo_bottom_popupwindow, null);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent background, focus and outside-touch settings let a tap outside the popup
        // or the back key dismiss it, which then calls onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(this);
        initPopupView(inflate);
        // Dims the activity while the popup is up; onDismiss sets the alpha back to 1.
        setBackgroundAlpha(.5f);
    }

    private void initPopupView(View view) {
        TextView tvPickCamera = (TextView) view.findViewById(R.id.tv_pick_camera);
        TextView tvPickGallery = (TextView) view.findViewById(R.id.tv_pick_gallery);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvPickCamera.setText("拍照");
        tvPickGallery.setText("从手机相册选择");
        tvPickCamera.setOnClickListener(view1 -> onTakePhotoClick(view1));
        tvPickGallery.setOnClickListener(view1 -> onAlbumClick(view1));
        tvCancel.setOnClickListener(view12 -> onPopupCancelClick(view12));
    }

    private void onTakePhotoClick(View view) { //拍照
        // fromGallery is read later in the permission callback, so it must be set before
        // requestImagePermission runs.
        fromGallery = false;
        popupWindow.dismiss();
        requestImagePermission();
    }

    private void onAlbumClick(View view) { // 相册选择
        fromGallery = true;
        popupWindow.dismiss();
        requestImagePermission();
    }

    private void onPopupCancelClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // An alpha of 1 also clears FLAG_DIM_BEHIND so the window returns to normal; any other
        // value sets the flag and applies the alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 关闭windowm
     */
    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether it came from a button or an outside tap, so the dimming
        // is always undone.
        setBackgroundAlpha(1f);
    }

    /**
     * Camera and storage are requested together under request code 100; permissionListener acts
     * only on that code.
     */
    private void requestImagePermission() {
        //申请权限
        AndPermission.with(EvaluateActivity.this)
                .requestCode(100)
                .permission(Permission.CAMERA,
                        Permission.STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();

    }

    /**
     * AndPermission calls this when it wants a reason shown before asking again; the dialog then
     * resumes or cancels the pending request.
     */
    @SuppressLint("SetTextI18n")
    private RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);

    @SuppressLint("SetTextI18n")
    private void showRationaleDialog(int requestCode, Rationale rationale) {
        final Dialog dialog = new Dialog(EvaluateActivity.this,
                R.style.MyDialogStyle);
        View view = LayoutInflater.from(EvaluateActivity.this).inflate(
                R.layout.permission_dialog, null);
        // 对话框使用我们自定义的view
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pads the dialog's decor view by 50 pixels on the left and right so the match-parent
        // content does not touch the screen edges.
        dialog.getWindow().getDecorView()
                .setPadding(50, 0, 50, 0);
        dialog.show();
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("您已拒绝过相机/图库、SD卡权限，没有相机、SD卡权限无法使用拍照、访问文件功能");
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(view1 -> onRationaleCancel(dialog, rationale, view1));

        confirm.setOnClickListener(view12 -> onRationaleConfirm(dialog, rationale, view12));
    }

    /**
     * Dismisses the dialog and cancels the pending request, which ends the flow without reaching
     * onSucceed.
     */
    private static void onRationaleCancel(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.cancel();
    }

    /**
     * Dismisses the dialog and resumes the pending request, so the system prompt appears again.
     */
    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View view) {
        dialog.dismiss();
        rationale.resume();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 100) {
                // Free slots of the active grid. For example, with 3 shop images and
                // currentImageType 0 the limit is 9 - 3 = 6. An unknown type gives 0.
                int selectLimit;
                if (currentImageType == 0)
                    selectLimit = maxImageCount - bizImages.size();
                else if (currentImageType == 1)
                    selectLimit = maxImageCount - productImages.size();
                else if (currentImageType == 2)
                    selectLimit = maxImageCount - rentImages.size();
                else
                    selectLimit = 0;
                // The gallery branch applies the remaining-slot limit to the shared picker and
                // starts it with request code 0x11.
                if (fromGallery) { //从相册选择
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setMultiMode(true);
                    imagePicker.setSelectLimit(selectLimit);
                    Intent intent = new Intent(EvaluateActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 0x11);
                } else { //拍照
                    // The camera branch opens the picker directly on the camera with "TAKE" and
                    // request code 0x10, but only when external storage is mounted; otherwise it
                    // shows a toast and does nothing more.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(EvaluateActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, 0x10);
                    } else {
                        Toast.makeText(EvaluateActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                // 用户否勾选了不再提示并且拒绝了权限，才提示用户去设置页打开。
                if (AndPermission.hasAlwaysDeniedPermission(EvaluateActivity.this, deniedPermissions)) {
                    Toast.makeText(EvaluateActivity.this, "相机/图库、存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EvaluateActivity.this, "相机/图库、存储权限获取失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    /**
     * 图像结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are handled the same way; they are applied only when the
        // picker returns result code 1004 with data.
        switch (requestCode) {
            case 0x10:
            case 0x11:
                /***********图片选择器**************/
                if (resultCode == 1004 && data != null) {
                    if (currentImageType == 0)
                        handleBizResult(data);
                    else if (currentImageType == 1)
                        handleProductResult(data);
                    else if (currentImageType == 2)
                        handleRentResult(data);
                }
                break;
        }

        /**图片预览**/
        if (requestCode == 25) {
            // The preview returns result code 32 with its remaining paths, and the grid named by
            // currentImageType is rebuilt from them; other result codes leave the grids unchanged.
            if (resultCode == 32) {
                if (data == null) return;
                if (currentImageType == 0)
                    restoreBizImages(data);
                else if (currentImageType == 1)
                    restoreProductImages(data);
                else if (currentImageType == 2)
                    restoreRentImages(data);
            }
        }
    }

    /**
     * New picks are merged by path into the shop lists. For example, with existing [a, b] and a
     * result of [b, c], only c is added, giving [a, b, c]. When the list is empty the whole result
     * is added as is. Both lists are updated together so paths stay aligned with images.
     */
    private void handleBizResult(Intent data) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        if (null == images) return;

        if (!bizImages.isEmpty()) {
            for (ImageItem imageItem : images){
                boolean isExists = false;
                for (ImageItem image : bizImages){
                    if (image.path.equals(imageItem.path)){
                        isExists = true;
                        break;
                    }
                }
                if (!isExists){
                    bizImagePaths.add(imageItem.path);
                    bizImages.add(imageItem);
                }
            }
        } else {
            for (ImageItem image : images) {
                bizImagePaths.add(image.path);
            }
            bizImages.addAll(images);
        }
        bizImageAdapter.setData(bizImages);
    }

    /**
     * Same merge as handleBizResult, applied to the product lists.
     */
    private void handleProductResult(Intent data) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        if (null == images) return;

        if (!productImages.isEmpty()) {
            for (ImageItem imageItem : images){
                boolean isExists = false;
                for (ImageItem image : productImages){
                    if (image.path.equals(imageItem.path)){
                        isExists = true;
                        break;
                    }
                }
                if (!isExists){
                    productImagePaths.add(imageItem.path);
                    productImages.add(imageItem);
                }
            }
        } else {
            for (ImageItem image : images) {
                productImagePaths.add(image.path);
            }
            productImages.addAll(images);
        }
        productImageAdapter.setData(productImages);
    }

    /**
     * Same merge as handleBizResult, applied to the rental lists.
     */
    private void handleRentResult(Intent data) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        if (null == images) return;

        if (!rentImages.isEmpty()) {
            for (ImageItem imageItem : images){
                boolean isExists = false;
                for (ImageItem image : rentImages){
                    if (image.path.equals(imageItem.path)){
                        isExists = true;
                        break;
                    }
                }
                if (!isExists){
                    rentImagePaths.add(imageItem.path);
                    rentImages.add(imageItem);
                }
            }
        } else {
            for (ImageItem image : images) {
                rentImagePaths.add(image.path);
            }
            rentImages.addAll(images);
        }
        rentImageAdapter.setData(rentImages);
    }

    /**
     * 取消预览时，需要将预览页面选中的图片还原
     *
     * @param data
     */
    private void restoreBizImages(Intent data) {
        // Replaces both shop lists with the preview's returned paths. The new ImageItems carry
        // only a path. A null extra empties the grid.
        ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("extras");
        if (null != images) {
            bizImages.clear();
            bizImagePaths.clear();
            for (String path : images) {
                ImageItem item = new ImageItem();
                item.path = (path);
                bizImages.add(item);
                bizImagePaths.add(path);
            }
            bizImageAdapter.setData(bizImages);
        } else {
            bizImages.clear();
            bizImagePaths.clear();
            bizImageAdapter.setData(bizImages);
        }
    }

    /**
     * 取消预览时，需要将预览页面选中的图片还原
     *
     * @param data
     */
    private void restoreProductImages(Intent data) {
        // Same rebuild as restoreBizImages, applied to the product lists.
        ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("extras");
        if (null != images) {
            productImages.clear();
            productImagePaths.clear();
            for (String path : images) {
                ImageItem item = new ImageItem();
                item.path = (path);
                productImages.add(item);
                productImagePaths.add(path);
            }
            productImageAdapter.setData(productImages);
        } else {
            productImages.clear();
            productImagePaths.clear();
            productImageAdapter.setData(productImages);
        }
    }

    /**
     * 取消预览时，需要将预览页面选中的图片还原
     *
     * @param data
     */
    private void restoreRentImages(Intent data) {
        // Same rebuild as restoreBizImages, applied to the rental lists.
        ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("extras");
        if (null != images) {
            rentImages.clear();
            rentImagePaths.clear();
            for (String path : images) {
                ImageItem item = new ImageItem();
                item.path = (path);
                rentImages.add(item);
                rentImagePaths.add(path);
            }
            rentImageAdapter.setData(rentImages);
        } else {
            rentImages.clear();
            rentImagePaths.clear();
            rentImageAdapter.setData(rentImages);
        }
    }

    @OnClick({R.id.evaluate_biz_store_anonymous, R.id.evaluate_product_zan_layout, R.id.evaluate_product_cai_layout, R.id.evaluate_submit_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.evaluate_biz_store_anonymous:
                // Each tap flips the flag and swaps the icon; the flag is sent as "1" or "0" at
                // submit time.
                anonymous = !anonymous;
                evaluateBizStoreAnonymous.setImageResource(anonymous ? R.drawable.blue_anonymous : R.drawable.gray_anonymous);
                break;
            case R.id.evaluate_product_zan_layout:
                // A thumbs up sets "1" and a thumbs down sets "0", each swapping both icons.
                // Either tap reveals the product text section the first time.
                productPraise = "1";
                evaluateProductCai.setImageResource(R.drawable.gray_zan);
                evaluateProductZan.setImageResource(R.drawable.blue_zan);
                if (evaluateProductContentLayout.getVisibility() == View.GONE)
                    evaluateProductContentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.evaluate_product_cai_layout:
                productPraise = "0";
                evaluateProductCai.setImageResource(R.drawable.gray_zan2);
                evaluateProductZan.setImageResource(R.drawable.blue_zan2);
                if (evaluateProductContentLayout.getVisibility() == View.GONE)
                    evaluateProductContentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.evaluate_submit_btu:
                // isRapidClick guards against double submits; when it trips, nothing is compressed
                // or sent.
                if (CommUtil.getInstance().isRapidClick()) {
                    ToastUtils.showToast(this, "当前操作太过频繁");
                    return;
                }
                hideSoftKeyboard();
                // Loading is shown here and hidden by CompressTask, either in submitEvaluation or
                // when compression throws.
                presenter.showLoading(this);
                new CompressTask(this).execute();
                break;
        }
    }

    // 后台压缩三组图片，完成后提交评价
    private static class CompressTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * A weak reference, so a running task does not keep a closed screen in memory; each step
         * returns early when the activity is gone.
         */
        private final WeakReference<EvaluateActivity> activityRef;

        CompressTask(EvaluateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Runs on a worker thread; onPostExecute then hands the result to submitEvaluation on
            // the main thread.
            return compressAllImages(voids);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            submitEvaluation(result);
        }

        protected List<String> compressAllImages(Void... voids) {
            EvaluateActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    // The result always has three entries in the order shop, product, rental,
                    // which submitEvaluation reads by index 0, 1 and 2. It returns null when the
                    // activity is gone or compression throws a RuntimeException, and null stops
                    // the submit.
                    activity.uploadPaths.clear();
                    activity.uploadPaths.add(activity.compressImages(activity.bizImages));
                    activity.uploadPaths.add(activity.compressImages(activity.productImages));
                    activity.uploadPaths.add(activity.compressImages(activity.rentImages));
                    return activity.uploadPaths;
                } catch (RuntimeException e) {
                    activity.presenter.hideLoading();
                    return null;
                }
            }
            return null;
        }

        /**
         * Reads all ratings and texts at submit time, after compression, so edits made while
         * compressing are included. Returns without submitting if the screen is finishing or
         * compression produced no paths.
         */
        protected void submitEvaluation(List<String> paths) {
            EvaluateActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || paths == null) return;

            // Loading is hidden before submitting; the presenter's own progress or the
            // onEvaluateSubmitted callback takes over from here.
            activity.presenter.hideLoading();
            String userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
            float bizRating = activity.evaluateBizRatingBar.getRating();
            float rentRating = activity.evaluateRentRatingBar.getRating();
            float appRating = activity.evaluateRentAppRatingBar.getRating();
            float serviceRating = activity.evaluateRentServiceRatingBar.getRating();
            // replace removes every space, including inner ones, so "very good" is sent as
            // "verygood".
            String bizContent = activity.evaluateBizEditText.getText().toString().replace(" ", "");
            String productContent = activity.evaluateProductEditText.getText().toString().replace(" ", "");
            String rentContent = activity.evaluateRentEditText.getText().toString().replace(" ", "");
            // The server values are "1" for anonymous and "0" otherwise. productPraise is likewise
            // "1" for thumbs up, "0" for thumbs down and "-1" (unrated, as EvaluatePresenter reads it)
            // if neither was tapped.
            String anonymous = activity.anonymous ? "1" : "0";

            // Each photo group travels as one string, and an empty group is sent as "". The app
            // and service ratings are sent as text, so 4 becomes "4.0".
            activity.presenter.submitEvaluation(userId, activity.orderId, bizRating, bizContent, paths.get(0), activity.productPraise,
                    productContent, paths.get(1), rentRating, String.valueOf(appRating), String.valueOf(serviceRating), rentContent, paths.get(2), anonymous);
        }
    }

    /**
     * One builder is reused for all three groups. compressImages clears it first and returns a
     * toString copy, so each group's string stays separate.
     */
    private StringBuilder pathBuilder = new StringBuilder();
    private List<String> uploadPaths = new ArrayList<>();

    /**
     * Each image is compressed to Base64 by CommUtil with the argument 30, and the results are
     * joined with commas. For example, two images give "A,B". A null or empty list gives "".
     */
    private String compressImages(List<ImageItem> imageItems) {
        if (pathBuilder != null && pathBuilder.length() > 0)
            pathBuilder.delete(0, pathBuilder.length());
        boolean isFirstImage = true;
        if (imageItems != null && !imageItems.isEmpty()) {
            for (ImageItem imageItem : imageItems) {
                String imagePath = imageItem.path;
                String base64Data = CommUtil.getInstance().compressImageToBase64(getApplicationContext(), imagePath, 30);
                if (isFirstImage) {
                    pathBuilder.append(base64Data);
                    isFirstImage = false;
                } else {
                    pathBuilder.append(",").append(base64Data);
                }
            }
        }
        return pathBuilder != null && !TextUtils.isEmpty(pathBuilder.toString()) ? pathBuilder.toString() : "";
    }

    /**
     * On success, posts "freshMyOrders" on EventBus and returns result code 0x20 with
     * refreshOrderInfos set. The original intent, with its order_id extra, is reused as the result
     * before the screen finishes.
     */
    @Override
    public void onEvaluateSubmitted() {
        ToastUtils.showToast(this, "评价成功");
        EventBus.getDefault().post(new MyOrdersEvent("freshMyOrders"));
        Intent intent = getIntent();
        intent.putExtra("refreshOrderInfos", true);
        setResult(0x20, intent);
        finish();
    }

    @Override
    public void showOrderInfos(OrderInfosEntity entity) {
        // Nested null checks mean a response without data or order info leaves the product name
        // and picture untouched.
        OrderInfosEntity.DataBean dataBean = entity.getData();
        if (dataBean != null) {
            OrderInfosEntity.DataBean.OrderInfoBean orderInfoBean = dataBean.getOrderInfo();
            if (orderInfoBean != null) {
                String productName = orderInfoBean.getProduct_name();
                String mainImg = orderInfoBean.getMain_img();
                evaluateProductName.setText(productName);
                // The default picture is shown while loading and on failure; the image is
                // requested at 200x200 and center-cropped.
                Glide.with(this).load(mainImg).placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic).override(200, 200).crossFade()
                        .centerCrop().into(evaluateProductPic);
            }
        }
    }

    @Override
    public void showBizInformation(BizInformationEntity entity) {
        // Like showOrderInfos, a response without data leaves the shop name and picture as they
        // were.
        BizInformationEntity.DataBean dataBean = entity.getData();
        if (dataBean != null) {
            String shopName = dataBean.getShop_name();
            String shopImg = dataBean.getShop_img();
            evaluateBizStoreName.setText(shopName);
            Glide.with(this).load(shopImg).placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic).override(200, 200).crossFade()
                    .centerCrop().into(evaluateBizPic);
        }
    }

    @SuppressLint("NewApi")
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //如果输入法在窗口上已经显示，则隐藏
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            // Returns without action when no view has focus, since hiding the keyboard needs a
            // focused window token.
            if (getCurrentFocus() == null
                    || getCurrentFocus().getWindowToken() == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from the presenter before the contents of presenter.imageDir, when
        // present, are deleted, so the presenter no longer reports to this screen.
        presenter.detachView();
        if (presenter.imageDir != null && presenter.imageDir.exists())
            CommUtil.getInstance().deleteContents(presenter.imageDir);
    }
}
