/*
 * Shows the user's account page. A login boolean in the shared preferences chooses between a
 * logged-out panel and a logged-in panel, and each tapped row opens a screen, sending logged-out
 * users to login first. The fragment starts loads on MineFragmentPresenter, and results come back
 * through the MineFragmentView callbacks below. The profile load waits on location: the logged-in
 * path asks for runtime permissions, a grant starts a single location fix, and either the first
 * fix or a refusal calls loadUserInformation with latitude and longitude strings, which are empty
 * when unknown. The userType set by showAppTypes chooses between two account screens and two order
 * screens.
 */
package com.quadatro.user.module.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.aliyun.AliyunUtils;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.UnReadEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.module.order.MyOrderActivity;
import com.quadatro.user.module.order.MyOrdersActivity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.MessageActivity;
import com.quadatro.user.module.user.MyElectricCarActivity;
import com.quadatro.user.module.user.RegisterActivity;
import com.quadatro.user.module.user.UserInfosActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;
import com.quadatro.user.noBank.NoBankUserInfosActivity;
import com.quadatro.user.presenter.MineFragmentPresenter;
import com.quadatro.user.presenter.MineFragmentView;
import com.quadatro.user.utils.AppManager;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Implements MineFragmentView so the presenter built in initView can push results back. Every
 * callback writes to ButterKnife-bound views, so it relies on onCreateView having bound them and
 * onDestroyView not yet having unbound them.
 */
public class MineFragment extends BaseFragment implements MineFragmentView {
    @BindView(R.id.user_info_pic)
    CircleImageView userInfoPic;
    @BindView(R.id.user_info_name)
    TextView userInfoName;
    @BindView(R.id.user_info_mobile)
    TextView userInfoMobile;
    @BindView(R.id.user_info_isAuth)
    TextView userInfoIsAuth;
    @BindView(R.id.user_info_version_name)
    TextView userInfoVersionName;
    @BindView(R.id.main_red_point)
    TextView mainRedPoint;
    @BindView(R.id.user_info_offline)
    LinearLayout userInfoOffline;
    @BindView(R.id.user_info_online)
    LinearLayout userInfoOnline;

    private Unbinder unbinder;
    private MineFragmentPresenter presenter;
    /**
     * Set only in showBankCard, when a card has is_default equal to 1. It is reset to false before
     * each card list is checked.
     */
    private boolean hasBankCard;
    /**
     * Starts as "jbox", so until showAppTypes replaces it the account and order rows open
     * UserInfosActivity and MyOrdersActivity. Any other value opens NoBankUserInfosActivity and
     * MyOrderActivity instead.
     */
    private String userType = "jbox";
    // 声明LocationClient类
    private LocationClient locationClient;
    /**
     * Both coordinates are kept as strings and passed as they are to loadUserInformation. An empty
     * pair means no usable fix, and refreshData asks for location again only when both are empty.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Only the first non-null location callback after each startLocation may update the
     * coordinates and trigger a profile load.
     */
    private boolean firstLocation = true;


