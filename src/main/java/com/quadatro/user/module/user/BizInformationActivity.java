/*
 * Shows a merchant's photo, name, address and phone, and lets the user call or navigate to the
 * merchant. initViews asks the presenter to load the merchant for the stored user id and the
 * intent's business id, and results come back through the BizInformationView callbacks.
 * showBizInformation caches the shop data and phone that the dial and map paths read later.
 * Navigation first goes through the presenter's permission request, and onLocationUpdated then
 * picks a map app or a web map. Every map path reads the public location field, which is never
 * assigned here and must hold a fix before those paths run.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.presenter.BizInformationPresenter;
import com.quadatro.user.presenter.BizInformationView;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.OpenLocalMapUtil;
import com.jude.utils.JUtils;

import java.net.URISyntaxException;

public class BizInformationActivity extends BaseActivity implements PopupWindow.OnDismissListener, BizInformationView {
    @BindView(R.id.biz_infomation_main_pic)
    ImageView bizInfomationMainpic;
    @BindView(R.id.biz_infomation_store_name)
    TextView bizInfomationStoreName;
    @BindView(R.id.biz_infomation_store_address)
    TextView bizInfomationStoreAddress;
    @BindView(R.id.biz_infomation_name)
    TextView bizInfomationName;
    @BindView(R.id.biz_infomation_store_mobile)
    TextView bizInfomationStoreMobile;
    private BizInformationPresenter presenter;
    private String phone;
    /**
     * Read, without a null check, by every map launch below, together with its latitude,
     * longitude, street and city.
     */
    public BDLocation location;
    private String appName;
    /**
     * Created on the first showMapSelector call and reused after that. It is nulled in onDestroy.
     */
    private PopupWindow mapPopup;
    /**
     * Stays null until a load returns data, and onLocationUpdated returns early while it is null.
     */
    private BizInformationEntity.DataBean shopData;

    @Override
    protected void initViews() {
        setTitleText("商家信息");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        PackageManager packageManager = getPackageManager();
        // The app's visible label, passed to each map URI builder as the source app name.
        appName = getApplicationInfo().loadLabel(packageManager).toString();
        String business_id = getIntent().getStringExtra("business_id");
        presenter = new BizInformationPresenter(this, this);
        // A missing stored id is sent as "-1".
        presenter.loadBizInformation(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), business_id);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_infomation_layout;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.biz_infomation_dial, R.id.biz_infomation_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.biz_infomation_dial:
                showCallDialog();
                break;
            case R.id.biz_infomation_navigation:
                // Navigation does not open a map here: the presenter's permission request leads on
                // to onLocationUpdated.
                presenter.requestPermissions();
                break;
        }
    }

    public void showCallDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        // 50 px of horizontal padding on the decor view keeps the dialog from spanning the whole
        // screen width.
        decorView.setPadding(50, 0, 50, 0);
        dialog.show();
        // Views are looked up on the inflated layout itself, so finding them after show() still
        // works.
        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView content = inflate.findViewById(R.id.dialog_content);
        TextView cancle = inflate.findViewById(R.id.cancle);
        TextView confirm = inflate.findViewById(R.id.confirm);
        title.setText("拨打电话");
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setText(phone);
        cancle.setText("取消");
        confirm.setText("拨打");
        cancle.setOnClickListener((View v) -> {
            dismissDialog(dialog, v);
        });

        confirm.setOnClickListener((View v) -> {
            callShop(dialog, v);
        });
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void callShop(Dialog dialog, View v) {
        dialog.dismiss();
        // The dialer opens only when the phone is non-empty and passes CheckUtil. ACTION_DIAL only
        // prefills the dialer, so no call permission is needed.
        if (!TextUtils.isEmpty(phone) && CheckUtil.isPhoneNumber(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            Toast.makeText(this, "商家电话不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBizInformation(BizInformationEntity bizInformationEntity) {
        // When data is null the screen stays blank and shopData stays null, so navigation then
        // does nothing.
        if (bizInformationEntity.getData() != null) {
            shopData = bizInformationEntity.getData();
            phone = shopData.getPhone();
            bizInfomationStoreName.setText(shopData.getShop_name());
            // When province and city are the same string, the province is left out so the name
            // does not appear twice. With province "A" and city "A", the text is "A" + area +
            // address.
            if (shopData.getShop_province().equals(shopData.getShop_city())) {
                bizInfomationStoreAddress.setText(shopData.getShop_city() + shopData.getShop_area() + shopData.getShop_address());
            } else {
                bizInfomationStoreAddress.setText(shopData.getShop_province() + shopData.getShop_city() + shopData.getShop_area() + shopData.getShop_address());
            }
            bizInfomationName.setText(shopData.getName());
            bizInfomationStoreMobile.setText(shopData.getPhone());
            // RESULT caches the resized, cropped image on disk, and default_pic is shown both
            // while loading and on error.
            Glide.with(this)
                    .load(shopData.getShop_img())
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(bizInfomationMainpic);
        }
    }

    @Override
    public void onLocationUpdated() {
        if (shopData == null) {
            return;
        }
        // With both map apps installed the user chooses between them. The selector is posted
        // through a Handler on the current thread's looper so that it is shown on a later turn of
        // the message loop.
        if (OpenLocalMapUtil.isAppInstalled(this, "com.baidu.BaiduMap") && OpenLocalMapUtil.isAppInstalled(this, "com.autonavi.minimap")) {
            Handler handler = new Handler();
            handler.post(() -> {
                openMapSelector();
            });
        } else {
            // The both-installed case is handled above, so at most one of these two checks can be
            // true, and their order does not change the result.
            if (OpenLocalMapUtil.isAppInstalled(this, "com.autonavi.minimap")) {
                openGaodeMap(shopData);
                return;
            }
            if (OpenLocalMapUtil.isAppInstalled(this, "com.baidu.BaiduMap")) {
                openBaiduMap(shopData);
                return;
            }

            // With neither map app installed, a web map URI is built from the same inputs and
            // opened with ACTION_VIEW.
            String baiduMapUri = OpenLocalMapUtil.getWebMapUri(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getStreet(), shopData.getShop_latitude(), shopData.getShop_longitude(), shopData.getShop_address(), location.getCity(), appName);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduMapUri));
            startActivity(intent);
            return;
        }
    }

    private void openMapSelector() {
        showMapSelector(shopData);
    }

    public void showMapSelector(BizInformationEntity.DataBean dataBean) {

        // Only the first call builds the popup and its click listeners, and later calls just show
        // it again. The listeners therefore keep the dataBean from the first call.
        if (mapPopup == null) {
            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.select_map_layout, null);
            mapPopup = new PopupWindow(contentView, JUtils.getScreenWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // A popup that is not focusable leaves the back key with the activity, and onKeyDown
            // closes the popup from there.
            mapPopup.setFocusable(false);
            mapPopup.setTouchable(true);
            mapPopup.setOutsideTouchable(false);
            mapPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mapPopup.setAnimationStyle(R.style.AnimBottom);
            LinearLayout select_baidu_map = contentView.findViewById(R.id.select_baidu_map);
            LinearLayout select_gaode_map = contentView.findViewById(R.id.select_gaode_map);
            // Registering the activity as dismiss listener makes every way of closing the popup
            // restore the window alpha through onDismiss.
            mapPopup.setOnDismissListener(this);
            setWindowAlpha(0.5f);
            // The store mobile view serves only as an anchor for a window token, and the popup is
            // placed at the bottom of the screen.
            mapPopup.showAtLocation(bizInfomationStoreMobile, Gravity.BOTTOM, 0, 0);
            select_baidu_map.setOnClickListener((View v) -> {
                onBaiduClicked(dataBean, v);
            });
            contentView.findViewById(R.id.select_map_cancel).setOnClickListener((View v) -> {
                cancelMapSelector(v);
            });
            select_gaode_map.setOnClickListener((View v) -> {
                onGaodeClicked(dataBean, v);
            });
        } else {
            setWindowAlpha(0.5f);
            mapPopup.showAtLocation(bizInfomationStoreMobile, Gravity.BOTTOM, 0, 0);
        }
    }

    private void onBaiduClicked(BizInformationEntity.DataBean dataBean, View v) {
        // The popup is dismissed before the map app starts, so onDismiss has already restored full
        // opacity.
        mapPopup.dismiss();
        openBaiduMap(dataBean);
    }

    private void cancelMapSelector(View v) {
        mapPopup.dismiss();
    }

    private void onGaodeClicked(BizInformationEntity.DataBean dataBean, View v) {
        mapPopup.dismiss();
        openGaodeMap(dataBean);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度, 0.0透明~1.0不透明
     */

    public void setWindowAlpha(float alpha) {
        // An alpha of exactly 1 clears the dim flag, and any other value, such as 0.5, sets it, so
        // the window behind the popup is darkened.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(layoutParams);
    }

    private void openBaiduMap(BizInformationEntity.DataBean dataBean) {
        // The Baidu map URI is an intent URI, so it is parsed with Intent.parseUri. A syntax error
        // is logged and the map is not opened.
        String baiduMapUri = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getStreet(), dataBean.getShop_latitude(), dataBean.getShop_longitude(), dataBean.getShop_address(), location.getCity(), appName);
        Intent intent = null;
        try {
            intent = Intent.parseUri(baiduMapUri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    private void openGaodeMap(final BizInformationEntity.DataBean dataBean) {
        // Convert both positions to the coordinate system used by the Gaode map
        double[] bd09 = OpenLocalMapUtil.toGaodeCoordinate(location.getLatitude(), location.getLongitude());
        // The shop's coordinates come in as strings and are parsed to doubles before conversion.
        double[] bd09Shop = OpenLocalMapUtil.toGaodeCoordinate(Double.parseDouble(dataBean.getShop_latitude()), Double.parseDouble(dataBean.getShop_longitude()));
        // The converted arrays are passed in reverse order, index 1 before index 0, for both the
        // user's position and the shop's.
        String gaodeUri = OpenLocalMapUtil.getGaodeMapUri(String.valueOf(bd09[1]), String.valueOf(bd09[0]), String.valueOf(bd09Shop[1]), String.valueOf(bd09Shop[0]), location.getStreet(), dataBean.getShop_address());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Setting the package makes the intent go to the Gaode map app and not to any other viewer
        // of the URI.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(gaodeUri));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //展示地图pop
        if (keyCode == KeyEvent.KEYCODE_BACK && mapPopup != null && mapPopup.isShowing()) {
            mapPopup.dismiss();
            // Returning true consumes the back key, so closing the popup does not also finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then a showing popup is dismissed so its window does
        // not outlive the activity.
        presenter.unsubscribe();
        if (mapPopup != null && mapPopup.isShowing()) {
            mapPopup.dismiss();
        }
        mapPopup = null;
        super.onDestroy();
    }
}
