/*
 * Drives the account screens end to end against the lease server. Each test opens an activity,
 * types into its fields, clicks, and then waits for a toast, a saved preference or the screen
 * finishing. A screen started by another is opened by hand from the intent that was sent, and its
 * result is handed back with receiveResult, because activities do not move here on their own.
 * Gallery pictures, camera shots and contacts come from temporary files named by system
 * properties, which clearSettings removes after each test. Results are checked on the screens, in
 * MyApplication.sharedPreferences, in toasts and in the avatar the lease server returns.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.AccSettingsActivity;
import com.quadatro.user.module.user.AppendBankCardActivity;
import com.quadatro.user.module.user.ContactActivity;
import com.quadatro.user.module.user.CreditCertificationActivity;
import com.quadatro.user.module.user.FindPasswordActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.ModifyPasswordActivity;
import com.quadatro.user.module.user.NomalMobileActivity;
import com.quadatro.user.module.user.RealNameActivity;
import com.quadatro.user.module.user.RegisterActivity;
import com.quadatro.user.module.user.UpdateIssueActivity;
import com.quadatro.user.module.user.UpdateMobileActivity;
import com.quadatro.user.module.user.UrgentPersonActivity;
import com.quadatro.user.module.user.UserInfosActivity;
import com.quadatro.user.noBank.NoBankUserInfosActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J19: the account jobs, from log in to the ID issuing authority. */
public class AccountJobsTest extends JobTest {
    /**
     * The tests wait for this toast before reading server.sentCode, because it appears only after
     * the code request has come back.
     */
    private static final String CODE_SENT = "验证码已下发至您的手机";

