/*
 * Finds the device's position once and uses it to fetch service outlets for a product, sending the
 * results to a NoBankServiceAddressView. startLocating saves the keyword and asks AndPermission
 * for phone-state, location and storage permissions. On grant, startLocation builds a single-shot
 * Baidu LocationClient. Its listener stores the fix in location, latitude and longitude on the UI
 * thread, then calls loadServiceAddress with the stored user id and keyword. On denial the view
 * gets showPermissionDenied, and a rationale dialog lets the user resume or cancel the request.
 */
package com.quadatro.user.noBank.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class NoBankServiceAddressPresenter extends BasePresenter {
    /**
     * Both start as "" and are replaced by decimal strings when a fix arrives, so "" means no fix
     * has been received yet.
     */
    public String latitude = "";
    public String longitude = "";

    /**
     * startLocation stops and replaces any earlier client, so only the newest client is left
     * running.
     */
    private LocationClient locationClient;
    /**
     * The last fix written by MyLocationListener; it stays null until the first non-null fix.
     */
    public BDLocation location;
    public Dialog permissionDialog;
    /**
     * Saved by startLocating because it is needed only after the asynchronous grant and fix, when
     * it is passed to loadServiceAddress as product_id.
     */
    private String keyword;
    public NoBankServiceAddressPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * A loading view shows on subscribe and hides on terminate. The view passed to the constructor
     * must implement NoBankServiceAddressView, or the cast fails when a result arrives.
     */
    public void loadMyProducts(String id, String latitude, String longitude) {
        addSubscription(ApiModel.getInstance().getMyProducts(id, latitude, longitude)
                .doOnSubscribe(this::retryLoadMyProducts)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleMyProducts((MyProductEntity) o);
                    }

                    public void handleMyProducts(MyProductEntity entity) {
                        // The base HttpFunc.onNext runs before the view receives the entity.
                        super.onNext(entity);
                        ((NoBankServiceAddressView) view).showMyProducts(entity);
                    }
                }));
    }

    private void retryLoadMyProducts() {
        showLoading(context);
    }

    /**
     * Follows the same flow as loadMyProducts; product_id is "" when the location listener had no
     * keyword.
     */
    public void loadServiceAddress(String id, String latitude, String longitude, String product_id) {
        addSubscription(ApiModel.getInstance().getServiceAddressByProduct(id, latitude, longitude, product_id)
                .doOnSubscribe(this::retryLoadServiceAddress)
                .doAfterTerminate(this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleServiceAddress((ServiceAddressNewEntity) o);
                    }

                    public void handleServiceAddress(ServiceAddressNewEntity entity) {
                        super.onNext(entity);
                        ((NoBankServiceAddressView) view).showServiceAddress(entity);
                    }
                }));
    }

    private void retryLoadServiceAddress() {
        showLoading(context);
    }


    /**
     * 启动定位
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startLocating(String keyword) {
        this.keyword = keyword;
        // All five permissions are requested under one request code, and permissionListener acts
        // only on that code.
        AndPermission.with(context)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Called only from the grant callback, so the client never starts before the permissions are
     * granted.
     */
    private void startLocation() {
        // 定位初始化
        if (locationClient != null) {
            // Stops the previous client so that repeated grants do not leave two clients reporting
            // fixes.
            locationClient.stop();
        }
        // Uses the application context so the long-lived client does not hold on to the activity.
        locationClient = new LocationClient(context.getApplicationContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();
        // Each call registers a fresh listener on the fresh client. With scan span 0, one fix is
        // expected per start.
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");//bd09ll;
        //设置发起定位请求的间隔，0代表单次定位，即仅定位一次
        option.setScanSpan(0);
        //需要地址信息
        option.setIsNeedAddress(true);

        //使用gps
        option.setOpenGps(true);
        //不按照GPS频率输出GPS结果
        option.setLocationNotify(false);
        //需要位置描述
        option.setIsNeedLocationDescribe(true);
        //需要周边POI列表
        option.setIsNeedLocationPoiList(true);
        //stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        //不使用gps仿真功能
        option.setEnableSimulateGps(false);

        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locationClient.setLocOption(option);
        //启动定位SDK，开始定位
        locationClient.start();
    }

    /**
     * This is an inner class so that it can write the presenter's fields and call
     * loadServiceAddress.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null fix skips both the update and the stop call. The cast requires the
            // presenter's context to be a BaseActivity, whose UI thread runs the update and the
            // request.
            if (location != null) {
                ((BaseActivity) context)
                        .runOnUiThread(
                                () -> {
                                    KLog.e("getLatitude", "getLatitude=" + String.valueOf(location.getLatitude()));
                                    KLog.e("getLongitude", "getLongitude=" + String.valueOf(location.getLongitude()));
                                    KLog.e("getLocType", "getLocType=" + location.getLocType());
                                    KLog.e("getAddrStr", "getAddrStr=" + location.getAddrStr());
                                    KLog.e("getAddress", "getAddress=" + location.getAddress());
                                    KLog.e("getStreet", "getStreet=" + location.getStreet());
                                    // Saved before the request is made, so callers can read the
                                    // full fix, such as the address, alongside the outlets.
                                    NoBankServiceAddressPresenter.this.location = location;
                                    latitude = String.valueOf(location.getLatitude());
                                    longitude = String.valueOf(location.getLongitude());
                                    // The user id comes from the preference "id" and defaults to
                                    // -1, which is sent as "-1" when no id is stored. An empty
                                    // keyword is sent as "".
                                    loadServiceAddress(String.valueOf(MyApplication.preferences.getInt("id", -1)), latitude, longitude,
                                            TextUtils.isEmpty(keyword) ? "" : keyword);
                                });
                //拿到结果后停止定位
                locationClient.stop();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Any value works, as long as the request and both listener branches compare the same one.
     */
    private int REQUEST_CODE_PERMISSION_LOCATION = 100;
    /**
     * Set true on grant and false on denial; it stays false until a result arrives.
     */
    public boolean locationPermitted;
    /**
     * AndPermission calls this when a rationale is due, and the dialog then decides whether the
     * request resumes or is cancelled.
     */
    private RationaleListener rationaleListener = (requestCode, rationale) -> {
        showRationaleDialog(requestCode, rationale);
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) { // 申请定位权限成功。
                locationPermitted = true;
                startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) { // 申请定位权限失败。
                locationPermitted = false;
                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission((BaseActivity) context, deniedPermissions)) {
                    Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，无法为您推荐附近服务网点，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                }
                ((NoBankServiceAddressView) view).showPermissionDenied();
            }

        }
    };

    private void showRationaleDialog(int requestCode, Rationale rationale) {
        // Stored in a field so that the cancel and confirm handlers can dismiss it. A later
        // rationale replaces the reference.
        permissionDialog = new Dialog(context, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        permissionDialog.addContentView(inflate, params);
        // Adds 50 px of side padding so the full-width content stays off the screen edges.
        permissionDialog.getWindow().getDecorView().setPadding(50,0,50,0);
        permissionDialog.show();


        // Looked up after show(); the permission_dialog layout must contain these ids, or the
        // setText calls fail.
        TextView title = (TextView) inflate.findViewById(R.id.dialog_title);
        TextView content = (TextView) inflate.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) inflate.findViewById(R.id.cancle);
        TextView confirm = (TextView) inflate.findViewById(R.id.confirm);

        title.setText("友情提示");
        content.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法为您推荐附近服务网点");
        cancle.setText("取消");
        confirm.setText("去授权");

        cancle.setOnClickListener(v -> onRationaleCancel(rationale, v));
        confirm.setOnClickListener(v -> onRationaleConfirm(rationale, v));
    }

    private void onRationaleCancel(Rationale rationale, View v) {
        permissionDialog.dismiss();
        // Cancel ends the pending request without a new prompt, while resume below asks the system
        // again.
        rationale.cancel();
    }

    private void onRationaleConfirm(Rationale rationale, View v) {
        permissionDialog.dismiss();
        rationale.resume();
    }

    /**
     * A blocking notice that the store is closed. It uses a local Dialog, so the rationale dialog
     * field is left untouched.
     */
    public void showClosedStoreDialog() {
        Dialog permissionDialog = new Dialog(context, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        permissionDialog.addContentView(inflate, params);
        permissionDialog.getWindow().getDecorView().setPadding(50,0,50,0);
        // With back and outside taps disabled, the single update button is the only way to close
        // the dialog.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        permissionDialog.show();


        TextView title = (TextView) inflate.findViewById(R.id.dialog_title);
        TextView content = (TextView) inflate.findViewById(R.id.dialog_content);
        content.setGravity(Gravity.CENTER);
        // Hides the two-button row used by the rationale dialog and shows the single update button
        // in its place.
        inflate.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView update = (TextView) inflate.findViewById(R.id.update);
        update.setVisibility(View.VISIBLE);

        title.setText("友情提示");
        content.setText("当前门店暂时休息，请选择其他门店");
        update.setText("我知道了");
        update.setOnClickListener(v -> dismissDialog(permissionDialog, v));
    }

    /**
     * Closes the dialog that the click lambda captured.
     */
    private static void dismissDialog(Dialog permissionDialog, View v) {
        permissionDialog.dismiss();
    }
}
