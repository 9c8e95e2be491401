/*
 * Robolectric job tests drive the wallet screens as a user would: adding, replacing and upgrading
 * bank cards, the card list, coupons, rent payment, messages and the invitation commission flow.
 * Each test signs in as a seeded account, opens an activity from an intent, taps views by id, and
 * then checks toasts, view text or the intent a tap started. No framework runs between screens, so
 * the test passes each finishing screen's result code and intent back to its opener through
 * receiveResult. frame() advances the main looper by 100 ms so RecyclerView rows are laid out
 * before getChildAt is read.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.user.AppendBankCardActivity;
import com.quadatro.user.module.order.ConfirmPaymentActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.module.user.OpenPhonePaymentActivity;
import com.quadatro.user.module.user.InvitePrizesActivity;
import com.quadatro.user.module.user.MyInvateActivity;
import com.quadatro.user.module.user.RentDeductionActivity;
import com.quadatro.user.module.user.MessageActivity;
import com.quadatro.user.module.user.MyRentActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.quadatro.user.jobs.CertificationJobsTest.forgetStarted;
import static com.quadatro.user.jobs.CertificationJobsTest.pause;
import static com.quadatro.user.jobs.CertificationJobsTest.startedBy;
import static com.quadatro.user.jobs.CertificationJobsTest.text;
import static com.quadatro.user.jobs.CertificationJobsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J50 add, replace or upgrade the bank card, J51 the card list, J52 coupons, J53 wallet confirm-pay, J54 messages, J55 invitations. */
public class WalletJobsTest extends JobTest {
    /** Seed account 10006: jbox, a default ICBC card and an old Jiangxi Bank card to upgrade, a sale-by-rent order overdue. */
    private static final String OLD_CARDS = "13600000006";
    /** Seed account 10004: jbox and certified, with no bank account opened yet. */
    private static final String NO_BANK_ACCOUNT = "13600000004";
    /** Seed account 10010: jbox, commission to withdraw, four invitees (two with orders), a credit order with a rent bill due. */
    private static final String PROMOTER = "13600000010";

