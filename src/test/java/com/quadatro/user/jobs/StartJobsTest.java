/*
 * Robolectric tests from launch to home: the consent dialog, the permission notice, what home
 * shows to a guest and to seed accounts, location failures, a new account's privacy policy, the
 * update download with its signature check, refusal notices, and push routing. Screens are chained
 * by taking the next intent the application started and opening it. next(Class) consumes that
 * intent from the application-wide queue and asserts its target class, so each started screen must
 * be taken in order. The consent state lives in MyApplication.appPreferences as isAgree and
 * isAgreePermission: j1 reads them after clicks, and j8 sets them beforehand.
 */
package com.quadatro.user.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.main.PermissionTipActivity;
import com.quadatro.user.module.main.SplashActivity;
import com.quadatro.user.module.main.fragment.IndexFragment;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaseBannerInfoActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.MessageActivity;
import com.quadatro.user.module.user.NearByStoreActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J8: from the launcher through the consent to home, and what home shows and offers. */
public class StartJobsTest extends JobTest {

    /** J1, J2 and the guest's J3: Android starts the launcher activity; consent, the permission notice, then home. */
    @Test
    public void j1_j2_launcherThroughConsentAndPermissionNoticeToHome() throws Exception {
        // Built as the launcher builds it, and resolved through the package manager, so the test
        // opens whichever activity the manifest declares for launch; the first match is taken.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        Activity splash = open(Class.forName(info.name).asSubclass(Activity.class), launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.widget_privacy_confirm).performClick();
        settle();
        // Confirming stores isAgree true in the app preferences, and the permission notice is
        // started next.
        assertTrue(MyApplication.appPreferences.getBoolean("isAgree", false));

        PermissionTipActivity tip = open(PermissionTipActivity.class, next(PermissionTipActivity.class));
        clickLink(tip.findViewById(R.id.tv_msg), "《遥米租车隐私政策》");
        LeaseArgumentActivity policy = open(LeaseArgumentActivity.class, next(LeaseArgumentActivity.class));
        WebView web = policy.findViewById(R.id.zhima_credit_score_webView);
        // The policy web view is checked by the last URL it loaded, the server's yszc-tk.html
        // file.
        waitFor(() -> (server.url() + "files/content/yszc-tk.html").equals(shadowOf(web).getLastLoadedUrl()));
        click(tip, R.id.btn_agree);
        assertTrue(MyApplication.appPreferences.getBoolean("isAgreePermission", false));
        assertTrue(tip.isFinishing());

        MainActivity main = open(MainActivity.class, next(MainActivity.class));
        RecyclerView products = main.findViewById(R.id.homeRecyclerView);
        // The guest's home lists 4 products, with the home tab checked and IndexFragment visible.
        waitFor(() -> products.getAdapter().getItemCount() == 4);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(shown instanceof IndexFragment && shown.isVisible());
        assertEquals("杭州市", text(main, R.id.main_location_city));
        assertEquals("请登录后查看附近门店", text(main, R.id.index_store_num));
        // toast() is null here, so this also checks that no error toast appeared while home
        // loaded.
        assertNull("no error on a guest's home", toast());

        // Brought to the front by the launcher, the entry closes and opens nothing over the running app
        Activity front = open(SplashActivity.class, new Intent(launch).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // Runs the main looper's tasks due within 2 s of virtual time, so delayed work on the
        // splash runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(front.isFinishing());
        assertNull(started(front));
    }

    /** J1: declining closes the entry and the dialog comes back next launch; its links open the two agreements. */
    @Test
    public void j1_declineClosesTheAppAndConsentIsAskedAgain() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView words = consent.findViewById(R.id.widget_privacy_content);
        clickLink(words, "《用户注册协议》");
        // Each consent link starts LeaseArgumentActivity with its own sign: register-sign for the
        // registration agreement, ysxy for the policy.
        assertEquals("register-sign", next(LeaseArgumentActivity.class).getStringExtra("sign"));
        clickLink(words, "《隐私政策》");
        assertEquals("ysxy", next(LeaseArgumentActivity.class).getStringExtra("sign"));
        consent.findViewById(R.id.widget_privacy_cancel).performClick();
        settle();
        assertTrue(splash.isFinishing());
        // Declining finishes the splash, leaves isAgree false and starts nothing.
        assertFalse(MyApplication.appPreferences.getBoolean("isAgree", false));
        assertNull(started(splash));

        open(SplashActivity.class);
        // A fresh splash shows a new consent dialog, a different object from the declined one.
        assertTrue(ShadowDialog.getLatestDialog() != consent && ShadowDialog.getLatestDialog().isShowing());
    }

