/*
 * Shows the result of a video verification review and, while the review is still pending, keeps
 * asking for its status until a final result arrives. Order details come in as Intent extras in
 * readIntentExtras and are kept in fields. They are passed on unchanged to the lease-order screen
 * once the review succeeds. initData asks the presenter for the review state, and showVcaStatus
 * rearranges the screen by error code: it starts polling for the pending codes and stops polling
 * for the final ones. showResultCode updates the elapsed counter and asks again every 45 ticks. An
 * EventBus event marks the screen for a reload on the next onResume.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.RecVedioEvent;
import com.quadatro.user.entity.VcaReadContent;
import com.quadatro.user.entity.VcaStatusEntity;
import com.quadatro.user.module.order.CreateNewLeaseOrderActivity;
import com.quadatro.user.module.user.presenter.VideoResultPresenter;
import com.quadatro.user.module.user.presenter.VideoResultView;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.ToastUtils;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频认证结果页界面<br/>
 * 审核进行中时轮询审核状态，得出审核结果后停止轮询。
 */
public class VideoResultActivity extends BaseActivity implements VideoResultView {
    @BindView(R.id.video_auth_top_pic) ImageView videoAuthTopPic;
    @BindView(R.id.video_auth_status) TextView videoAuthStatus;
    @BindView(R.id.video_auth_hint) TextView videoAuthHint;
    @BindView(R.id.video_auth_create_order) Button videoAuthCreateOrder;
    @BindView(R.id.video_auth_auth_rec) Button videoAuthAuthRec;
    @BindView(R.id.video_auth_auditing) LinearLayout videoAuthAuditing;
    @BindView(R.id.video_auth_call_biz) Button videoAuthCallBiz;
    @BindView(R.id.video_auth_fresh_statu) Button videoAuthFreshStatu;
    @BindView(R.id.video_auth_person_layout) View videoAuthPersonLayout;
    @BindView(R.id.video_auth_store_layout) View videoAuthStoreLayout;
    @BindView(R.id.video_auth_person_name) TextView videoAuthPersonName;
    @BindView(R.id.store_info_head_pic) ImageView storeInfoHeadPic;
    @BindView(R.id.store_info_head_shop_name) TextView storeInfoHeadShopName;
    @BindView(R.id.store_info_head_name) TextView storeInfoHeadName;
    @BindView(R.id.store_info_head_phone) TextView storeInfoHeadPhone;
    @BindView(R.id.store_info_head_address) TextView storeInfoHeadAddress;
    private VideoResultPresenter presenter;
    /**
     * Review phase last shown: -1 before any pending status, 1 while the system review runs (code
     * 8), 2 while the manual review runs (code 10). showResultCode reads it to choose the counter
     * label, and showVcaStatus reads it to avoid restarting a poll that is already running.
     */
    private int auditStatus = -1;
    public String productId; // 商品Id
    private String productName;
    public int leaseType; // 租期类型
    private int productType;
    private String productRent; // 商品的租金
    private String productDeposit; // 商品的押金
    public String businessId; // 商家ID
    private String bizUserId; // 商家的用户ID
    public int attrId; // 属性ID
    private String activityName; // 活动名称
    public int activityId; // 活动主键ID
    private int freezeType; // 冻结类型
    private String freezeLoanMoney; // 冻结金额
    private int stockValue;
    private boolean isActivity; // 是否是参与活动
    private String mainImg; // 商品的主图
    private String price; // 价格
    private String rentTime; // 租期
    private String downPayment; // 首付
    private int plat; // 平台
    private String shopName; // 商家名称
    private String contactName;
    private String phone; // 手机号码
    private String province;
    private String city;
    private String area;
    private String address;
    private String bizShopLatitude;//商家的纬度
    private String bizShopLongitude;//商家的经度
    private int shopIsRest;//商家是否休息
    private String loanMoney; // 借条金额
    private int loanDuration; // 借条期限
    private int isUploadPhone;
    private int isVca;
    /**
     * Compared with "110" when permission is granted, to decide between closing this screen and
     * opening the recorder; it is not forwarded to the order screen.
     */
    private String isFrom;
    /**
     * Phone number taken from the latest status response; it stays null until showVcaStatus has
     * received data, so the call dialog shows nothing before then.
     */
    private String tel;
    /**
     * Set by onLeaseOrdersEvent and cleared by onResume, so each event causes at most one reload.
     */
    private boolean needRefresh;//是否刷新
    @Override protected int getLayoutId() {
        return R.layout.video_result_layout;
    }
    /**
     * Interface definition for a callback to be invoked when a rationale should be prompted to user.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> {
        // AndPermission calls this when it decides an explanation is due; the dialog then either
        // resumes or cancels the pending request.
        showRationaleDialog(requestCode, rationale);
    };

    /**
     * Callback.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 100 is the request code passed in requestPermissions, so results of other requests
            // are ignored.
            if (requestCode == 100) {
                // When the caller passed isFrom "110", granting permission just closes this screen
                // and returns to the caller instead of starting a new recording.
                if (!TextUtils.isEmpty(isFrom) && "110".equals(isFrom)) {
                    activity.finish();
                } else {
                    // Opens the recorder with isFrom "111" plus the merchant user id and product
                    // id it needs for the new recording.
                    Intent intent = new Intent(activity, RecVideoActivity.class);
                    intent.putExtra("isFrom", "111");
                    intent.putExtra("biz_user_id", bizUserId);
                    intent.putExtra("product_id", productId);
                    startActivity(intent);
                }
            }
        }

        @Override public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A toast appears only when a denied permission can no longer be requested by a
            // prompt, because the user can then grant it only from the system settings.
            if (requestCode == 100 && AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                ToastUtils.showToast(activity, "请打开手机设置开启权限");
            }
        }
    };

    @Override protected void initViews() {
        // 先读取从外面Intent过来的数据
        readIntentExtras();
        // 设置标题文字和返回图标
        setTitleText("视频认证");
        // The navigation icon is set after setTitleText, on the toolbar supplied by the base
        // class.
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // Registration is matched by the unregister call in onDestroy; without it
        // onLeaseOrdersEvent never receives RecVedioEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * 先读取从外面Intent过来的数据
     */
    private void readIntentExtras() {
        // Missing int extras default to 0, except lease_type, product_type, stock, shop_is_rest
        // and loan_duration, which default to -1; missing strings stay null.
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
        stockValue = getIntent().getIntExtra("stock", -1);
        shopIsRest = getIntent().getIntExtra("shop_is_rest", -1);
        // Logs the stock value at error level for diagnosis only; it has no effect on behaviour.
        KLog.e("stock","stock="+stockValue);
        productId = getIntent().getStringExtra("product_id");
        loanMoney = getIntent().getStringExtra("loan_money");
        loanDuration = getIntent().getIntExtra("loan_duration", -1);
        isUploadPhone = getIntent().getIntExtra("is_upload_phone", 0);
        isVca = getIntent().getIntExtra("is_vca", 0);
        isFrom = getIntent().getStringExtra("isFrom");
        freezeType = getIntent().getIntExtra("freeze_type", 0);
        freezeLoanMoney = getIntent().getStringExtra("freeze_loan_money");
    }

