/*
 * Starts screens under Robolectric that no other screen in the app leads to, each with the intent
 * extras its code reads, and signs in a seed account first where the screen needs a user. Taps go
 * through assertOpens, which empties the queue of started intents, clicks, and returns the intent
 * the tap starts. A screen that hands back a result is opened from that intent, and its result is
 * passed to the caller with receiveResult. Payments run against the shared server: charges() swaps
 * in a gateway that records each charge and reports it unpaid, and get() reads the server's API to
 * check what was stored.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.quadatro.user.R;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.module.main.GuideActivity;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.order.ConfirmPaymentActivity;
import com.quadatro.user.module.order.CreateNewOrderActivity;
import com.quadatro.user.module.order.CreateOrderActivity;
import com.quadatro.user.module.order.MyOrderActivity;
import com.quadatro.user.module.order.MyOrdersActivity;
import com.quadatro.user.module.product.DiscountActivity;
import com.quadatro.user.module.user.BankCardActivity;
import com.quadatro.user.module.user.ChangeStoreActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaveMessageActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.LookFullScreenActivity;
import com.quadatro.user.module.user.MineActivity;
import com.quadatro.user.module.user.ModifyCertificationActivity;
import com.quadatro.user.module.user.ModifyPasswordActivity;
import com.quadatro.user.module.user.PrivacyArguActivity;
import com.quadatro.user.module.user.ServiceAddressActivity;
import com.quadatro.user.module.user.UserInfosActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;
import com.quadatro.user.noBank.NoBankMineActivity;
import com.quadatro.user.noBank.NoBankUserInfosActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens, each started as Android would with the extras its code reads (see the README). */
public class OrphanScreensJobsTest extends JobTest {

