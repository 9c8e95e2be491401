package com.quadatro.user.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quadatro.server.LeaseServer;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.dev.Host;
import com.quadatro.user.dev.Requests;
import com.quadatro.user.module.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test runs the app against a fresh lease-server stand-in (seeded from lease-seed.json),
 * always on the same port, since the app's Retrofit holders keep the address they were first built with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** Seed accounts of lease-seed.json: jbox with orders, zhima with orders, zhima without orders. */
    protected static final String JBOX = "13800000001", ZHIMA = "13800000002", ZHIMA_NEW = "13800000003";
    protected static final String PASSWORD = "lease123";

    private static int port;
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
    protected LeaseServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.start(port);
        Requests.watch();
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        // A fresh app start: the rapid-click guard (a static in CommUtil) would otherwise outlive the previous test.
        java.lang.reflect.Field lastClick = com.quadatro.user.utils.CommUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @After
    public void stopServer() {
        // The app's process ends: screens still open are destroyed, so none stays subscribed to the EventBus into the next test.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished or never bound its views
            }
        }
        opened.clear();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (requests come back on it), then until the requests in flight have
     * come back too, as a user taps a screen only once it has loaded; for at most 10 s.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        boolean held = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            held = held || condition.call();
            if (held && !Requests.inFlight()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Lets what is running finish: the main looper idles until no request has been in flight for a moment (300 ms),
     * for at most 10 s.
     */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10_000, quietSince = System.currentTimeMillis();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (Requests.inFlight()) {
                quietSince = now;
            } else if (now - quietSince >= 300) {
                return;
            }
            assertTrue("timed out waiting for the app's requests", now < end);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    protected static <T extends Activity> T open(Class<T> screen) throws Exception {
        return open(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    protected static void click(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through the login screen, as a user does, and waits for the app to keep the session. */
    protected void signIn(String mobile) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_btu);
        waitFor(() -> MyApplication.sharedPreferences.getBoolean("isLogin", false));
        settle();
    }

    protected static int userId() {
        return MyApplication.sharedPreferences.getInt("id", -1);
    }
}
