/*
 * Drives the payment and end-of-lease screens under Robolectric from a freshly opened order
 * detail. It follows each tap to the screen it starts and asserts the figures shown, the toasts,
 * and the order status the server reports afterward. Tests that pay swap the server's payment
 * gateway for a lambda that records "fee_type amount" and decides whether the charge succeeds, so
 * each charge is checked against what the screen showed. press() refuses hidden or disabled
 * controls and settles the looper; tap() also clears CommUtil's rapid-click timestamp. next()
 * opens the intent the last action started, and detail() clears queued intents first so earlier
 * starts do not leak into it.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.api.ApiService;
import com.quadatro.user.api.RetrofitUtils;
import com.quadatro.user.module.order.CancelOrderActivity;
import com.quadatro.user.module.order.CreateNewLeaseOrderActivity;
import com.quadatro.user.module.order.EarlyRepayActivity;
import com.quadatro.user.module.order.EndLeaseActivity;
import com.quadatro.user.module.order.FeeSettlementActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.order.PayActivity;
import com.quadatro.user.module.order.PaySuccessActivity;
import com.quadatro.user.module.order.fragment.AllRepayFragment;
import com.quadatro.user.module.order.fragment.ProductBuyBackFragment;
import com.quadatro.user.module.user.ApplyRetreatOrderActivity;
import com.quadatro.user.module.user.MyRentActivity;
import com.quadatro.user.utils.CommUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J39-J47: paying in PayActivity, and what the order detail's 结束租赁 row leads to (jbox seed orders 5001-5008, 5401, 5501).
 * J43 (春节延期) has no test: its only caller opens it inside 2021-01-21..02-21, a window that is past.
 */
public class PaymentJobsTest extends JobTest {
    /** Seed accounts whose only order is an activity (rent-to-own) order: 10007 leasing, 10008 after the merchant paid its buy-back. */
    private static final String ACTIVITY = "13600000007", BOUGHT_BACK = "13600000008";
    /** Seed account whose credit order 5601 has an overdue rent bill. */
    private static final String PROMOTER = "13600000010";

    @Test
    public void j39_payRentToOwnDownPaymentByBankCard() throws Exception {
        signIn(JBOX);
        // The order is created through the app's own Retrofit service, and its id is read from the
        // first response; toBlocking waits for that response on the test thread.
        Map<String, String> order = new HashMap<>();
        order.put("user_id", String.valueOf(userId()));
        order.put("business_id", "1");
        order.put("lease_type", "3");
        order.put("data", "[{\"product_id\":3,\"attr_id\":0}]");
        String orderId = String.valueOf(RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addLeaseOrderInformation(order).toBlocking().first().getData().getOrder_id());
        OrderInfosActivity info = detail(orderId);
        press(info, R.id.order_infos_sale_by_rent_payBtu);
        PayActivity pay = next(info, PayActivity.class);
        // This order offers the bank card on file and hides the Alipay option.
        assertEquals("中国农业银行（8901）", text(pay, R.id.pay_yes_open));
        assertFalse(pay.findViewById(R.id.pay_aliPay_layout).isShown());

        // Two client-side checks come first: an empty code, then a typed code when none was
        // requested.
        tap(pay.findViewById(R.id.pay_submit));
        assertEquals("验证码不能为空", toast());
        type(pay, R.id.pay_user_checkCode, "123456");
        tap(pay.findViewById(R.id.pay_submit));
        assertEquals("请先获取验证码", toast());

        press(pay, R.id.pay_sent_checkCode);
        // Waits until the server has recorded a code for JBOX and the send button has been
        // disabled.
        waitFor(() -> server.sentCode(JBOX) != null && !pay.findViewById(R.id.pay_sent_checkCode).isEnabled());
        type(pay, R.id.pay_user_checkCode, server.sentCode(JBOX));
        // Returning true makes the gateway report the charge as paid.
        server.setPaymentGateway((trade, payType, feeType, amount) -> true);
        tap(pay.findViewById(R.id.pay_submit));
        // later() advances the clock on each poll and answers true, so this waits until the
        // delayed close after payment has run.
        waitFor(() -> later() && pay.isFinishing());
        assertEquals(PaySuccessActivity.class.getName(), started(pay).getComponent().getClassName());
        // A fresh detail shows the server's status after payment.
        assertEquals("待发货", text(detail(orderId), R.id.order_infos_complete_status));
    }

