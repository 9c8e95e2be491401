/*
 * Drives a car-control screen that sends commands to one vehicle either remotely through a GPS
 * platform or directly over Bluetooth Low Energy. initViews asks the presenter for car info.
 * getCarInfo then picks the path from platformType: type 1 calls SendInstructionsUtil on worker
 * threads, which post JSON replies to CarHandle under what codes 100, 200 and 300; type 2 uses
 * instruction ids supplied by the presenter. A reply code of 1004 makes the screen fetch a new
 * token, and getGpsToken then repeats the request named by retryCode. On the BLE path the activity
 * binds BleService, scans for a device whose name ends like gpsCode, connects, sends an encrypted
 * handshake, and reads results from broadcasts handled by BleReceiver.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.DeviceInstructionEntity;
import com.quadatro.user.entity.GetAccessTokenEntity;
import com.quadatro.user.entity.InstParamEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.MyElectricCarView;
import com.quadatro.user.module.ble.BleService;
import com.quadatro.user.presenter.MyElectricCarPresenter;
import com.quadatro.user.utils.ByteUtils;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.Constants;
import com.quadatro.user.utils.SendInstructionsUtil;
import com.quadatro.user.utils.ToastUtils;
import com.socks.library.KLog;
import com.wmx.NativeController;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func: 我的电动车
 */
public class MyElectricCarActivity extends BaseActivity implements MyElectricCarView {

    /**
     * Views injected by ButterKnife by id from my_electric_car_layout. The remote panel holds six
     * option tiles, each a background plus a title, and the BLE panel holds five icon/label pairs
     * plus three mutually exclusive status panels (open, none, no-RSSI).
     */
    @BindView(R.id.my_electric_bleUnfority)
    TextView myElectricBleUnfority;
    @BindView(R.id.my_electric_car_ble)
    LinearLayout myElectricCarBle;
    @BindView(R.id.my_electric_car_bleFireUp)
    TextView myElectricCarBleFireUp;
    @BindView(R.id.my_electric_car_bleFireUpBg)
    ImageView myElectricCarBleFireUpBg;
    @BindView(R.id.my_electric_car_bleFority)
    TextView myElectricCarBleFority;
    @BindView(R.id.my_electric_car_bleForityBg)
    ImageView myElectricCarBleForityBg;
    @BindView(R.id.my_electric_car_bleLock)
    TextView myElectricCarBleLock;
    @BindView(R.id.my_electric_car_bleLockBg)
    ImageView myElectricCarBleLockBg;
    @BindView(R.id.my_electric_car_ble_no_RSSI)
    LinearLayout myElectricCarBleNoRSSI;
    @BindView(R.id.my_electric_car_ble_none)
    LinearLayout myElectricCarBleNone;
    @BindView(R.id.my_electric_car_ble_open)
    LinearLayout myElectricCarBleOpen;
    @BindView(R.id.my_electric_car_ble_scanGIF)
    ImageView myElectricCarBleScanGif;
    @BindView(R.id.my_electric_car_bleSearch)
    TextView myElectricCarBleSearch;
    @BindView(R.id.my_electric_car_bleSearchBg)
    ImageView myElectricCarBleSearchBg;
    @BindView(R.id.my_electric_car_ble_status)
    TextView myElectricCarBleStatus;
    @BindView(R.id.my_electric_car_bleUnforityBg)
    ImageView myElectricCarBleUnforityBg;
    @BindView(R.id.my_electric_car_hint)
    TextView myElectricCarHint;
    @BindView(R.id.my_electric_car_lock)
    TextView myElectricCarLock;
    @BindView(R.id.my_electric_car_lock_bg)
    FrameLayout myElectricCarLockBg;
    @BindView(R.id.my_electric_car_lock_layout)
    LinearLayout myElectricCarLockLayout;
    @BindView(R.id.my_electric_car_pic)
    CircleImageView myElectricCarPic;
    @BindView(R.id.my_electric_car_power)
    TextView myElectricCarPower;
    @BindView(R.id.my_electric_car_prevention_police)
    TextView myElectricCarPreventionPolice;
    @BindView(R.id.my_electric_car_prevention_police_bg)
    FrameLayout myElectricCarPreventionPoliceBg;
    @BindView(R.id.my_electric_car_prevention_police_layout)
    LinearLayout myElectricCarPreventionPoliceLayout;
    @BindView(R.id.my_electric_car_productSn)
    TextView myElectricCarProductSn;
    @BindView(R.id.my_electric_car_remote)
    LinearLayout myElectricCarRemote;
    @BindView(R.id.my_electric_car_remote_boot)
    TextView myElectricCarRemoteBoot;
    @BindView(R.id.my_electric_car_remote_boot_bg)
    FrameLayout myElectricCarRemoteBootBg;
    @BindView(R.id.my_electric_car_search_car)
    TextView myElectricCarSearchCar;
    @BindView(R.id.my_electric_car_search_car_bg)
    FrameLayout myElectricCarSearchCarBg;
    @BindView(R.id.my_electric_car_search_car_layout)
    LinearLayout myElectricCarSearchCarLayout;
    @BindView(R.id.my_electric_car_status)
    TextView myElectricCarStatus;
    @BindView(R.id.my_electric_car_tablayout)
    TabLayout myElectricCarTablayout;
    @BindView(R.id.my_electric_car_thief_police)
    TextView myElectricCarThiefPolice;
    @BindView(R.id.my_electric_car_thief_police_bg)
    FrameLayout myElectricCarThiefPoliceBg;
    @BindView(R.id.my_electric_car_thief_police_layout)
    LinearLayout myElectricCarThiefPoliceLayout;
    @BindView(R.id.my_electric_car_unlock)
    TextView myElectricCarUnlock;
    @BindView(R.id.my_electric_car_unlock_bg)
    FrameLayout myElectricCarUnlockBg;
    @BindView(R.id.my_electric_car_unlock_layout)
    LinearLayout myElectricCarUnlockLayout;
    @BindView(R.id.prevention_police_closeRadio)
    RadioButton preventionPoliceCloseRadio;
    @BindView(R.id.prevention_police_openRadio)
    RadioButton preventionPoliceOpenRadio;
    @BindView(R.id.prevention_police_radioGroup)
    RadioGroup preventionPoliceRadioGroup;
    @BindView(R.id.prevention_police_readius)
    EditText preventionPoliceReadius;
    @BindView(R.id.prevention_police_readius_layout)
    LinearLayout preventionPoliceReadiusLayout;
    @BindView(R.id.thief_police_closeRadio)
    RadioButton thiefPoliceCloseRadio;
    @BindView(R.id.thief_police_openRadio)
    RadioButton thiefPoliceOpenRadio;
    @BindView(R.id.thief_police_radioGroup)
    RadioGroup thiefPoliceRadioGroup;

