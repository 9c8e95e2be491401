/*
 * Signs in as seed accounts and drives the Mine tab and the e-bike screen through their UI,
 * checking status labels, dialogs, toasts and the intents each screen starts. j57 covers the
 * remote commands on both GPS platforms, j58 the Bluetooth ones, and j59 the URLs the info pages
 * load. Most taps on the command button go through tap, which sleeps first so the screen's tap
 * guard accepts them. Dialog results are read through dialogText, and started screens are found by
 * draining the app's record of started activities.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.aliyun.AliyunUtils;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.MyElectricCarActivity;
import com.quadatro.user.noBank.NoBankLeaseArgumentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        // next discards any other screens started on the way, such as the home screen from
        // sign-in, and keeps the car screen's intent.
        Intent car = next(main, MyElectricCarActivity.class);
        assertEquals("865000000000301", car.getStringExtra("imei"));
    }

    @Test
    public void j57_platform2CommandsReachTheDeviceAndFenceNeedsARadius() throws Exception {
        signIn(JBOX);
        // openCar returns only after the BLE connection notice has appeared and been dismissed, so
        // that notice cannot hide the dialogs checked below.
        MyElectricCarActivity car = openCar("865000000000301");
        assertEquals("状态：已锁车", text(car, R.id.my_electric_car_status));
        click(car, R.id.my_electric_car_unlock_layout);
        tap(car, R.id.my_electric_car_btu);
        waitFor(() -> dialogText().equals("指令下发成功"));
        // The new status is checked on a freshly opened screen rather than the one that sent the
        // command.
        car = openCar("865000000000301");
        assertEquals("状态：已解锁", text(car, R.id.my_electric_car_status));
        click(car, R.id.my_electric_car_prevention_police_layout);
        // Idling 100 ms lets the fence panel lay out; a width above zero shows both radios were
        // actually measured, not just inflated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(car.findViewById(R.id.prevention_police_openRadio).getWidth() > 0 && car.findViewById(R.id.prevention_police_closeRadio).getWidth() > 0);
        click(car, R.id.prevention_police_openRadio);
        tap(car, R.id.my_electric_car_btu);
        // An empty radius is rejected before any range check.
        assertEquals("请输入半径", toast());
        type(car, R.id.prevention_police_readius, "50");
        tap(car, R.id.my_electric_car_btu);
        // 50 lies below the lower bound of 100~1000, so the range message follows.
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
        // The first dialog only reports that the command was sent; its confirm button leads on to
        // the execution result awaited next.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> dialogText().equals("LOCKCAR,10# 执行成功"));
        click(car, R.id.my_electric_car_unlock_layout);
        tap(car, R.id.my_electric_car_btu);
        // The overdue check answers with a toast straight after the tap, with nothing to wait for.
        assertEquals("您已逾期，需要先缴清订单逾期费再操作", toast());
    }

    @Test
    public void j58_bleCommandsGoToTheE5DeviceMatchingTheGpsCode() throws Exception {
        signIn(JBOX);
        // the user has turned Bluetooth off: 打开蓝牙 asks the phone, whose prompt turns it on, and the bike connects
        shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        MyElectricCarActivity car = open(MyElectricCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElectricCarActivity.class).putExtra("imei", "865000000000301"));
        assertEquals("蓝牙：未打开", text(car, R.id.my_electric_car_ble_status));
        // The started-activity record is app-wide, so it is cleared here so that started(car)
        // returns the enable request and not an earlier screen.
        CertificationJobsTest.forgetStarted();
        tap(car, R.id.my_electric_car_ble_setting_btu);
        Intent ask = started(car);
        // The activity that resolves the request is run explicitly by class name, and its result
        // code and intent are handed back to the car screen as the system would.
        ResolveInfo phone = car.getPackageManager().resolveActivity(ask, 0);
        Activity prompt = open(Class.forName(phone.activityInfo.name).asSubclass(Activity.class),
                new Intent(ask).setClassName(phone.activityInfo.packageName, phone.activityInfo.name));
        shadowOf(car).receiveResult(ask, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        waitFor(() -> dialogText().equals("设备连接成功"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.update));
        assertEquals("蓝牙：已连接", text(car, R.id.my_electric_car_ble_status));
        // Tab index 1 holds the Bluetooth commands, where the unlock row is not shown.
        press(((TabLayout) car.findViewById(R.id.my_electric_car_tablayout)).getTabAt(1).view);
        assertFalse(car.findViewById(R.id.my_electric_car_unlock_layout).isShown());
        click(car, R.id.my_electric_car_ble_unfority_layout);
        tap(car, R.id.my_electric_car_btu);
        waitFor(() -> dialogText().equals("撤防成功"));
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
        // Online service opens a different screen that carries its address as an extra instead of
        // loading it into a web view.
        assertEquals(AliyunUtils.getServiceUrl(), next(main, LeaseBannerInfoActivity.class).getStringExtra("target_url"));
        // The insurance page is opened from a hand-built intent whose sign extra selects the page.
        Intent insurance = new Intent(RuntimeEnvironment.getApplication(), NoBankLeaseArgumentActivity.class).putExtra("sign", "insurance-detail");
        assertEquals(server.url() + "files/content/insurance-detail.html", page(insurance, NoBankLeaseArgumentActivity.class));
    }

    /** The page the screen's web view loaded. */
    private static String page(Intent intent, Class<? extends Activity> screen) throws Exception {
        Activity activity = open(screen, intent);
        // Both screens passed to page use the web view id zhima_credit_score_webView; the URL is
        // the last one handed to that view.
        return shadowOf((WebView) activity.findViewById(R.id.zhima_credit_score_webView)).getLastLoadedUrl();
    }

    /** Opens the e-bike screen as Mine does; the bike nearby connects over BLE and the user closes its notice. */
    private MyElectricCarActivity openCar(String imei) throws Exception {
        MyElectricCarActivity car = open(MyElectricCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyElectricCarActivity.class).putExtra("imei", imei));
        waitFor(() -> dialogText().equals("设备连接成功"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.update));
        return car;
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog exists, when it is dismissed, or when it has no
        // dialog_content view, so waitFor conditions can call equals without a null check.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    static void press(android.view.View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the caller goes on to
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on a button that ignores taps within 2 s of the last one. */
    private static void tap(Activity activity, int id) throws Exception {
        // This is a real two-second sleep, so each tap adds that much to a test's run time.
        Thread.sleep(2000);
        click(activity, id);
    }

    static String text(Activity activity, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start the given screen and returns that intent. */
    static Intent next(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda store the match, since a local variable captured by
        // a lambda cannot be reassigned.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each poll drains the whole record and drops intents for other screens; if several
            // intents match, the last one found is returned.
            while ((i = started(from)) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