    /**
     * Does nothing here; loads are started from initView, onHiddenChanged, refreshData and the
     * location callback instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the container attaches the view itself. It binds the
        // @BindView fields to this view and only then runs initView, which reads those fields.
        View v = inflater.inflate(R.layout.mine_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initView();
        return v;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        userInfoVersionName.setText("版本v".concat(JUtils.getAppVersionName()));
        // The presenter has to exist before the branch below, because requestPermissions can lead
        // straight to its loadUserInformation call.
        presenter = new MineFragmentPresenter(getActivity(), this);
        // Logged-out users see the offline panel, and no permission or location request is made.
        // No profile load starts from here until refreshData is called.
        if (!isLoggedIn()) {
            userInfoOffline.setVisibility(View.VISIBLE);
            userInfoOnline.setVisibility(View.GONE);
        } else {
            userInfoOnline.setVisibility(View.VISIBLE);
            userInfoOffline.setVisibility(View.GONE);
            requestPermissions();
        }
    }

    @Override
    public void showBankCard(BankCardEntity bankCardEntity) {
        // A null card list, or one with no default card, shows the "no card bound" toast.
        if (bankCardEntity.getData() != null) {
            hasBankCard = false;
            for (BankCardEntity.DataBean cardBean :
                    bankCardEntity.getData()) {
                // Stops at the first default card. For example, flags 0,1,0 set hasBankCard on the
                // second entry and never look at the third.
                if (cardBean.getIs_default() == 1) {
                    hasBankCard = true;
                    break;
                }
            }
            if (hasBankCard) {
                // The extra is always true here, because this branch runs only when hasBankCard is
                // set.
                startActivity(new Intent(getActivity(), BankCardActivity.class).putExtra("hasBankCard", hasBankCard));
            } else {
                Toast.makeText(getActivity(), "您当前未绑定银行卡", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "您当前未绑定银行卡", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAppTypes(UserAppTypeEntity typeEntity) {
        // Keeps the previous userType when the response or its data is null.
        if (typeEntity != null && typeEntity.getData() != null)
            userType = typeEntity.getData().getType();
    }

    @Override
    public void showElectriCar(MyElectriCarEntity myElectriCarEntity) {
        // Null data or an empty gps_code does nothing. Only a code of exactly 15 characters opens
        // the car screen, passed as the "imei" extra; any other length shows the unsupported
        // toast.
        if (myElectriCarEntity.getData() != null) {
            String gps_code = myElectriCarEntity.getData().getGps_code();
            if (!TextUtils.isEmpty(gps_code)) {
                if (gps_code.length() != 15) {
                    ToastUtils.showToast(getActivity(), "当前电动车暂不支持此功能");
                } else {
                    startActivity(new Intent(getActivity(), MyElectricCarActivity.class).putExtra("imei", gps_code));
                }
            }
        }
    }

    @Override
    public void showUserInfo(UserInformationEntity userInformationEntity) {
        // Returns without touching the views when the response or its data is null, so whatever
        // was shown before stays.
        if (userInformationEntity == null || userInformationEntity.getData() == null)
            return;
        int isAuth = userInformationEntity.getData().getIs_zmxy_verified();
        String phone = userInformationEntity.getData().getMobile();
        String nickname = userInformationEntity.getData().getNickname();
        String name = userInformationEntity.getData().getName();
        String imgUrl = userInformationEntity.getData().getAvatar();
        // A verified flag of 1 shows the real name and the coloured badge; any other value shows
        // the nickname and the grey badge.
        if (1 == isAuth) {
            userInfoName.setText(name);
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_shape);
            userInfoIsAuth.setText("已实名");
        } else {
            userInfoName.setText(nickname);
            userInfoIsAuth.setText("未实名");
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_gray_shape);
        }
        userInfoMobile.setText(phone);
        // Picasso scales the avatar to 200x200 and shows default_info both while loading and when
        // the load fails.
        Picasso.with(getActivity()).load(imgUrl).resize(200, 200).placeholder(R.drawable.default_info)
                .error(R.drawable.default_info).into(userInfoPic);
    }

    @Override
    public void showUnReadMessages(UnReadEntity unReadEntity) {
        if (unReadEntity != null && unReadEntity.getData() != null) {
            int count = unReadEntity.getData().getCount();
            // A count of 0 or below hides the badge. For example, a count of 3 shows it with the
            // text "3".
            if (count < 1) {
                mainRedPoint.setVisibility(View.GONE);
            } else {
                mainRedPoint.setVisibility(View.VISIBLE);
                mainRedPoint.setText(String.valueOf(count));
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fetches the profile again each time the fragment is shown while logged in, using
        // whatever coordinates are held, even if they are empty.
        if (!hidden) {
            if (!isLoggedIn()) return;
            // The stored user id falls back to -1 when absent, here and in every other load call.
            presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        KLog.e("refreshData");
        // Shows the logged-in panel without checking isLoggedIn.
        userInfoOnline.setVisibility(View.VISIBLE);
        userInfoOffline.setVisibility(View.GONE);
        // With no coordinates yet, the whole permission and location chain runs and ends in a
        // profile load. Otherwise the profile reloads straight away with the pair already held.
        if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
            requestPermissions();
        } else
            presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the account screen, started with request code 25, returns result code
        // 32 with modifyUserData set to true. Any other result leaves the shown data alone.
        if (requestCode == 25 && resultCode == 32 && data != null
                && data.getBooleanExtra("modifyUserData", false))
            presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields that every presenter callback and the location listener
        // write to. That is why the presenter is unsubscribed and the location client stopped in
        // the same step.
        super.onDestroyView();
        unbinder.unbind();
        presenter.unsubscribe();
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    @OnClick({R.id.mine_red_point_layout, R.id.user_info_login, R.id.user_info_registe, R.id.user_info_acco, R.id.user_info_online,
            R.id.user_info_online_service, R.id.user_info_discount, R.id.user_info_myOrder, R.id.user_info_common_problem,
            R.id.user_info_about_us, R.id.user_info_privacy_argu, R.id.user_info_bank_card, R.id.user_info_my_car})
    public void onViewClicked(View view) {
        // Each row that needs an account checks isLoggedIn first and sends a logged-out user to
        // LoginActivity instead. The bank card and car rows only start a presenter load; their
        // screen opens later from showBankCard or showElectriCar.
        switch (view.getId()) {
            case R.id.mine_red_point_layout:
                if (!isLoggedIn()) {
                    goToLogin();
                } else
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.user_info_about_us://关于我们
                // The same LeaseArgumentActivity serves the about, common-question and privacy
                // rows, told apart only by the "sign" extra.
                startActivity(new Intent(getActivity(), LeaseArgumentActivity.class)
                        .putExtra("sign", "about-article"));
                break;
            case R.id.user_info_common_problem://常见问题
                startActivity(new Intent(getActivity(), LeaseArgumentActivity.class)
                        .putExtra("sign", "question-article"));
                break;
            case R.id.user_info_privacy_argu://隐私协议
                startActivity(new Intent(getActivity(), LeaseArgumentActivity.class)
                        .putExtra("sign", "ysxy"));
                break;
            case R.id.user_info_exit_btu://退出登录
                logout();
                break;
            case R.id.user_info_bank_card:
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                presenter.loadBankCard(MyApplication.sharedPreferences.getInt("id", -1));
                break;
            case R.id.user_info_my_car://我的电动车
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                presenter.loadElectriCar(MyApplication.sharedPreferences.getInt("id", -1));
                break;
            //登录
            case R.id.user_info_login:
                goToLogin();
                break;
            //注册
            case R.id.user_info_registe:
                startActivity(new Intent(getActivity(), RegisterActivity.class)
                        .putExtra("jump_from", "mine"));
                break;
            //账户信息
            case R.id.user_info_acco:
            // Both the account row and the whole online panel open the account screen with request
            // code 25, so that onActivityResult can reload the profile after edits.
            case R.id.user_info_online:
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                if ("jbox".equals(userType))
                    startActivityForResult(new Intent(getActivity(), UserInfosActivity.class), 25);
                else
                    startActivityForResult(new Intent(getActivity(), NoBankUserInfosActivity.class), 25);
                break;
            //我的优惠
            case R.id.user_info_discount:
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                startActivity(new Intent(getActivity(), NoBankDiscountActivity.class));
                break;
            //我的订单
            case R.id.user_info_myOrder:
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                if ("jbox".equals(userType))
                    startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                else
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.user_info_online_service:
                // Builds the intent, reads the service URL from AliyunUtils and starts the screen
                // on a new thread rather than the main thread.
                new Thread(this::openOnlineService).start();
                break;
        }
    }

    private void openOnlineService() {
        // Opens LeaseBannerInfoActivity with the online-service title and the URL from AliyunUtils
        // as target_url.
        Intent onlineIntent = new Intent(getActivity(), LeaseBannerInfoActivity.class);
        onlineIntent.putExtra("title", "在线客服");
        onlineIntent.putExtra("target_url", AliyunUtils.getServiceUrl());
        startActivity(onlineIntent);
    }

    private boolean isLoggedIn() {
        // Login state is the isLogin boolean in the shared preferences, false when missing; logout
        // clears it along with everything else.
        return MyApplication.sharedPreferences.getBoolean("isLogin", false);
    }

    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Marks the login screen as opened from here through the "106" isFrom extra.
        intent.putExtra("isFrom", "106");
        startActivity(intent);
    }

    private void logout() {
        // Clears every stored preference, including isLogin and the user id, then sets an empty
        // JPush alias. Login is started before the tracked activities are finished, while
        // getActivity still returns the host.
        MyApplication.sharedPreferences.edit().clear().apply();
        JPushInterface.setAlias(getActivity(), 0, "");
        goToLogin();
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Asks under request code 200 for phone state, both location permissions and both storage
     * permissions. permissionListener handles the outcome, and rationaleListener shows the
     * explanation dialog when the library asks for one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermissions() {
        // Runtime permissions
        AndPermission.with(this).requestCode(200)
                .permission(Manifest.permission.READ_PHONE_STATE,//手机信息
                        Manifest.permission.ACCESS_COARSE_LOCATION,//网络定位
                        Manifest.permission.ACCESS_FINE_LOCATION,//GPS定位
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Passes the library's rationale request to showRationaleDialog, whose two buttons call cancel
     * or resume on it.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);

    @SuppressLint("SetTextI18n")
    private void showRationaleDialog(final int requestCode, final Rationale rationale) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        // Pads the dialog's decor view by 50 px on the left and right, so the full-width content
        // sits inside side margins.
        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView tv_title = (TextView) contentView.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.dialog_content);
        TextView tv_exit_dialog_btu_no = (TextView) contentView.findViewById(R.id.cancle);//取消
        TextView tv_exit_dialog_btu_yes = (TextView) contentView.findViewById(R.id.confirm);//确定

        tv_title.setText("友情提示");
        // Code 100 gets the storage message and code 200, the one requestPermissions uses, gets
        // the phone, location and storage message. Any other code keeps the layout's own text.
        if (requestCode == 100) {
            tv_content.setText("您已拒绝过存储权限，没有存储权限无法更新软件");
        } else if (requestCode == 200) {
            tv_content.setText("您已拒绝过获取手机信息/定位/读写存储权限，无法为您提供附近的产品服务");
        }
        tv_exit_dialog_btu_no.setText("取消");
        tv_exit_dialog_btu_yes.setText("去授权");

        tv_exit_dialog_btu_no.setOnClickListener(view -> onCancelClicked(dialog, rationale, view));
        tv_exit_dialog_btu_yes.setOnClickListener(view -> onConfirmClicked(dialog, rationale, view));
    }

    /**
     * Dismisses the dialog before cancelling, so it does not stay on screen over whatever the
     * cancelled request leads to.
     */
    private static void onCancelClicked(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
    }