    @Test
    public void j50_replaceCardFromTheList() throws Exception {
        signIn(JBOX);
        BankCardActivity cards = open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class).putExtra("hasBankCard", true));
        // Called before the tap so that started(cards) picks up the intent the update row launches
        // rather than one from sign-in or opening.
        forgetStarted();
        click(cards, R.id.bank_card_update_item);
        Intent add = started(cards);
        AppendBankCardActivity append = open(AppendBankCardActivity.class, add);
        bankSms(append, "6217001234567890122", JBOX);
        // Ticks the set-default option, so the new card is added as the default in place of the
        // old one.
        click(append, R.id.append_bank_card_setDefault_checkbox_layout);
        submit(append);
        assertEquals("更换银行卡成功", toast());
        // Both activities are held by the test, so the add screen's result is handed to the card
        // list by hand. The list is then expected to reach two rows.
        shadowOf(cards).receiveResult(add, shadowOf(append).getResultCode(), shadowOf(append).getResultIntent());
        RecyclerView list = cards.findViewById(R.id.service_address_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        frame();
        // Row 1 should be the new card, showing only the last four digits, 0122, of the number
        // typed above, after three masked groups.
        assertEquals("****    ****    ****    0122", text(list.getChildAt(1), R.id.bank_card_num_item));
    }

    @Test
    public void j50_withoutCardOpensWithholding() throws Exception {
        signIn(NO_BANK_ACCOUNT);
        // hasBankCard false sends the add screen down the path that opens bank withholding instead
        // of replacing a card.
        AppendBankCardActivity append = open(AppendBankCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppendBankCardActivity.class).putExtra("name", "王五").putExtra("hasBankCard", false));
        // The first number is refused with the unsupported-card toast when a code is requested,
        // before the accepted card is entered.
        type(append, R.id.append_bank_card_num, "6225880123456789009");
        type(append, R.id.append_bank_card_mobile, NO_BANK_ACCOUNT);
        click(append, R.id.append_bank_card_sendCode);
        waitFor(() -> "不支持此银行卡".equals(toast()));
        bankSms(append, "6228480098765432004", NO_BANK_ACCOUNT);
        submit(append);
        assertEquals("开通银行代扣成功", toast());
        // In this no-card path the screen finishes with result code 21.
        assertEquals(21, shadowOf(append).getResultCode());
    }

    @Test
    public void j50_upgradeOldCard() throws Exception {
        // startedBy reads the intent the bank card entry on the 我的 tab started, so the list opens
        // exactly as that tap requested.
        BankCardActivity cards = open(BankCardActivity.class, startedBy(mineTap(OLD_CARDS, R.id.user_info_bank_card)));
        RecyclerView list = cards.findViewById(R.id.service_address_recy);
        frame();
        // Row 1 is the older card that still needs its agreement upgraded.
        list.getChildAt(1).findViewById(R.id.bank_card_agreement_update_item).performClick();
        Intent upgrade = started(cards);
        AppendBankCardActivity append = open(AppendBankCardActivity.class, upgrade);
        // The upgrade intent fills in the card number, so the field is already set before bankSms
        // types it again.
        assertEquals("6235950100556677007", text(append, R.id.append_bank_card_num));
        bankSms(append, "6235950100556677007", OLD_CARDS);
        submit(append);
        assertEquals("升级银行卡成功", toast());
        shadowOf(cards).receiveResult(upgrade, shadowOf(append).getResultCode(), shadowOf(append).getResultIntent());
        // frame() runs on every poll so the rebound row is laid out before its waiting label is
        // checked.
        waitFor(() -> { frame(); return list.getChildAt(1).findViewById(R.id.bank_card_wait_update_item).getVisibility() == View.GONE; });
        assertFalse(list.getChildAt(1).findViewById(R.id.bank_card_agreement_update_item).isShown());
    }

    @Test
    public void j51_listDeleteAndSetDefault() throws Exception {
        BankCardActivity cards = open(BankCardActivity.class, startedBy(mineTap(OLD_CARDS, R.id.user_info_bank_card)));
        RecyclerView list = cards.findViewById(R.id.service_address_recy);
        frame();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("储蓄卡", text(list.getChildAt(0), R.id.bank_card_type_item));
        // The default card, in row 0, hides both its delete and add controls.
        assertFalse(list.getChildAt(0).findViewById(R.id.bank_card_delete_item).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.bank_card_add_item).isShown());

        // Swiping the default card is refused with a toast, and no dialog is opened.
        swipeDelete(list, 0);
        assertEquals("默认银行卡不可删除", toast());
        list.getChildAt(1).findViewById(R.id.bank_card_default_item).performClick();
        int notDefault = cards.getResources().getColor(R.color.inActiveColor);
        // Row 0's label takes the inactive color once it stops being the default. Polling with
        // frame() waits for the server round trip and the rebind.
        waitFor(() -> { frame(); return ((TextView) list.getChildAt(0).findViewById(R.id.bank_card_checkText_item)).getCurrentTextColor() == notDefault; });
        // Row 0 is no longer the default, so the same swipe now opens a confirm dialog.
        swipeDelete(list, 0);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        waitFor(() -> "删除银行卡成功".equals(toast()));
        frame();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void j51_noCardSaysNoneBound() throws Exception {
        // This account has no card, so the entry shows the none-bound toast instead of opening the
        // list.
        mineTap(ZHIMA_NEW, R.id.user_info_bank_card);
        waitFor(() -> "您当前未绑定银行卡".equals(toast()));
    }

    @Test
    public void j52_couponsAndExchange() throws Exception {
        NoBankDiscountActivity coupons = open(NoBankDiscountActivity.class, startedBy(mineTap(ZHIMA_NEW, R.id.user_info_discount)));
        RecyclerView list = coupons.findViewById(R.id.order_RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The exchange button is found by its label, not by an id.
        viewWithText(coupons.getWindow().getDecorView(), "兑换").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming with an empty code is rejected locally with the empty-coupon toast.
        click(dialog, R.id.confirm);
        assertEquals("优惠券不能为空", toast());
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText("BIKE30");
        click(dialog, R.id.confirm);
        waitFor(() -> "兑换成功".equals(toast()));
        // A successful exchange adds the new coupon to the list, taking it from 2 rows to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void j52_noCouponsSaysSo() throws Exception {
        open(NoBankDiscountActivity.class, startedBy(mineTap(OLD_CARDS, R.id.user_info_discount)));
        waitFor(() -> "暂未有您的优惠".equals(toast()));
    }

    @Test
    public void j53_payOverdueRentFromTheBill() throws Exception {
        signIn(OLD_CARDS);
        forgetStarted();
        MyRentActivity bill = open(MyRentActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyRentActivity.class).putExtra("order_id", "5301"));
        RecyclerView rows = bill.findViewById(R.id.order_RecyclerView);
        // Scrolling to position 5 binds the sixth period's row, which is the overdue one checked
        // below.
        rows.scrollToPosition(5);
        frame();
        View payAgain = null;
        // Keeps the last row whose pay-again button is visible. If no row shows one, payAgain
        // stays null and the click fails.
        for (int k = 0; k < rows.getChildCount(); k++) {
            View button = rows.getChildAt(k).findViewById(R.id.my_rent_pay_again);
            if (button.getVisibility() == View.VISIBLE) payAgain = button;
        }
        payAgain.performClick();
        ConfirmPaymentActivity pay = open(ConfirmPaymentActivity.class, started(bill));
        assertEquals("第6期租金", text(pay, R.id.tv_msg));
        assertEquals("¥169.00", text(pay, R.id.confirm_payment_balance));
        // The bank checkbox is shown exactly when the intent carries flag=true, and a missing flag
        // counts as false.
        assertEquals(pay.getIntent().getBooleanExtra("flag", false), pay.findViewById(R.id.confirm_payment_bank_checkbox).isShown());
        // Chooses the third-party pay option. With no payment app under Robolectric, the payment
        // ends with the cancelled toast.
        click(pay, R.id.confirm_payment_alipay_layout);
        click(pay, R.id.confirm_payment_btu);
        waitFor(() -> "付款已取消".equals(toast()));

        // The bank section shows where the payment is opened with flag (CreateOrder's credit rent): a card is chosen there.
        ConfirmPaymentActivity byCard = open(ConfirmPaymentActivity.class, new Intent(bill, ConfirmPaymentActivity.class)
                .putExtra("flag", true).putExtra("balance", "169.00").putExtra("order_id", "5301"));
        // Flag is true here, so the bank selector must be shown once startup work has run.
        settle();
        assertTrue(byCard.findViewById(R.id.confirm_payment_bank_select).isShown());
        click(byCard, R.id.confirm_payment_bank_select);
        Intent pick = started(byCard);
        BankCardActivity cards = open(BankCardActivity.class, pick);
        frame();
        ((RecyclerView) cards.findViewById(R.id.service_address_recy)).getChildAt(1).performClick();
        shadowOf(byCard).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The chosen card appears as its bank name followed by the last four digits, 7007.
        assertEquals("江西银行（7007）", text(byCard, R.id.confirm_payment_bank_info));

        // Without a bank account the same payment offers 去开户 (OpenPhonePayment): 开通 waits for the agreement box,
        // which a tap anywhere on its row ticks
        signIn(NO_BANK_ACCOUNT);
        forgetStarted();
        ConfirmPaymentActivity unopened = open(ConfirmPaymentActivity.class, new Intent(bill, ConfirmPaymentActivity.class)
                .putExtra("flag", true).putExtra("balance", "169.00"));
        // For an account without a bank account, the open-account dialog shows on its own when the
        // screen opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 支付 after 取消 asks again and sends no bank payment without an account
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.cancle).performClick();
        // Toasts are cleared so that assertNull below checks only what the pay tap itself
        // produced.
        ShadowToast.reset();
        click(unopened, R.id.confirm_payment_btu);
        settle();
        // Paying after a cancel shows a fresh dialog rather than the old one, and sends no request
        // that would toast.
        assertTrue(ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        OpenPhonePaymentActivity account = open(OpenPhonePaymentActivity.class, started(unopened));
        View box = account.findViewById(R.id.register_agreement_checkbox);
        assertFalse(account.findViewById(R.id.open_phone_payment_btu).isEnabled());
        // The checkbox ignores taps of its own. Only its parent row toggles it, so the test taps
        // the row.
        assertTrue(!box.isClickable() && box.getParent() == account.findViewById(R.id.register_checkbox_layout));
        click(account, R.id.register_checkbox_layout);
        // Ticking the agreement is what enables the open-account button.
        assertTrue(((android.widget.CheckBox) box).isChecked() && account.findViewById(R.id.open_phone_payment_btu).isEnabled());
    }

    @Test
    public void j54_messagesReadOpenDelete() throws Exception {
        MainActivity main = mine(JBOX);
        // The badge counts unread messages, and two of the three are unread.
        waitFor(() -> "2".equals(text(main, R.id.main_red_point)));
        click(main, R.id.mine_red_point_layout);
        MessageActivity messages = open(MessageActivity.class, started(main));
        RecyclerView list = messages.findViewById(R.id.order_RecyclerView);
        frame();
        assertEquals(3, list.getAdapter().getItemCount());
        View dot = list.getChildAt(1).findViewById(R.id.message_red_point_item);
        // An unread row shows a visible square red dot, checked by equal nonzero width and height.
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getWidth() == dot.getHeight());
        assertEquals(messages.getColor(R.color.bigRedColor), ((ColorDrawable) dot.getBackground()).getColor());
        // The row links to an order, so tapping it starts the order details screen with that
        // order's id.
        list.getChildAt(1).performClick();
        Intent order = startedBy(messages);
        assertEquals(OrderInfosActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5004", order.getStringExtra("order_id"));
        frame();
        // Opening a message marks it read and hides its dot once the row is rebound.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_red_point_item).getVisibility());

        // Unlike the card list, deleting a message needs no confirm dialog, so the count drops
        // straight to 2.
        swipeDelete(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        viewWithText(messages.getWindow().getDecorView(), "一键已读").performClick();
        // Mark-all-read clears the remaining unread dot.
        waitFor(() -> { frame(); return list.getChildAt(1).findViewById(R.id.message_red_point_item).getVisibility() == View.GONE; });
    }

    @Test
    public void j54_noMessagesSaysSo() throws Exception {
        signIn(ZHIMA_NEW);
        // Opened with no intent extras, since the screen needs none.
        open(MessageActivity.class);
        waitFor(() -> "没有查询您的通知消息".equals(toast()));
    }

    /**
     * J55 (orphan: nothing in the app opens it): the invitation screen started as Android would (it reads no extras),
     * its figures, then MyInvate → RentDeduction, where withdrawing the commission changes what is answered next.
     * The home tab is opened first: its card shows the partial-credit order 5602, which has no bill; the deduction is
     * still of 5601's overdue bill.
     */
    @Test
    public void j55_invitationFiguresThenCommissionWithdrawal() throws Exception {
        signIn(PROMOTER);
        MainActivity home = open(MainActivity.class);
        // The home card shows only after the orders load, so the test waits for it before reading
        // the title.
        waitFor(() -> home.findViewById(R.id.main_bfxyz_layout).isShown());
        assertEquals("部分信用电动车 X2", text(home, R.id.main_end_text));
        InvitePrizesActivity prizes = open(InvitePrizesActivity.class);
        assertEquals("Q10010", text(prizes, R.id.invate_plazes_code_text));
        assertEquals("2", text(prizes, R.id.invate_plazes_success_num));
        assertEquals("2", text(prizes, R.id.invate_plazes_be_success_num));
        // The remaining-invitees text comes from the server's figures, here 8 more needed.
        assertEquals("还差8人", text(prizes, R.id.invate_plazes_num));
        forgetStarted();
        click(prizes, R.id.invate_plazes_look_btu);
        MyInvateActivity invites = open(MyInvateActivity.class, started(prizes));
        assertEquals(2, ((RecyclerView) invites.findViewById(R.id.my_invate_coupon_recy)).getAdapter().getItemCount());

        click(invites, R.id.my_invate_coupon_deduction);
        Intent deduct = started(invites);
        RentDeductionActivity deduction = open(RentDeductionActivity.class, deduct);
        // The deduction screen shows the overdue bill's number, amount and unpaid status, with the
        // withdrawable commission of 88.00.
        assertEquals("账单编号：ZD560103", text(deduction, R.id.rent_deduction_lease_statement_sn));
        assertEquals("¥199.00", text(deduction, R.id.rent_deduction_pay_rent));
        assertEquals("未缴纳", text(deduction, R.id.rent_deduction_pay_status));
        assertEquals("¥88.00", text(deduction, R.id.rent_deduction_balance));
        click(deduction, R.id.rent_deduction_submit);
        // Submitting with the payee name empty is refused before any request is sent.
        assertEquals("请输入收款账号姓名", toast());
        type(deduction, R.id.rent_deduction_name, "吴十");
        type(deduction, R.id.rent_deduction_alipay, "13600000010");
        click(deduction, R.id.rent_deduction_submit);
        // A successful withdrawal finishes the screen, so finishing marks the end of the request.
        waitFor(deduction::isFinishing);
        assertEquals("操作成功", toast());
        shadowOf(invites).receiveResult(deduct, shadowOf(deduction).getResultCode(), shadowOf(deduction).getResultIntent());
        settle();
        // Reopening with the same intent loads fresh figures, and the balance has dropped from
        // 88.00 to 0.00 after the withdrawal.
        assertEquals("¥0.00", text(open(RentDeductionActivity.class, deduct), R.id.rent_deduction_balance));
    }

    /** J55 for a user with no order in lease: the server refuses the promoter, and the screen offers no code and no invitations. */
    @Test
    public void j55_noOrderInLeaseGetsNoInvitationCode() throws Exception {
        signIn(ZHIMA_NEW);
        InvitePrizesActivity prizes = open(InvitePrizesActivity.class);
        // The code field shows the server's refusal text instead of a code.
        assertEquals("无租赁中订单", text(prizes, R.id.invate_plazes_code_text));
        click(prizes, R.id.invate_plazes_look_btu);
        assertEquals("当前暂无租赁中订单", toast());
    }

    // ---- helpers ----

    /** Types the card and the bank's reserved phone, asks for the bank SMS, types the code it sent, accepts the agreement. */
    private void bankSms(Activity append, String card, String mobile) throws Exception {
        // Number and phone must be filled before the send-code tap, because the request is built
        // from them.
        type(append, R.id.append_bank_card_num, card);
        type(append, R.id.append_bank_card_mobile, mobile);
        click(append, R.id.append_bank_card_sendCode);
        waitFor(() -> "验证码已下发至您的手机".equals(toast()));
        // Reads the code the test server issued for this phone, so the entered code matches
        // whatever it generated.
        type(append, R.id.append_bank_card_checkCode, server.sentCode(mobile));
        // Taps the agreement row, which ticks the box that submitting needs.
        click(append, R.id.append_bank_card_checkbox_layout);
    }

    /**
     * pause() runs before the tap, and isFinishing marks the end of the request before callers
     * read the toast.
     */
    private static void submit(Activity append) throws Exception {
        pause();
        click(append, R.id.append_bank_card_submit);
        waitFor(append::isFinishing);
    }

    /** Signs in, opens 我的 on the home screen and taps the entry; returns the home screen. */
    private MainActivity mineTap(String mobile, int entry) throws Exception {
        MainActivity main = mine(mobile);
        click(main, entry);
        return main;
    }

    /**
     * Signs in, opens the home screen on its 我的 tab, then clears started intents so later lookups
     * see only what an entry tap launches.
     */
    private MainActivity mine(String mobile) throws Exception {
        signIn(mobile);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_mine);
        forgetStarted();
        return main;
    }

    /** Lets the screen lay out and draw, as the next frames would. */
    private static void frame() {
        // Runs main-looper tasks that are posted now or due within 100 ms, which covers layout
        // passes and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes the row left to show its menu and taps the menu's (only) button, 删除. */
    private static void swipeDelete(RecyclerView list, int row) {
        // Uses the row's vertical middle and starts 4 px in from the right edge. With a width of
        // 1080, x is 1076, the drag goes to 1036 and then to 0, and the tap lands back at 1076
        // where the revealed button sits.
        frame();
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list.getWidth() - 4;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A short first move lets the list see a horizontal drag before the jump across the full
        // width.
        touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, 0, y);
        touch(list, MotionEvent.ACTION_UP, 0, y);
        frame();
        // A second down and up at the start point is a plain tap on the menu button the swipe
        // uncovered.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /**
     * Events go to the list itself so its own touch handling sees the whole gesture. Down and
     * event time are both now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the obtained event to the pool once it has been dispatched.
        event.recycle();
    }

    /**
     * Works on any view root, such as a dialog's decor view. Idling the looper lets the click's
     * posted work run before assertions.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
