/*
 * Shows the video-verification intro screen and, on a tap of the record button, asks for camera,
 * storage and microphone permissions before handing off to RecVideoActivity. initViews reads the
 * order and product details from the launching Intent into fields, and initData colours the tip
 * text. A tap goes through a rapid-click guard and then the AndPermission request with code 100.
 * If the library asks for a rationale, a custom dialog either resumes or cancels the request. On
 * success, startRecVideo forwards every stored field under the same extra key and closes this
 * screen; on failure the screen closes.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class VideoAuthActivity extends BaseActivity {

    @BindView(R.id.video_auth_tip)

    TextView videoAuthTip;

    /**
     * The fields from here to isUploadPhone are set in this class only by loadIntentExtras and
     * read only by startRecVideo, so a new value passed to the recording screen needs a line in
     * both methods.
     */
    private boolean isActivity;
    private int freezeType;
    private String freezeLoanMoney;
    public String businessId;//商家id
    public String productId;
    public int activityId;
    private int stock, shopIsRest;
    private String price, mainImg, loanMoney, rentTime, shopName, productName;
    public int leaseType, attrId;
    private int plat, productType;
    private String activityName, productRent, downPayment, productDeposit, bizShopLatitude, bizShopLongitude;
    private String bizUserId, contactName, phone, province, city, area, address;
    private int loanDuration;
    private int isVca, isUploadPhone;

    /**
     * The library calls this when it wants to explain a request that was denied before; the
     * request waits until the dialog calls resume or cancel on the Rationale.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> {
        showRationaleDialog(requestCode, rationale);
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Only request code 100 is handled, the code requestPermissions uses; other codes are
            // ignored.
            if (requestCode == 100) {
                startRecVideo();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                // When a permission is marked as always denied, asking again cannot show the
                // system prompt, so the user is told to enable it in settings instead.
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    ToastUtils.show(activity, "请打开手机设置开启权限");
                    // finish is posted on the tip view 600 ms later rather than called at once, so
                    // the screen stays up briefly after the toast is shown.
                    videoAuthTip.postDelayed(activity::finish, 600);
                    return;
                }
                // A plain denial also closes the screen, with no message.
                activity.finish();
            }
        }
    };

    /**
     * Missing extras fall back to their defaults: null for strings, false for isActivity, 0 for
     * most ints, and -1 for lease_type, product_type, stock, shop_is_rest and loan_duration.
     * startRecVideo forwards these defaults unchanged.
     */
    private void loadIntentExtras() {
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        mainImg = getIntent().getStringExtra("main_img");
        price = getIntent().getStringExtra("price");
        attrId = getIntent().getIntExtra("attr_id", 0);
        leaseType = getIntent().getIntExtra("lease_type", -1);
        productType = getIntent().getIntExtra("product_type", -1);
        plat = getIntent().getIntExtra("plat", 0);
        rentTime = getIntent().getStringExtra("rent_time");
        downPayment = getIntent().getStringExtra("down_payment");
        shopName = getIntent().getStringExtra("shop_name");
        productName = getIntent().getStringExtra("product_name");
        productRent = getIntent().getStringExtra("product_rent");
        productDeposit = getIntent().getStringExtra("product_deposit");
        businessId = getIntent().getStringExtra("business_id");
        bizUserId = getIntent().getStringExtra("biz_user_id");
        contactName = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        bizShopLatitude = getIntent().getStringExtra("biz_shop_latitude");
        bizShopLongitude = getIntent().getStringExtra("biz_shop_longitude");
        stock = getIntent().getIntExtra("stock", -1);
        shopIsRest = getIntent().getIntExtra("shop_is_rest", -1);
        KLog.e("stock", "stock=" + stock);
        productId = getIntent().getStringExtra("product_id");
        loanMoney = getIntent().getStringExtra("loan_money");
        loanDuration = getIntent().getIntExtra("loan_duration", -1);
        isUploadPhone = getIntent().getIntExtra("is_upload_phone", 0);
        isVca = getIntent().getIntExtra("is_vca", 0);
        freezeType = getIntent().getIntExtra("freeze_type", 0);
        freezeLoanMoney = getIntent().getStringExtra("freeze_loan_money");
    }


    /**
     * Runs only after all three permissions are granted. finish removes this screen from the back
     * stack, so leaving the recording screen does not return here.
     */
    private void startRecVideo() {
        Intent intent = new Intent(this, RecVideoActivity.class);
        intent.putExtra("isActivity", isActivity);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("main_img", mainImg);
        intent.putExtra("lease_type", leaseType);
        intent.putExtra("product_type", productType);
        intent.putExtra("down_payment", downPayment);
        intent.putExtra("plat", plat);
        intent.putExtra("price", price);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("loan_money", loanMoney);
        intent.putExtra("loan_duration", loanDuration);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_rent", productRent);
        intent.putExtra("product_deposit", productDeposit);
        intent.putExtra("product_name", productName);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("name", contactName);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        intent.putExtra("biz_shop_latitude", bizShopLatitude);
        intent.putExtra("biz_shop_longitude", bizShopLongitude);
        intent.putExtra("phone", phone);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("address", address);
        intent.putExtra("stock", stock);
        intent.putExtra("shop_is_rest", shopIsRest);
        intent.putExtra("is_upload_phone", isUploadPhone);
        intent.putExtra("is_vca", isVca);
        intent.putExtra("freeze_type", freezeType);
        intent.putExtra("freeze_loan_money", freezeLoanMoney);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_auth_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("视频认证");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Extras must be loaded before any tap, since startRecVideo copies whatever the fields
        // hold at that moment.
        loadIntentExtras();

    }

    @Override
    protected void initData() {
        // The tip is split into five ranges that alternate between ActiveColor and colorPrimary,
        // with the borders found by indexOf on the marker characters 真, 业, 知 and 相. Each marker
        // must stay in the text, or indexOf returns -1 and setSpan throws.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。");
        // With the current text the borders are 11, 15, 24 and 29, so the ranges are 0–11, 11–15,
        // 15–24, 24–29 and 29–end. Ranges 11–15 and 24–29 get colorPrimary.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActiveColor)), 0,
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("真"), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("真"),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("业"),
                Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActiveColor)),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("业"),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("知"), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("知"),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("相"),
                Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last range runs to length(), so the closing punctuation is coloured as well.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActiveColor)),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".indexOf("相"),
                "为保护您的权益，请您在真实了解业务内容的情况下，知晓并同意相关协议后按照以下步骤录制视频认证。".length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        videoAuthTip.setText(spannableString);

    }

    @OnClick(R.id.vedio_auth_rec)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vedio_auth_rec:
                // A second tap that the rapid-click check treats as too close to the last one is
                // dropped, so the permission request is not started twice.
                if (CommUtil.getInstance().isRapidClick()) return;
                requestPermissions();
                break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Request code 100 must match the check in permissionListener, or neither success nor
        // failure is acted on.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.CAMERA, Permission.STORAGE, Permission.MICROPHONE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * 显示提示弹窗
     */
    private void showRationaleDialog(int requestCode, Rationale rationale) {
        // The dialog uses the permission_dialog layout, and its four text views are filled here
        // rather than in the layout.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // The decor view gets 50 px of left and right padding, so the match_parent content stops
        // short of both screen edges.
        decorView.setPadding(50, 0, 50, 0);
        // The dialog is shown before its texts and listeners are set. Both happen on the same UI
        // pass, so no empty state is seen.
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView okOrCancel = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancel = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("友情提示");
        okOrCancel.setText("您已拒绝过相机/麦克风权限，没有权限无法录制视频");
        cancel.setText("取消");
        confirm.setText("去授权");
        cancel.setOnClickListener(v -> onRationaleCancel(dialog, rationale, v));
        confirm.setOnClickListener(v -> onRationaleConfirm(dialog, rationale, v));
    }

    /**
     * Cancelling the rationale stops the request and closes the screen. The cancelled request is
     * not expected to reach the success branch that opens recording.
     */
    private void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
        finish();
    }

    /**
     * Confirming resumes the pending request, so the system prompt appears and its result goes to
     * permissionListener. It is static because it touches only the dialog and rationale passed in.
     */
    private static void onRationaleConfirm(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }
}