    /** J3: a signed-in user's home shows the city and the nearby stores; the map opens them, a tile its page (products: see J5). */
    @Test
    public void j3_signedInHomeShowsNearbyStores() throws Exception {
        MainActivity main = home(JBOX);
        waitFor(() -> text(main, R.id.index_store_num).startsWith("附近共"));
        assertEquals("附近共4家店铺提供服务", text(main, R.id.index_store_num));
        assertEquals("杭州市", text(main, R.id.main_location_city));
        // the city on its title bar and the strip's white words on the strip read; the strip and a picture take the width
        TextView city = main.findViewById(R.id.main_location_city), stores = main.findViewById(R.id.index_store_num);
        // A contrast ratio of at least 3 between the text colour and the parent's background
        // colour. The cast fails if that background is not a plain ColorDrawable.
        assertTrue(ColorUtils.calculateContrast(city.getCurrentTextColor(), ((ColorDrawable) ((View) city.getParent()).getBackground()).getColor()) >= 3);
        // The colour comes from the ForegroundColorSpan over the first character, so the text must
        // be Spanned with such a span there.
        int words = ((Spanned) stores.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue(ColorUtils.calculateContrast(words, ((ColorDrawable) stores.getBackground()).getColor()) >= 3);
        assertEquals(((View) stores.getParent()).getWidth(), stores.getWidth());
        RecyclerView products = main.findViewById(R.id.homeRecyclerView);
        assertEquals(4, products.getChildCount());
        View picture = products.getChildAt(0).findViewById(R.id.activity_main_pic_item);
        // The picture's width must equal the row's width less twice its left offset, meaning equal
        // margins: a 1080 row with left 24 needs a 1032 picture.
        assertEquals(products.getChildAt(0).getWidth() - 2 * picture.getLeft(), picture.getWidth());
        ((ViewGroup) main.findViewById(R.id.index_mapView)).getChildAt(0).performClick();
        // The default of true makes a missing mapModel extra fail, as well as a true one.
        assertFalse(next(NearByStoreActivity.class).getBooleanExtra("mapModel", true));
        click(main, R.id.credit_rent);
        WebView tile = open(LeaseBannerInfoActivity.class, next(LeaseBannerInfoActivity.class)).findViewById(R.id.zhima_credit_score_webView);
        // The \A delimiter makes the whole stream one token, so next() returns the full page
        // fetched from the URL the tile loaded.
        String page = new java.util.Scanner(new URL(shadowOf(tile).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("通过信用认证的用户可免押金租车"));
    }

    /** J3: without GPS home asks to turn it on; refused permissions show the location error. */
    @Test
    public void j3_noGpsOrRefusedPermissions() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, opening home shows an alert titled 开启 GPS.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open(MainActivity.class);
        assertEquals("开启 GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class);
        open(PermissionActivity.class, next(PermissionActivity.class));   // no rationale: AndPermission asks again
        PermissionActivity ask = open(PermissionActivity.class, next(PermissionActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission, so the answer has the length the request
        // expects.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        settle();
        assertEquals("手机信息/定位/读写存储权限获取失败，请打开系统设置开启权限", toast());
        // After the refusal home shows the error toast, and the city reads 定位异常.
        assertEquals("定位异常", text(main, R.id.main_location_city));
    }

    /** J4: a jbox user's home shows the current lease and the passed credit check; both cards open their screens. */
    @Test
    public void j4_leaseAndCreditCardsOnHome() throws Exception {
        MainActivity main = home(JBOX);
        waitFor(() -> main.findViewById(R.id.main_leasing_layout).getVisibility() == View.VISIBLE);
        assertEquals("以租代售电动车 E3", text(main, R.id.main_leasing_productName));
        assertEquals("回购中>", text(main, R.id.main_leasing_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.credit_layout).getVisibility());
        click(main, R.id.main_leasing_layout);
        // The lease card opens OrderInfosActivity for order 5008; ZHIMA's card below opens
        // OrderInfoActivity for 6003.
        assertEquals("5008", next(OrderInfosActivity.class).getStringExtra("order_id"));
        click(main, R.id.credit_layout);
        next(LeaseBannerInfoActivity.class);
    }

    /** J4 for a zhima user: the renting order with a bill due shows 待交租金 and opens the zhima order screen. */
    @Test
    public void j4_zhimaLeaseCard() throws Exception {
        MainActivity main = home(ZHIMA);
        waitFor(() -> main.findViewById(R.id.main_leasing_layout).getVisibility() == View.VISIBLE);
        assertEquals("待交租金 >", text(main, R.id.main_leasing_status));
        click(main, R.id.main_leasing_layout);
        assertEquals("6003", next(OrderInfoActivity.class).getStringExtra("order_id"));
    }

    /** J5: a new account is asked once; until it agrees, a product tap brings the policy back. */
    @Test
    public void j5_newAccountAgreesToThePrivacyPolicyOnce() throws Exception {
        String mobile = "13900001234";
        // Registers the account through form posts: a code is seeded first, then register uses the
        // code the server recorded for that mobile.
        post("api/auth/seedCode.api", "mobile", mobile);
        post("api/auth/register.api", "identifier", mobile, "credential", PASSWORD, "code", server.sentCode(mobile));
        MainActivity main = home(mobile);
        // The policy is the DialogFragment tagged "dialog"; the wait needs it both added and
        // showing.
        waitFor(() -> policy(main) != null && policy(main).getDialog().isShowing());
        DialogFragment policy = policy(main);
        assertEquals("隐私政策", ((TextView) policy.getDialog().findViewById(R.id.widget_privacy_title)).getText().toString());
        policy.getDialog().findViewById(R.id.widget_privacy_cancel).performClick();
        RecyclerView products = main.findViewById(R.id.homeRecyclerView);
        waitFor(() -> products.getChildCount() == 4);
        products.getChildAt(0).performClick();
        settle();
        // Before agreeing, a product tap brings the policy back and starts nothing.
        assertTrue(policy.getDialog().isShowing());
        assertNull(started(main));
        policy.getDialog().findViewById(R.id.widget_privacy_confirm).performClick();
        // privacyAccepted is a field on MainActivity, read directly.
        waitFor(() -> main.privacyAccepted);
        Thread.sleep(2000);   // the app ignores a tap within 2 s of the last one (the sign-in)
        products.getChildAt(1).performClick();
        Intent detail = next(ProductDetailActivity.class);
        assertEquals(2, detail.getIntExtra("product_id", -1));
        // The detail gets home's default latitude "30.2741" as a string extra.
        assertEquals("30.2741", detail.getStringExtra("lat"));

        MainActivity again = open(MainActivity.class);
        // Waits for whichever comes first, the policy or the four rows, so the assertion below
        // cannot pass just because home had not loaded yet.
        waitFor(() -> policy(again) != null || ((RecyclerView) again.findViewById(R.id.homeRecyclerView)).getChildCount() == 4);
        assertNull("agreed once, not asked again", policy(again));
    }

    /** J6: a newer version offers 升级; the download must carry the installed app's signature, and then goes to the install. */
    @Test
    public void j6_updateDownloadsChecksTheSignatureAndReachesTheInstall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The mutable PackageInfo lets the test swap the installed signatures that the package
        // manager reports.
        PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        System.setProperty("quadatro.app.version", "1.0.1");   // the makers publish a newer version
        try {
            Signature[] signed = installed.signatures;
            installed.signatures = new Signature[]{new Signature("0badc0de")};   // an app installed from another key's package
            MainActivity main = open(MainActivity.class);
            upgrade();
            waitFor(() -> "下载apk文件出现异常".equals(toast()));
            // The rejected download is reported by toast, and no APK file remains in the cache
            // folder.
            assertFalse(new File(main.getExternalCacheDir(), "recycling/user-1.0.1.apk").exists());

            // With the original signatures restored the download is kept, and the install asks for
            // the unknown-sources setting.
            installed.signatures = signed;
            MainActivity again = open(MainActivity.class);
            upgrade();
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
                    && "安装应用需要打开未知来源权限，请去设置中开启权限".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText()));
            assertTrue(new File(again.getExternalCacheDir(), "recycling/user-1.0.1.apk").exists());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started(again).getAction());
        } finally {
            // Cleared in finally, so a failing assertion does not leave the newer version set for
            // later tests.
            System.clearProperty("quadatro.app.version");
        }
    }