    /**
     * Resuming lets the library ask for the permissions again once the dialog is gone.
     */
    private static void onConfirmClicked(Dialog dialog, Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }

    // 用于接收申请结果的监听器。
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Only request code 200 starts location; a grant for any other code does nothing.
            if (requestCode == 200) {
                startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 200) {
                // In both branches the profile still loads, with both coordinates cleared to
                // empty. The toast differs only when a permission has been refused for good, in
                // which case it tells the user to turn it on in system settings.
                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                    Toast.makeText(getActivity(), "获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "获取手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
                latitude = "";
                longitude = "";
                presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
            }
        }
    };

    private void startLocation() {
        // Stopping any older client and setting firstLocation again lets a repeated call start a
        // fresh single fix that can still trigger one profile load.
        if (null != locationClient) {
            locationClient.stop();
        }
        firstLocation = true;
        // 声明LocationClient类
        locationClient = new LocationClient(getActivity().getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        // These options make the SDK return bd09ll fixes, and the listener registered above stores
        // those values as the coordinates sent to loadUserInformation.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        //可选，设置是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        //可选，设置是否收集Crash信息，默认收集
        option.SetIgnoreCacheException(false);
        //可选，不允许使用模拟GPS位置
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }

    /*****
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A non-null fix is handled on the UI thread, guarded by firstLocation. A null
            // location instead clears the coordinates and loads the profile directly, without
            // checking firstLocation.
            if (null != location) {
                getActivity().runOnUiThread(() -> {
                    // Cleared before any check, so a 0,0 fix or a fix without a city is still the
                    // only one used until location starts again.
                    if (firstLocation) {
                        firstLocation = false;
                        KLog.e("getLatitude", "getLatitude=" + String.valueOf(location.getLatitude()));
                        KLog.e("getLongitude", "getLongitude=" + String.valueOf(location.getLongitude()));
                        KLog.e("getLocType", "getLocType=" + location.getLocType() + "");
                        KLog.e("getAddrStr", "getAddrStr=" + location.getAddrStr());
                        KLog.e("getAddress", "getCity=" + location.getCity());
                        KLog.e("getStreet", "getStreet=" + location.getStreet());
                        // An exact 0,0 fix counts as no position and is sent as empty strings.
                        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                            latitude = "";
                            longitude = "";
                        } else {
                            // Coordinates are stored, and the client stopped, only when the SDK
                            // also resolved a city. For example, a fix of 31.2,121.4 with an empty
                            // city leaves latitude and longitude as they were.
                            if (!TextUtils.isEmpty(location.getCity())) {
                                latitude = String.valueOf(location.getLatitude());
                                longitude = String.valueOf(location.getLongitude());
                                //停止定位
                                locationClient.stop();
                            }
                        }
                        // The profile loads once per start whichever branch above ran.
                        presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
                    }
                });
            } else {
                latitude = "";
                longitude = "";
                presenter.loadUserInformation(MyApplication.sharedPreferences.getInt("id", -1), latitude, longitude);
            }
        }

        /**
         * Hotspot messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
}
