package com.quadatro.user.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.camera.JCameraView;
import com.quadatro.user.dev.Host;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.CreditCertificationActivity;
import com.quadatro.user.module.user.RealNameActivity;
import com.quadatro.user.module.user.RecVideoActivity;
import com.quadatro.user.module.user.VideoAuthActivity;
import com.quadatro.user.module.user.VideoResultActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48 credit certification (ID card OCR, Alipay round trip), J49 video authentication. */
public class CertificationJobsTest extends JobTest {

    /** A user's taps are seconds apart: the app's double-tap guard (on Robolectric's still clock) must not drop the next one. */
    static void pause() throws Exception {
        java.lang.reflect.Field last = com.quadatro.user.utils.CommUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetPictures() {
        System.clearProperty("quadatro.ocr.image.IDCardFront");
        System.clearProperty("quadatro.ocr.image.IDCardBack");
        System.clearProperty("quadatro.video");
    }

    @Test
    public void j48_idCardOcrThenAlipayCertification() throws Exception {
        signedIn(registerJbox("13900000048"));
        picture("IDCardFront", "name=王五\ngender=男\nethnic=汉\nbirthday=19950505\naddress=浙江省杭州市西湖区文三路2号\nidNumber=330106199505050011");
        picture("IDCardBack", "signDate=20150101\nexpiryDate=20350101\nissueAuthority=杭州市公安局西湖分局");

        RealNameActivity realName = open(RealNameActivity.class);
        click(realName, R.id.real_name_submBtu);
        ActivityController<CreditCertificationActivity> controller =
                Robolectric.buildActivity(CreditCertificationActivity.class, started(realName)).setup();
        CreditCertificationActivity credit = controller.get();
        click(credit, R.id.credit_certification_leftPic);
        takePicture(credit);
        click(credit, R.id.credit_certification_rightPic);
        takePicture(credit);
        assertEquals("王五", text(credit, R.id.credit_certification_edit_face_name));
        assertEquals("20150101-20350101", text(credit, R.id.credit_certification_edit_back_startAndEnd));

        click(credit, R.id.credit_certification_checkbox_layout);
        // abandoned: without Alipay the app offers to install it, the user taps 算了 and never goes; a return link then fails
        click(credit, R.id.credit_certification_btu);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否下载并安装支付宝完成认证?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        openLink(controller, "quadatro://certified");
        waitFor(() -> "认证失败，请检查后重试".equals(toast()));
        assertTrue(!credit.isFinishing());

        // with Alipay: the certification page, confirmed there, offers the return link
        Host.installAlipay();
        pause();
        click(credit, R.id.credit_certification_btu);
        String face = Uri.decode(startedBy(credit).getData().toString());
        String prefix = "alipays://platformapi/startapp?appId=20000067&url=";
        assertTrue(face, face.startsWith(prefix + server.url() + "zhima/certify?biz_no="));
        String done = page(link(page(face.substring(prefix.length())), "confirm"));
        openLink(controller, link(done, "back"));
        waitFor(credit::isFinishing);
        assertEquals(1, MyApplication.sharedPreferences.getInt("is_zmxy_verified", 0));
        assertEquals("王五", text(open(RealNameActivity.class), R.id.real_name_certifiName));
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        waitFor(() -> "王五".equals(text(main, R.id.user_info_name)));
    }

    /** Opens a link as Android does: the manifest routes it to the singleTask screen, which, already open, gets it in onNewIntent. */
    private static void openLink(ActivityController<? extends Activity> screen, String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(screen.get().getClass().getName(), target.activityInfo.name);
        screen.newIntent(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    /** A web page, as the browser or Alipay loads it. */
    private static String page(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The target of the page's link with this id, as a tap follows it. */
    private static String link(String page, String id) {
        return page.replaceAll("(?s).*id=\"" + id + "\" href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
    }

    @Test
    public void j48_inputChecksBeforeSubmitting() throws Exception {
        signedIn(JBOX);
        CreditCertificationActivity credit = open(CreditCertificationActivity.class);
        click(credit, R.id.credit_certification_checkbox_layout);
        click(credit, R.id.credit_certification_btu);
        assertEquals("姓名不能为空", toast());
        int[] fields = {R.id.credit_certification_edit_face_name, R.id.credit_certification_edit_face_sex, R.id.credit_certification_edit_face_birth,
                R.id.credit_certification_edit_face_nationly, R.id.credit_certification_edit_face_idNo, R.id.credit_certification_edit_face_address,
                R.id.credit_certification_edit_back_issue, R.id.credit_certification_edit_back_startAndEnd};
        String[] values = {"张三", "男", "19900101", "汉", "330106199001010018", "浙江省杭州市", "杭州市公安局西湖分局", "20150101至20350101"};
        for (int k = 0; k < fields.length; k++) {
            type(credit, fields[k], values[k]);
        }
        click(credit, R.id.credit_certification_btu);
        assertEquals("有效期限格式有误，示例：19951025-20051025", toast());
        type(credit, R.id.credit_certification_edit_back_startAndEnd, "20150101-20350101");
        type(credit, R.id.credit_certification_edit_back_issue, "西湖分局<script>");
        click(credit, R.id.credit_certification_btu);
        assertEquals("签发机关存在非法字符，请修正", toast());
    }

    @Test
    public void j49_recordUploadThenReview() throws Exception {
        signedIn(JBOX);
        Intent toResult = recordedFor("2", "9002");
        File footage = new File(tmp.getRoot(), "face.mp4");
        VideoResultActivity result = open(VideoResultActivity.class, toResult);
        waitFor(() -> text(result, R.id.video_auth_status).startsWith("正在审核"));
        // the store's header, 拨打电话 and 刷新状态 belong to the store's review, not the system's
        for (int id : new int[]{R.id.store_info_head_pic, R.id.store_info_head_shop_name, R.id.video_auth_call_biz, R.id.video_auth_fresh_statu}) {
            assertFalse(result.findViewById(id).isShown());
        }
        // BOS holds the footage under the recording's file name
        String[] recorded = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "vedio").list();
        assertEquals(1, recorded.length);
        File uploaded = new File(tmp.getRoot(), "uploaded.mp4");
        try (java.io.InputStream bos = new URL(server.url() + "bos/v1/ymlsv/" + recorded[0]).openStream()) {
            Files.copy(bos, uploaded.toPath());
        }
        assertArrayEquals(Files.readAllBytes(footage.toPath()), Files.readAllBytes(uploaded.toPath()));
        // the store reviews automatically: coming back to the screen, the review has passed
        VideoResultActivity later = open(VideoResultActivity.class, toResult);
        waitFor(() -> "审核成功".equals(text(later, R.id.video_auth_status)));
        assertTrue(later.findViewById(R.id.video_auth_create_order).isEnabled());
    }

    /** J49: at a store that reviews by hand, the passed system review shows the store, 拨打电话 and 刷新状态. */
    @Test
    public void j49_storeReviewsByHand() throws Exception {
        signedIn(JBOX);
        Intent toResult = recordedFor("4", "9004");
        VideoResultActivity result = open(VideoResultActivity.class, toResult);
        waitFor(() -> text(result, R.id.video_auth_status).startsWith("正在审核"));
        VideoResultActivity later = open(VideoResultActivity.class, toResult);
        waitFor(() -> text(later, R.id.video_auth_status).startsWith("系统审核已通过"));
        assertEquals("萧山市心路店", text(later, R.id.store_info_head_shop_name));
        for (int id : new int[]{R.id.store_info_head_pic, R.id.store_info_head_shop_name, R.id.video_auth_call_biz, R.id.video_auth_fresh_statu}) {
            assertTrue(later.findViewById(id).isShown());
        }
        assertFalse(later.findViewById(R.id.video_auth_create_order).isShown());
    }

    // ---- helpers ----

    /** Records the sentence for the store (VideoAuth → RecVideo) and returns the result screen it starts. */
    private Intent recordedFor(String businessId, String bizUserId) throws Exception {
        Intent fromReading = new Intent(RuntimeEnvironment.getApplication(), VideoAuthActivity.class)
                .putExtra("product_id", "2").putExtra("business_id", businessId).putExtra("biz_user_id", bizUserId).putExtra("is_vca", 1);
        VideoAuthActivity auth = open(VideoAuthActivity.class, fromReading);
        pause();
        click(auth, R.id.vedio_auth_rec);
        RecVideoActivity rec = open(RecVideoActivity.class, started(auth));
        JCameraView camera = rec.findViewById(R.id.jcameraview);
        assertTrue(viewWithText(camera, "我本人自愿租赁车辆\n并按时支付租金") != null);

        // the phone's recorder records this footage
        File footage = tmp.newFile("face.mp4");
        Files.write(footage.toPath(), "ftypmp42 the user reads the sentence".getBytes(StandardCharsets.UTF_8));
        System.setProperty("quadatro.video", footage.getPath());
        viewWithText(camera, "录制").performClick();
        viewWithText(camera, "停止").performClick();
        viewWithText(camera, "确定").performClick();
        return startedBy(rec);
    }

    /** Signs in; the home screen the log-in opens is not followed. */
    private void signedIn(String mobile) throws Exception {
        signIn(mobile);
        forgetStarted();
    }

    /** Drops the screens started so far (the record is the app's, shared by every screen). */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Signs up a new account (the stand-in gives new accounts the jbox variant, not yet certified). */
    private String registerJbox(String mobile) throws Exception {
        post("api/auth/seedCode.api", "mobile=" + mobile);
        post("api/auth/register.api", "identifier=" + mobile + "&credential=" + PASSWORD + "&code=" + server.sentCode(mobile));
        return mobile;
    }

    private void post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    /** The picture the OCR camera takes for this side, with the fields recognition reads from it. */
    private static void picture(String contentType, String fields) throws Exception {
        File picture = File.createTempFile(contentType, ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Files.write(new File(picture.getPath() + ".properties").toPath(), fields.getBytes(StandardCharsets.UTF_8));
        System.setProperty("quadatro.ocr.image." + contentType, picture.getPath());
    }

    /** Runs the camera screen the activity asked for and hands its result back. */
    private static void takePicture(Activity activity) throws Exception {
        Intent request = started(activity);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        shadowOf(activity).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        settle();
    }

    /** The screen the activity starts once its requests (uploads included, which load slowly the first time) are done. */
    static Intent startedBy(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            assertTrue("nothing started", System.currentTimeMillis() < end);
            settle();
        }
        return started(activity);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