    /**
     * 打开下单界面
     */
    private void openCreateOrder() {
        // Every extra read in readIntentExtras except isFrom is forwarded under the same key, so a
        // key renamed in one method must be renamed in the other.
        Intent intent = new Intent(this, CreateNewLeaseOrderActivity.class);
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
        intent.putExtra("stock", stockValue);
        intent.putExtra("shop_is_rest", shopIsRest);
        intent.putExtra("is_upload_phone", isUploadPhone);
        intent.putExtra("is_vca", isVca);
        intent.putExtra("freeze_type", freezeType);
        intent.putExtra("freeze_loan_money", freezeLoanMoney);
        startActivity(intent);
        // This screen is closed after the order screen starts, so Back from the order screen does
        // not return to the review result.
        finish();
    }

    @Override protected void initData() {
        // Reads the logged-in user id from shared preferences; with no stored id this becomes the
        // string "-1".
        String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
        // The presenter reports back through the VideoResultView callbacks in this class, so it
        // must exist before any click handler or onResume reload runs.
        presenter = new VideoResultPresenter(this, this);
        // 请求判人判商结果
        presenter.loadBizInformation(userId, bizUserId);
    }

    /**
     * Left empty, so presenter requests show no loading indicator on this screen.
     */
    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    /**
     * 轮询计时回调，计数每满45次重新查询一次审核状态。
     */
    @Override public void showResultCode(Integer resultCode) {
        String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
        // The counter is shown one-based. For example, resultCode 44 gives 45, which triggers a
        // status check because 45 % 45 == 0, and the label reads "(45s)".
        Integer resultCodeBack = resultCode + 1;
        if (resultCodeBack % 45 == 0) {
            presenter.loadBizInformationAfterCheck(userId, bizUserId);
        }
        // Only the two pending phases update the label; with auditStatus -1 the tick changes
        // nothing on screen.
        if (auditStatus == 1) { // 系统审核中
            videoAuthStatus.setText("正在审核(".concat(String.valueOf(resultCodeBack).concat("s)")));
        } else if (auditStatus == 2) { // 人工审核中
            videoAuthStatus.setText(
                "系统审核已通过(".concat(String.valueOf(resultCodeBack).concat("s)")));
        }
    }

