/*
 * Loads a shop's business information and obtains one location fix for the same screen.
 * requestPermissions asks for phone-state, location and storage permissions under request code
 * 100. When they are granted, the listener starts a single-shot location request, whose result is
 * stored on the BizInformationActivity and announced through BizInformationView. The context must
 * be a BizInformationActivity, because the permission-failure path and the location callback both
 * cast it.
 */
package com.quadatro.user.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadatro.user.R;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import rx.functions.Action0;

public class BizInformationPresenter extends BasePresenter {


    /**
     * Kept so that startLocation can stop a previous client and the location callback can stop the
     * current one once a fix arrives.
     */
    private LocationClient locationClient;
    private RationaleListener rationaleListener;
    private PermissionListener permissionListener;

    public BizInformationPresenter(Context context, BaseView view) {
        super(context, view);
        // AndPermission calls this when it wants a rationale shown, and the dialog's buttons then
        // resume or cancel the pending request.
        rationaleListener = (requestCode, rationale) -> showPermissionRationale(requestCode, rationale);

        permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // Only request code 100 is handled, matching requestPermissions; results for any
                // other code are ignored.
                if (requestCode == 100) {
                    startLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                if (requestCode == 100) {
                    // hasAlwaysDeniedPermission separates a permanent denial, where only system
                    // settings can grant access, from an ordinary one, and the toast adds the
                    // settings hint only in the permanent case.
                    if (AndPermission.hasAlwaysDeniedPermission((BizInformationActivity) context, deniedPermissions)) {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "获取手机信息/定位/读写存储权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * Fetches the business information for shopId and bizCode and passes it to showBizInformation;
     * neither argument is checked first.
     */
    public void loadBizInformation(final String shopId, final String bizCode) {
        addSubscription(ApiModel
                .getInstance().getBizInformation(shopId, bizCode)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showBizLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BizInformationEntity) o);
                    }

                    public void handleResult(BizInformationEntity entity) {
                        super.onNext(entity);
                        ((BizInformationView) view).showBizInformation(entity);
                    }
                }));
    }

    private void showBizLoading() {
        showLoading(context);
    }

    /**
     * Starts the AndPermission flow. Results arrive later at permissionListener, which calls
     * startLocation on success, so this method itself never starts location.
     */
    @RequiresApi(api = 16)
    public void requestPermissions() {
        AndPermission.with(context)
                .requestCode(100)
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    /**
     * Replaces any previous client by stopping the old one before a new LocationClient is built on
     * the application context, so the field holds only the latest client. With a scan span of 0,
     * each start asks for a single fix, and the listener stops the client when it arrives.
     */
    public void startLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(new MyLocationListener());

        LocationClientOption option = new LocationClientOption();

//设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

//设置返回经纬度坐标类型：bd09ll，百度经纬度坐标
        option.setCoorType("bd09ll");

//设置发起定位请求的间隔，0代表单次定位，即仅定位一次
        option.setScanSpan(0);

//设置是否使用gps
        option.setOpenGps(true);

//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);

//设置是否在stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(true);

//设置是否收集Crash信息，参数为false即收集
        option.SetIgnoreCacheException(false);

//设置是否需要过滤GPS仿真结果，参数为false即需要
        option.setEnableSimulateGps(false);

//设置定位结果是否包含位置描述
        option.setIsNeedLocationDescribe(true);

//设置是否返回地址位置的poi信息（近距离建筑物信息）
        option.setIsNeedLocationPoiList(true);

//设置是否需要地址信息
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);

//发起定位请求
        locationClient.start();
    }

    /**
     * requestCode is not used, and the dialog's title, text and buttons are fixed. Cancel
     * dismisses the dialog and calls rationale.cancel; confirm dismisses it and calls
     * rationale.resume so the permission request continues.
     */
    private void showPermissionRationale(int requestCode, Rationale rationale) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 px of horizontal padding on the decor view so the full-width dialog stays clear
        // of the screen edges.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_content);
        TextView tv_cancle = (TextView) view.findViewById(R.id.cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.confirm);
        tv_title.setText("友情提示");
        tv_content.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法精确获取您的位置信息");
        tv_cancle.setText("取消");
        tv_confirm.setText("去授权");
        tv_cancle.setOnClickListener((v) -> {
            dialog.dismiss();
            rationale.cancel();
        });
        tv_confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            rationale.resume();
        });
    }

    public class MyLocationListener implements BDLocationListener {//定位结果回调不在UI线程中，刷新操作需要切换到UI线程

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored. For a real fix, the view update is posted to the UI thread
            // and the client is stopped right away from the callback thread.
            if (location != null) {
                ((BizInformationActivity) context).runOnUiThread(() -> updateLocation(location));
                locationClient.stop();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        /**
         * Writes the fix into the activity's location field before notifying the view, so
         * onLocationUpdated can read it from there.
         */
        private void updateLocation(BDLocation location) {
            ((BizInformationActivity) context).location = location;
            ((BizInformationView) view).onLocationUpdated();
        }
    }
}
