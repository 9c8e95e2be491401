/*
 * Calls the account presenters directly with an empty view and checks their input rules. A refused
 * input must leave its message as the latest toast and the presenter with no subscriptions. Inputs
 * are tried in a fixed order within each test, so the messages also show which check runs first.
 * Only the valid-login test sends a request, and it keeps the presenter in sent so the @After
 * method can unsubscribe it.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.module.user.presenter.NomalMobilePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The input checks of the account screens (J9-J11, J14-J16): each refused input shows its toast
 * and sends no request, so the presenter holds no subscription afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInputChecksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An anonymous view with no overrides, shared by every presenter, because the tests look only
     * at toasts and subscriptions.
     */
    private final BaseView view = new BaseView() {
    };
    private BasePresenter sent;

    @After
    public void cancelRequests() {
        if (sent != null) sent.unsubscribe();
    }

    /**
     * getSubscriptions is non-null once a request goes out, as the valid-login test shows, so null
     * here means the presenter stopped at its check.
     */
    private static void assertRefused(BasePresenter presenter, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull("no request may be sent", presenter.getSubscriptions());
    }

    @Test
    public void loginChecksPhoneThenPassword() {
        LoginPresenter presenter = new LoginPresenter(context, view);
        // A phone of one space counts as empty. An 11-digit number starting with 12 is refused, as
        // CheckUtil.isMobileNumber refuses such numbers. The password is checked last, and a
        // single space is refused as well.
        presenter.login(" ", "secret", "user");
        assertRefused(presenter, "请输入手机号");
        presenter.login("12345678901", "secret", "user");
        assertRefused(presenter, "手机号不存在");
        presenter.login("13800138000", " ", "user");
        assertRefused(presenter, "请输入密码");
    }

    @Test
    public void loginWithValidInputSendsTheRequest() {
        LoginPresenter presenter = new LoginPresenter(context, view);
        sent = presenter;
        presenter.login("13800138000", "secret", "user");
        // No toast at all, together with a non-null subscription, means the request went out.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(presenter.getSubscriptions());
    }

    @Test
    public void registerNeedsSixCharacterPasswordAndACode() {
        RegisterPresenter presenter = new RegisterPresenter(context, view);
        // The phone is checked first. Then a five-character password is refused while six
        // characters pass, and then a blank code is refused.
        presenter.register("12345678901", "secret", "1234", "1", "");
        assertRefused(presenter, "请检查当前手机号是否正确");
        presenter.register("13800138000", "12345", "1234", "1", "");
        assertRefused(presenter, "密码不能少于6位");
        presenter.register("13800138000", "123456", " ", "1", "");
        assertRefused(presenter, "请先获取验证码");
    }

    @Test
    public void codeRequestRefusesShortAndUnknownNumbers() {
        RegisterPresenter register = new RegisterPresenter(context, view);
        // Ten digits fail on length before the number itself is checked. Eleven digits starting
        // with 12 pass the length check but fail the number check.
        register.getVerifyCode("1380013800");
        assertRefused(register, "手机号位数有误");
        register.getVerifyCode("12345678901");
        assertRefused(register, "该手机号不存在");

        FindPasswordPresenter find = new FindPasswordPresenter(context, view);
        // The password-reset presenter refuses an empty phone with its own wording, and then the
        // same unknown number.
        find.sendVerificationCode("");
        assertRefused(find, "请填写手机号");
        find.sendVerificationCode("12345678901");
        assertRefused(find, "该手机号不存在");
    }

    @Test
    public void passwordChangesNeedMatchingPasswords() {
        FindPasswordPresenter find = new FindPasswordPresenter(context, view);
        // An empty new password is refused before the two new passwords are compared.
        find.resetPassword("13800138000", "1234", "", "");
        assertRefused(find, "请填写新密码");
        find.resetPassword("13800138000", "1234", "secret1", "secret2");
        assertRefused(find, "两次密码不一致");

        ModifyPasswordPresenter modify = new ModifyPasswordPresenter(context, view);
        modify.changePassword("13800138000", "", "secret1", "secret1");
        assertRefused(modify, "请填写原密码");
        modify.changePassword("13800138000", "old", "secret1", "secret2");
        assertRefused(modify, "两次密码不一致");
    }

    @Test
    public void mobileChangesCheckIdNumberPhoneAndCode() {
        UpdateMobilePresenter update = new UpdateMobilePresenter(context, view);
        // A 17-character ID number is refused for length. The second call passes 18 characters and
        // reaches the blank code check.
        update.updateMobile("张三", "11010119900101123", "1234", "13800138000");
        assertRefused(update, "身份证号少于18位");
        update.updateMobile("张三", "110101199001011234", "", "13800138000");
        assertRefused(update, "请先获取验证码");

        NomalMobilePresenter common = new NomalMobilePresenter(context, view);
        // NomalMobilePresenter words its code message without the 请 prefix.
        common.registerMobile("1", "12345678901", "1234");
        assertRefused(common, "手机号不存在");
        common.registerMobile("1", "13800138000", "");
        assertRefused(common, "先获取验证码");
    }
}