    /**
     * 停止轮询
     */
    private void releaseCountdown() {
        // Both the collection and the poll reference must exist; when no poll is active this does
        // nothing, so calling it more than once is harmless.
        if (presenter.getSubscriptions() != null && presenter.pollSubscription != null) {
            presenter.getSubscriptions().remove(presenter.pollSubscription);
            // Clearing the reference lets the guards in cases 8 and 10 see that no poll is
            // running, so the next pending status starts a fresh one.
            presenter.pollSubscription = null;
        }
    }

    /**
     * 根据判人判商的审核状态更新界面
     */
    @Override public void showVcaStatus(VcaStatusEntity entity) {
        VcaStatusEntity.DataBean data = entity.getData();
        if (data != null) {
            int errCode = data.getErr_code();
            // A null refusal reason becomes "" so the later concat calls do not throw and the hint
            // shows just the label.
            String vcaRefuseReason = data.getVca_refuse_reason() == null ? "" : data.getVca_refuse_reason();
            // The phone number is updated on every status response, even when the error code
            // matches none of the cases below.
            tel = data.getTel();
            switch (errCode) {
                case 7:// 不存在审核
                    // Code 7 is final, so polling stops and only the re-record button is offered.
                    releaseCountdown(); // 不存在审核，停止轮询。
                    videoAuthTopPic.setImageResource(R.drawable.fail);
                    videoAuthStatus.setText("不存在审核");
                    videoAuthStatus.setTextColor(
                        ContextCompat.getColor(this, R.color.vedio_wait_color));
                    videoAuthHint.setText("未提交视频");
                    videoAuthCreateOrder.setVisibility(View.GONE);
                    videoAuthAuthRec.setVisibility(View.VISIBLE);
                    videoAuthAuditing.setVisibility(View.GONE);
                    videoAuthStoreLayout.setVisibility(View.GONE);
                    videoAuthPersonLayout.setVisibility(View.GONE);
                    break;
                case 8:// 判人判商系统审核中
                    // A repeated code 8 while the system poll is still active returns early, which
                    // keeps the running counter and avoids starting a second poll.
                    if (auditStatus == 1 && presenter.pollSubscription != null)
                        return;
                    auditStatus = 1;
                    videoAuthTopPic.setImageResource(R.drawable.wait);
                    videoAuthStatus.setText("正在审核");
                    videoAuthStatus.setTextColor(
                        ContextCompat.getColor(this, R.color.vedio_wait_color));
                    // Polling must start before the screen updates finish; each later tick arrives
                    // in showResultCode, which checks again every 45 ticks.
                    presenter.startPolling(); // 开始/继续进行轮询
                    videoAuthHint.setText("请等待智能程序审核");
                    videoAuthCreateOrder.setBackgroundResource(R.drawable.bg_gray_button_home);
                    videoAuthCreateOrder.setEnabled(false);
                    videoAuthCreateOrder.setVisibility(View.VISIBLE);
                    videoAuthAuthRec.setVisibility(View.GONE);
                    videoAuthAuditing.setVisibility(View.GONE);
                    videoAuthStoreLayout.setVisibility(View.GONE);
                    videoAuthPersonLayout.setVisibility(View.GONE);
                    break;
                case 9:// 判人判商系统审核未通过
                    releaseCountdown(); // 已经审核出结果，停止轮询。
                    videoAuthTopPic.setImageResource(R.drawable.fail);
                    videoAuthStatus.setText("未通过系统审核，请重新录制视频");
                    videoAuthStatus.setTextColor(ContextCompat.getColor(this, R.color.redColor));
                    videoAuthHint.setText("失败原因：".concat(vcaRefuseReason));
                    videoAuthCreateOrder.setEnabled(false);
                    videoAuthCreateOrder.setVisibility(View.GONE);
                    videoAuthAuthRec.setVisibility(View.VISIBLE);
                    videoAuthAuditing.setVisibility(View.GONE);
                    videoAuthStoreLayout.setVisibility(View.GONE);
                    videoAuthPersonLayout.setVisibility(View.GONE);
                    break;
                case 10:// 系统审核已通过，人工审核中
                    // Moving from the system phase to the manual phase stops the old poll first,
                    // so the counter restarts from the beginning for the manual phase.
                    if (auditStatus == 1) {
                        releaseCountdown(); // 系统审核已出结果，停止之前的轮询。
                    }
                    // Same early return as in case 8: a repeated code 10 during an active
                    // manual-phase poll leaves everything unchanged.
                    if (auditStatus == 2 && presenter.pollSubscription != null)
                        return;
                    auditStatus = 2;
                    videoAuthTopPic.setImageResource(R.drawable.wait);
                    videoAuthStatus.setText("系统审核已通过");
                    videoAuthStatus.setTextColor(
                        ContextCompat.getColor(this, R.color.ActiveColor));
                    presenter.startPolling();// 开始/继续进行轮询
                    videoAuthHint.setText("若审核时间过长，可请联系商户催促审核");
                    videoAuthCreateOrder.setEnabled(false);
                    videoAuthCreateOrder.setVisibility(View.GONE);
                    videoAuthAuthRec.setVisibility(View.GONE);
                    videoAuthAuditing.setVisibility(View.VISIBLE);
                    // Only the manual-review phase shows the merchant details and the call and
                    // refresh buttons, because the user may contact the merchant here.
                    videoAuthStoreLayout.setVisibility(View.VISIBLE);
                    videoAuthPersonLayout.setVisibility(View.VISIBLE);
                    break;
                case 11: // 人工审核未通过
                    releaseCountdown(); // 已经审核出结果，停止轮询。
                    videoAuthTopPic.setImageResource(R.drawable.fail);
                    videoAuthStatus.setText("未通过人工审核，请重新录制视频");
                    videoAuthStatus.setTextColor(ContextCompat.getColor(this, R.color.redColor));
                    videoAuthHint.setText("失败原因：".concat(vcaRefuseReason));
                    videoAuthCreateOrder.setEnabled(false);
                    videoAuthCreateOrder.setVisibility(View.GONE);
                    videoAuthAuthRec.setVisibility(View.VISIBLE);
                    videoAuthAuditing.setVisibility(View.GONE);
                    videoAuthStoreLayout.setVisibility(View.GONE);
                    videoAuthPersonLayout.setVisibility(View.GONE);
                    break;
                case 0:// 审核成功
                    releaseCountdown(); // 已经审核出结果，停止轮询。
                    videoAuthTopPic.setImageResource(R.drawable.pay_success);
                    videoAuthStatus.setText("审核成功");
                    videoAuthStatus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    videoAuthHint.setText("已通过审核，感谢您的配合");
                    videoAuthCreateOrder.setBackgroundResource(R.drawable.bg_button_home);
                    // Code 0 is the only case here that enables the create-order button and gives
                    // it the normal background.
                    videoAuthCreateOrder.setEnabled(true);
                    videoAuthCreateOrder.setVisibility(View.VISIBLE);
                    videoAuthAuthRec.setVisibility(View.GONE);
                    videoAuthAuditing.setVisibility(View.GONE);
                    videoAuthStoreLayout.setVisibility(View.GONE);
                    videoAuthPersonLayout.setVisibility(View.GONE);
                    break;
                // Unknown codes leave the screen, auditStatus and any running poll unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * 显示商家信息
     */
    @Override public void showBizInformation(BizInformationEntity entity) {
        BizInformationEntity.DataBean data = entity.getData();
        // When the response has no data, the merchant views keep their previous contents.
        if (data != null) {
            String shopImg = data.getShop_img(); // 商家照片
            String shopName = data.getShop_name(); // 商家名
            String phone = data.getPhone(); // 电话
            String name = data.getName(); // 联系人
            String shopProvince = data.getShop_province();
            String shopCity = data.getShop_city();
            // Area and street default to "" so they can be concatenated; province and city are
            // instead checked with isEmpty below.
            String shopArea = data.getShop_area() == null ? "" : data.getShop_area();
            String shopAddress = data.getShop_address() == null ? "" : data.getShop_address();
            videoAuthPersonName.setText(shopName);
            storeInfoHeadShopName.setText(shopName);
            storeInfoHeadName.setText(name);
            storeInfoHeadPhone.setText(phone);
            // Example: province "A", city "A", area "B", street "C" gives "ABC"; province "P" with
            // the same city gives "PABC". If province or city is empty the value stays null and
            // the TextView shows an empty line.
            String addressAlter = null;
            if (!TextUtils.isEmpty(shopProvince) && !TextUtils.isEmpty(shopCity)) {
                if (shopProvince.equals(shopCity)) { // 省市同名时只显示一次
                    addressAlter = shopCity.concat(shopArea).concat(shopAddress);
                } else {
                    addressAlter = shopProvince.concat(shopCity).concat(shopArea).concat(shopAddress);
                }
            }
            storeInfoHeadAddress.setText(addressAlter);
            // Glide loads the shop image at 200×200 px, center-cropped, and shows default_pic both
            // while loading and if loading fails.
            Glide.with(this)
                .load(shopImg)
                .override(200, 200)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .into(storeInfoHeadPic);
        }
    }

    /**
     * Read-content results are not used on this screen.
     */
    @Override public void showVcaReadContent(VcaReadContent content) {

    }

    public void showCallDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The decor view gets 50 px of horizontal padding on each side so the full-width dialog
        // does not touch the screen edges.
        View decorView = dialog.getWindow().getDecorView();
        decorView.setPadding(50, 0, 50, 0);
        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("拨打电话");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Shows the number from the latest status response; the number is checked only when the
        // user taps dial.
        content.setText(tel);
        cancle.setText("取消");
        confirm.setText("拨打");
        cancle.setOnClickListener(v -> onCallCancel(dialog, v));
        confirm.setOnClickListener(v -> dialCall(dialog, v));
    }

    private static void onCallCancel(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void dialCall(Dialog dialog, View v) {
        dialog.dismiss();
        // Dialling happens only for a non-empty value that CheckUtil accepts as a phone number;
        // otherwise a toast reports that there is no merchant phone.
        if (!TextUtils.isEmpty(tel)&& CheckUtil.isPhoneNumber(tel)) {
            // ACTION_DIAL opens the dialer with the number filled in, and the user still has to
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }else{
            ToastUtils.showMessage("商家电话不存在");
        }
    }

    /**
     * 各种点击事件处理
     */
    @OnClick({
        R.id.video_auth_create_order, R.id.video_auth_rec, R.id.video_auth_call_biz,
        R.id.video_auth_fresh_statu
    }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_auth_fresh_statu:
                String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
                // Manual refresh repeats the first request from initData.
                presenter.loadBizInformation(userId, bizUserId);
                break;
            case R.id.video_auth_rec:
                // Re-recording goes through the permission request; the recorder opens only from
                // permissionListener.onSucceed.
                requestPermissions();
                break;
            case R.id.video_auth_create_order:
                // The recording screen is closed before openCreateOrder, which also finishes this
                // screen.
                finishActivity(RecVideoActivity.class);
                openCreateOrder();
                break;
            case R.id.video_auth_call_biz:
                showCallDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Camera, storage and microphone are requested together under code 100; results go to
        // permissionListener and explanations to rationaleListener.
        AndPermission.with(this)
            .requestCode(100)
            .permission(Permission.CAMERA, Permission.STORAGE, Permission.MICROPHONE)
            .rationale(rationaleListener)
            .callback(permissionListener)
            .start();
    }

    /**
     * 显示一个Dialog，让用户看到为什么要开启这个权限，如果用户同意，再去请求权限。
     */
    private void showRationaleDialog(int requestCode, final Rationale rationale) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View decorView = dialog.getWindow().getDecorView();
        decorView.setPadding(50, 0, 50, 0);
        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        title.setText("友情提示");
        content.setText("您已拒绝过相机/麦克风权限，没有权限无法录制视频");
        cancle.setText("取消");
        confirm.setText("去授权");
        cancle.setOnClickListener(v -> onRationaleCancel(dialog, rationale, v));
        confirm.setOnClickListener(v -> onAuthorizeClick(dialog, rationale, v));
    }

    private void onRationaleCancel(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        // Cancelling the explanation aborts the pending request and also closes this screen.
        rationale.cancel();
        finish();
    }

    private static void onAuthorizeClick(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        // Resuming asks the system for the permissions again, and the outcome arrives in
        // permissionListener.
        rationale.resume();
    }

    @Override protected void onResume() {
        super.onResume();
        // The reload runs only once per event, and only when the screen comes back to the
        // foreground.
        if (needRefresh){
            needRefresh=false;
            String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
            presenter.loadBizInformation(userId, bizUserId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaseOrdersEvent(RecVedioEvent event) {
        KLog.e("public void onLeaseOrdersEvent");
        // Delivered on the main thread; a false value clears the flag, so a later event can also
        // cancel a pending reload.
        needRefresh=event.isRefresh();
    }

    @Override protected void onDestroy() {
        // The presenter's subscriptions are released before super.onDestroy, so no poll tick or
        // response reaches views that are being destroyed.
        presenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
