package com.quadatro.user.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.aliyun.AliyunUtils;
import com.quadatro.user.module.ble.BleService;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.MyElectricCarActivity;
import com.quadatro.user.noBank.NoBankLeaseArgumentActivity;
import com.quadatro.user.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56-J59: the user's e-bike with its remote and BLE commands, and the info pages of Mine. */
public class CarJobsTest extends JobTest {
    /** Seed account renting a car on GPS platform 1, one rent period overdue. */
    private static final String CAR_OVERDUE = "13600000004";

    @Test
    public void j56_mineOpensMyEBike() throws Exception {
        signIn(JBOX);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.user_info_my_car);
        Intent car = next(main, MyElectricCarActivity.class);
        assertEquals("865000000000301", car.getStringExtra("imei"));
    }

    @Test
    public void j57_platform2CommandsReachTheDeviceAndFenceNeedsARadius() throws Exception {
        signIn(JBOX);
        MyElectricCarActivity car = openCar("865000000000301");
        assertEquals("设备不支持Ble蓝牙", toast()); // this phone has no BLE: the remote tab still works
        assertEquals("状态：已锁车", text(car, R.id.my_electric_car_status));
        click(car, R.id.my_electric_car_unlock_layout);
        tap(car, R.id.my_electric_car_btu);
        waitFor(() -> dialogText().equals("指令下发成功"));
        car = openCar("865000000000301");
        assertEquals("状态：已解锁", text(car, R.id.my_electric_car_status));
        click(car, R.id.my_electric_car_prevention_police_layout);
        click(car, R.id.prevention_police_openRadio);
        tap(car, R.id.my_electric_car_btu);
        assertEquals("请输入半径", toast());
        type(car, R.id.prevention_police_readius, "50");
        tap(car, R.id.my_electric_car_btu);
        assertEquals("请输入100~1000范围内的半径", toast());
    }

    @Test
    public void j57_platform1CommandsGoThroughTheGpsPlatformAndOverdueBlocksUnlock() throws Exception {
        signIn(CAR_OVERDUE);
        // a platform token kept from an earlier session has expired: the platform answers 1004 and the screen renews it
        MyApplication.preferences.edit().putString("gpsToken", "expired").apply();
        MyElectricCarActivity car = openCar("865000000000501");
        waitFor(() -> text(car, R.id.my_electric_car_status).equals("状态：在线"));
        assertEquals("电源：未接通", text(car, R.id.my_electric_car_power));
        click(car, R.id.my_electric_car_lock_layout);
        tap(car, R.id.my_electric_car_btu);
        waitFor(() -> dialogText().startsWith("指令已下发"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> dialogText().equals("LOCKCAR,10# 执行成功"));
        click(car, R.id.my_electric_car_unlock_layout);
        tap(car, R.id.my_electric_car_btu);
        assertEquals("您已逾期，需要先缴清订单逾期费再操作", toast());
    }

    @Test
    public void j58_bleCommandsGoToTheE5DeviceMatchingTheGpsCode() throws Exception {
        signIn(JBOX);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        MyElectricCarActivity car = openCar("865000000000301");
        press(((TabLayout) car.findViewById(R.id.my_electric_car_tablayout)).getTabAt(1).view);
        assertFalse(car.findViewById(R.id.my_electric_car_unlock_layout).isShown());
        tap(car, R.id.my_electric_car_btu);
        assertEquals("蓝牙设备未连接", toast());

        // the scan sees another E5 device first, then the bike, whose name ends as its GPS code does
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:04:01");
        shadowOf(other).setName("E5_401");
        BluetoothDevice bike = adapter.getRemoteDevice("00:11:22:33:03:01");
        shadowOf(bike).setName("E5_301");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -60, new byte[0]);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(bike, -50, new byte[0]);
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(bike).getBluetoothGatts().get(0);

        // the bike: one service with a write and a notify characteristic
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(bike).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        byte[] handshake = received(gatt);
        assertArrayEquals(new byte[]{0x23, 0x24, 0x06, 0x00, 0x01, 0x03, 0x33, 0x22, 0x11, 0x00}, Arrays.copyOf(handshake, 10));
        answer(gatt, notify, handshake[3]);
        assertEquals("设备连接成功", dialogText());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.update));

        click(car, R.id.my_electric_car_ble_unfority_layout);
        tap(car, R.id.my_electric_car_btu);
        byte[] command = received(gatt);
        assertEquals(0x02, command[3]);
        answer(gatt, notify, command[3]);
        assertEquals("撤防成功", dialogText());
    }

    @Test
    public void j59_infoPagesLoadTheirContent() throws Exception {
        signIn(JBOX);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        click(main, R.id.user_info_about_us);
        assertEquals(server.url() + "files/content/about-article.html", page(next(main, LeaseArgumentActivity.class), LeaseArgumentActivity.class));
        click(main, R.id.user_info_privacy_argu);
        assertEquals(server.url() + "files/content/yszc-tk.html", page(next(main, LeaseArgumentActivity.class), LeaseArgumentActivity.class));
        click(main, R.id.user_info_online_service);
        assertEquals(AliyunUtils.getServiceUrl(), next(main, LeaseBannerInfoActivity.class).getStringExtra("target_url"));
        Intent insurance = new Intent(RuntimeEnvironment.getApplication(), NoBankLeaseArgumentActivity.class).putExtra("sign", "insurance-detail");
        assertEquals(server.url() + "files/content/insurance-detail.html", page(insurance, NoBankLeaseArgumentActivity.class));
    }

    /** The page the screen's web view loaded. */
    private static String page(Intent intent, Class<? extends Activity> screen) throws Exception {
        Activity activity = open(screen, intent);
        return shadowOf((WebView) activity.findViewById(R.id.zhima_credit_score_webView)).getLastLoadedUrl();
    }

    /** The frame the bike got last, decrypted with the protocol's key. */
    private static byte[] received(BluetoothGatt gatt) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.keyBytes, "AES"));
        return cipher.doFinal(shadowOf(gatt).getLatestWrittenBytes());
    }

    /** The bike acknowledges a frame of the given mode as done. */
    private static void answer(BluetoothGatt gatt, BluetoothGattCharacteristic notify, byte mode) {
        notify.setValue(new byte[]{0x23, 0x24, 0x02, mode, 0x01, 0x0d, 0x0a});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the e-bike screen as Mine does; its BLE service is bound as the system would bind it. */
    private MyElectricCarActivity openCar(String imei) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleService ble = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), ble.onBind(null));
        return open(MyElectricCarActivity.class, new Intent(app, MyElectricCarActivity.class).putExtra("imei", imei));
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    static void press(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on a button that ignores taps within 2 s of the last one. */
    private static void tap(Activity activity, int id) throws Exception {
        Thread.sleep(2000);
        click(activity, id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start the given screen and returns that intent. */
    static Intent next(Activity from, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = started(from)) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