    @Test
    public void guideWithItsEmptyPictureListGoesOnToTheMainScreen() throws Exception {
        // Opened with the default intent, so the guide has no pictures, and both its pager and its
        // dot row stay empty.
        GuideActivity guide = open(GuideActivity.class);
        // The pager adapter has zero pages and no indicator dots are added, which is the case
        // where the guide has nothing to show.
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.guide_viewPager)).getAdapter().getCount());
        assertEquals(0, ((LinearLayout) guide.findViewById(R.id.guide_PointContainer)).getChildCount());
        // Runs the main looper 600 ms ahead so that the move to MainActivity, which the guide
        // posted for later, has run; until then started(guide) finds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());
        // The guide finishes itself as it leaves, so Back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mineMenusOpenTheirScreens() throws Exception {
        // JBOX's seed profile supplies the mobile number and the verified status asserted next.
        signIn(JBOX);
        MineActivity mine = open(MineActivity.class);
        assertEquals("13800000001", text(mine, R.id.user_info_mobile));
        assertEquals("已实名", text(mine, R.id.user_info_isAuth));
        assertOpens(mine, R.id.user_info_picLayout, UserInfosActivity.class);
        assertOpens(mine, R.id.user_info_myOrder, MyOrdersActivity.class);
        // Even on the bank-card variant, the discount row opens the no-bank coupon list.
        assertOpens(mine, R.id.user_info_discount, NoBankDiscountActivity.class);
        // Both article rows open the same screen and differ only in the sign extra they pass.
        assertEquals("question-article", assertOpens(mine, R.id.user_info_common_problem, LeaseArgumentActivity.class).getStringExtra("sign"));
        assertEquals("about-article", assertOpens(mine, R.id.user_info_about_us, LeaseArgumentActivity.class).getStringExtra("sign"));
        assertOpens(mine, R.id.user_info_modify_password, ModifyPasswordActivity.class);
        // The default of false makes a missing hasBankCard extra fail the assertion, just as a
        // false one would.
        assertTrue(assertOpens(mine, R.id.user_info_bank_card, BankCardActivity.class).getBooleanExtra("hasBankCard", false));
        // Exit opens the login screen and clears the stored user, which userId() then reports as
        // -1.
        assertOpens(mine, R.id.user_info_exit_btu, LoginActivity.class);
        assertEquals(-1, userId());
    }

    @Test
    public void noBankMineMenusOpenTheirScreens() throws Exception {
        signIn(ZHIMA);
        NoBankMineActivity mine = open(NoBankMineActivity.class);
        assertEquals("13800000002", text(mine, R.id.user_info_mobile));
        // The no-bank variant hides the bank-card row, so that row is not tapped here.
        assertEquals(View.GONE, mine.findViewById(R.id.user_info_bank_card).getVisibility());
        assertOpens(mine, R.id.user_info_picLayout, NoBankUserInfosActivity.class);
        // This variant's order row opens MyOrderActivity, not MyOrdersActivity.
        assertOpens(mine, R.id.user_info_myOrder, MyOrderActivity.class);
        assertOpens(mine, R.id.user_info_discount, NoBankDiscountActivity.class);
        assertEquals("question-article", assertOpens(mine, R.id.user_info_common_problem, LeaseArgumentActivity.class).getStringExtra("sign"));
        assertEquals("about-article", assertOpens(mine, R.id.user_info_about_us, LeaseArgumentActivity.class).getStringExtra("sign"));
        assertOpens(mine, R.id.user_info_modify_password, ModifyPasswordActivity.class);
        assertOpens(mine, R.id.user_info_exit_btu, LoginActivity.class);
        assertEquals(-1, userId());
    }

    /** CreateOrder with the store, coupon and message its three helper screens hand back; deposit rent is charged the deposit less the coupon, as shown. */
    @Test
    public void createOrderWithAStoreACouponAndAMessage() throws Exception {
        signIn(ZHIMA_NEW);
        // Registered before the order screen opens, so every charge this test causes is recorded.
        List<String> charged = charges();
        // Started as the product detail would start it, with the product fetched from the server,
        // flag false and a rent_time of 12.
        CreateOrderActivity order = open(CreateOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
                .putExtra("dataBean", product(1)).putExtra("flag", false).putExtra("rent_time", "12"));
        // Before any coupon is chosen, the amount due is the full ¥800.00.
        assertEquals("¥800.00", text(order, R.id.create_order_pay_balance));

        Intent pick = assertOpens(order, R.id.create_order_selectAddress, ServiceAddressActivity.class);
        ServiceAddressActivity points = open(ServiceAddressActivity.class, pick);
        RecyclerView list = points.findViewById(R.id.service_address_recy);
        // The store list loads over the network, so the test polls until rows exist before it lays
        // one out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.recomm_nearby_store_btu).performClick();
        // Robolectric does not carry a result between two activities opened separately, so the
        // picker's result code and intent are handed to the order screen by hand, as
        // onActivityResult would receive them.
        shadowOf(order).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        assertEquals("武林广场店", shadowOf(points).getResultIntent().getStringExtra("shop_name"));

        Intent coupons = assertOpens(order, R.id.create_order_discount_layout, DiscountActivity.class);
        DiscountActivity discount = open(DiscountActivity.class, coupons);
        RecyclerView couponList = discount.findViewById(R.id.order_RecyclerView);
        waitFor(() -> couponList.getAdapter().getItemCount() > 0);
        // Row 1 is the coupon that brings ¥800.00 down to ¥700.00, a reduction of ¥100.00.
        row(couponList, 1).performClick();
        shadowOf(order).receiveResult(coupons, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
        assertEquals("¥700.00", text(order, R.id.create_order_pay_balance));

        Intent write = assertOpens(order, R.id.create_order_add_mark, LeaveMessageActivity.class);
        LeaveMessageActivity message = open(LeaveMessageActivity.class, write);
        type(message, R.id.settlement_leav_message, "下午三点到店取车");
        click(message, R.id.confirm_open_payment_btu);
        shadowOf(order).receiveResult(write, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());
        assertEquals("下午三点到店取车", text(order, R.id.create_order_add_mark));

        click(order, R.id.create_checkbox_layout);
        click(order, R.id.create_order_pay_layout);
        // Order creation answers asynchronously; the success toast marks the point where the order
        // exists and the payment screen has been started.
        waitFor(() -> "订单创建成功".equals(toast()));
        Intent pay = next(order, ConfirmPaymentActivity.class);
        // The payment screen receives the discounted figure without a currency sign.
        assertEquals("700.00", pay.getStringExtra("balance"));
        click(open(ConfirmPaymentActivity.class, pay), R.id.confirm_payment_btu);
        waitFor(() -> !charged.isEmpty());
        // Exactly one charge, of type order, for the ¥700.00 shown; the gateway from charges()
        // leaves it unpaid.
        assertEquals("[order 700.00]", charged.toString());
        // Reads the stored order back from the server API to show that the message, coupon and
        // store reached the server, not just the screen.
        String detail = get("api/getLeaseOrderInformationNew.api?user_id=" + userId() + "&order_id=" + pay.getStringExtra("order_id"));
        // The assertion message is the whole detail, so a failure shows what the server returned.
        assertTrue(detail, detail.contains("下午三点到店取车") && detail.contains("押金减免券") && detail.contains("武林广场店"));
    }

    /** Deposit rent pays the deposit less the coupon now, as shown; the rent is settled at return. */
    @Test
    public void createNewOrderCreatesADepositOrderChargedTheDeposit() throws Exception {
        signIn(ZHIMA_NEW);
        List<String> charged = charges();
        // This screen gets the store and its contact details as extras, whereas
        // CreateOrderActivity has the user pick them on ServiceAddressActivity.
        CreateNewOrderActivity order = open(CreateNewOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateNewOrderActivity.class)
                .putExtra("dataBean", product(1)).putExtra("flag", false).putExtra("rent_time", "12").putExtra("store", "西湖文三路店")
                .putExtra("name", "王店长").putExtra("business_id", "1").putExtra("biz_user_id", "9001").putExtra("phone", "057188000001")
                .putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "西湖区").putExtra("address", "文三路1号").putExtra("stock", 8));
        assertEquals("押金租", text(order, R.id.create_new_order_type));
        assertEquals("¥800.00", text(order, R.id.create_new_order_pay_balance));
        // Here the coupon picker is NoBankDiscountActivity, and its result is fed back the same
        // way.
        Intent coupons = assertOpens(order, R.id.create_new_order_discount_layout, NoBankDiscountActivity.class);
        NoBankDiscountActivity discount = open(NoBankDiscountActivity.class, coupons);
        RecyclerView couponList = discount.findViewById(R.id.order_RecyclerView);
        waitFor(() -> couponList.getAdapter().getItemCount() > 0);
        row(couponList, 1).performClick();
        shadowOf(order).receiveResult(coupons, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
        assertEquals("¥700.00", text(order, R.id.create_new_order_pay_balance));
        click(order, R.id.create_new_order_pay_layout);
        // The pay tap asks for confirmation in a dialog, and the order is placed only after its
        // confirm button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        waitFor(() -> !charged.isEmpty());
        assertEquals("[order 700.00]", charged.toString());
        // The server's order list for this user now carries the product name.
        assertTrue(get("api/getLeaseOrderListNew.api?user_id=" + userId()).contains("城市通勤电动车 X1"));
    }

    @Test
    public void modifyCertificationDeletesTheCertification() throws Exception {
        signIn(JBOX);
        ModifyCertificationActivity modify = open(ModifyCertificationActivity.class);
        click(modify, R.id.modify_certification_delete_data);
        // Deleting asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "删除用户认证信息成功".equals(toast()));
        // The result code and extra are what the screen sets before it finishes; the server then
        // reports is_zmxy_verified as 0.
        assertEquals(34, shadowOf(modify).getResultCode());
        assertTrue(shadowOf(modify).getResultIntent().getBooleanExtra("delUserAuthData", false));
        assertTrue(get("api/getSelfUserInformation.api?user_id=" + userId()).contains("\"is_zmxy_verified\":0"));
    }

    @Test
    public void changeStoreOpensWithItsTitle() throws Exception {
        ChangeStoreActivity store = open(ChangeStoreActivity.class);
        // Searches the whole window, so the title matches wherever it sits in the layout, as long
        // as it is visible.
        assertTrue(shows(store.getWindow().getDecorView(), "更换提车门店"));
    }

    @Test
    public void lookFullScreenShowsThePicture() throws Exception {
        // The picture is served by the test server, so Glide really fetches it.
        String picture = server.url() + "files/img/bike-x1.png";
        LookFullScreenActivity look = open(LookFullScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), LookFullScreenActivity.class)
                .putExtra("imgUrl", picture));
        ImageView image = look.findViewById(R.id.look_full_screen_image);
        // Glide cross-fades from the placeholder to the picture it fetched (a failure shows the error picture alone)
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the cross-fade is the decoded bitmap, which shows the fetch succeeded.
        assertTrue(((TransitionDrawable) image.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void privacyArguShowsThePolicyText() throws Exception {
        String policy = server.url() + "files/content/ysxy.html";
        PrivacyArguActivity privacy = open(PrivacyArguActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivacyArguActivity.class)
                .putExtra("url", policy));
        WebView web = privacy.findViewById(R.id.privacy_argu_webView);
        // The WebView loads exactly the url extra it was given.
        assertEquals(policy, shadowOf(web).getLastLoadedUrl());
        // Reads the page straight from the server, since the shadow WebView renders nothing.
        assertTrue(get("files/content/ysxy.html").contains("本应用仅在提供租赁服务所需的范围内收集和使用您的个人信息。"));
    }

    /** What the lease server charges from now on, "fee_type amount" each; the payments stay unpaid. */
    private List<String> charges() {
        // Charges are appended in the order they are made; the list is shared with the gateway
        // lambda.
        List<String> charged = new java.util.ArrayList<>();
        // ArrayList.add returns true, so the && false still records the charge while the lambda
        // always answers false.
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount) && false);
        return charged;
    }

    /** The product as the server describes it, as the order screens receive it. */
    private RecommendProductEntity.DataBean product(int id) throws Exception {
        // The API wraps the product in a data list, and the first entry is what the order screens
        // take as dataBean.
        return new Gson().fromJson(get("api/getLeaseProductInfo.api?product_id=" + id + "&lat=30.2741&lng=120.1551"),
                RecommendProductEntity.class).getData().get(0);
    }

    private String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(server.url() + path).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Taps the view and returns the intent of the screen it opens, once it does. */
    private static Intent assertOpens(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        // The loop body is empty: it ends only once started(from) yields null, relying on each
        // call to take one queued intent, so next() sees only the intent the tap starts.
        while (started(from) != null) {
            // screens started before the tap (the login's home) are not its
        }
        click(from, id);
        return next(from, screen);
    }

    private static Intent next(Activity from, Class<?> screen) throws Exception {
        // Polls because some taps start their screen only after a network answer.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = started(from);
        // Comparing class names makes a wrong screen fail with both names shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 4000 pixels so its rows get bound; a
        // position below that height has no view holder, and the line below then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(View view, String text) {
        // A match needs a shown TextView whose whole text equals the string; partial text does not
        // count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Walks the children depth-first; the instanceof check in the loop condition ends the loop
        // at once for views that are not groups.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
