/*
 * Drives the rent-on-credit screens under Robolectric against a test server, from the product
 * detail through ID-card certification, the web authorization, service points and the order form
 * to payment. The helpers chain one screen to the next. Each one opens an activity from an Intent,
 * taps its views and returns the Intent the next screen was started with, so servicePoints feeds
 * orderForm and orderForm feeds createOrder. The latest popup, dialog and toast are shared by
 * every step, so rent and pick note the previous popup or toast before tapping and then wait for a
 * new one. ID-card pictures are generated PNGs that carry the card's fields in a QR code.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quadatro.user.R;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.ZhiMaCreditScoreActivity;
import com.quadatro.user.noBank.NoBankConfirmPaymentActivity;
import com.quadatro.user.noBank.NoBankCreateNewOrderActivity;
import com.quadatro.user.noBank.NoBankCreditCertificationActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;
import com.quadatro.user.noBank.NoBankProductDetailActivity;
import com.quadatro.user.noBank.NoBankServiceAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static com.quadatro.user.jobs.CarJobsTest.press;
import static com.quadatro.user.jobs.CarJobsTest.next;
import static com.quadatro.user.jobs.CarJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J60-J65: the zhima variant, from the product detail through certification and authorization to the order. */
public class ZhimaJobsTest extends JobTest {
    /** Seed account 10016: zhima, a user of station 301 (西湖文三路店), certified with a Zhima score granted, no orders. */
    private static final String STATION_USER = "13800000016";

    /**
     * A new, uncertified account sees the ¥3999.00 price in the rent popup, and the popup's button
     * reads 获取押金减免. Pressing that button is expected to start the certification screen.
     */
    @Test
    public void j60_newUserRentingOnCreditIsSentToIdCardCertification() throws Exception {
        signIn(ZHIMA_NEW);
        NoBankProductDetailActivity detail = openDetail();
        assertEquals("城市通勤电动车 X1", text(detail, R.id.product_detail_title));
        TextView choose = rent(detail);
        assertEquals("¥3999.00", ((TextView) popup().getContentView().findViewById(R.id.dialog_detail_price)).getText().toString());
        assertEquals("获取押金减免", choose.getText().toString());
        press(choose);
        next(detail, NoBankCreditCertificationActivity.class);
    }

    /**
     * Signed out, the rent tap goes to the login screen. Signed in as ZHIMA, the same tap is
     * refused with the one-lease-per-user toast, so that account is expected to hold an open
     * lease.
     */
    @Test
    public void j60_rentNeedsASignedInUserWithoutAnOpenLease() throws Exception {
        NoBankProductDetailActivity detail = openDetail();
        click(detail, R.id.product_detail_lease_layout);
        next(detail, LoginActivity.class);
        signIn(ZHIMA);
        detail = openDetail();
        click(detail, R.id.product_detail_lease_layout);
        waitFor(() -> "同一用户同时只允许租赁一单".equals(toast()));
    }

    @Test
    public void j61_zhimaAuthorizationInTheWebViewUnlocksCreditRent() throws Exception {
        signIn(ZHIMA_NEW);
        certify();
        NoBankProductDetailActivity detail = openDetail();
        press(rent(detail));
        ZhiMaCreditScoreActivity zhima = open(ZhiMaCreditScoreActivity.class, next(detail, ZhiMaCreditScoreActivity.class));
        WebView web = zhima.findViewById(R.id.zhima_credit_score_webView);
        // The page the web view was told to load is fetched over HTTP, so the test can find the
        // link the user would follow.
        String page = get(shadowOf(web).getLastLoadedUrl());
        // the user taps 同意授权: the web view follows the page's link and loads it
        String agree = page.replaceAll("(?s).*id=\"agree\" href=\"([^\"]+)\".*", "$1");
        // The web view client sees the link first, as it would on a tap, and get then sends the
        // request that the load would make to the server.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, agree);
        get(agree);
        // The success dialog comes only after the server answers, so the title is polled;
        // dialogTitle gives "" while no dialog is showing.
        waitFor(() -> "认证通过".equals(dialogTitle()));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // The screen must finish with result code 32. A fresh rent popup then offers 选好了 instead
        // of 获取押金减免, which shows the authorization was kept.
        assertEquals(32, shadowOf(zhima).getResultCode());
        assertEquals("选好了", rent(openDetail()).getText().toString());
    }