    /** Opens the screen that the activity started last, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent intent = started(from);
        // The test fails here if the last started intent targets any other screen than the one
        // expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** A click on a button that ignores taps less than 2 s after the last one (CommUtil.isRapidClick). */
    private static void tap(Activity activity, int id) throws Exception {
        // Sleeping before the click, not after, keeps the 2 s gap even when the previous click on
        // that button was a plain click.
        Thread.sleep(2000);
        click(activity, id);
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Signs in and opens the account screen as Mine's header does. */
    private UserInfosActivity account(String mobile) throws Exception {
        signIn(mobile);
        UserInfosActivity infos = open(UserInfosActivity.class);
        // The account field stays empty until the user-info request has come back, so a non-empty
        // value means the screen is filled.
        waitFor(() -> !text(infos, R.id.user_info_account).isEmpty());
        return infos;
    }

    @Test
    public void j9_logInKeepsTheSessionAndOpensHome() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, JBOX);
        // A wrong password first: the app must show "密码错误" and leave isLogin false.
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login_btu);
        waitForToast("密码错误");
        assertFalse(MyApplication.sharedPreferences.getBoolean("isLogin", false));

        type(login, R.id.login_password, PASSWORD);
        // tap rather than click, because the first press of the login button was less than 2 s ago
        // and would be ignored.
        tap(login, R.id.login_btu);
        waitFor(() -> MyApplication.sharedPreferences.getBoolean("isLogin", false));
        // The signed-in user's id is saved in the app's settings after login.
        assertEquals(10001, userId());
        assertFalse(MyApplication.sharedPreferences.getString("token", "").isEmpty());
        assertFalse(MyApplication.sharedPreferences.contains("password"));   // the session is the token, not the password
        // The successful login starts MainActivity as its next screen.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void j10_registerFromLoginFillsInTheLoginFields() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.register_text);
        // The intent is kept so that the result can be handed back to login later, as Android
        // would.
        Intent sent = started(login);
        // The first instance refuses the privacy terms and must finish. A second instance opened
        // from the same intent accepts them.
        RegisterActivity refused = open(RegisterActivity.class, sent);
        privacy(refused, R.id.widget_privacy_cancel);
        assertTrue(refused.isFinishing());

        RegisterActivity register = open(RegisterActivity.class, sent);
        privacy(register, R.id.widget_privacy_confirm);
        type(register, R.id.register_phone, "13900000099");
        click(register, R.id.check_code_btu);
        waitForToast(CODE_SENT);
        type(register, R.id.register_password, "secret9");
        // The code is the one the lease server sent to that number; it exists once the CODE_SENT
        // toast has shown.
        type(register, R.id.register_checkCode, server.sentCode("13900000099"));
        // The agreement box must be ticked before the next step is accepted.
        click(register, R.id.register_agreement_checkbox);
        click(register, R.id.register_next);
        waitFor(register::isFinishing);
        assertEquals("注册账号成功！", toast());
        // Login fills its mobile field from register's result, which the assertion below checks.
        shadowOf(login).receiveResult(sent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000099", text(login, R.id.login_mobile));
        // No password is typed on login, so the result must carry what the login needs.
        click(login, R.id.login_btu);
        waitFor(() -> MyApplication.sharedPreferences.getBoolean("isLogin", false));
    }

    /** Waits for the register screen's privacy dialog and presses one of its buttons. */
    private static void privacy(RegisterActivity register, int button) throws Exception {
        // The privacy dialog is a DialogFragment tagged "dialog". settle lets its view be created
        // before the button is looked up.
        waitFor(() -> register.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        settle();
        ((android.support.v4.app.DialogFragment) register.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().findViewById(button).performClick();
        settle();
    }

    @Test
    public void j11_resetPasswordThenLogInWithIt() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.find_password_text);
        Intent sent = started(login);
        FindPasswordActivity find = open(FindPasswordActivity.class, sent);
        // the phone number and the code show as typed, not as a password's dots
        assertFalse(((EditText) find.findViewById(R.id.find_password_mobile_editText)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // The same check for the code field, for the same reason.
        assertFalse(((EditText) find.findViewById(R.id.find_password_checkCode_editText)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(find, R.id.find_password_mobile_editText, JBOX);
        click(find, R.id.find_password_sendCode_TextView);
        waitForToast(CODE_SENT);
        type(find, R.id.find_password_checkCode_editText, server.sentCode(JBOX));
        type(find, R.id.find_password_newPass_editText, "newpass1");
        type(find, R.id.find_password_confirmPass_editText, "newpass1");
        click(find, R.id.find_password_submit_btu);
        waitFor(find::isFinishing);
        assertEquals("找回密码成功", toast());
        // The result from find is handed back to login. The login below types nothing, so it
        // relies on what this result filled in.
        shadowOf(login).receiveResult(sent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        click(login, R.id.login_btu);
        waitFor(() -> MyApplication.sharedPreferences.getBoolean("isLogin", false));
    }

    @Test
    public void j12_editNicknameAndAvatar() throws Exception {
        UserInfosActivity infos = account(JBOX);
        // The nickname is shown with a " >" suffix, which the later checks also expect.
        assertEquals("骑行者 >", text(infos, R.id.user_info_nickName));
        // A name made only of a space is refused with a toast, and no request is made.
        nickname(infos, " ");
        assertEquals("昵称不能为空", toast());
        nickname(infos, "夜骑者");
        waitFor(() -> "夜骑者".equals(MyApplication.sharedPreferences.getString("nickName", "")));

        // The picker lists this directory, whose path is given in quadatro.gallery.
        File gallery = java.nio.file.Files.createTempDirectory("gallery").toFile();
        // This colour is looked for later in the centre of the avatar the server stores.
        picture(new File(gallery, "avatar.jpg"), Color.rgb(216, 88, 88));
        System.setProperty("quadatro.gallery", gallery.getPath());
        click(infos, R.id.user_info_photo);
        // The popup's gallery entry; the picker lists the gallery and hands back the picture tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pick_gallery).performClick();
        // Runs the posted work so that the picker's start is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = started(infos);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageGridActivity grid = open(ImageGridActivity.class, picker);
        // The grid cell is found by the file name it shows or is described by.
        View cell = shown(grid, "avatar.jpg");
        ((GridView) cell.getParent()).performItemClick(cell, ((GridView) cell.getParent()).getPositionForView(cell), 0);
        shadowOf(infos).receiveResult(picker, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The URL saved under "avatar" points at the server's avatar files only after the upload
        // has finished.
        waitFor(() -> MyApplication.sharedPreferences.getString("avatar", "").contains("/files/avatar/"));
        assertTrue(near(Color.rgb(216, 88, 88), avatarColour()));

        // 拍照: the picker hands on to the phone's camera, which takes the picture the setting names
        File photo = new File(gallery, "photo.png");
        // A PNG this time, so the camera path is tested with the other format.
        picture(photo, Color.rgb(40, 90, 200));
        System.setProperty("quadatro.camera", photo.getPath());
        // The photo entry is guarded against taps within 2 s of the last one, as in tap.
        Thread.sleep(2000);
        click(infos, R.id.user_info_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pick_camera).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent take = started(infos);
        ImageGridActivity camera = open(ImageGridActivity.class, take);
        // The picker starts an implicit capture intent, which is resolved to the camera activity
        // on the phone and opened by hand.
        Intent capture = started(camera);
        android.content.pm.ResolveInfo app = camera.getPackageManager().resolveActivity(capture, 0);
        Activity shot = open(Class.forName(app.activityInfo.name).asSubclass(Activity.class), new Intent(capture).setClassName(app.activityInfo.packageName, app.activityInfo.name));
        // Results go back up in order: camera to picker, then picker to the account screen.
        shadowOf(camera).receiveResult(capture, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        shadowOf(infos).receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Polled, because the upload after the result runs asynchronously.
        waitFor(() -> near(Color.rgb(40, 90, 200), avatarColour()));

        // A fresh screen must show the new name, which proves it was stored and not only shown.
        UserInfosActivity again = open(UserInfosActivity.class);
        waitFor(() -> "夜骑者 >".equals(text(again, R.id.user_info_nickName)));
    }

    @Test
    public void j12_zhimaProfileEditsTheNickname() throws Exception {
        signIn(ZHIMA);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        // The mine tab has loaded once it shows the signed-in ZHIMA number.
        waitFor(() -> ZHIMA.equals(text(main, R.id.user_info_mobile)));
        // Empties the queue of started intents, so follow sees only the one started by the click
        // below.
        while (started(main) != null) {
            // what the home tab started on its way is not this job's
        }
        click(main, R.id.user_info_online);
        NoBankUserInfosActivity infos = follow(main, NoBankUserInfosActivity.class);
        // This screen's nickname format has no space before ">", unlike UserInfosActivity's " >".
        waitFor(() -> "芝麻用户>".equals(text(infos, R.id.user_info_nickName)));
        nickname(infos, "芝麻骑手");
        waitFor(() -> "芝麻骑手>".equals(text(infos, R.id.user_info_nickName)));
        NoBankUserInfosActivity again = open(NoBankUserInfosActivity.class);
        waitFor(() -> "芝麻骑手>".equals(text(again, R.id.user_info_nickName)));
    }

    /** Opens the nickname dialog and confirms the given name. */
    private static void nickname(Activity infos, String name) throws Exception {
        click(infos, R.id.user_info_nickName_layout);
        // The latest dialog is the one opened by the click, since the click shows it
        // synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(name);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Writes a picture of one colour, as a phone's gallery or camera holds. */
    private static void picture(File file, int colour) throws Exception {
        // A small 64×48 bitmap filled with one colour, so any pixel, including the centre, has
        // that colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality of 95; JPEG uses it and may shift colours slightly, which
            // near tolerates.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The colour in the middle of the avatar the lease server holds for the signed-in user. */
    private static int avatarColour() throws Exception {
        // Reads the avatar back from the URL the app saved, that is, from the lease server's copy.
        try (java.io.InputStream in = new java.net.URL(MyApplication.sharedPreferences.getString("avatar", "")).openStream()) {
            Bitmap avatar = android.graphics.BitmapFactory.decodeStream(in);
            // For the 64×48 picture written here, this is the pixel at (32, 24), away from any
            // edge effects of scaling.
            return avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        }
    }

    private static boolean near(int expected, int colour) {
        // The sum of absolute channel differences must be under 24. For example, (214, 90, 87)
        // against (216, 88, 88) gives 2 + 2 + 1 = 5, which counts as near.
        return Math.abs(Color.red(expected) - Color.red(colour)) + Math.abs(Color.green(expected) - Color.green(colour))
                + Math.abs(Color.blue(expected) - Color.blue(colour)) < 24;
    }

    /** The view of the screen that shows the text or is described by it. */
    private static View shown(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws IndexOutOfBoundsException when no view shows the text, which fails the test.
        return found.get(0);
    }

    @After
    public void clearSettings() {
        // Clears the paths so that a later test does not pick up this test's pictures or contacts.
        System.clearProperty("quadatro.gallery");
        System.clearProperty("quadatro.camera");
        System.clearProperty("quadatro.contacts");
    }

    @Test
    public void j13_logOutClearsTheSessionAndOpensLogin() throws Exception {
        UserInfosActivity infos = account(JBOX);
        click(infos, R.id.user_info_exit_btu);
        // The exit click clears the session at once, with no server wait, so the checks follow
        // immediately.
        assertFalse(MyApplication.sharedPreferences.getBoolean("isLogin", false));
        // -1 marks that no user is signed in.
        assertEquals(-1, userId());
        assertEquals(LoginActivity.class.getName(), started(infos).getComponent().getClassName());
    }

    @Test
    public void j14_changePasswordThenLogInAgain() throws Exception {
        UserInfosActivity infos = account(JBOX);
        // The account row opens the settings screen and is guarded against rapid taps like the
        // login button.
        tap(infos, R.id.user_info_account);
        AccSettingsActivity settings = follow(infos, AccSettingsActivity.class);
        click(settings, R.id.acc_settings_password_modify);
        ModifyPasswordActivity modify = follow(settings, ModifyPasswordActivity.class);
        type(modify, R.id.modify_password_old_editText, PASSWORD);
        type(modify, R.id.modify_password_new_editText, "changed1");
        type(modify, R.id.modify_password_confirm_editText, "changed1");
        click(modify, R.id.modify_password_submit_btu);
        waitForToast("修改密码成功");
        // A changed password ends the session, and login must succeed with the new password.
        assertEquals(-1, userId());
        LoginActivity login = follow(modify, LoginActivity.class);
        type(login, R.id.login_mobile, JBOX);
        type(login, R.id.login_password, "changed1");
        tap(login, R.id.login_btu);
        waitFor(() -> MyApplication.sharedPreferences.getBoolean("isLogin", false));
    }

    @Test
    public void j15_changeTheAccountMobile() throws Exception {
        UserInfosActivity infos = account(JBOX);
        tap(infos, R.id.user_info_account);
        AccSettingsActivity settings = follow(infos, AccSettingsActivity.class);
        assertEquals(JBOX, text(settings, R.id.acc_settings_mobile));
        click(settings, R.id.acc_settings_mobile_modify);
        UpdateMobileActivity update = follow(settings, UpdateMobileActivity.class);
        type(update, R.id.update_mobile_new_mobile, "13900000077");
        click(update, R.id.update_mobile_send_checkcode);
        waitForToast(CODE_SENT);
        // The code is read only after the toast, when the server has sent it to the new number.
        type(update, R.id.update_mobile_checkcode, server.sentCode("13900000077"));
        type(update, R.id.update_mobile_id, "330106199001010018");
        click(update, R.id.update_mobile_submit_btu);
        waitForToast("更新用户手机号成功");
        // The new number is saved in the settings and also shown on the still-open account screen.
        assertEquals("13900000077", MyApplication.sharedPreferences.getString("mobile", ""));
        assertEquals("13900000077", text(infos, R.id.user_info_account));
    }

    @Test
    public void j16_setTheCommonPhone() throws Exception {
        UserInfosActivity infos = account(JBOX);
        tap(infos, R.id.user_info_account);
        AccSettingsActivity settings = follow(infos, AccSettingsActivity.class);
        click(settings, R.id.acc_settings_mobile_nomal);
        NomalMobileActivity nomal = follow(settings, NomalMobileActivity.class);
        // Before any change, the common phone shows the account's own number.
        assertEquals(JBOX, text(nomal, R.id.nomal_mobile));
        click(nomal, R.id.nomal_mobile_modify);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nomal_mobile)).setText("139 0000 0066");
        dialog.findViewById(R.id.nomal_mobile_sendCode).performClick();
        waitForToast(CODE_SENT);
        ((EditText) dialog.findViewById(R.id.nomal_checkCode)).setText(server.sentCode("13900000066"));
        dialog.findViewById(R.id.nomal_mobile_sub).performClick();
        // The screen finishes after a successful update, and the toast is checked afterwards.
        waitFor(nomal::isFinishing);
        assertEquals("更新成功", toast());

        UserInfosActivity again = open(UserInfosActivity.class);
        tap(again, R.id.user_info_account);
        // The account screen passes the stored common phone to settings as the "nomalMobile"
        // extra.
        assertEquals("13900000066", started(again).getStringExtra("nomalMobile"));
    }

    @Test
    public void j17_addAndDeleteEmergencyContacts() throws Exception {
        UserInfosActivity infos = account(JBOX);
        // The seeded account already has one emergency contact, so the label shows as added.
        assertEquals("已添加", text(infos, R.id.user_info_urgPerson));
        tap(infos, R.id.user_info_urgPerson_layout);
        UrgentPersonActivity urgent = follow(infos, UrgentPersonActivity.class);
        // The reset button must not be visible while contacts exist.
        assertFalse(urgent.findViewById(R.id.reset_person_btu).isShown());
        android.support.v7.widget.RecyclerView list = urgent.findViewById(R.id.urgent_person_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount()); // the seeded contact and the add footer

        File contacts = File.createTempFile("contacts", ".txt");
        // One contact per line, name and number separated by ":"; the picker reads the path from
        // quadatro.contacts.
        java.nio.file.Files.write(contacts.toPath(), "张母:139 0000 0012\n".getBytes("UTF-8"));
        System.setProperty("quadatro.contacts", contacts.getPath());
        click(urgent, R.id.add_person_btu);
        Intent picker = started(urgent);
        ContactActivity phoneBook = open(ContactActivity.class, picker);
        ((View) shown(phoneBook, "张母").getParent()).performClick();
        shadowOf(urgent).receiveResult(picker, shadowOf(phoneBook).getResultCode(), shadowOf(phoneBook).getResultIntent());
        // Three items: the two contacts and the add footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The first delete leaves one contact. The second is refused, because at least one must
        // remain.
        swipeDelete(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        swipeDelete(list, 0);
        assertEquals("至少保留一个紧急联系人", toast());
    }

    /** Swipes the row left to open its menu and taps 删除. */
    private static void swipeDelete(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        // Lets layout finish so that the row's position and size are real before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        float right = row.getRight();
        // Press near the right edge, move 90 px left, then to x = 0, and lift; this left swipe
        // opens the row's menu.
        touch(list, MotionEvent.ACTION_DOWN, right - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(list, MotionEvent.ACTION_MOVE, 0, y);
        touch(list, MotionEvent.ACTION_UP, 0, y);
        // Gives the menu's open animation time to finish before the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A tap 5 px from the right edge, where the revealed delete button sits.
        touch(list, MotionEvent.ACTION_DOWN, right - 5, y);
        touch(list, MotionEvent.ACTION_UP, right - 5, y);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is 0; only the action and
        // coordinates matter to the swipe.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been handed on.
        event.recycle();
    }

    @Test
    public void j18_realNameShowsTheVerifiedIdentity() throws Exception {
        UserInfosActivity infos = account(JBOX);
        assertEquals("已实名", text(infos, R.id.user_info_auth));
        tap(infos, R.id.user_info_auth_layout);
        RealNameActivity realName = follow(infos, RealNameActivity.class);
        waitFor(() -> "张三".equals(text(realName, R.id.real_name_certifiName)));
        // The ID number is shown masked, so the birth digits must not appear.
        assertFalse(text(realName, R.id.real_name_certifiNum).contains("199001"));
        // The verified layout is shown for a user who has been verified.
        assertEquals(View.VISIBLE, realName.findViewById(R.id.real_name_yesReal_layout).getVisibility());
        click(realName, R.id.real_name_submBtu);
        // The submit button starts the credit certification screen.
        assertEquals(CreditCertificationActivity.class.getName(), started(realName).getComponent().getClassName());
    }

    @Test
    public void j19_updateTheIdIssuingAuthority() throws Exception {
        signIn(JBOX);
        // Opened directly with the "name" extra that this screen reads.
        AppendBankCardActivity append = open(AppendBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppendBankCardActivity.class).putExtra("name", "张三"));
        click(append, R.id.append_bank_card_issue);
        UpdateIssueActivity issue = follow(append, UpdateIssueActivity.class);
        waitFor(() -> "杭州市公安局西湖分局".equals(text(issue, R.id.update_issue_old_text)));
        click(issue, R.id.update_issue_submit_btu);
        // Submitting with an empty new authority shows a toast and sends nothing.
        assertEquals("请填写新签发机关", toast());
        type(issue, R.id.update_issue_new_text, "杭州市公安局上城分局");
        click(issue, R.id.update_issue_submit_btu);
        waitFor(issue::isFinishing);
        assertEquals("更新用户签证机关成功", toast());
        UpdateIssueActivity again = open(UpdateIssueActivity.class);
        // A fresh screen loads the stored value, proving the change was saved.
        waitFor(() -> "杭州市公安局上城分局".equals(text(again, R.id.update_issue_old_text)));
    }
}
