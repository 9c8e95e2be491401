/*
 * Robolectric tests that walk the product flows: a product's detail, QR scans on home and for a
 * store, the credit popup, the agreements screen, the lease order, and the store screens. Each
 * test signs a seed account in and opens a screen with an intent shaped like the app's own. It
 * drives views by id, then takes the intent that screen started and opens the next screen with it,
 * so a flow is chained screen by screen. The QR picture path and the location go through system
 * properties. The @After hook clears these together with any RxJava scheduler hook, so no test
 * leaks them into the next.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.order.CreateNewLeaseOrderActivity;
import com.quadatro.user.module.order.PayActivity;
import com.quadatro.user.module.product.ProductDetailActivity;
import com.quadatro.user.module.product.StoreInfoActivity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.CreditCertificationActivity;
import com.quadatro.user.module.user.NearByStoreActivity;
import com.quadatro.user.module.user.ReadArgumentActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20–J29: product detail, QR scans, the credit check, the agreements, the lease order, and the stores. */
public class ProductJobsTest extends JobTest {
    /** Seed accounts added for the bank branches: verified without a bank audit and without contacts; audited. */
    private static final String UNAUDITED = "13600000004", AUDITED = "13600000006";

    /**
     * JUnit makes a fresh folder per test for the PNGs qr() writes and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after every test, passed or failed; without it a later test would scan an earlier
     * test's picture, see an earlier location, or run computation work on a TestScheduler that
     * nothing advances.
     */
    @After
    public void clearSettings() {
        System.clearProperty("quadatro.qr.image");
        System.clearProperty("quadatro.location.lat");
        System.clearProperty("quadatro.location.lng");
        // Undoes setOnComputationScheduler from j23_bankAuditPassesAfterItsCountdown; reset
        // restores every hook at once.
        RxJavaHooks.reset();
    }

    /** The intent the home tab sends for a product tap (IndexFragment.onProductItemClick), at the default position. */
    private static Intent fromHome(int productId) {
        // lat and lng travel as strings. A caller may putExtra the same keys again (j22 does),
        // which replaces these defaults.
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("isFrom", "101").putExtra("product_id", productId)
                .putExtra("lat", "30.2741").putExtra("lng", "120.1551");
    }

    /** Signs in, opens product 1 from home, waits for its store and ticks the credit agreement box. */
    private ProductDetailActivity detailReady(String mobile) throws Exception {
        signIn(mobile);
        ProductDetailActivity detail = open(ProductDetailActivity.class, fromHome(1));
        // The store name is empty until the store is filled in, so a non-empty name gates the
        // checkbox tap and everything the caller does next.
        waitFor(() -> text(detail, R.id.product_detail_store_name).length() > 0);
        // Ticks the credit agreement box that the lease-button tests below expect to be ticked
        // before they tap.
        click(detail, R.id.product_detail_checkbox_layout);
        return detail;
    }

    /**
     * Both properties are removed in clearSettings. j22 and j27 set them before signing in, so the
     * location is in place when the screens open.
     */
    private static void located(String lat, String lng) {
        System.setProperty("quadatro.location.lat", lat);
        System.setProperty("quadatro.location.lng", lng);
    }