    /** Taps 升级 in home's 更新提示. */
    private static void upgrade() throws Exception {
        // updateDialog() returns null until the 更新提示 dialog shows, which keeps the wait going.
        waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        assertEquals("应用现在有新的版本可供更新", ((TextView) update.findViewById(R.id.dialog_content)).getText().toString());
        TextView button = update.findViewById(R.id.update);
        assertEquals("升级", button.getText().toString());
        button.performClick();
    }

    /** J7: the refusal notice of a zhima user's order, closed, is marked read and not shown again. */
    @Test
    public void j7_refusalNoticeIsClosedAndMarkedRead() throws Exception {
        MainActivity main = home(ZHIMA);
        // ZHIMA's refusal notice appears as a popup window without any tap.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("系统超时自动拒绝", ((TextView) notice.getContentView().findViewById(R.id.cancel_exit_order_reason)).getText().toString());
        notice.getContentView().findViewById(R.id.cancel_exit_order_close).performClick();
        waitFor(() -> !notice.isShowing());

        MainActivity again = open(MainActivity.class);
        waitFor(() -> again.findViewById(R.id.credit_layout).getVisibility() == View.VISIBLE);
        // The latest popup is still the closed one, by identity, so the second home created no new
        // notice.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == notice);
    }

    /** J7's other form: a jbox user's order refused by the merchant. */
    @Test
    public void j7_merchantRefusalNotice() throws Exception {
        home("13600000012");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("商家拒绝", ((TextView) notice.getContentView().findViewById(R.id.cancel_exit_order_reason)).getText().toString());
    }