    /**
     * Type 7: the partial-credit order (sent as credit rent with is_bfxyz) is charged the deposit the screen shows; paid, its detail asks
     * the 预充值, whose 支付 is charged the figure shown, and shows the form's 贷款金额; unpaid, the order is cancelled (J46).
     */
    @Test
    public void j39_partialCreditOrderIsChargedTheShownDeposit() throws Exception {
        signIn(JBOX);
        List<String> charged = new ArrayList<>();
        // Only the bfxyz charge succeeds; any other fee type is recorded but refused.
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount) && "bfxyz".equals(feeType));
        // Clears earlier starts so that next(order, …) reads the pay screen's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // what the product detail hands on for 部分信用租 of product 4 at 西湖文三路店, its bfxyz money as the deposit paid first
        CreateNewLeaseOrderActivity order = open(CreateNewLeaseOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateNewLeaseOrderActivity.class).putExtra("lease_type", 7).putExtra("product_id", "4").putExtra("attr_id", 401)
                .putExtra("activity_id", 8).putExtra("business_id", "1").putExtra("rent_time", "12").putExtra("price", "4599.00")
                .putExtra("product_rent", "219.00").putExtra("product_deposit", "1200.00").putExtra("freeze_loan_money", "400.00")
                .putExtra("name", "李店长").putExtra("phone", "0571-88000001").putExtra("province", "浙江省").putExtra("city", "杭州市")
                .putExtra("area", "西湖区").putExtra("address", "文三路 100 号"));
        String loan = text(order, R.id.create_new_order_loan_amount);
        // ¥800.00 is the ¥1200.00 deposit less the ¥400.00 freeze_loan_money.
        assertEquals("¥800.00", loan);
        press(order, R.id.create_new_order_checkbox_layout);
        tap(order.findViewById(R.id.create_new_order_pay_layout));
        PayActivity pay = next(order, PayActivity.class);
        // The pay screen asks for the ¥400.00 freeze_loan_money, which the gateway records as
        // bfxyz.
        assertEquals("¥400.00", text(pay, R.id.pay_order_money));
        press(pay, R.id.pay_aliPay_layout);
        tap(pay.findViewById(R.id.pay_submit));
        waitFor(() -> "付款已取消".equals(toast()));
        // The order id comes from the intent the pay screen was opened with.
        String orderId = pay.getIntent().getStringExtra("order_id");
        OrderInfosActivity info = detail(orderId);
        assertEquals("部分信用租", text(info, R.id.order_infos_type));
        // With the deposit paid, the ¥219.00 product_rent is left to pre-charge.
        assertEquals("押金已付，请预充值¥219.00", text(info, R.id.order_infos_bfxyz_text));
        // The detail repeats the loan figure the order form showed.
        assertEquals(loan, text(info, R.id.order_infos_deposit_loan));
        press(info, R.id.order_infos_bfxyz_pay_btu);
        PayActivity precharge = next(info, PayActivity.class);
        assertEquals("¥219.00", text(precharge, R.id.pay_order_money));
        press(precharge, R.id.pay_sent_checkCode);
        waitFor(() -> server.sentCode(JBOX) != null && !precharge.findViewById(R.id.pay_sent_checkCode).isEnabled());
        type(precharge, R.id.pay_user_checkCode, server.sentCode(JBOX));
        tap(precharge.findViewById(R.id.pay_submit));
        // The gateway refuses the order fee, so the screen keeps the order unpaid.
        waitFor(() -> "扣款未成功，订单仍待支付".equals(toast()));
        // Two charges, in order: the ¥400.00 deposit as bfxyz, then the ¥219.00 pre-charge as
        // order.
        assertEquals("[bfxyz 400.00, order 219.00]", charged.toString());
        info = detail(orderId);
        // While the pre-charge is unpaid, the end-lease row offers cancellation.
        assertEquals("取消订单 >", text(info, R.id.order_infos_end_text));
        press(info, R.id.order_infos_end_lease);
        CancelOrderActivity cancel = next(info, CancelOrderActivity.class);
        // Selects the first cancel reason, which the submit below requires.
        row(cancel.findViewById(R.id.cancel_order_recy), 0);
        press(cancel, R.id.cancel_order_submit);
        waitFor(cancel::isFinishing);
        assertEquals("已取消", text(detail(orderId), R.id.order_infos_complete_status));
    }

    /** Type 5: an overdue credit-rent bill's 再次支付 pays the bill by bank card, charged what the screen shows. */
    @Test
    public void j39_overdueRentBillIsPaidByBankCard() throws Exception {
        signIn(PROMOTER);
        List<String> charged = new ArrayList<>();
        // add returns true, so every recorded charge succeeds here.
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount));
        OrderInfosActivity info = detail("5601");
        press(info, R.id.main_leasing_payBtu);
        MyRentActivity bills = next(info, MyRentActivity.class);
        RecyclerView rows = bills.findViewById(R.id.order_RecyclerView);
        waitFor(() -> {
            // measure(0, 0) passes UNSPECIFIED specs and the layout binds the rows; polling
            // continues until a third row, child 2, exists after the bills have loaded.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            return rows.getChildCount() > 2;
        });
        // Child 2 is the overdue bill whose 再次支付 button is pressed.
        press(rows.getChildAt(2).findViewById(R.id.my_rent_pay_again));
        PayActivity pay = next(bills, PayActivity.class);
        assertEquals("¥199.00", text(pay, R.id.pay_order_money));
        press(pay, R.id.pay_sent_checkCode);
        waitFor(() -> server.sentCode(PROMOTER) != null && !pay.findViewById(R.id.pay_sent_checkCode).isEnabled());
        type(pay, R.id.pay_user_checkCode, server.sentCode(PROMOTER));
        tap(pay.findViewById(R.id.pay_submit));
        waitFor(() -> later() && pay.isFinishing());
        // A single rent charge, for the ¥199.00 the screen showed.
        assertEquals("[rent 199.00]", charged.toString());
    }

    @Test
    public void j39_payOverdueRentOnline_wechatMissingAlipayCancelled() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5005");
        press(info, R.id.main_leasing_payBtu);
        PayActivity pay = next(info, PayActivity.class);
        assertEquals("¥199.00", text(pay, R.id.pay_order_money));

        // The first tap, with the default method, starts no screen and leaves submit enabled.
        tap(pay.findViewById(R.id.pay_submit));
        assertTrue(pay.findViewById(R.id.pay_submit).isEnabled());
        assertNull(started(pay));
        // press() does not reset the click timestamp, so this second press falls inside the
        // rapid-click window and is rejected.
        press(pay, R.id.pay_submit);
        assertEquals("当前操作太过频繁", toast());

        press(pay, R.id.pay_aliPay_layout);
        tap(pay.findViewById(R.id.pay_submit));
        waitFor(() -> "付款已取消".equals(toast()));
        // A cancelled Alipay payment leaves the pay screen open for another try.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void j40_endLeaseWithReasons() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5004");
        press(info, R.id.order_infos_end_lease);
        EndLeaseActivity end = next(info, EndLeaseActivity.class);
        assertEquals("¥800.00", text(end, R.id.end_lease_backMoney));
        RecyclerView reasons = end.findViewById(R.id.end_lease_recy);
        // Picks reason 1 and the last reason in the list, then adds free text; row() presses the
        // laid-out child at each index.
        row(reasons, 1);
        row(reasons, reasons.getAdapter().getItemCount() - 1);
        type(end, R.id.end_lease_reason_edittext, "换车");
        press(end, R.id.end_lease_exit_btu);
        waitFor(end::isFinishing);
        // A new detail reads the order again from the server.
        info = detail("5004");
        assertEquals("退租中", text(info, R.id.order_infos_complete_status));
        // The same row now offers to withdraw the return request.
        assertEquals("取消退租 >", text(info, R.id.order_infos_end_text));
    }

    @Test
    public void j41_overdueFeeGoesToSettlement_alipayCancelled() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5005");
        press(info, R.id.order_infos_end_lease);
        FeeSettlementActivity fee = next(info, FeeSettlementActivity.class);
        // For order 5005 this screen asks ¥245.00, while PayActivity showed a ¥199.00 rent bill
        // for the same order.
        assertEquals("¥245.00", text(fee, R.id.fee_settlement_pay_balance));
        press(fee, R.id.fee_settlement_alipay_layout);
        press(fee, R.id.fee_settlement_pay_btu);
        waitFor(() -> "付款已取消".equals(toast()));
        assertFalse(fee.isFinishing());
    }

    @Test
    public void j42_cancelReturnRequest() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5006");
        assertEquals("取消退租 >", text(info, R.id.order_infos_end_text));
        press(info, R.id.order_infos_end_lease);
        // Cancelling opens no further screen: the row's text changes back once the server answers.
        waitFor(() -> "结束租赁 >".equals(text(info, R.id.order_infos_end_text)));
        assertEquals("租赁中>", text(info, R.id.order_infos_leasing_status));
    }

    @Test
    public void j44_j45_repayEarlyChargesTheShownTotalThenBuyBackAndCancel() throws Exception {
        signIn(ACTIVITY);
        List<String> charged = new ArrayList<>();
        // Every charge is recorded and refused, so each payment ends unpaid.
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount) && false);
        OrderInfosActivity info = detail("5401");
        press(info, R.id.order_infos_end_lease);
        EarlyRepayActivity repay = next(info, EarlyRepayActivity.class);
        // page() finds the tab's fragment by its class rather than by its position.
        View all = page(repay, AllRepayFragment.class);
        assertEquals("¥1183.00", text(all, R.id.early_repay_surplus_loan));
        // With nothing deducted, the amount to pay equals the whole remaining loan.
        assertEquals("¥1183.00", text(all, R.id.early_repay_pay_balance));
        press(all.findViewById(R.id.pay_aliPay_layout));
        tap(all.findViewById(R.id.early_repay_pay_btu));
        waitFor(() -> "付款已取消".equals(toast()));
        // The cancelled Alipay payment still reached the gateway once, as advance_payment for the
        // full ¥1183.00.
        assertEquals("[advance_payment 1183.00]", charged.toString());

        ((ViewPager) repay.findViewById(R.id.my_order_viewpager)).setCurrentItem(1);
        // Lets the pager create the buy-back tab's view before it is looked up.
        settle();
        View buyBack = page(repay, ProductBuyBackFragment.class);
        assertEquals("¥900.00", text(buyBack, R.id.product_buy_back_maxPrice));
        // ¥283.00 is the ¥1183.00 remaining less the ¥900.00 buy-back price.
        assertEquals("¥283.00", text(buyBack, R.id.product_buy_back_total_balance));
        press(buyBack.findViewById(R.id.product_buy_back_sub_btu));
        // Submitting the buy-back request marks step 1 as submitted.
        waitFor(() -> "已提交".equals(text(buyBack, R.id.product_buy_back_step1_text)));
        ((ViewPager) repay.findViewById(R.id.my_order_viewpager)).setCurrentItem(0);
        // The all-repay view fetched earlier is still this tab's view, so its button is tapped
        // directly; a pending buy-back blocks full early repayment.
        tap(all.findViewById(R.id.early_repay_pay_btu));
        assertEquals("您已选择回购，不能提前全额还款", toast());
        press(buyBack.findViewById(R.id.product_buy_back_cancel_btu));
        // Cancelling the buy-back brings its submit button back.
        waitFor(() -> buyBack.findViewById(R.id.product_buy_back_sub_btu).getVisibility() == View.VISIBLE);
    }

    /** The unpaid-rent figures, asked for by user, are those of the activity order opened (in buy-back), not of the user's other leases (5005). */
    @Test
    public void j44_activityOrderBesideOtherLeasesShowsItsOwnFigures() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5008");
        press(info, R.id.order_infos_end_lease);
        View buyBack = page(next(info, EarlyRepayActivity.class), ProductBuyBackFragment.class);
        // ¥114.00 is ¥1014.00 less the ¥900.00 buy-back price.
        assertEquals("¥1014.00", text(buyBack, R.id.product_buy_back_surplus_loan));
        assertEquals("¥114.00", text(buyBack, R.id.product_buy_back_total_balance));
    }

    @Test
    public void j45_afterTheMerchantPaidTheUserPaysTheShownBalance() throws Exception {
        signIn(BOUGHT_BACK);
        List<String> charged = new ArrayList<>();
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount) && false);
        OrderInfosActivity info = detail("5501");
        press(info, R.id.order_infos_end_lease);
        View buyBack = page(next(info, EarlyRepayActivity.class), ProductBuyBackFragment.class);
        // Step 2 shows the ¥900.00 the merchant paid, and the user owes ¥482.00.
        assertEquals("已付：¥900.00", text(buyBack, R.id.product_buy_back_step2_text));
        assertEquals("¥482.00", text(buyBack, R.id.product_buy_back_pay_balance));
        // the 花呗 periods show only once 花呗 is chosen
        assertFalse(buyBack.findViewById(R.id.pay_aliPayHb_recy).isShown());
        press(buyBack.findViewById(R.id.pay_aliPayHb_layout));
        assertTrue(buyBack.findViewById(R.id.pay_aliPayHb_recy).isShown());
        // With 花呗 chosen but no period picked, payment is refused.
        press(buyBack.findViewById(R.id.product_buy_back_pay_btu));
        assertEquals("请选择分期", toast());
        // After switching to plain Alipay, payment goes ahead with no period.
        press(buyBack.findViewById(R.id.pay_aliPay_layout));
        press(buyBack.findViewById(R.id.product_buy_back_pay_btu));
        waitFor(() -> "付款已取消".equals(toast()));
        assertEquals("[user_buy_back 482.00]", charged.toString());
    }

    @Test
    public void j46_cancelOrderNeedsReason() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5001");
        press(info, R.id.order_infos_end_lease);
        CancelOrderActivity cancel = next(info, CancelOrderActivity.class);
        // This screen formats the amount with the full-width ￥, not the ¥ used elsewhere.
        assertEquals("￥800.00", text(cancel, R.id.cancel_order_deposit));
        // Submitting with no reason ticked is refused before any request is sent.
        press(cancel, R.id.cancel_order_submit);
        assertEquals("请先勾选原因", toast());
        row(cancel.findViewById(R.id.cancel_order_recy), 2);
        press(cancel, R.id.cancel_order_submit);
        waitFor(cancel::isFinishing);
        assertEquals("取消成功", toast());
        // The cancel screen finishes with result code 0x20.
        assertEquals(0x20, shadowOf(cancel).getResultCode());
        OrderInfosActivity cancelled = detail("5001");
        assertEquals("已取消", text(cancelled, R.id.order_infos_complete_status));
        // A cancelled order's end-lease row stays on screen but is disabled.
        assertFalse(cancelled.findViewById(R.id.order_infos_end_lease).isEnabled());
    }

    @Test
    public void j47_withdrawCreditOrderChecksEachField() throws Exception {
        signIn(JBOX);
        OrderInfosActivity info = detail("5002");
        press(info, R.id.order_infos_end_lease);
        ApplyRetreatOrderActivity retreat = next(info, ApplyRetreatOrderActivity.class);
        assertEquals("¥189.00", text(retreat, R.id.apply_retreat_order_balance));
        // Each submit fails on the first missing field in turn: the reason, then the account name,
        // then the account.
        press(retreat, R.id.apply_retreat_order_submit);
        assertEquals("请选择退单原因", toast());
        row(retreat.findViewById(R.id.apply_retreat_order_recy), 0);
        press(retreat, R.id.apply_retreat_order_submit);
        assertEquals("请输入收款账号姓名", toast());
        type(retreat, R.id.apply_retreat_order_name, "张三");
        press(retreat, R.id.apply_retreat_order_submit);
        assertEquals("请输入收款账号", toast());
        type(retreat, R.id.apply_retreat_order_alipay, "13800000001");
        press(retreat, R.id.apply_retreat_order_submit);
        waitFor(retreat::isFinishing);
        assertEquals("申请退单成功", toast());
        assertEquals("退单中", text(detail("5002"), R.id.order_infos_complete_status));
    }

    /** Taps a button guarded by CommUtil.isRapidClick as a user does after a pause, past the 2 s guard. */
    private static void tap(View button) throws Exception {
        // Reflection reaches the private field; setLong with a null target works because the field
        // is static.
        Field last = CommUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero puts the last click far in the past, so the next isRapidClick check lets the click
        // through.
        last.setLong(null, 0L);
        press(button);
    }

    /** A user's tap: only on a control that is shown and enabled. */
    private static void press(View view) throws Exception {
        // Fails the test rather than clicking a view the user could not reach; performClick alone
        // would fire either way.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        // settle() runs what the click posted before the caller checks the result.
        settle();
    }

    private static void press(Activity activity, int id) throws Exception {
        press(activity.findViewById(id));
    }

    /** Lets the main looper's clock run on, so what a screen posts for later (300 ms before leaving a paid screen) runs. */
    private static boolean later() {
        // 500 ms covers the 300 ms delay with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Always true, so it can sit inside a waitFor condition and advance the clock on every
        // poll.
        return true;
    }

    private OrderInfosActivity detail(String orderId) throws Exception {
        // Clears intents queued by earlier screens so that next(info, …) reads only what this
        // detail starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each call opens a new activity, so the status shown is what the server holds now.
        return open(OrderInfosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfosActivity.class).putExtra("order_id", orderId));
    }

    /** Opens the screen the activity has just started, with the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Settles once rather than polling, so the start must already be queued when settle()
        // returns.
        settle();
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The view of the EarlyRepay tab that shows this fragment. */
    private static View page(EarlyRepayActivity repay, Class<? extends Fragment> tab) {
        // Returns the first attached fragment of that class; its view is null if the fragment has
        // not created one yet.
        for (Fragment f : repay.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    private static void row(RecyclerView list, int position) throws Exception {
        // getChildAt counts laid-out children, so the index matches the adapter position only
        // while the list is scrolled to the top.
        press(list.getChildAt(position));
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, so the same lookup in text(View, int) also serves
        // fragment views.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
