/*
 * Calls both presenters with fixed card and phone numbers and checks that each refused input
 * leaves its toast and no subscription. The calls in each test are ordered so that the messages
 * show which field is checked first.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;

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
 * The bank-card checks of AppendBankCardPresenter (J50) and OpenPhonePaymentPresenter (J53).
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardInputChecksTest {
    /**
     * CheckUtilTest shows that CARD passes isBankCardNumber; BAD_CARD is refused by submitBankCard
     * as nonexistent.
     */
    private static final String CARD = "4111111111111111";
    private static final String BAD_CARD = "6222021234567890";
    private static final String PHONE = "13800138000";

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppendBankCardPresenter presenter = new AppendBankCardPresenter(context, new BaseView() {
    });

    @After
    public void cancelRequests() {
        presenter.unsubscribe();
    }

    private static void assertRefused(BasePresenter presenter, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull("no request may be sent", presenter.getSubscriptions());
    }

    @Test
    public void codeRequestChecksPhoneThenCard() {
        // The calls try an empty phone, then a number starting with 12, then an empty card, so the
        // phone is checked before the card.
        presenter.requestAccountVerification("1", "", CARD, "1");
        assertRefused(presenter, "银行预留手机号码不能为空");
        presenter.requestAccountVerification("1", "12345678901", CARD, "1");
        assertRefused(presenter, "手机号码不存在");
        presenter.requestAccountVerification("1", PHONE, "", "1");
        assertRefused(presenter, "银行卡号不能为空");
    }

    @Test
    public void codeRequestWithValidInputIsSent() {
        // With a valid phone and card there is no toast and a subscription is held; cancelRequests
        // then drops it.
        presenter.requestAccountVerification("1", PHONE, CARD, "1");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(presenter.getSubscriptions());
    }

    @Test
    public void cardSubmitChecksTheCardBeforeThePhone() {
        // BAD_CARD is refused even with an empty phone, so the card is checked first. With a valid
        // card, an empty sixth argument, where the first call passes "trade", asks for a code
        // first.
        presenter.submitBankCard("1", BAD_CARD, "", "1", "1234", "trade", "0");
        assertRefused(presenter, "银行卡号不存在");
        presenter.submitBankCard("1", CARD, PHONE, "1", "1234", "", "0");
        assertRefused(presenter, "请先获取验证码");
    }

    @Test
    public void upgradeNeedsARequestedCode() {
        // An empty last argument is refused as an empty code. An empty third argument with a code
        // given asks for the code to be requested.
        presenter.requestSmsCode("1", PHONE, "trade", "");
        assertRefused(presenter, "验证码不能为空");
        presenter.requestSmsCode("1", PHONE, "", "1234");
        assertRefused(presenter, "请先获取验证码");
    }

    @Test
    public void openingPaymentRefusesShortCards() {
        // Fifteen digits, one short of CARD, are refused by both presenters. Once the card is long
        // enough, the phone payment check goes on to refuse the phone number.
        presenter.submitOpenBankPayment("1", PHONE, "411111111111111", "1234", "trade", "0");
        assertRefused(presenter, "银行卡位数不能低于16位");

        OpenPhonePaymentPresenter phonePayment = new OpenPhonePaymentPresenter(context, new BaseView() {
        });
        phonePayment.checkBankCardAndPhone("张三", "411111111111111", PHONE);
        assertRefused(phonePayment, "银行卡位数不能低于16位");
        phonePayment.checkBankCardAndPhone("张三", CARD, "12345678901");
        assertRefused(phonePayment, "手机号不存在");
    }
}