    /**
     * Command id and template for the platform-1 path; they start as the unlock command and are
     * overwritten in onViewClicked before sendCommand serializes them together with params on a
     * worker thread.
     */
    private String instId = "110597";
    private String instTemplate = "000#";
    /**
     * Receives results from the worker threads; onDestroy sets it to null, and the threads read it
     * into a local and skip sending when null, so replies that arrive after teardown are dropped.
     */
    private CarHandle carHandler;
    /**
     * Hint texts written into myElectricCarHint when the matching remote option or radio button is
     * selected; the thief and movement options each have an on and an off text.
     */
    private final String unlockHint = "平台发送解锁命令，车辆撤防，设备不在产生震动报警、盗车报警、非法启动报警。";
    private final String lockHint = "车辆在电门锁关闭的情况下，发送锁车指令车辆会锁住电机，无法通过钥匙启动。";
    private final String thiefOnHint = "当车辆设防状态时，如果车辆轮胎有转动，产生盗车报警。终端产生盗车报警后，车电机会锁定且喇叭鸣响；需要在APP上操作解锁后才能解除报警和解锁。";
    private final String thiefOffHint = "关闭盗车报警后，车辆轮胎转动时无法自动锁车，同时也不会发送报警信息，无任何提示信息。【不推荐，易丢车】。";
    private final String fireUpHint = "车辆熄火后，如果车辆被挪动离开熄火地点，超过设置距离就产生报警。";
    private final String preventionOffHint = "关闭车辆位移报警【不推荐，易丢车】。";
    private final String searchHint = "远程控制喇叭鸣叫，你可以通过声音位置寻查找车辆。";
    private final String remoteBootHint = "若忘记带钥匙，可以远程启动车辆。\n如果车辆已是启动状态无法再远程启动；\n通过平台远程点火启动的车辆只能通过锁车指令进行断电。";
    /**
     * -1 until getCarInfo runs; a value of 1 blocks unlock and remote boot on both remote paths,
     * and BLE modes 0x02 and 0x03, with a toast instead of a send.
     */
    private int overdue = -1;//1逾期
    /**
     * Parallel lists indexed by selectedItem 0 to 5 (unlock, lock, thief alarm, movement alarm,
     * search, remote boot); initStatusViews fills them in this order and updateTabState depends on
     * it.
     */
    private List<View> tabBackgrounds = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    /**
     * One dialog shared by both dialog builders; each builder returns early while it is showing,
     * so a second result is dropped rather than stacked.
     */
    private Dialog dialog;
    private BluetoothAdapter bluetoothAdapter;
    private Gson gson = new Gson();
    /**
     * Values sent in InstParamEntity.params on the platform-1 path; cleared at the start of each
     * send so values from an earlier option do not carry over.
     */
    private List<String> params = new ArrayList<>();
    private int selectedItem = 0;
    /**
     * Starts as the "imei" intent extra and is replaced by the server's gps_code in getCarInfo.
     * Its last three characters are matched against BLE device names, and platform-2 calls prefix
     * it with "0".
     */
    private String gpsCode;
    private BleReceiver bleReceiver;
    /**
     * Confirm button of the most recent result dialog; the presenter countdown callbacks
     * getCheckCode and resetBtu write to it, so they assume showResultDialog has run first.
     */
    private TextView confirmButton;
    /**
     * Request code for the system Bluetooth-enable screen, checked in onActivityResult; the
     * location permission request uses its own code 200.
     */
    private final int requestCode = 100;
    private BleService bleService;
    /**
     * Last status passed to updateBleStatus; enableBluetooth uses it to decide whether to ask for
     * Bluetooth, and the send button requires it to be the connected action.
     */
    private String bleAction;
    /**
     * Command byte placed at index 3 of the BLE packet by sendBleCommand; BleReceiver reads the
     * same index of a reply to pick its success text, with 0x00 meaning the handshake.
     */
    private byte bleMode = 0x01;//1设防 2撤防 3远程点火 4远程锁车 5寻车
    /**
     * Names the request to repeat after a token refresh: 100 send command, 200 query result, 300
     * device info. It is set only when a reply has code 1004 and a non-empty message.
     */
    private int retryCode;
    /**
     * 0 for the remote panel, 1 for the BLE panel; set by switchMode and read by the send button
     * to choose the path.
     */
    private int tabIndex = 0;
    /**
     * MAC address of the matched device, stored by onLeScan and used both to connect and to build
     * the handshake packet.
     */
    private String bleAddress;
    /**
     * Devices already accepted during the current scan, so repeated advertisements from the same
     * device do not trigger another connect; startScan clears it.
     */
    private List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * bleService is null until the bind completes and again after the service disconnects;
     * onLeScan checks it before connecting.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };
    /**
     * 1 or 2 from car info; with any other value the remote send button does nothing.
     */
    private int platformType;
    /**
     * Platform-2 instruction ids, filled by getDeviceInstructions; they hold the int default 0
     * until that callback runs.
     */
    private int unlockInstId;
    private int searchInstId;
    private int thiefOnInstId;
    private int thiefOffInstId;
    private int movementOnInstId;
    private int movementOffInstId;
    private int lockInstId;
    private int remoteBootInstId;
    private MyElectricCarPresenter presenter;
    /**
     * Reacts only to request code 200, the code requestPermissionAndScan uses. On grant it
     * switches the panel to the not-connected view with the scan animation, then scans; on denial
     * the toast text depends on whether the user chose never to be asked again.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == 200) {
                updateBleStatus("com.yl.ble.ACTION_GATT_DISCONNECTED");
                startScan();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 200) {
                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(MyElectricCarActivity.this, deniedPermissions)) {
                    ToastUtils.showToast(MyElectricCarActivity.this, "位置权限获取失败，请打开设置开启权限");
                } else {
                    ToastUtils.showToast(MyElectricCarActivity.this, "位置权限获取失败");
                }
            }
        }
    };

    /**
     * Forwards each LE advertisement to onLeScan; startLeScan and both stopLeScan calls pass this
     * same instance, which is how the scan to stop is identified.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothAdapter.LeScanCallback scanCallback = (bluetoothDevice, i, bytes) ->
            MyElectricCarActivity.this.onLeScan(bluetoothDevice, i, bytes);

    /**
     * Builds the screen state. gpsCode is read first because a scan started by initBluetooth
     * compares against it, and the service is bound before any device can be matched. The
     * presenter call depends on whether the stored "gpsToken" preference is empty; both calls pass
     * the stored user "id", or -1 if absent.
     */
    @Override
    protected void initViews() {
        setTitleText("我的电动车");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        gpsCode = getIntent().getStringExtra("imei");
        registerBleReceiver();
        initBluetooth();
        carHandler = new CarHandle(this);

        presenter = new MyElectricCarPresenter(this, this);

        if (TextUtils.isEmpty(MyApplication.preferences.getString("gpsToken", ""))) {
            presenter.loadCarInfo(MyApplication.preferences.getInt("id", -1));
        } else {
            presenter.refreshCarInfo(MyApplication.preferences.getInt("id", -1));
        }
    }

    /**
     * Runs the blocking device-info request off the main thread; its reply returns through
     * CarHandle as what 300.
     */
    private void startQueryDeviceInfo() {
        new Thread(this::queryDeviceInfo).start();
    }

    /**
     * On IOException only the stack trace is printed and no message is sent, so the power and
     * status labels keep their previous text.
     */
    private void queryDeviceInfo() {
        try {
            String deveceInfo = SendInstructionsUtil.getDeviceInfo(MyApplication.preferences
                    .getString("gpsToken", ""), gpsCode);
            Message message = Message.obtain();
            message.what = 300;
            message.obj = deveceInfo;
            CarHandle handler = carHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_electric_car_layout;
    }

    /**
     * initTabs runs first and calls switchMode(0); initStatusViews must run before
     * updateTabState(0), which indexes both lists. The two radio listeners swap hint text, and the
     * movement one also shows the radius field only when "on" is checked.
     */
    @Override
    protected void initData() {
        initTabs();
        initStatusViews();
        updateTabState(0);
        thiefPoliceRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.thief_police_closeRadio:
                    myElectricCarHint.setText(thiefOffHint);
                    break;
                case R.id.thief_police_openRadio:
                    myElectricCarHint.setText(thiefOnHint);
                    break;
            }
        });
        preventionPoliceRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.prevention_police_closeRadio:
                    myElectricCarHint.setText(preventionOffHint);
                    preventionPoliceReadiusLayout.setVisibility(View.GONE);
                    break;
                case R.id.prevention_police_openRadio:
                    myElectricCarHint.setText(fireUpHint);
                    preventionPoliceReadiusLayout.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    /**
     * Order matters: position i in both lists must match the selectedItem value used in
     * onViewClicked, for example 3 for the movement alarm tile.
     */
    private void initStatusViews() {
        tabBackgrounds.add(myElectricCarUnlockBg);
        tabBackgrounds.add(myElectricCarLockBg);
        tabBackgrounds.add(myElectricCarThiefPoliceBg);
        tabBackgrounds.add(myElectricCarPreventionPoliceBg);
        tabBackgrounds.add(myElectricCarSearchCarBg);
        tabBackgrounds.add(myElectricCarRemoteBootBg);
        tabTitles.add(myElectricCarUnlock);
        tabTitles.add(myElectricCarLock);
        tabTitles.add(myElectricCarThiefPolice);
        tabTitles.add(myElectricCarPreventionPolice);
        tabTitles.add(myElectricCarSearchCar);
        tabTitles.add(myElectricCarRemoteBoot);
    }

    /**
     * Adds the remote and BLE tabs, then uses reflection on TabLayout.Tab's private "view" field
     * to attach a click listener, storing the tab index in the view tag. Any exception is printed
     * and that tab gets no listener. A null tab or view returns from the method, which also skips
     * switchMode(0).
     */
    private void initTabs() {
        myElectricCarTablayout.addTab(myElectricCarTablayout.newTab().setText("远程指令"));
        myElectricCarTablayout.addTab(myElectricCarTablayout.newTab().setText("蓝牙指令"));
        //反射获取tab的view并设置点击事件
        for (int i = 0; i < myElectricCarTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = myElectricCarTablayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class tabClass = tab.getClass();
            try {
                Field viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);
                final View view = (View) viewField.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(view1 -> MyElectricCarActivity.this.onTabClick(view, view1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switchMode(0);
    }

    /**
     * view and view1 are the same tab view; its tag holds the index set in initTabs, for example 1
     * for the BLE tab.
     */
    private void onTabClick(View view, View view1) {
        switchMode((Integer) view.getTag());
    }

    /**
     * Positions other than 0 and 1 update tabIndex without changing either panel.
     */
    public void switchMode(int position) {
        tabIndex = position;
        switch (position) {
            case 0:
                myElectricCarRemote.setVisibility(View.VISIBLE);
                myElectricCarBle.setVisibility(View.GONE);
                break;
            case 1:
                myElectricCarRemote.setVisibility(View.GONE);
                myElectricCarBle.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Three outcomes: no adapter shows the not-connected panel; no LE support shows a toast and
     * stops; an adapter that is present but off shows the "not open" panel. Only an enabled
     * adapter goes on to request location permission and scan. A missing BluetoothManager returns
     * with bluetoothAdapter still null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBluetooth() {
        //初始化蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager)
                getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        //如果设备不支持蓝牙或是蓝牙未打开,将提示用户无法使用蓝牙功能
        if (bluetoothAdapter == null) {
            updateBleStatus("com.yl.ble.ACTION_GATT_DISCONNECTED");
        } else {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                ToastUtils.showToast(this, "设备不支持Ble蓝牙");
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                updateBleStatus("com.yl.ble.ACTION_GATT_CLOSE");
            } else {
                requestPermissionAndScan();
            }
        }
    }

    /**
     * If the last status was "closed", it asks the system to enable Bluetooth; otherwise it checks
     * the adapter again and either asks to enable it or goes straight to permission and scan. A
     * successful enable continues in onActivityResult.
     */
    private void enableBluetooth() {
        if ("com.yl.ble.ACTION_GATT_CLOSE".equals(bleAction)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } else {
            //如果设备不支持蓝牙或是蓝牙未打开,将提示用户无法使用蓝牙功能
            if (!bluetoothAdapter.isEnabled()) {
                //弹出对话框提示用户是后打开
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enabler, requestCode);
            } else {
                requestPermissionAndScan();
            }
        }
    }

    /**
     * Binds BleService and registers for five actions; both are undone in onDestroy.
     * ACTION_GATT_CLOSE is not registered here, because it is only set locally through
     * updateBleStatus.
     */
    private void registerBleReceiver() {
        Intent intent = new Intent(MyElectricCarActivity.this, BleService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yl.ble.ACTION_GATT_CONNECTED");
        filter.addAction("com.yl.ble.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.yl.ble.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.yl.ble.ACTION_DATA_AVAILABLE");
        filter.addAction("com.yl.ble.ACTION_CONNECTING_FAIL");
        bleReceiver = new BleReceiver();
        registerReceiver(bleReceiver, filter);
    }

    /**
     * Maps a status to one of three panels. Any status other than connected or closed, including
     * ACTION_CONNECTING_FAIL, shows the not-connected panel and restarts the scanning GIF with
     * Glide.
     */
    private void updateBleStatus(String status) {
        bleAction = status;
        if ("com.yl.ble.ACTION_GATT_CONNECTED".equals(status)) {
            myElectricCarBleStatus.setText("蓝牙：已连接");
            myElectricCarBleOpen.setVisibility(View.VISIBLE);
            myElectricCarBleNone.setVisibility(View.GONE);
            myElectricCarBleNoRSSI.setVisibility(View.GONE);
        } else if ("com.yl.ble.ACTION_GATT_CLOSE".equals(status)) {
            myElectricCarBleStatus.setText("蓝牙：未打开");
            myElectricCarBleOpen.setVisibility(View.GONE);
            myElectricCarBleNone.setVisibility(View.VISIBLE);
            myElectricCarBleNoRSSI.setVisibility(View.GONE);
        } else {
            myElectricCarBleStatus.setText("蓝牙：未连接");
            myElectricCarBleOpen.setVisibility(View.GONE);
            myElectricCarBleNone.setVisibility(View.GONE);
            myElectricCarBleNoRSSI.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.ble_scan)
                    .asGif()
                    .into(myElectricCarBleScanGif);
        }
    }

    /**
     * Builds a 12-byte packet: two fixed header bytes, 0x06, 0x00, the six address bytes from
     * ByteUtils in reverse order (index 5 first), then two trailing bytes. NativeController
     * encrypts it with Constants.keyBytes into a hex string, which is turned back into bytes and
     * written. BleReceiver reports the reply with command byte 0x00.
     */
    private void sendHandshake() {
        byte[] bytes = ByteUtils.bluetoothAddressToBytes(bleAddress);
        String cmd = NativeController.encrypt(new byte[]{
                (byte) 0x23, 0x24, 0x06, 0x00, bytes[5],
                bytes[4], bytes[3], bytes[2], bytes[1], bytes[0], 0x0d, 0x0a}, Constants.keyBytes);
        KLog.e(cmd);
        bleService.writeData(ByteUtils.hexStringToBytes(cmd));
    }

    /**
     * Uses request code 200 so permissionListener can tell this request apart; the scan starts
     * only from onSucceed.
     */
    private void requestPermissionAndScan() {
        //打开蓝牙之后，开始获取位置权限
        //请求动态权限
        AndPermission.with(this)
                .requestCode(200)
                .permission(Permission.LOCATION)
                .callback(permissionListener)
                .start();
    }

    /**
     * Only a RESULT_OK reply to the Bluetooth-enable request (code 100) continues to the
     * permission step; a refusal leaves the panel unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            requestPermissionAndScan();
        }
    }

    /**
     * Clears earlier matches and starts an LE scan, with a main-thread Handler stopping it after
     * 10000 ms. The delayed stop runs even when onLeScan has already stopped the scan on a match.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void startScan() {
        ToastUtils.showToast(this, "请稍候，正在扫描蓝牙设备");
        scannedDevices.clear();
        bluetoothAdapter.startLeScan(scanCallback);
        new Handler().postDelayed(this::stopScan, 10000);
    }

    private void stopScan() {
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    /**
     * Accepts only devices whose name contains "E5_" and whose last three characters equal the
     * last three of gpsCode, for example the name "E5_XY789" with a gpsCode ending in "789". The
     * "E5_" check ensures the name has at least three characters; gpsCode needs at least three as
     * well for substring. On a match it stops scanning and connects if the service is bound.
     */
    private void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        KLog.e(bluetoothDevice.getName());
        if (!TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getName().contains("E5_")
                && !scannedDevices.contains(bluetoothDevice)) {
            //判断蓝牙与设备是否匹配
            String bleAddress = bluetoothDevice.getName().substring(bluetoothDevice.getName().length() - 3, bluetoothDevice.getName().length());
            String pecitiyCode = gpsCode.substring(gpsCode.length() - 3, gpsCode.length());
            if (bleAddress.equals(pecitiyCode)) {
                scannedDevices.add(bluetoothDevice);
                this.bleAddress = bluetoothDevice.getAddress();
                //此时我们已经得到设备的地址了，那就可以开始连接了
                bluetoothAdapter.stopLeScan(scanCallback);
                //开始连接service
                if (bleService != null) {
                    bleService.connect(bluetoothAdapter, this.bleAddress);
                }
            }
        }
    }

    /**
     * Does nothing if data is null. Otherwise it replaces gpsCode with the server value, stores
     * overdue and platformType, and loads status: type 1 queries the GPS platform directly, type 2
     * asks the presenter with "0" prepended, so a gpsCode of "123456" becomes "0123456".
     */
    @Override
    public void getCarInfo(MyElectriCarEntity entity) {
        if (entity.getData() != null) {
            String image_path = entity.getData().getProduct_sn();
            gpsCode = entity.getData().getGps_code();
            overdue = entity.getData().getOverdue();
            platformType = entity.getData().getPlatform_type();
            myElectricCarProductSn.setText(image_path);
            if (platformType == 1) {
                startQueryDeviceInfo();
            } else if (platformType == 2) {
                presenter.loadDeviceInstructions("0".concat(gpsCode));
            }
        }
    }

    /**
     * Stores the new token, or "" when it is null or empty, then repeats the request named by
     * retryCode. The token must be saved first because sendCommand, queryResult and
     * queryDeviceInfo read it from preferences.
     */
    @Override
    public void getGpsToken(GetAccessTokenEntity entity) {
        if (entity.getData() != null) {
            String access_token = entity.getData().getAccess_token();
            MyApplication.preferences.edit().putString("gpsToken", TextUtils
                    .isEmpty(access_token) ? "" : access_token).apply();
            switch (retryCode) {
                case 100: //设置指令重新发送
                    sendCommandAsync();
                    break;
                case 200: //获取结果重新发送
                    queryResultAsync();
                    break;
                case 300: //获取设备信息
                    startQueryDeviceInfo();
                    break;
            }
        }
    }

    /**
     * Countdown callback: re-enables the result dialog's confirm button and relabels it so the
     * user can query the command result.
     */
    @Override
    public void resetBtu() {
        confirmButton.setEnabled(true);
        confirmButton.setText("查看结果");
    }

    /**
     * Countdown tick: keeps confirm disabled and shows the seconds left, for example i = 59 gives
     * "59s后查看结果". The countdown starts from presenter.startCountdown(59) in showResultDialog.
     */
    @Override
    public void getCheckCode(int i) {
        confirmButton.setEnabled(false);
        confirmButton.setText(String.valueOf(i).concat("s后查看结果"));
    }

    /**
     * Stores one platform-2 instruction id per action, used later by the send button, and shows
     * the battery and status strings exactly as the server returned them.
     */
    @Override
    public void getDeviceInstructions(DeviceInstructionEntity entity) {
        DeviceInstructionEntity.DataBean dataBean = entity.getData();
        if (dataBean != null) {
            String battery_status = dataBean.getBattery_status();
            String status = dataBean.getStatus();
            unlockInstId = dataBean.getJs_id();
            searchInstId = dataBean.getSs_id();
            thiefOnInstId = dataBean.getDc_on_id();
            thiefOffInstId = dataBean.getDc_off_id();
            movementOnInstId = dataBean.getWy_on_id();
            movementOffInstId = dataBean.getWy_off_id();
            lockInstId = dataBean.getXc_id();
            remoteBootInstId = dataBean.getYcqd_id();
            myElectricCarPower.setText("电源：".concat(battery_status));
            myElectricCarStatus.setText("状态：".concat(status));
        }
    }

    /**
     * Platform-2 success callback; shows the one-button "command sent" dialog rather than the
     * result dialog with countdown.
     */
    @Override
    public void sendDeviceInstruction() {
        showCommandSuccessDialog();
    }

    /**
     * Func: 修改背景状态
     */
    private void updateTabState(int position) {
        // Highlights the tile at position and greys the other five, for example position 2 colours
        // the thief-alarm tile. Both lists must already be filled by initStatusViews.
        for (int i = 0; i < tabBackgrounds.size(); i++) {
            if (i == position) { //选中
                tabBackgrounds.get(i).setBackgroundResource(R.drawable.my_electric_car_blue_bg_shape);
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            } else {//未选中
                tabBackgrounds.get(i).setBackgroundResource(R.drawable.my_electric_car_gray_bg_shape);
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
            }
        }
    }

    /**
     * Func: 重置蓝牙按钮
     */
    private void resetBleIcons() {
        // Greys all five BLE icons and labels so that the option case can then highlight only the
        // chosen one.
        myElectricCarBleForityBg.setImageResource(R.drawable.ble_fority_no);
        myElectricCarBleUnforityBg.setImageResource(R.drawable.ble_unfority_no);
        myElectricCarBleFireUpBg.setImageResource(R.drawable.ble_fireup_no);
        myElectricCarBleLockBg.setImageResource(R.drawable.ble_lock_no);
        myElectricCarBleSearchBg.setImageResource(R.drawable.ble_search_no);
        myElectricCarBleFority.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
        myElectricBleUnfority.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
        myElectricCarBleFireUp.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
        myElectricCarBleLock.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
        myElectricCarBleSearch.setTextColor(ContextCompat.getColor(this, R.color.ActiveColor));
    }

    /**
     * Handles both option selection and sending. Tile clicks set selectedItem and the hint; BLE
     * icon clicks set bleMode; the send button dispatches on tabIndex and then on platformType;
     * the setting and connect buttons start the Bluetooth flow.
     */
    @OnClick({R.id.my_electric_car_unlock_layout, R.id.my_electric_car_lock_layout
            , R.id.my_electric_car_thief_police_layout, R.id.my_electric_car_prevention_police_layout
            , R.id.my_electric_car_search_car_layout, R.id.my_electric_car_remote_boot_layout
            , R.id.my_electric_car_btu, R.id.my_electric_car_ble_setting_btu
            , R.id.my_electric_car_ble_connect_btu, R.id.my_electric_car_ble_fority_layout
            , R.id.my_electric_car_ble_unfority_layout, R.id.my_electric_car_ble_fireUp_layout
            , R.id.my_electric_car_ble_lock_layout, R.id.my_electric_car_ble_search_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_electric_car_unlock_layout:
                myElectricCarHint.setText(unlockHint);
                selectedItem = 0;
                updateTabState(selectedItem);
                hideSubOptions();
                break;
            case R.id.my_electric_car_lock_layout:
                myElectricCarHint.setText(lockHint);
                selectedItem = 1;
                updateTabState(selectedItem);
                hideSubOptions();
                break;
            // Shows only the thief radio group. The hint follows the currently checked radio,
            // because the radio listener fires only on a change.
            case R.id.my_electric_car_thief_police_layout:
                if (thiefPoliceOpenRadio.isChecked()) {
                    myElectricCarHint.setText(thiefOnHint);
                } else {
                    myElectricCarHint.setText(thiefOffHint);
                }
                selectedItem = 2;
                updateTabState(selectedItem);
                thiefPoliceRadioGroup.setVisibility(View.VISIBLE);
                preventionPoliceReadiusLayout.setVisibility(View.GONE);
                preventionPoliceRadioGroup.setVisibility(View.GONE);
                break;
            // Shows the radius field together with the movement radio group, even when "off" is
            // checked; the radio listener hides the field only when the selection changes.
            case R.id.my_electric_car_prevention_police_layout:
                if (preventionPoliceOpenRadio.isChecked()) {
                    myElectricCarHint.setText(fireUpHint);
                } else {
                    myElectricCarHint.setText(preventionOffHint);
                }
                selectedItem = 3;
                updateTabState(selectedItem);
                thiefPoliceRadioGroup.setVisibility(View.GONE);
                preventionPoliceReadiusLayout.setVisibility(View.VISIBLE);
                preventionPoliceRadioGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.my_electric_car_search_car_layout:
                myElectricCarHint.setText(searchHint);
                selectedItem = 4;
                updateTabState(selectedItem);
                hideSubOptions();
                break;
            case R.id.my_electric_car_remote_boot_layout:
                myElectricCarHint.setText(remoteBootHint);
                selectedItem = 5;
                updateTabState(selectedItem);
                hideSubOptions();
                break;
            // isRapidClick debounces the send button so a double tap does not send the command
            // twice.
            case R.id.my_electric_car_btu: //发送指令
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                if (tabIndex == 0) { //远程
                    // Spaces are stripped from the radius text; it is only read for the movement
                    // option, selectedItem 3.
                    String readius = preventionPoliceReadius.getText().toString().replace(" ", "");
                    // Platform 1 sets instId, instTemplate and params for the selected option.
                    // Most options put only instId in params; movement-on puts the radius and then
                    // "2". The thief option's id and template depend on which radio is checked.
                    if (platformType == 1) {
                        params.clear();
                        switch (selectedItem) {
                            case 0: //解锁
                                instId = "110597";
                                instTemplate = "000#";
                                params.add(instId);
                                break;
                            case 1: //锁车
                                instId = "110600";
                                instTemplate = "LOCKCAR,10#";
                                params.add(instId);
                                break;
                            case 2: //盗车
                                if (thiefPoliceOpenRadio.isChecked()) {
                                    instId = "110546";
                                    instTemplate = "STEALM,ON,{0},180#";
                                } else {
                                    instId = "110549";
                                    instTemplate = "STEALM,OFF#"; //无后续参数
                                }
                                params.add(instId);
                                break;
                            case 3: //防移
                                if (preventionPoliceOpenRadio.isChecked()) {
                                    if (TextUtils.isEmpty(readius)) {
                                        ToastUtils.showToast("请输入半径");
                                        return;
                                    }
                                    // The radius must parse as an int between 100 and 1000
                                    // inclusive: 50 and 1001 are rejected with a toast, while 100
                                    // and 1000 pass. parseInt throws if the text is not an
                                    // integer.
                                    if (Integer.parseInt(readius) < 100 || Integer.parseInt(readius) > 1000) {
                                        ToastUtils.showToast("请输入100~1000范围内的半径");
                                        return;
                                    }
                                    instId = "90";
                                    instTemplate = "MOVING,ON,{0},{1}#"; //100-1000
                                    params.add(readius);
                                    params.add("2");
                                } else {
                                    instId = "91";
                                    instTemplate = "MOVING,OFF#"; //无后续参数
                                    params.add(instId);
                                }
                                break;
                            case 4: //寻车
                                instId = "110591";
                                instTemplate = "Find#"; //无后续参数
                                params.add(instId);
                                break;
                            case 5: //远程启动
                                instId = "110564";
                                instTemplate = "StarACC,ON#"; //无后续参数
                                params.add(instId);
                                break;
                        }
                        // The overdue check runs after the switch, so it tests the id that was
                        // just chosen; only unlock (110597) and remote boot (110564) are blocked.
                        if ((instId.equals("110597") || instId.equals("110564")) && overdue == 1) {
                            ToastUtils.showToast("您已逾期，需要先缴清订单逾期费再操作");
                            return;
                        }
                        sendCommandAsync();
                    } else if (platformType == 2) {
                        int instructionId = -1;
                        switch (selectedItem) {
                            case 0: //解锁
                                instructionId = unlockInstId;
                                break;
                            case 1: //锁车
                                instructionId = searchInstId;
                                break;
                            case 2: //盗车
                                if (thiefPoliceOpenRadio.isChecked()) {
                                    instructionId = thiefOnInstId;
                                } else {
                                    instructionId = thiefOffInstId;
                                }
                                break;
                            case 3: //防移
                                if (preventionPoliceOpenRadio.isChecked()) {
                                    if (TextUtils.isEmpty(readius)) {
                                        ToastUtils.showToast("请输入半径");
                                        return;
                                    } else if (Integer.parseInt(readius) < 100 || Integer.parseInt(readius) > 1000) {
                                        ToastUtils.showToast("请输入100~1000范围内的半径");
                                        return;
                                    }
                                }
                                if (preventionPoliceOpenRadio.isChecked()) {
                                    instructionId = movementOnInstId;
                                } else {
                                    instructionId = movementOffInstId;
                                }
                                break;
                            case 4: //寻车
                                instructionId = lockInstId;
                                break;
                            case 5: //远程启动
                                instructionId = remoteBootInstId;
                                break;
                        }
                        // Compares by id value, so when overdue is 1 any chosen id equal to the
                        // stored unlock or remote-boot id is blocked.
                        if ((instructionId == unlockInstId || instructionId == remoteBootInstId) && overdue == 1) {
                            ToastUtils.showToast("您已逾期，需要先缴清订单逾期费再操作");
                            return;
                        }
                        // Thief-on is sent with an extra value of 0, movement on and off are sent
                        // with the radius text (which is unchecked and may be empty for off), and
                        // every other id goes out with only the "0"-prefixed gpsCode.
                        if (instructionId == this.thiefOnInstId) { //如果是盗车
                            presenter.sendInstructionWithValue(instructionId, "0".concat(gpsCode), 0);
                        } else if (instructionId == movementOnInstId //如果是防移
                                || instructionId == movementOffInstId) {
                            presenter.sendInstructionWithParam(instructionId, "0".concat(gpsCode), readius);
                        } else {
                            presenter.sendInstruction(instructionId, "0".concat(gpsCode));
                        }
                    }
                } else { //蓝牙
                    // The BLE send requires an adapter, LE support, Bluetooth switched on and a
                    // connected state; each failed check ends the click, with a toast for all but
                    // the missing adapter.
                    if (bluetoothAdapter == null) {
                        return;
                    }
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        ToastUtils.showToast(this, "设备不支持Ble蓝牙");
                        return;
                    }
                    if (!bluetoothAdapter.isEnabled()) {
                        ToastUtils.showToast(this, "手机蓝牙未打开");
                        return;
                    }
                    if (!"com.yl.ble.ACTION_GATT_CONNECTED".equals(bleAction)) {
                        ToastUtils.showToast(this, "蓝牙设备未连接");
                        return;
                    }
                    // 0x02 and 0x03 are the BLE modes blocked when overdue, the same pair of
                    // actions blocked on the remote paths.
                    if ((bleMode == 0x02 || bleMode == 0x03) && overdue == 1) {
                        ToastUtils.showToast(this, "您已逾期，需要先缴清订单逾期费再操作");
                        return;
                    }
                    sendBleCommand();
                }
                break;
            // Each BLE icon click sets bleMode to its command byte, 0x01 to 0x05, and highlights
            // only that icon; nothing is sent until the send button is pressed.
            case R.id.my_electric_car_ble_fority_layout: //设防
                bleMode = 0x01;
                resetBleIcons();
                myElectricCarBleForityBg.setImageResource(R.drawable.ble_fority_yes);
                myElectricCarBleFority.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.my_electric_car_ble_unfority_layout: //撤防
                bleMode = 0x02;
                resetBleIcons();
                myElectricCarBleUnforityBg.setImageResource(R.drawable.ble_unfority_yes);
                myElectricBleUnfority.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.my_electric_car_ble_fireUp_layout: //远程点火
                bleMode = 0x03;
                resetBleIcons();
                myElectricCarBleFireUpBg.setImageResource(R.drawable.ble_fireup_yes);
                myElectricCarBleFireUp.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.my_electric_car_ble_lock_layout: //远程锁车
                bleMode = 0x04;
                resetBleIcons();
                myElectricCarBleLockBg.setImageResource(R.drawable.ble_lock_yes);
                myElectricCarBleLock.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.my_electric_car_ble_search_layout: //寻车
                bleMode = 0x05;
                resetBleIcons();
                myElectricCarBleSearchBg.setImageResource(R.drawable.ble_search_yes);
                myElectricCarBleSearch.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            // The setting and connect buttons share enableBluetooth, which chooses between asking
            // to enable Bluetooth and starting the permission-then-scan flow.
            case R.id.my_electric_car_ble_setting_btu: //设置
            case R.id.my_electric_car_ble_connect_btu: //连接
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                enableBluetooth();
                break;
        }
    }

    /**
     * Func: 隐藏报警子选项
     */
    private void hideSubOptions() {
        // Hides both radio groups and the radius field for options that take no sub-settings.
        preventionPoliceReadiusLayout.setVisibility(View.GONE);
        preventionPoliceRadioGroup.setVisibility(View.GONE);
        thiefPoliceRadioGroup.setVisibility(View.GONE);
    }

    /**
     * Shows the loading indicator before the thread starts; CarHandle hides it when message 100
     * arrives, and sendCommand hides it on IOException.
     */
    private void sendCommandAsync() {
        presenter.showLoading(this);
        new Thread(this::sendCommand).start();
    }

    /**
     * Serializes instId, instTemplate, params and is_cover=true with Gson and sends the result
     * using the stored token; an empty gpsCode is passed as "". The reply string goes to CarHandle
     * as what 100.
     */
    private void sendCommand() {
        InstParamEntity instParamEntity = new InstParamEntity();
        instParamEntity.setInst_id(instId);
        instParamEntity.setInst_template(instTemplate);
        instParamEntity.setIs_cover(true);
        instParamEntity.setParams(params);
        String cmdString = gson.toJson(instParamEntity);
        KLog.e("json=" + cmdString);
        try {
            String result = SendInstructionsUtil.sendInstruction(MyApplication.preferences
                    .getString("gpsToken", ""), TextUtils.isEmpty(gpsCode) ? ""
                    : gpsCode, cmdString);
            Message message = Message.obtain();
            message.what = 100;
            message.obj = result;
            CarHandle handler = carHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            presenter.hideLoading();
        }
    }

    /**
     * Starts the result query used after a successful platform-1 send; the reply returns as what
     * 200.
     */
    private void queryResultAsync() {
        presenter.showLoading(this);
        new Thread(this::queryResult).start();
    }

    /**
     * On IOException the loading indicator is hidden and no dialog is shown.
     */
    private void queryResult() {
        try {
            String lookResult = SendInstructionsUtil.getInstructionResult(MyApplication.preferences
                    .getString("gpsToken", ""), gpsCode);
            Message message = Message.obtain();
            message.what = 200;
            message.obj = lookResult;
            CarHandle handler = carHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            presenter.hideLoading();
        }
    }

    /**
     * Created in initViews on the main thread, so handleMessage runs on the main looper and may
     * touch views. The weak reference makes it drop messages once the activity has been collected.
     */
    @SuppressLint("HandlerLeak")
    private class CarHandle extends Handler {

        private final WeakReference<MyElectricCarActivity> activityRef;

        private CarHandle(MyElectricCarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyElectricCarActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // optInt gives 0 when "code" is missing, so such a body counts as success.
                    // Code 0 opens the result dialog with countdown; 1004 with a message triggers
                    // a token refresh and a retry through retryCode 100; other codes with a
                    // message show a failure dialog, and an empty message shows nothing.
                    case 100://设置指令
                        presenter.hideLoading();
                        String result = (String) msg.obj;
                        KLog.e("result=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 0) { //success
                                showResultDialog("sendAction", true, message);
                            } else {
                                if (!TextUtils.isEmpty(message)) {
                                    if (code == 1004) {
                                        retryCode = 100;
                                        presenter.loadGpsToken(MyApplication.preferences
                                                .getInt("id", -1));
                                    } else {
                                        showResultDialog("sendAction", false, message);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // On success the text comes from "content" of the first element of the
                    // "result" array, falling back to "message" when the array or its first
                    // element is missing.
                    case 200://查询结果
                        presenter.hideLoading();
                        String lookResult = (String) msg.obj;
                        KLog.e("lookResult=" + lookResult);
                        try {
                            JSONObject jsonObject = new JSONObject(lookResult);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 0) { //success
                                JSONArray jsonArray = jsonObject.optJSONArray("result");
                                JSONObject resultObject = jsonArray == null ? null : jsonArray.optJSONObject(0);
                                String content = resultObject == null ? message : resultObject.optString("content");
                                showResultDialog("lookAction", true, content);
                            } else {
                                if (!TextUtils.isEmpty(message)) {
                                    if (code == 1004) {
                                        retryCode = 200;
                                        presenter.loadGpsToken(MyApplication.preferences
                                                .getInt("id", -1));
                                    } else {
                                        showResultDialog("lookAction", false, message);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Maps powerStatus and status, each 1 or 0, to connected or not and online or
                    // offline; any other value leaves that label unchanged. On code 1004 with a
                    // message it refreshes the token and retries through retryCode 300; other
                    // errors show nothing.
                    case 300://获取设备信息
                        String deveceInfo = (String) msg.obj;
                        KLog.e("deveceInfo=" + deveceInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(deveceInfo);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject.optJSONArray("result");
                                JSONObject resultObject = jsonArray.optJSONObject(0);
                                if (resultObject != null) {
                                    int deviceStatus = resultObject.optInt("status");
                                    int deviceFoces = resultObject.optInt("powerStatus");
                                    if (deviceFoces == 1) {
                                        myElectricCarPower.setText("电源：已接通");
                                    } else if (deviceFoces == 0) {
                                        myElectricCarPower.setText("电源：未接通");
                                    }
                                    if (deviceStatus == 1) {
                                        myElectricCarStatus.setText("状态：在线");
                                    } else if (deviceStatus == 0) {
                                        myElectricCarStatus.setText("状态：离线");
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(message)) {
                                    if (code == 1004) {
                                        retryCode = 300;
                                        presenter.loadGpsToken(MyApplication.preferences
                                                .getInt("id", -1));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds an 8-byte packet: two fixed header bytes, 0x02, bleMode, two random bytes in the
     * range 0 to 98, then two trailing bytes. It is encrypted with the same native call and key as
     * the handshake, and the hex result is converted back to bytes and written.
     */
    private void sendBleCommand() {
        byte[] magicNum_1 = {0x23, 0x24, 0x02, bleMode, (byte) (new Random().nextInt(99)),
                (byte) (new Random().nextInt(99)), 0x0d, 0x0a};
        String bleCmd = NativeController.encrypt(magicNum_1, Constants.keyBytes);
        KLog.e(bleCmd);
        bleService.writeData(ByteUtils.hexStringToBytes(bleCmd));
    }

    /**
     * Func: SuccessDialog 指令下发成功
     */
    private void showCommandSuccessDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogView, viewParams);
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        dialogContent.setGravity(Gravity.CENTER);
        View btuLayout = dialogView.findViewById(R.id.btu_layout);
        TextView updateButton = (TextView) dialogView.findViewById(R.id.update);
        btuLayout.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        dialogTitle.setText("系统提示");
        dialogContent.setText("指令下发成功");
        updateButton.setText("我知道了");
        updateButton.setOnClickListener(this::dismissSuccessDialog);
    }

    /**
     * Closes the shared dialog; it is the only listener the success dialog sets.
     */
    private void dismissSuccessDialog(View v) {
        dialog.dismiss();
    }

    private void showResultDialog(String action, boolean isSuccess, String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogView, viewParams);
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        dialogContent.setGravity(Gravity.CENTER);
        TextView cancleButton = (TextView) dialogView.findViewById(R.id.cancle);
        confirmButton = (TextView) dialogView.findViewById(R.id.confirm);
        View btuLayout = dialogView.findViewById(R.id.btu_layout);
        TextView updateButton = (TextView) dialogView.findViewById(R.id.update);
        dialogTitle.setText("友情提示");
        dialogContent.setText(message);
        if (action.equalsIgnoreCase("sendAction")) { //如果是下发指令
            if (isSuccess) {
                updateButton.setVisibility(View.GONE);
                btuLayout.setVisibility(View.VISIBLE);
                presenter.startCountdown(59);
                cancleButton.setText("取消");
            } else {
                updateButton.setText("我知道了");
                updateButton.setVisibility(View.VISIBLE);
                btuLayout.setVisibility(View.GONE);
            }
        } else {
            updateButton.setText("我知道了");
            updateButton.setVisibility(View.VISIBLE);
            btuLayout.setVisibility(View.GONE);
        }
        cancleButton.setOnClickListener(this::onCancelClick);
        updateButton.setOnClickListener(this::onDismissClick);
        confirmButton.setOnClickListener(view -> onConfirmClick(action, isSuccess, view));
    }

    /**
     * Closes the dialog and removes the countdown subscription from the presenter's collection
     * when both exist.
     */
    private void onCancelClick(View v) {
        dialog.dismiss();
        if (presenter.getSubscriptions() != null
                && presenter.countdownSubscription != null) {
            presenter.getSubscriptions().remove(presenter.countdownSubscription);
        }
    }

    private void onDismissClick(View v) {
        dialog.dismiss();
    }

    /**
     * Only a confirmed successful send goes on to query the platform for the command's result.
     */
    private void onConfirmClick(String action, boolean isSuccess, View v) {
        dialog.dismiss();
        if (action.equalsIgnoreCase("sendAction") && isSuccess) { //车辆发送成功，开始查询
            queryResultAsync();
        }
    }

    /**
     * Turns broadcasts from BleService into UI state. Connected updates the panel and sends the
     * handshake; disconnected shows a toast, updates the panel and tells the service to
     * disconnect; a connection failure shows a toast, updates the panel and closes the service.
     * Data packets are decoded for a result.
     */
    private class BleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.yl.ble.ACTION_GATT_CONNECTED":
                    updateBleStatus("com.yl.ble.ACTION_GATT_CONNECTED");
                    sendHandshake();
                    break;
                case "com.yl.ble.ACTION_GATT_DISCONNECTED":
                    ToastUtils.showToast(MyElectricCarActivity.this, "蓝牙已断开");
                    updateBleStatus("com.yl.ble.ACTION_GATT_DISCONNECTED");
                    bleService.disconnect();
                    break;
                case "com.yl.ble.ACTION_CONNECTING_FAIL":
                    ToastUtils.showToast(MyElectricCarActivity.this, "蓝牙连接服务失败");
                    updateBleStatus("com.yl.ble.ACTION_CONNECTING_FAIL");
                    bleService.close();
                    break;
                case "com.yl.ble.ACTION_DATA_AVAILABLE":
                    byte[] receiveData = intent.getByteArrayExtra("com.yl.ble.EXTRA_DATA");
                    // Packets shorter than 5 bytes are ignored because index 4 holds the result
                    // flag and index 3 the command byte.
                    if (receiveData == null || receiveData.length < 5) {
                        break;
                    }
                    String resultHint = null;
                    // 0x00 shows a failure dialog and 0x01 a success dialog; other flag values
                    // show nothing. For example bytes 3 and 4 of 0x02 and 0x01 give the
                    // disarm-success text. On success a command byte outside 0x00 to 0x05 leaves
                    // resultHint null.
                    switch (receiveData[4]) {
                        case 0x00: //失败
                            showResultDialog("lookAction", false, "蓝牙发送指令失败");
                            break;
                        case 0x01: //成功
                            switch (receiveData[3]) {
                                case 0x00:
                                    resultHint = "设备连接成功";
                                    break;
                                case 0x01:
                                    resultHint = "设防成功";
                                    break;
                                case 0x02:
                                    resultHint = "撤防成功";
                                    break;
                                case 0x03:
                                    resultHint = "远程点火成功";
                                    break;
                                case 0x04:
                                    resultHint = "远程锁车成功";
                                    break;
                                case 0x05:
                                    resultHint = "寻车成功";
                                    break;
                            }
                            showResultDialog("lookAction", true, resultHint);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Cancels presenter work, releases the view lists and dialog, removes pending what 100, 200
     * and 300 messages and clears carHandler so later worker threads skip sending. It then closes
     * BLE, unregisters the receiver and unbinds. serviceConnection is set to null afterwards, so
     * this teardown cannot run a second time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        tabTitles.clear();
        tabTitles = null;
        tabBackgrounds.clear();
        tabBackgrounds = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (carHandler != null) {
            carHandler.removeMessages(100);
            carHandler.removeMessages(200);
            carHandler.removeMessages(300);
            carHandler = null;
        }
        if (bleService != null) {
            bleService.close();
        }
        if (bleReceiver != null) {
            unregisterReceiver(bleReceiver);
            bleReceiver = null;
        }
        unbindService(serviceConnection);
        serviceConnection = null;
        bleService = null;
    }
}