    @Test
    public void j62_idCardPhotosAreReadAndCertifyTheUser() throws Exception {
        signIn(ZHIMA_NEW);
        certify();
        // certified, the next rent goes on to the Zhima score authorization
        NoBankProductDetailActivity detail = openDetail();
        press(rent(detail));
        // After certification the rent press skips the certification screen, and the Intent it
        // starts must carry an auth_url extra.
        assertNotNull(next(detail, ZhiMaCreditScoreActivity.class).getStringExtra("auth_url"));
    }

    @Test
    public void j62_certificationChecksPhotosAndFields() throws Exception {
        signIn(ZHIMA_NEW);
        NoBankCreditCertificationActivity cert = openCertification();
        // Submitting with no picture is refused at once. A picture with no readable code gives the
        // retry toast, and each side's edit popup checks its own fields before the form is
        // submitted.
        click(cert, R.id.credit_certification_btu);
        assertEquals("请上传身份证正反两面", toast());
        pick(cert, R.id.credit_certification_leftPic, PHOTO);
        waitFor(() -> "身份证照片识别有误，请重试".equals(toast()));
        pick(cert, R.id.credit_certification_leftPic, FACE);
        ((EditText) popup().getContentView().findViewById(R.id.edit_face_name)).setText(" ");
        // A name of a single space is refused as empty, so a blank name counts as empty.
        press(popup().getContentView().findViewById(R.id.edit_face_confirm));
        assertEquals("身份证姓名不能为空", toast());
        pick(cert, R.id.credit_certification_rightPic, BACK);
        ((EditText) popup().getContentView().findViewById(R.id.edit_back_issue)).setText("西湖分局<>");
        // The back side's popup accepts 西湖分局<>. The angle brackets are refused only when the form
        // is submitted.
        press(popup().getContentView().findViewById(R.id.edit_back_confirm));
        click(cert, R.id.credit_certification_btu);
        assertEquals("签发机关存在非法字符，请修正", toast());
    }

    @Test
    public void j63_depositRentListsNearbyServicePoints() throws Exception {
        signIn(ZHIMA_NEW);
        Intent points = servicePoints();
        Intent form = orderForm(points);
        // The form opened from row 0 is for 武林广场店 with business_id "2", at the coordinates
        // openDetail passes.
        assertEquals("武林广场店", form.getStringExtra("shop_name"));
        assertEquals("2", form.getStringExtra("business_id"));
        // The quadatro.location properties set another location, where the test expects no service
        // point at all. The finally block clears them so that later tests see the default location
        // again.
        System.setProperty("quadatro.location.lat", "39.9042");
        System.setProperty("quadatro.location.lng", "116.4074");
        try {
            open(NoBankServiceAddressActivity.class, points);
            waitFor(() -> "暂无服务网点".equals(toast()));
        } finally {
            System.clearProperty("quadatro.location.lat");
            System.clearProperty("quadatro.location.lng");
        }
    }

    @Test
    public void j64_depositOrderWithLossInsuranceIsCreatedAtTheServicePoint() throws Exception {
        signIn(ZHIMA_NEW);
        Intent pay = createOrder();
        // The payment screen gets 899.00: the ¥800.00 deposit-rent total plus the ¥99.00 that loss
        // insurance adds in createOrder. The flag extra is false.
        assertEquals("899.00", pay.getStringExtra("balance"));
        assertFalse(pay.getBooleanExtra("flag", true));
        // the monthly coupon picked on the form goes with the order, for the rent paid later
        String order = get(server.url() + "api/getLeaseOrderInformation.api?user_id=" + userId() + "&order_id=" + pay.getStringExtra("order_id"));
        // The order is read back from the server by user id and order id. The whole reply is the
        // assertion message, so it is shown if the coupon name is missing.
        assertTrue(order, order.contains("新用户租金券"));
    }