    /**
     * Searches the activity's window; throws ClassCastException if the id is not a TextView and
     * NullPointerException if it is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches only under root, which is how popup content, dialog decor views and list rows are
     * read.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the activity starts the screen (null: an outside app), and returns the intent it sent. */
    private static Intent next(Activity from, Class<?> screen) throws Exception {
        // The intent is only peeked, so the condition can re-read it on every check. With a null
        // screen any started intent matches, and getComponent is never called, so implicit intents
        // such as tel: or a map view, which carry no component, do not throw.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && (screen == null
                || screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName())));
        return started(from);
    }

    /** The content of the popup window shown last, once it shows. */
    private static View popup() throws Exception {
        // Needs both a latest popup and that popup showing; j26 calls popup() twice and gets the
        // same still-showing window's content.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The latest dialog once it holds the view. */
    private static Dialog dialogWith(int id) throws Exception {
        // Waiting for the dialog to hold this id picks the dialog the test expects, rather than
        // whatever dialog happened to be latest when it was called.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A list with at least count rows, laid out so their views exist. */
    private static RecyclerView rows(RecyclerView list, int count) throws Exception {
        // The list must also have an adapter; a count above the minimum passes, so rows(list, 2)
        // accepts three items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // A measure spec of 0 is UNSPECIFIED with size 0; the list still needs a layout pass
        // before any row views exist.
        list.measure(0, 0);
        // A 1080 by 4000 box is tall enough that every row the tests touch is laid out, so
        // findViewHolderForAdapterPosition returns a holder.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A row's view (id 0) or a view in it. */
    private static View row(RecyclerView list, int position, int id) {
        // A position that is not laid out gives a null holder and a NullPointerException here,
        // which is why callers pass the list through rows() first. Resource ids are never 0, so 0
        // can safely mean the row itself.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Points the scanner stand-in at a picture of a QR code holding the text, as the camera would see it. */
    private void qr(String text) throws Exception {
        // Each call makes a new temp file; only the path of the last call stays in the property,
        // so in j24 the second picture, S-1, replaces S-2.
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Renders a 300 by 300 QR bitmap of the text and saves it as PNG; the quality of 100
            // has no effect on the lossless PNG.
            CodeUtils.createImage(text, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("quadatro.qr.image", file.getPath());
    }

    /** Runs the scanner the screen started for a result and hands its answer back, as Android does. */
    private static void scan(Activity caller) throws Exception {
        // The for-result request is peeked, not consumed, and must target CaptureActivity or the
        // test fails here.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        // setup() runs the capture screen through create, start and resume; whatever result code
        // and data it has set by then are passed back.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // receiveResult matches the request intent to its request code and calls the caller's
        // onActivityResult, as a finishing activity would.
        shadowOf(caller).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Lets the caller's handling of the result finish before the test asserts on toasts or
        // views.
        settle();
    }

    /** The agreements screen the intent opens, with all its rows ticked and agreed; returns the order screen. */
    private static CreateNewLeaseOrderActivity agreeAll(Intent read, int rows) throws Exception {
        ReadArgumentActivity screen = open(ReadArgumentActivity.class, read);
        // rows + 1 because the footer with the agree button is one more adapter item after the
        // agreement rows. With rows = 2 the helper waits for 3 items, ticks positions 0 and 1, and
        // taps the footer at 2.
        RecyclerView list = rows(screen.findViewById(R.id.recyclerView), rows + 1);
        for (int i = 0; i < rows; i++) row(list, i, R.id.read_argument_checkbox_item).performClick();
        agree(list, rows);
        // The order button ignores a tap within 2 s of the last guarded one (the login), as a double tap.
        Thread.sleep(2000);
        // The order screen is opened from the intent the agreements screen started, so it receives
        // exactly that screen's extras.
        return open(CreateNewLeaseOrderActivity.class, next(screen, CreateNewLeaseOrderActivity.class));
    }

    /** The footer button under the agreement rows. */
    private static void agree(RecyclerView list, int rows) {
        ((ViewGroup) row(list, rows, 0)).getChildAt(0).performClick();
    }

    /** JBOX on product 1: the one-credit-lease popup switches to 押金租; returns the agreements screen's intent. */
    private Intent depositLease() throws Exception {
        // Signs JBOX in and reuses detailReady's ticked checkbox; the first lease tap only shows
        // the popup.
        ProductDetailActivity detail = detailReady(JBOX);
        click(detail, R.id.product_detail_lease_layout);
        // The popup's button switches the lease to deposit (j23 then sees 下一步), so the second tap
        // starts the agreements screen instead of the popup again.
        popup().findViewById(R.id.check_credit_bank_btu).performClick();
        click(detail, R.id.product_detail_lease_layout);
        return next(detail, ReadArgumentActivity.class);
    }

    /**
     * Product 1 at the default home location: expects the 武林广场店 store card rather than the scan or
     * activity blocks, three lease types, and a price that follows the chosen version.
     */
    @Test
    public void j20_productDetailShowsPriceAndNearestStore() throws Exception {
        signIn(JBOX);
        ProductDetailActivity detail = open(ProductDetailActivity.class, fromHome(1));
        waitFor(() -> text(detail, R.id.product_detail_store_name).length() > 0);
        assertEquals("城市通勤电动车 X1", text(detail, R.id.product_detail_lease_productName));
        assertEquals("武林广场店", text(detail, R.id.product_detail_store_name));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_scan_store).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_activity_store).getVisibility());
        assertEquals("199.00", text(detail, R.id.product_detail_title));
        assertEquals("立即租赁", text(detail, R.id.product_detail_lease_text));
        // The lease type list is read without rows(), since only its adapter count is checked.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.product_detail_lease_type_recy)).getAdapter().getItemCount());
        // the 60V version: its price shows and its deposit goes on with the 押金租 order
        row(rows(detail.findViewById(R.id.product_detail_lease_rule_recy), 2), 1, 0).performClick();
        assertEquals("239.00", text(detail, R.id.product_detail_title));
        click(detail, R.id.product_detail_checkbox_layout);
        click(detail, R.id.product_detail_lease_layout);
        popup().findViewById(R.id.check_credit_bank_btu).performClick();
        // After the popup's switch the hint shows the picked version's deposit: 1000.00 for the
        // 60V version at 239.00.
        assertEquals("支付1000.00,租金月付", text(detail, R.id.product_detail_lease_type_hint));
        // 标准版 48V picked after 押金租: the hint follows to its deposit, as the order does
        row(rows(detail.findViewById(R.id.product_detail_lease_rule_recy), 2), 0, 0).performClick();
        assertEquals("支付800.00,租金月付", text(detail, R.id.product_detail_lease_type_hint));
        click(detail, R.id.product_detail_lease_layout);
        // The intent carries the deposit of the version picked last, 800.00, not the 1000.00 shown
        // before the change.
        assertEquals("800.00", next(detail, ReadArgumentActivity.class).getStringExtra("product_deposit"));
    }

    /**
     * Product QR from the home scan button: a URL with code=P-3 opens product 3, and a scan of
     * P-99 gives the 无效的商品二维码 toast.
     */
    @Test
    public void j21_scanProductQrOnHomeOpensItsDetail() throws Exception {
        signIn(JBOX);
        MainActivity main = open(MainActivity.class);
        qr("https://app.carlease.example/goods?code=P-3");
        click(main, R.id.iv_scan);
        scan(main);
        assertEquals(3, next(main, ProductDetailActivity.class).getIntExtra("product_id", -1));

        qr("P-99");
        click(main, R.id.iv_scan);
        scan(main);
        assertEquals("无效的商品二维码", toast());
    }

    @Test
    public void j22_remindMeWhereNoStoreIsOpen() throws Exception {
        // The location is set both as properties and as extras; the extras replace fromHome's
        // defaults under the same keys.
        located("39.9042", "116.4074");
        signIn(JBOX);
        ProductDetailActivity detail = open(ProductDetailActivity.class, fromHome(1)
                .putExtra("lat", "39.9042").putExtra("lng", "116.4074"));
        assertEquals("开通提醒我", text(detail, R.id.product_detail_lease_text));
        // At this location the lease button reads 开通提醒我 and stays enabled; tapping it sets a
        // reminder rather than leasing.
        assertTrue(detail.findViewById(R.id.product_detail_lease_layout).isEnabled());
        click(detail, R.id.product_detail_lease_layout);
        assertEquals("设置提醒成功，商品开通时将以短信下发通知", text(dialogWith(R.id.update).getWindow().getDecorView(), R.id.dialog_content));
    }

    @Test
    public void j23_oneCreditLeaseOnlyThenDepositLeaseGoesToAgreements() throws Exception {
        ProductDetailActivity detail = detailReady(JBOX);
        click(detail, R.id.product_detail_lease_layout);
        // JBOX's first tap gets the one-credit-lease notice; its button gives a deposit lease, so
        // the agreements intent carries lease_type 2 and business_id "2".
        View popup = popup();
        assertEquals("信用租只允许租赁一单", text(popup, R.id.check_credit_bank_status));
        popup.findViewById(R.id.check_credit_bank_btu).performClick();
        assertEquals("下一步", text(detail, R.id.product_detail_lease_text));
        click(detail, R.id.product_detail_lease_layout);
        Intent read = next(detail, ReadArgumentActivity.class);
        assertEquals(2, read.getIntExtra("lease_type", -1));
        assertEquals("2", read.getStringExtra("business_id"));
    }

    @Test
    public void j23_unverifiedUserIsSentToCertification() throws Exception {
        // ZHIMA_NEW gets 去认证 on the popup button, and tapping it starts
        // CreditCertificationActivity.
        ProductDetailActivity detail = detailReady(ZHIMA_NEW);
        click(detail, R.id.product_detail_lease_layout);
        View popup = popup();
        assertEquals("去认证", text(popup, R.id.check_credit_bank_btu));
        popup.findViewById(R.id.check_credit_bank_btu).performClick();
        next(detail, CreditCertificationActivity.class);
    }

    @Test
    public void j23_bankAuditPassesAfterItsCountdown() throws Exception {
        TestScheduler clock = new TestScheduler();
        // From here every computation-scheduler task runs on this TestScheduler, so the countdown
        // advances only when the test moves the clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        ProductDetailActivity detail = detailReady(UNAUDITED);
        click(detail, R.id.product_detail_lease_layout);
        View popup = popup();
        assertEquals("未提交银行审核", text(popup, R.id.check_credit_bank_status));
        popup.findViewById(R.id.check_credit_bank_btu).performClick();
        // triggerActions runs each action already due at the current virtual time on every check;
        // nothing due would otherwise run, and the button would never show the countdown text.
        waitFor(() -> {
            clock.triggerActions();
            return text(popup, R.id.check_credit_bank_btu).startsWith("再次提交申请");
        });
        assertFalse(popup.findViewById(R.id.check_credit_bank_btu).isEnabled());
        // Moves the virtual clock 31 s at once and runs every action scheduled in that span, after
        // which the button is expected to read 创建订单.
        clock.advanceTimeBy(31, TimeUnit.SECONDS);
        waitFor(() -> "创建订单".equals(text(popup, R.id.check_credit_bank_btu)));
        popup.findViewById(R.id.check_credit_bank_btu).performClick();
        // After the audit passes, lease_type is 1 rather than the deposit lease's 2.
        assertEquals(1, next(detail, ReadArgumentActivity.class).getIntExtra("lease_type", -1));
    }

    @Test
    public void j23_zhimaCreditWaitsForTheAlipayFreeze() throws Exception {
        // The payment gateway accepts every trade, payType, feeType and amount.
        server.setPaymentGateway((trade, payType, feeType, amount) -> true);
        ProductDetailActivity detail = detailReady(JBOX);
        // The second lease type switches the button to 去授权; only a later tap in this test reaches
        // the agreements screen.
        row(rows(detail.findViewById(R.id.product_detail_lease_type_recy), 3), 1, 0).performClick();
        assertEquals("去授权", text(detail, R.id.product_detail_lease_text));
        click(detail, R.id.product_detail_lease_layout);
        dialogWith(R.id.btn_to_auth).findViewById(R.id.btn_to_auth).performClick();
        // The first authorisation ends in the 授权中途取消 toast; the second tap shows the success
        // message, and its button starts the agreements screen with lease_type 4 and deposit
        // 300.00.
        waitFor(() -> "授权中途取消".equals(toast()));
        click(detail, R.id.product_detail_lease_layout);
        waitFor(() -> "芝麻信用授权成功，请继续下单".equals(text(dialogWith(R.id.tv_zhima_auth_msg).getWindow().getDecorView(), R.id.tv_zhima_auth_msg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_auth).performClick();
        Intent read = next(detail, ReadArgumentActivity.class);
        assertEquals(4, read.getIntExtra("lease_type", -1));
        assertEquals("300.00", read.getStringExtra("product_deposit"));
    }

    @Test
    public void j24_activityProductNeedsItsStoreScanned() throws Exception {
        signIn(JBOX);
        // product 4: an activity product other than sale-by-rent, whose detail offers the store scan
        ProductDetailActivity detail = open(ProductDetailActivity.class, fromHome(4));
        // The store-scan block shows only once the product has loaded, so the wait also serves as
        // the load gate.
        waitFor(() -> detail.findViewById(R.id.ll_scan_store).getVisibility() == View.VISIBLE);
        click(detail, R.id.product_detail_lease_layout);
        assertEquals("请勾选参与活动", toast());
        click(detail, R.id.product_detail_join_checkbox_layout);
        // The picture is set before the lease tap because the scan starts only after the confirm
        // dialog.
        qr("S-2");
        click(detail, R.id.product_detail_lease_layout);
        Dialog ask = dialogWith(R.id.confirm);
        assertEquals("请扫码选择门店", text(ask.getWindow().getDecorView(), R.id.dialog_content));
        ask.findViewById(R.id.confirm).performClick();
        scan(detail);
        // S-2's store does not offer product 4, so the toast appears and no activity store is
        // shown.
        assertEquals("该门店暂不提供此商品", toast());
        qr("S-1");
        // This second scan starts from the scan block itself rather than from the lease button.
        click(detail, R.id.ll_scan_store);
        scan(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_activity_store).getVisibility());
        assertEquals("西湖文三路店", text(detail, R.id.product_detail_store_name));
        // isShown also checks every ancestor, so a visible card inside a hidden parent still
        // fails.
        assertFalse("no nearest-store card beside the scanned one", detail.findViewById(R.id.product_detail_store_layout).isShown());
    }

    @Test
    public void j25_requiredAgreementsMustBeTickedBeforeTheOrder() throws Exception {
        ReadArgumentActivity read = open(ReadArgumentActivity.class, depositLease());
        // Three items: two agreement rows and the footer.
        RecyclerView list = rows(read.findViewById(R.id.recyclerView), 3);
        agree(list, 2);
        // With nothing ticked the footer refuses and names the 车辆租赁合同 agreement.
        assertEquals("请勾选《车辆租赁合同》", toast());
        row(list, 0, R.id.read_argument_checkbox_item).performClick();
        // Only row 0 is ticked when the order screen starts, so this check needs no more than the
        // first row.
        agree(list, 2);
        next(read, CreateNewLeaseOrderActivity.class);
    }

    @Test
    public void j26_depositLeaseOrderIsCreatedAndGoesToPayment() throws Exception {
        CreateNewLeaseOrderActivity order = agreeAll(depositLease(), 2);
        // A deposit lease shows ¥999.00 to pay and hides the create_order_bfyjz_above_layout
        // block.
        assertEquals("¥999.00", text(order, R.id.create_new_order_pay_balance));
        assertEquals(View.GONE, order.findViewById(R.id.create_order_bfyjz_above_layout).getVisibility());
        // Without the order screen's own agreement box ticked, the pay tap only shows 您当前未授权协议.
        click(order, R.id.create_new_order_pay_layout);
        assertEquals("您当前未授权协议", toast());
        click(order, R.id.create_new_order_checkbox_layout);
        click(order, R.id.create_new_order_pay_layout);
        Intent pay = next(order, PayActivity.class);
        assertEquals("创建订单成功", toast());
        assertEquals(2, pay.getIntExtra("lease_type", -1));
        // The created order's number is expected to start with ZL.
        assertTrue(pay.getStringExtra("order_sn").startsWith("ZL"));
    }

    @Test
    public void j26_creditLeaseOrderAsksForTheBankSmsCode() throws Exception {
        ProductDetailActivity detail = detailReady(AUDITED);
        click(detail, R.id.product_detail_lease_layout);
        View popup = popup();
        assertEquals("资料审核通过，可以使用信用租", text(popup, R.id.check_credit_bank_status));
        popup.findViewById(R.id.check_credit_bank_btu).performClick();
        // A credit lease has three agreement rows, one more than the deposit lease.
        CreateNewLeaseOrderActivity order = agreeAll(next(detail, ReadArgumentActivity.class), 3);
        click(order, R.id.create_new_order_checkbox_layout);
        click(order, R.id.create_new_order_pay_layout);
        Dialog sms = dialogWith(R.id.et_code);
        // Confirming with an empty code field gives 请输入验证码 and starts no payment.
        sms.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入验证码", toast());
        sms.findViewById(R.id.btn_get_code).performClick();
        // Waits until the server has recorded a code for AUDITED, then types that same code in.
        waitFor(() -> server.sentCode(AUDITED) != null);
        ((TextView) sms.findViewById(R.id.et_code)).setText(server.sentCode(AUDITED));
        sms.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, next(order, PayActivity.class).getIntExtra("lease_type", -1));
    }

    @Test
    public void j26_noEmergencyContactOpensTheAddContactPopupInsteadOfAnOrder() throws Exception {
        ProductDetailActivity detail = detailReady(UNAUDITED);
        // Picks the third lease type for UNAUDITED, who has no emergency contact, before the lease
        // tap.
        row(rows(detail.findViewById(R.id.product_detail_lease_type_recy), 3), 2, 0).performClick();
        click(detail, R.id.product_detail_lease_layout);
        CreateNewLeaseOrderActivity order = agreeAll(next(detail, ReadArgumentActivity.class), 2);
        click(order, R.id.create_new_order_checkbox_layout);
        click(order, R.id.create_new_order_pay_layout);
        assertEquals(View.VISIBLE, popup().findViewById(R.id.add_person_pop_no_permission).getVisibility());
        // The add-contact popup shows its no-permission part and hides the has-permission part.
        assertEquals(View.GONE, popup().findViewById(R.id.add_person_pop_has_permission).getVisibility());
        // After settling, nothing started, or anything but PayActivity, passes. The null check
        // keeps a screen that started nothing from failing on getComponent.
        settle();
        Intent last = shadowOf(order).peekNextStartedActivity();
        assertFalse(PayActivity.class.getName().equals(last == null ? null : last.getComponent().getClassName()));
    }

    @Test
    public void j27_storePickedOnTheMapReturnsToTheProduct() throws Exception {
        ProductDetailActivity detail = detailReady(JBOX);
        assertEquals("武林广场店", text(detail, R.id.product_detail_store_name));
        click(detail, R.id.product_detail_store_layout);
        // The store card starts the map for a result; the request is peeked so it can be opened
        // and answered later.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(NearByStoreActivity.class.getName(), request.getComponent().getClassName());
        NearByStoreActivity map = open(NearByStoreActivity.class, request);
        RecyclerView list = rows(map.findViewById(R.id.service_address_recy), 4);
        assertEquals("滨江江南大道店", text(row(list, 3, 0), R.id.srvice_address_name_new_item));
        assertTrue(row(list, 3, R.id.srvice_address_isRest_new_item).isShown());
        assertEquals("休息中", text(row(list, 3, 0), R.id.srvice_address_isRest_new_item));
        // Only the resting store's row shows 休息中; the row of 西湖文三路店 at position 2 hides it.
        assertFalse(row(list, 2, R.id.srvice_address_isRest_new_item).isShown());
        // the stock block holds the free stock and its label, nothing else
        ViewGroup stock = (ViewGroup) row(list, 2, R.id.srvice_address_stock_layout_new_item);
        assertTrue(stock.isShown());
        assertEquals(2, stock.getChildCount());
        assertEquals("可租库存", text(stock, R.id.srvice_address_stock_left_new_item));
        assertEquals(stock, row(list, 2, R.id.srvice_address_stock_new_item).getParent());
        row(list, 3, R.id.srvice_address_do_it_btu_item).performClick();
        // Choosing the resting store gives a dialog, and the map stays open.
        assertEquals("当前门店暂时休息，请选择其他门店", text(dialogWith(R.id.update).getWindow().getDecorView(), R.id.dialog_content));
        assertEquals("西湖文三路店", text(row(list, 2, 0), R.id.srvice_address_name_new_item));
        row(list, 2, R.id.srvice_address_do_it_btu_item).performClick();
        // Choosing an open store finishes the map. The test then delivers its result by hand, and
        // the detail's store name follows.
        assertTrue(map.isFinishing());
        shadowOf(detail).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("西湖文三路店", text(detail, R.id.product_detail_store_name));
    }

    @Test
    public void j27_markerOnTheHomeMapOffersTheStoresProducts() throws Exception {
        located("30.2792", "120.1420");
        signIn(JBOX);
        // Opened as home opens it: mapModel false and isFrom "105", after locating the user at the
        // stores' coordinates.
        NearByStoreActivity map = open(NearByStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NearByStoreActivity.class).putExtra("mapModel", false).putExtra("isFrom", "105"));
        // home's rows count the lease products, without the stock
        RecyclerView list = rows(map.findViewById(R.id.service_address_recy), 4);
        // Home's rows hide the stock count that the product detail's map shows.
        assertFalse(row(list, 1, R.id.srvice_address_stock_new_item).isShown());
        // The map is centred on the user, who stands at 西湖文三路店's marker.
        ((ViewGroup) map.findViewById(R.id.service_area_mapView)).getChildAt(0).performClick();
        View popup = popup();
        assertEquals("西湖文三路店", text(popup, R.id.srvice_address_name_new_item));
        assertEquals("进店下单", text(popup, R.id.store_product_pop_btu));
        // The popup lists the store's products; tapping the first starts the detail with isFrom
        // "105" forwarded.
        row(rows(popup.findViewById(R.id.store_product_pop_recy), 2), 0, 0).performClick();
        Intent intent = next(map, ProductDetailActivity.class);
        assertEquals("105", intent.getStringExtra("isFrom"));
        ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        waitFor(() -> text(detail, R.id.product_detail_lease_productName).length() > 0);
        assertEquals("西湖文三路店", text(detail, R.id.product_detail_store_name));
        // Coming from a store's popup, the detail fixes the store: the hint reads 服务门店(不可变更).
        assertEquals("服务门店(不可变更)", text(detail, R.id.product_detail_lease_store_hint));
    }

    @Test
    public void j28_storePageListsItsProductsAndDials() throws Exception {
        ProductDetailActivity detail = detailReady(JBOX);
        click(detail, R.id.product_detail_go_store_info);
        StoreInfoActivity store = open(StoreInfoActivity.class, next(detail, StoreInfoActivity.class));
        waitFor(() -> text(store, R.id.store_info_head_shop_name).length() > 0);
        assertEquals("武林广场店", text(store, R.id.store_info_head_shop_name));
        // The store page's third product row opens product 2 with isFrom "103".
        row(rows(store.findViewById(R.id.store_info_product_recy), 3), 2, 0).performClick();
        Intent product = next(store, ProductDetailActivity.class);
        assertEquals(2, product.getIntExtra("product_id", -1));
        assertEquals("103", product.getStringExtra("isFrom"));
        click(store, R.id.store_info_head_call_phone);
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
        // Confirming the call dialog starts an implicit intent with no component, hence
        // next(store, null); its data is the store's tel: number.
        assertEquals("tel:0571-88000002", next(store, null).getDataString());
    }

    @Test
    public void j29_merchantInfoOfAStoreOnlyProduct() throws Exception {
        signIn(JBOX);
        // For product 2 the store card opens the merchant information, whereas for product 1 it
        // opens the store map (j27).
        ProductDetailActivity detail = open(ProductDetailActivity.class, fromHome(2));
        waitFor(() -> text(detail, R.id.product_detail_store_name).length() > 0);
        click(detail, R.id.product_detail_store_layout);
        BizInformationActivity biz = open(BizInformationActivity.class, next(detail, BizInformationActivity.class));
        assertEquals("武林广场店", text(biz, R.id.biz_infomation_store_name));
        assertEquals("浙江省杭州市拱墅区武林广场 8 号", text(biz, R.id.biz_infomation_store_address));
        click(biz, R.id.biz_infomation_navigation);
        Intent navigation = next(biz, null);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation is an ACTION_VIEW intent whose data contains 30.276, the start of the
        // store's latitude.
        assertTrue(navigation.getDataString().contains("30.276"));
    }
}