    /** J8: a push ("bundles") goes Splash, Main, then Login for a guest and Message once signed in. */
    @Test
    public void j8_pushOpensLoginForAGuestAndMessagesWhenSignedIn() throws Exception {
        // Both flags are set up front, the same ones consent and the permission notice store in
        // j1.
        MyApplication.appPreferences.edit().putBoolean("isAgree", true).putBoolean("isAgreePermission", true).apply();
        Intent login = pushThrough();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // For a guest the push ends on LoginActivity with isFrom "101"; signed in, it ends on
        // MessageActivity.
        assertEquals("101", login.getStringExtra("isFrom"));
        signIn(JBOX);
        assertEquals(MessageActivity.class.getName(), pushThrough().getComponent().getClassName());
    }

    private Intent pushThrough() throws Exception {
        // The push data goes as a Bundle under the "bundles" extra, with the alert text under the
        // JPush alert key.
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.ALERT", "您的订单已发货");
        SplashActivity splash = open(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("bundles", push));
        // Runs a second of delayed splash work so that it starts home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = open(MainActivity.class, next(MainActivity.class));
        // Returns the intent home started in response to the push.
        return started(main);
    }

    /** Signs in through the login screen and opens the home it starts. */
    private MainActivity home(String mobile) throws Exception {
        signIn(mobile);
        return open(MainActivity.class, next(MainActivity.class));
    }

    private static Intent next(Class<? extends Activity> screen) {
        // Consumes the next intent from the application-wide queue; nothing started makes
        // getComponent throw NullPointerException, and a different class fails the assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the first occurrence of the word, takes the first ClickableSpan over it and clicks it
     * as a tap would, then idles the main looper so the started screen is queued before the caller
     * reads it.
     */
    private static void clickLink(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(word);
        text.getSpans(start, start + word.length(), ClickableSpan.class)[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment policy(MainActivity main) {
        // Null until home has added its policy fragment under the tag "dialog".
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static Dialog updateDialog() {
        // Scans every dialog shown so far. A dialog without a dialog_title view is skipped, and
        // contentEquals compares styled text by its characters.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && "更新提示".contentEquals(title.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Sets up an account as the register screen would (J10 tests that screen): a form post to the stand-in. */
    private void post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs alternate key then value, and only values are URL-encoded: ("mobile",
        // "13900001234") becomes mobile=13900001234, with & before every later pair. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // getResponseCode sends the request; any status other than 200 fails the test before the
        // account is used.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }
}