    /** J60 to J64 for a station user: credit rent goes through the 车辆授权 dialog to the form of the user's station, which creates the order. */
    @Test
    public void j64_stationUserOrdersOnCreditAfterTheVehicleAuthorization() throws Exception {
        // Confirming the 车辆授权 dialog opens the form with the user's own station already set, so no
        // service point list comes in between.
        signIn(STATION_USER);
        NoBankProductDetailActivity detail = openDetail();
        press(rent(detail));
        assertEquals("车辆授权", dialogTitle());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        NoBankCreateNewOrderActivity order = open(NoBankCreateNewOrderActivity.class, next(detail, NoBankCreateNewOrderActivity.class));
        assertEquals("西湖文三路店", text(order, R.id.create_order_product_site));
        click(order, R.id.create_order_agreement_checkbox_layout);
        click(order, R.id.create_order_pay_layout);
        waitFor(() -> "订单创建成功".equals(toast()));
        next(order, NoBankConfirmPaymentActivity.class);
    }

    @Test
    public void j64_orderFormWithoutAServicePointIsRefused() throws Exception {
        signIn(ZHIMA_NEW);
        // 立即预约 on the service points' popup, no point chosen, opens the form without one
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), NoBankCreateNewOrderActivity.class)
                .putExtra("dataBean", orderForm(servicePoints()).getSerializableExtra("dataBean")).putExtra("flag", false).putExtra("rent_time", "1");
        // Only dataBean, flag and rent_time are set, with no shop_name or business_id. Because of
        // that, both the coupon list and the pay button are refused.
        NoBankCreateNewOrderActivity order = open(NoBankCreateNewOrderActivity.class, bare);
        click(order, R.id.create_order_discount_layout);
        assertEquals("商户id不能为空", toast());
        click(order, R.id.create_order_agreement_checkbox_layout);
        click(order, R.id.create_order_pay_layout);
        assertEquals("请先选择一个服务网点", toast());
    }

    /** J65 from the order form, then from the unpaid order's detail (我的订单): each charge is the figure its screen shows. */
    @Test
    public void j65_payingTheOrderByAlipayThatIsCancelledLeavesItUnpaid() throws Exception {
        signIn(ZHIMA_NEW);
        List<String> charged = new ArrayList<>();
        // The fake gateway records each charge as "feeType amount". ArrayList.add returns true, so
        // the && false makes the gateway answer false every time, and the app then shows 付款已取消.
        server.setPaymentGateway((trade, payType, feeType, amount) -> charged.add(feeType + " " + amount) && false);
        Intent created = createOrder();
        NoBankConfirmPaymentActivity pay = open(NoBankConfirmPaymentActivity.class, created);
        assertEquals("¥899.00", text(pay, R.id.confirm_payment_balance));
        click(pay, R.id.confirm_payment_alipay_layout);
        click(pay, R.id.confirm_payment_btu);
        waitFor(() -> "付款已取消".equals(toast()));
        // The unpaid order's detail is opened directly by order id, with order_status "0".
        OrderInfoActivity detail = open(OrderInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("order_id", created.getStringExtra("order_id")).putExtra("order_status", "0"));
        assertEquals("未支付", text(detail, R.id.order_info_product_status));
        press(detail.findViewById(R.id.order_info_paymentBtu));
        NoBankConfirmPaymentActivity again = open(NoBankConfirmPaymentActivity.class, next(detail, NoBankConfirmPaymentActivity.class));
        assertEquals("¥899.00", text(again, R.id.confirm_payment_balance));
        click(again, R.id.confirm_payment_alipay_layout);
        click(again, R.id.confirm_payment_btu);
        // Both attempts, from the form's payment screen and from the order detail, reach the
        // gateway as an order fee of 899.00. That is the same figure each screen showed.
        waitFor(() -> charged.size() == 2);
        assertEquals("[order 899.00, order 899.00]", charged.toString());
    }

    /** A picture with no card's QR code on it: the service fails to read it. */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
    /** ID-card pictures: the card's fields travel in a QR code on the picture, as the README says. */
    private static final byte[] FACE = card("{\"name\":\"张三\",\"sex\":\"男\",\"birth\":\"19900101\",\"nationality\":\"汉\","
            + "\"num\":\"330106199001010018\",\"address\":\"浙江省杭州市西湖区文三路1号\"}");
    /**
     * These are the back-side fields: the issuing authority and the validity dates, written as
     * yyyyMMdd.
     */
    private static final byte[] BACK = card("{\"issue\":\"杭州市公安局西湖分局\",\"start_date\":\"20150101\",\"end_date\":\"20350101\"}");

    /**
     * Encodes the fields as a 300 by 300 QR code, using the UTF-8 hint so the Chinese text
     * survives. Each module is painted black or white into an RGB image, which is returned as PNG
     * bytes. Any failure becomes an IllegalStateException, and because FACE and BACK call this
     * while the class initializes, such a failure stops the class from loading.
     */
    private static byte[] card(String fields) {
        try {
            Map<EncodeHintType, Object> utf8 = new EnumMap<>(EncodeHintType.class);
            utf8.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix code = new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 300, 300, utf8);
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            // A set bit is a dark module and becomes black (0); every other pixel is white
            // (0xffffff).
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The product detail as the home list opens it. */
    private static NoBankProductDetailActivity openDetail() throws Exception {
        // Opens product 1, with the location passed as strings; these coordinates decide which
        // service points the later steps list.
        return open(NoBankProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoBankProductDetailActivity.class)
                .putExtra("product_id", 1).putExtra("lat", "30.2741").putExtra("lng", "120.1551"));
    }

    /** J60 to J63 for a new user: deposit rent on the detail leads to the service points. */
    private static Intent servicePoints() throws Exception {
        NoBankProductDetailActivity detail = openDetail();
        TextView choose = rent(detail);
        // Row 1 of the type list is deposit rent. Picking it changes the button from 获取押金减免 to 选好了
        // and sends the next press to the service points instead of certification.
        press(item(popup().getContentView().findViewById(R.id.dialog_detail_type_recy), 1));
        assertEquals("选好了", choose.getText().toString());
        press(choose);
        return next(detail, NoBankServiceAddressActivity.class);
    }

    /** The order form as the service points open it when the nearest point is tapped. */
    private static Intent orderForm(Intent servicePoints) throws Exception {
        NoBankServiceAddressActivity points = open(NoBankServiceAddressActivity.class, servicePoints);
        // Row 0 is the nearest point, whose form j63 expects to be 武林广场店.
        press(item(points.findViewById(R.id.service_address_recy), 0));
        return next(points, NoBankCreateNewOrderActivity.class);
    }

    /** J64 on the nearest point's form: deposit rent with the loss insurance, agreement ticked; returns the payment screen. */
    private static Intent createOrder() throws Exception {
        NoBankCreateNewOrderActivity order = open(NoBankCreateNewOrderActivity.class, orderForm(servicePoints()));
        // Price trace. Deposit rent shows ¥800.00 with no bail or rent line, and the monthly
        // ¥50.00 coupon leaves it at ¥800.00 because no rent is paid now. Ticking loss insurance
        // adds ¥99.00, giving the ¥899.00 that j64 and j65 expect on the payment screen.
        assertEquals("¥800.00", text(order, R.id.create_order_pay_balance));
        assertFalse(order.findViewById(R.id.create_order_balance_bond).isShown());   // deposit rent charges no bail
        assertFalse(order.findViewById(R.id.create_order_rent).isShown());           // nor a rent
        assertEquals("请选择 >", text(order, R.id.create_order_discount_plan));
        click(order, R.id.create_order_discount_layout);
        Intent coupons = next(order, NoBankDiscountActivity.class);
        NoBankDiscountActivity discount = open(NoBankDiscountActivity.class, coupons);
        press(item(discount.findViewById(R.id.order_RecyclerView), 0));   // 新用户租金券, ¥50.00 off a month's rent
        // The coupon screen's result code and Intent are delivered to the form by hand, as its
        // onActivityResult would receive them once the coupon screen finishes.
        shadowOf(order).receiveResult(coupons, shadowOf(discount).getResultCode(), shadowOf(discount).getResultIntent());
        assertEquals("-¥50.00/月*1次 >", text(order, R.id.create_order_discount_plan));
        assertEquals("¥800.00", text(order, R.id.create_order_pay_balance));   // deposit rent pays no rent now
        click(order, R.id.create_order_checkbox_layout_loss);
        assertEquals("¥899.00", text(order, R.id.create_order_pay_balance));
        click(order, R.id.create_order_agreement_checkbox_layout);
        click(order, R.id.create_order_pay_layout);
        waitFor(() -> "订单创建成功".equals(toast()));
        return next(order, NoBankConfirmPaymentActivity.class);
    }

    /** The item view at this position, the list being laid out first. */
    private static View item(RecyclerView list, int position) {
        // Measures and lays the list out at exactly 1080 by 1920 so the adapter binds its rows.
        // Without a layout pass, findViewHolderForAdapterPosition returns null and reading
        // itemView throws. The same happens for a position outside the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps 立即租赁 and returns the button of the rent popup that comes up. */
    private static TextView rent(NoBankProductDetailActivity detail) throws Exception {
        // The previous popup is noted first, so the wait ends only on a new popup that is showing,
        // not on one left over from an earlier step.
        PopupWindow before = popup();
        click(detail, R.id.product_detail_lease_layout);
        waitFor(() -> popup() != before && popup().isShowing());
        return popup().getContentView().findViewById(R.id.dialog_detail_btu);
    }

    private static PopupWindow popup() {
        // Returns the newest popup window shown anywhere in the application; rent and pick compare
        // it by identity to tell a new popup from an old one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The certification screen; the host allows the camera, storage and sensor permissions it asks for, as the manifest requests them. */
    private static NoBankCreditCertificationActivity openCertification() throws Exception {
        return open(NoBankCreditCertificationActivity.class);
    }

    /** The ID-card certification of J62 on its screen: both sides picked and read, then 提交认证 through the sensor permission request. */
    private static void certify() throws Exception {
        NoBankCreditCertificationActivity cert = openCertification();
        pick(cert, R.id.credit_certification_leftPic, FACE);
        // The ID number in the front-side popup comes from the QR code in FACE, which shows the
        // picture was read.
        assertEquals("330106199001010018", ((EditText) popup().getContentView().findViewById(R.id.edit_face_idNo)).getText().toString());
        press(popup().getContentView().findViewById(R.id.edit_face_confirm));
        pick(cert, R.id.credit_certification_rightPic, BACK);
        press(popup().getContentView().findViewById(R.id.edit_back_confirm));
        click(cert, R.id.credit_certification_btu);
        settle();
    }

    private static String get(String url) throws Exception {
        // The cast limits this to http and https URLs; any other scheme fails with a
        // ClassCastException.
        return get((HttpURLConnection) new URL(url).openConnection());
    }

    private static String get(HttpURLConnection connection) throws Exception {
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // \A matches only at the start of input, so the single token is the whole body. An
            // empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String dialogTitle() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" rather than null when no dialog is showing or it has no title view, so
        // callers can compare with equals without a null check.
        TextView title = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_title);
        return title == null ? "" : title.getText().toString();
    }

    /** Taps a card side and picks a picture with these bytes in the image picker. */
    private static void pick(Activity cert, int side, byte[] picture) throws Exception {
        PopupWindow before = popup();
        // The toast from before the tap is kept, so a read failure counts only if it brings a
        // different text. Repeating the same toast leaves the wait to the popup alone.
        String toast = toast();
        click(cert, side);
        Intent picker = next(cert, ImageGridActivity.class);
        // The picker's result carries a file path, so the bytes are first written to a temporary
        // PNG file.
        File file = File.createTempFile("idcard", ".png");
        Files.write(file.toPath(), picture);
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's answer is faked: result code 1004, with the one item under
        // extra_result_items.
        shadowOf(cert).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // The wait ends on either a new showing popup, which is the edit popup of a side that was
        // read, or a new toast, as PHOTO gives.
        waitFor(() -> popup() != before && popup().isShowing() || toast() != null && !toast().equals(toast));
    }
}
