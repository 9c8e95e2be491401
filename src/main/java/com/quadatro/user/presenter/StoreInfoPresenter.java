/*
 * Loads a store's business information and then its product list for a view that must implement
 * StoreInfoView. It also gets one device location for the hosting StoreInfoActivity. The info is
 * shown as soon as it arrives, and only then are products requested, all under one loading
 * indicator. Location needs runtime permissions, requested under code 100, and only a grant for
 * that code starts the location client. The context must be a StoreInfoActivity, because the
 * permission and location callbacks cast it.
 */
package com.quadatro.user.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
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
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.module.product.StoreInfoActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;

public class StoreInfoPresenter extends BasePresenter {

    /**
     * Holds the running client, so a new start can stop the previous one and the listener can stop
     * it after a fix.
     */
    private LocationClient locationClient;

    private RationaleListener rationaleListener;
    private PermissionListener permissionListener;

    public StoreInfoPresenter(Context context, BaseView view) {
        super(context, view);

        // Built once here and reused by every requestPermissions call.
        rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode,rationale);

        permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // Request code 100 ties this callback to requestPermissions; results for any other
                // code are ignored.
                if (requestCode == 100) {
                    startLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {


                if (requestCode == 100) {
                    
                    // hasAlwaysDeniedPermission chooses between a toast that points the user to
                    // system settings and a plain failure toast.
                    if (AndPermission.hasAlwaysDeniedPermission((StoreInfoActivity)StoreInfoPresenter.this.context, deniedPermissions)) {

                        Toast.makeText(StoreInfoPresenter.this.context,"获取手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限",Toast.LENGTH_SHORT).show();

                    }else{

                        Toast.makeText(StoreInfoPresenter.this.context,"获取手机信息/定位/读写存储权限获取失败",Toast.LENGTH_SHORT).show();

                    }
                }

            }
        };


    }

    /**
     * The getBizInformation entity reaches the view through doOnNext and is then flat-mapped into
     * the getMyProducts request. So products are asked for only after the info arrives, and not at
     * all if that call fails. The subscriber gets only the MyProductEntity, and one loading
     * indicator covers both requests until the chain terminates.
     */
    public void loadStoreInfo(String jasticCode, String jxcServerURL, String channelNo, String phoneModel){
        addSubscription(ApiModel.getInstance()
                .getBizInformation(jasticCode,jxcServerURL)
                .doOnNext(bizInformationEntity -> showBizInfo(bizInformationEntity) )
                .flatMap(bizInformationEntity -> {
                    return fetchProducts(jasticCode,channelNo,phoneModel,bizInformationEntity);
                })
                .doOnSubscribe(()->showLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        MyProductEntity entity = (MyProductEntity) o;

                        handleProducts(entity);

                    }

                    public void handleProducts(MyProductEntity entity){

                        super.onNext(entity);

                        ((StoreInfoView)view).showProducts(entity);

                    }


                }));

    }

    private void showBizInfo(BizInformationEntity informationEntity){

        StoreInfoView storeInfoView = ((StoreInfoView) StoreInfoPresenter.this.view);
        storeInfoView.showBizInfo(informationEntity);

    }


    private static Observable fetchProducts(String jasticCode, String channelNo, String phoneModel, BizInformationEntity bizInformationEntity){

        return ApiModel.getInstance().getMyProducts(jasticCode,channelNo,phoneModel);

    }


    private void showLoading(){

        showLoading(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void requestPermissions(){

        // Requests the phone-state, location and storage permissions under code 100; the listeners
        // built in the constructor handle the rationale and the result.
        AndPermission.with(context)

                .requestCode(100)

                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)

                .rationale(rationaleListener)

                .callback(permissionListener)

                .start();

    }

    /**
     * Any earlier client is stopped first, so only the newest one runs. The client is built on the
     * application context and reports through MyLocationListener with address, location
     * description and POI data in bd09ll coordinates. It starts only after its options are set.
     */
    private void startLocation(){

        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context.getApplicationContext());     //声明LocationClient类

        /* 设置监听 */
        locationClient.registerLocationListener(new MyLocationListener());    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

        option.setCoorType("bd09ll");//设置返回经纬度坐标类型

        option.setScanSpan(0);//设置发起定位请求的间隔


        option.setIsNeedAddress(true);//设置需要地址信息

        option.setOpenGps(true);//设置使用gps

        option.setLocationNotify(false);//设置是否当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(true);//设置stop的时候不杀死定位SDK的进程

        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

        locationClient.setLocOption(option);
        locationClient.start();
    }

    //百度定位SDK监听函数
    private class MyLocationListener implements BDLocationListener {

        /**
         * A null result returns without stopping the client. Otherwise the fix is applied on the
         * activity's UI thread and the client is stopped, so it stops after the first non-null
         * fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) return;

            StoreInfoActivity activity = (StoreInfoActivity) context;
            activity.runOnUiThread(() -> applyLocation(location));


            locationClient.stop();
        }

        /**
         * The location is stored on the activity before onLocationUpdated fires, so the view can
         * read it inside that callback.
         */
        private void applyLocation(BDLocation location){

            ((StoreInfoActivity)context).location = location;

            ((StoreInfoView)view).onLocationUpdated();
        }

        @Override
        public void onConnectHotSpotMessage(String message, int state) {

        }

    }


    /**
     * Cancel abandons the pending permission request through rationale.cancel, and confirm
     * continues it through rationale.resume; both dismiss the dialog first.
     */
    private void showRationaleDialog(int requestCode, Rationale rationale){

        final Dialog dialog = new Dialog(context,R.style.MyDialogStyle );


        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);

        dialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds 50 pixels of left and right padding around the dialog content.
        dialog.getWindow().getDecorView().setPadding(50,0,50,0);

        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        title.setText("友情提示");
        content.setText("您已拒绝过获取手机信息/定位/读写存储权限，没有这些权限无法精确获取您的位置信息");
        cancle.setText("取消");
        confirm.setText("去授权");


        cancle.setOnClickListener(v -> {

            dialog.dismiss();
            rationale.cancel();

        });


        confirm.setOnClickListener(v -> {

            dialog.dismiss();
            rationale.resume();

        });


    }


    /**
     * Reuses the permission dialog layout, hiding the two-button row and showing the single update
     * button. Back presses and outside touches are disabled, so that button is the only way to
     * close it.
     */
    public void showStoreClosedDialog(){

        final Dialog dialog = new Dialog(context,R.style.MyDialogStyle );


        View view = LayoutInflater.from(context).inflate(R.layout.permission_dialog, null);

        dialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50,0,50,0);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setGravity(Gravity.CENTER);
        View btuLayout = view.findViewById(R.id.btu_layout);
        btuLayout.setVisibility(View.GONE);
        TextView confirm = (TextView) view.findViewById(R.id.update);
        confirm.setVisibility(View.VISIBLE);
        title.setText("友情提示");
        content.setText("当前门店暂时休息，请选择其他门店");
        confirm.setText("我知道了");

        confirm.setOnClickListener(v -> {

            dialog.dismiss();
            
        });


    }
    
    
}
