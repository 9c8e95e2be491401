/*
 * End-to-end tests of the order screens, run against the seeded lease server that JobTest starts
 * for each test. Each test signs in one seed account, opens screens through Robolectric, acts on
 * their views and checks the resulting text, toasts and started intents. A flow moves from screen
 * to screen by opening the intent that assertOpens returns, since Robolectric records a started
 * activity but does not launch it. started() takes the next recorded start, so each assertOpens
 * has to follow the tap it checks before any other screen is started from that activity. The
 * private helpers at the end lay out list rows, locate fragments and popups, read text and write
 * small JPEG files.
 */
package com.quadatro.user.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.quadatro.user.R;
import com.quadatro.user.module.order.DeliverGoodDetailActivity;
import com.quadatro.user.module.order.EndLeaseActivity;
import com.quadatro.user.module.order.FeeSettlementActivity;
import com.quadatro.user.module.order.InsuranceActivity;
import com.quadatro.user.module.order.MyOrderActivity;
import com.quadatro.user.module.order.MyOrdersActivity;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.order.fragment.AllOrderFragment;
import com.quadatro.user.module.order.fragment.LeasingFragment;
import com.quadatro.user.module.order.fragment.OrderInfoRecordFragment;
import com.quadatro.user.module.product.CarComfirmActivity;
import com.quadatro.user.module.user.EvaluateActivity;
import com.quadatro.user.module.user.ImageNormalPreviewActivity;
import com.quadatro.user.module.user.MyRentActivity;
import com.quadatro.user.module.user.MyRentInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30–J38: my orders, order detail, the handover check, the delivery record, theft insurance, reviews and rent bills. */
public class OrderJobsTest extends JobTest {

    @Test
    public void j30_myOrdersListsActiveAndFinishedWithRowActions() throws Exception {
        // Signing in first stores the session that every later screen reads its user id from.
        signIn(JBOX);
        MyOrdersActivity screen = open(MyOrdersActivity.class);
        RecyclerView list = screen.findViewById(R.id.order_RecyclerView);
        // header, 5001 5002 5003 5004 5005 5006 5008, header, 5007
        assertEquals(10, list.getAdapter().getItemCount());
        // Position 8 comes after one header and seven active orders (1 + 7 = 8), so it is the
        // finished-orders header and position 9 is order 5007.
        assertEquals("进行中订单", text(row(list, 0), R.id.my_orders_title_item));
        assertEquals("已完成订单", text(row(list, 8), R.id.my_orders_title_item));
        assertEquals("租赁中", text(row(list, 3), R.id.my_orders_status_item));
        // A header row uses the same item layout but keeps the order body hidden.
        assertFalse(row(list, 0).findViewById(R.id.my_orders_big_item).isShown());
        // Row 4 holds order 5004, which shows no vehicle-check button, while row 3 (5003) does and
        // is tapped below.
        assertFalse(row(list, 4).findViewById(R.id.my_orders_leasing_car_comfirm).isShown());
        // Tapping the body of a row starts the detail screen with the order id as the order_id
        // extra.
        row(list, 4).performClick();
        assertOpens(screen, OrderInfosActivity.class, "5004");
        row(list, 3).findViewById(R.id.my_orders_leasing_car_comfirm).performClick();
        assertOpens(screen, CarComfirmActivity.class, "5003");
        // The review button appears only on the finished row at position 9.
        row(list, 9).findViewById(R.id.my_orders_evaluate_btu_comfirm).performClick();
        assertOpens(screen, EvaluateActivity.class, "5007");
    }

    @Test
    public void j31_zhimaOrdersPageByStatusAndOpenDetail() throws Exception {
        signIn(ZHIMA);
        // This account's order screen is a ViewPager of fragments, so lists are reached through
        // the fragment manager rather than the activity's own views.
        MyOrderActivity screen = open(MyOrderActivity.class);
        View all = fragmentView(screen, AllOrderFragment.class);
        RecyclerView list = all.findViewById(R.id.order_RecyclerView);
        // The first page of the all-orders tab holds six rows.
        assertEquals(6, list.getAdapter().getItemCount());
        assertNull(row(list, 0).findViewById(R.id.buy_order_paymentBtu_item)); // 6001 待发货 has no pay button
        ((TwinklingRefreshLayout) all.findViewById(R.id.order_RefreshLayout)).startLoadMore();
        // Asking for the next page yields no further rows, and the screen reports that in a toast;
        // toast() reads only the latest one.
        assertEquals("没有更多订单", toast());
        row(list, 0).performClick();
        assertOpens(screen, OrderInfoActivity.class, "6001");
        ((ViewPager) screen.findViewById(R.id.my_order_viewpager)).setCurrentItem(2);
        // Switching to tab 2 makes its fragment load its own list, so the requests must settle
        // before it is counted.
        settle();
        // 租赁中: 6002, 6003, 6004
        assertEquals(3, ((RecyclerView) fragmentView(screen, LeasingFragment.class).findViewById(R.id.order_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void j31_userWithoutOrdersIsTold() throws Exception {
        signIn(ZHIMA_NEW);
        open(MyOrderActivity.class);
        // showedToast matches any toast shown so far, not only the latest, because other toasts
        // may follow it during opening.
        assertTrue(ShadowToast.showedToast("没有查询到您的订单"));
    }

    @Test
    public void j32_orderDetailShowsLeaseAndRoutesEndToEndLease() throws Exception {
        signIn(JBOX);
        // The detail screen takes rent_type from its intent in addition to the order id.
        OrderInfosActivity detail = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5004").putExtra("rent_type", 2));
        assertText(detail, R.id.order_infos_type, "押金租");
        assertText(detail, R.id.order_infos_insurance_text, "¥99.00");
        assertText(detail, R.id.order_infos_bizName, "李店长");
        // Tapping the agreement row opens a popup that lists agreements, and its first entry is
        // chosen.
        click(detail, R.id.order_infos_agreement_layout);
        row(latestPopup().getContentView().findViewById(R.id.select_time_recy), 0).performClick();
        // latestPopup is read again on each pass, because choosing an agreement replaces the list
        // popup with one holding the PDF view.
        waitFor(() -> latestPopup().getContentView().findViewById(R.id.pdfView) != null);
        View agreement = latestPopup().getContentView();
        // The page indicator reading 1/1 shows the single-page agreement has been rendered.
        waitFor(() -> "1/1".equals(((TextView) agreement.findViewById(R.id.pdfPage)).getText().toString()));
        // The PDF view's first child is a RecyclerView with one image per page, and page 0 must
        // have received a bitmap.
        RecyclerView pages = (RecyclerView) ((ViewGroup) agreement.findViewById(R.id.pdfView)).getChildAt(0);
        assertTrue(((ImageView) row(pages, 0)).getDrawable() != null);
        // Every log line under this tag is checked, and a failing line is itself the assertion
        // message.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("PdfBox-Android")) {   // the words drawn with a Chinese font's glyphs,
            assertFalse(log.msg, log.msg.startsWith("No glyph") || log.msg.contains("LiberationSans"));   // not the library's boxes
        }
        click(detail, R.id.order_infos_end_lease);
        // The end-lease tap may query the server before it starts the next screen, so requests
        // settle first.
        settle();
        assertOpens(detail, EndLeaseActivity.class, "5004");
    }

    @Test
    public void j33_confirmVehicleWithFourPhotos() throws Exception {
        signIn(JBOX);
        // Order 5003 still waits for its vehicle check, so the detail screen shows the confirm
        // button.
        OrderInfosActivity detail = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5003"));
        assertTrue(detail.findViewById(R.id.order_infos_leasing_car_comfirm).isShown());
        click(detail, R.id.order_infos_leasing_car_comfirm);
        // The intent checked by assertOpens is opened directly as the next screen.
        CarComfirmActivity confirm = open(CarComfirmActivity.class, assertOpens(detail, CarComfirmActivity.class, "5003"));
        assertText(confirm, R.id.car_comfirm_productSn, "X1-000301");
        int[] slots = {R.id.car_comfirm_left_img, R.id.car_comfirm_right_img, R.id.car_comfirm_front_img, R.id.car_comfirm_behind_img};
        for (int slot : slots) {
            // Each photo slot opens a popup whose gallery choice starts the image picker; the
            // picker's reply is then faked with one item pointing to a generated JPEG.
            click(confirm, slot);
            latestPopup().getContentView().findViewById(R.id.tv_pick_gallery).performClick();
            Intent picker = started(confirm);
            ArrayList<ImageItem> picked = new ArrayList<>();
            ImageItem item = new ImageItem();
            // The slot's view id goes into the file name, so all four slots upload different
            // files.
            item.path = photo("car" + slot).getAbsolutePath();
            picked.add(item);
            shadowOf(confirm).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
            // Each photo is processed before the next slot is tapped.
            settle();
        }
        click(confirm, R.id.car_comfirm_btu);
        // The confirm screen finishes only when the server accepts the check.
        waitFor(confirm::isFinishing);
        assertEquals("车况确认成功", toast());
        // The detail screen, still open behind it, hides its confirm section once the check is
        // done.
        waitFor(() -> detail.findViewById(R.id.order_infos_leasing_car_comfirm_layout).getVisibility() == View.GONE);
        DeliverGoodDetailActivity record = open(DeliverGoodDetailActivity.class, orderIntent(DeliverGoodDetailActivity.class, "5003"));
        RecyclerView photos = record.findViewById(R.id.deliver_good_detail_carRecy);
        // The delivery record now lists the four photos just uploaded.
        assertEquals(4, photos.getAdapter().getItemCount());
        row(photos, 3).performClick();
        Intent preview = started(record);
        assertEquals(ImageNormalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping any photo starts the preview with every photo path in the extras list, here all
        // four.
        assertEquals(4, preview.getStringArrayListExtra("extras").size());
    }

    @Test
    public void j33_pastConfirmWindowClosesScreen() throws Exception {
        signIn(JBOX);
        // For 5004 with isFrom set to 100, the server reports the order as past its check window,
        // and the screen toasts and finishes while opening.
        CarComfirmActivity confirm = open(CarComfirmActivity.class, orderIntent(CarComfirmActivity.class, "5004").putExtra("isFrom", "100"));
        assertEquals("当前订单已超出系统确认时间", toast());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void j34_deliveryRecordShowsPartsAndNoPhotosYet() throws Exception {
        signIn(JBOX);
        OrderInfosActivity detail = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5003"));
        click(detail, R.id.order_infos_deliver_detail);
        DeliverGoodDetailActivity record = open(DeliverGoodDetailActivity.class, assertOpens(detail, DeliverGoodDetailActivity.class, "5003"));
        assertText(record, R.id.deliver_good_detail_productSn, "X1-000301");
        // Order 5003 is delivered with two parts.
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.deliver_good_detail_partRecy)).getAdapter().getItemCount());
        assertEquals("暂无车辆照片", text(record, R.id.deliver_good_detail_noimg));
        // With no photos yet, the placeholder text is shown in place of the photo list.
        assertTrue(record.findViewById(R.id.deliver_good_detail_noimg).isShown());
    }

    @Test
    public void j35_zhimaOrderDetailEndsLeaseOrSettlesOverdueFirst() throws Exception {
        signIn(ZHIMA);
        // The zhima detail screen takes the order status from the intent.
        OrderInfoActivity detail = open(OrderInfoActivity.class, orderIntent(OrderInfoActivity.class, "6003").putExtra("order_status", "3"));
        assertText(detail, R.id.order_info_product_status, "出租中");
        RecyclerView records = fragmentView(detail, OrderInfoRecordFragment.class).findViewById(R.id.order_RecyclerView);
        // The record count is captured now so the reload after ending the lease can be checked for
        // duplicates.
        int rows = records.getAdapter().getItemCount();
        click(detail, R.id.order_info_endLeaseBtu);
        settle();
        EndLeaseActivity end = open(EndLeaseActivity.class, assertOpens(detail, EndLeaseActivity.class, "6003"));
        // Selects the first entry of the end-lease list before confirming.
        row(end.findViewById(R.id.end_lease_recy), 0).performClick();
        click(end, R.id.end_lease_exit_btu);
        // The detail screen reloads when the end-lease event arrives, so its status text changes
        // without being reopened.
        assertText(detail, R.id.order_info_product_status, "退租中");   // reloaded on the end-lease event
        // Rows must exist for the equal count below to show that the reload replaced the records
        // rather than appending them.
        assertTrue(rows > 0);
        assertEquals(rows, records.getAdapter().getItemCount());
        OrderInfoActivity overdue = open(OrderInfoActivity.class, orderIntent(OrderInfoActivity.class, "6004").putExtra("order_status", "3"));
        // Order 6004 has overdue rent, so the same button starts fee settlement instead of the
        // end-lease screen.
        click(overdue, R.id.order_info_endLeaseBtu);
        assertOpens(overdue, FeeSettlementActivity.class, "6004");
    }

    @Test
    public void j36_buyTheftInsuranceNeedsAgreement() throws Exception {
        // The server's payment hook answers true for every trade, so the purchase is recorded
        // whatever the app's payment flow reports.
        server.setPaymentGateway((trade, payType, feeType, amount) -> true);
        signIn(JBOX);
        OrderInfosActivity detail = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5001"));
        assertText(detail, R.id.order_infos_check_insurance_text, "未购买");
        click(detail, R.id.order_infos_insurance_btu);
        InsuranceActivity insurance = open(InsuranceActivity.class, assertOpens(detail, InsuranceActivity.class, "5001"));
        assertText(insurance, R.id.insurance_balance, "¥99.00");
        click(insurance, R.id.insurance_pay_btu);
        // Paying without ticking the agreement box only toasts and starts nothing.
        assertEquals("您当前未授权协议", toast());
        click(insurance, R.id.insurance_checkbox_layout);
        click(insurance, R.id.insurance_alipay_layout);
        Thread.sleep(2100); // past the 2 s rapid-click window that the login tap opened
        click(insurance, R.id.insurance_pay_btu);
        // The app's payment flow ends on this toast under Robolectric, while the server has
        // already recorded the purchase through the hook above.
        waitFor(() -> "付款已取消".equals(toast()));
        OrderInfosActivity again = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5001"));
        // A freshly opened detail screen loads the order again and shows the insurance as bought.
        assertText(again, R.id.order_infos_check_insurance_text, "已购买");
    }

    @Test
    public void j37_reviewFinishedOrder() throws Exception {
        signIn(JBOX);
        EvaluateActivity review = open(EvaluateActivity.class, orderIntent(EvaluateActivity.class, "5007"));
        assertText(review, R.id.evaluate_biz_store_name, "武林广场店");
        assertText(review, R.id.evaluate_product_name, "城市通勤电动车 X1");
        Thread.sleep(2100); // past the 2 s rapid-click window that the login tap opened
        click(review, R.id.evaluate_submit_btu);
        waitFor(() -> "必须对其一项进行评价".equals(toast()));
        click(review, R.id.evaluate_submit_btu);
        // This second tap comes straight after the first, inside the rapid-click window, so the
        // guard's toast replaces the validation toast.
        assertEquals("当前操作太过频繁", toast());
        View bizLevel = review.findViewById(R.id.evaluate_biz_level_layout);
        assertEquals(View.GONE, bizLevel.getVisibility()); // the first rating reveals it
        ((SimpleRatingBar) review.findViewById(R.id.evaluate_biz_ratingBar)).setRating(4);
        // Setting the store rating reveals the store review section.
        assertEquals(View.VISIBLE, bizLevel.getVisibility());
        // The text field sits inside the store content layout.
        assertEquals(review.findViewById(R.id.evaluate_biz_content_layout), review.findViewById(R.id.evaluate_biz_editText).getParent());
        type(review, R.id.evaluate_biz_editText, "服务 很好");
        // two store photos from the gallery, through the app's permission request and the picker
        row(review.findViewById(R.id.evaluate_biz_recy), 0).performClick();
        // The first cell of the photo grid opens the same gallery popup as the vehicle check.
        latestPopup().getContentView().findViewById(R.id.tv_pick_gallery).performClick();
        Intent picker = started(review);
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[]{"shop1", "shop2"}) {
            ImageItem item = new ImageItem();
            item.path = photo(name).getAbsolutePath();
            picked.add(item);
        }
        // Both picked files come back in a single picker result.
        shadowOf(review).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        Thread.sleep(2100); // a user's pace again
        click(review, R.id.evaluate_submit_btu);
        // The review screen finishes only when the server accepts the review.
        waitFor(review::isFinishing);
        assertEquals("评价成功", toast());
        // the photos arrive at the server as JPEGs in the order's review
        String reply;
        // The order is fetched straight from the server as the signed-in user; the \A delimiter
        // makes Scanner return the whole body as one token.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.url() + "api/getLeaseOrderInformationNew.api?order_id=5007&user_id=" + userId()).openStream(), "UTF-8")) {
            reply = in.useDelimiter("\\A").next();
        }
        // service_img holds the uploaded photos as one comma-separated string of Base64 items.
        String[] photos = new com.google.gson.JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("orderInfo")
                .getAsJsonObject("evaluation").get("service_img").getAsString().split(",");
        assertEquals(2, photos.length);
        // The MIME decoder accepts line breaks inside the Base64 text, and JPEG data always begins
        // with the byte 0xFF.
        for (String photo : photos) assertEquals((byte) 0xFF, java.util.Base64.getMimeDecoder().decode(photo)[0]);
        MyOrdersActivity list = open(MyOrdersActivity.class);
        RecyclerView rows = list.findViewById(R.id.order_RecyclerView);
        // Once reviewed, the finished row at position 9 drops its review section.
        assertEquals(View.GONE, row(rows, 9).findViewById(R.id.my_orders_evaluate_layout).getVisibility());
    }

    @Test
    public void j38_rentBillsAndOnePeriod() throws Exception {
        signIn(JBOX);
        OrderInfosActivity detail = open(OrderInfosActivity.class, orderIntent(OrderInfosActivity.class, "5004"));
        click(detail, R.id.order_infos_myrent_layout);
        MyRentActivity bills = open(MyRentActivity.class, assertOpens(detail, MyRentActivity.class, "5004"));
        RecyclerView list = bills.findViewById(R.id.order_RecyclerView);
        // Order 5004 is split into twelve rent periods.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("已缴纳", text(row(list, 2), R.id.my_rent_pay_status_item));
        assertEquals("未缴纳", text(row(list, 3), R.id.my_rent_pay_status_item));
        row(list, 2).findViewById(R.id.my_rent_look_info_item).performClick();
        MyRentInfoActivity info = open(MyRentInfoActivity.class, assertOpens(bills, MyRentInfoActivity.class, "5004"));
        // Row 2 is the third period, so the bill detail shows stage 3.
        assertText(info, R.id.my_rent_info_stage, "3");
        assertText(info, R.id.my_rent_info_status, "已缴纳");
        assertText(info, R.id.my_rent_info_pay_time, "2024-02-15");
    }

    private static Intent orderIntent(Class<? extends Activity> screen, String orderId) {
        // Every order screen reads the order id from the order_id extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", orderId);
    }

    private static Intent assertOpens(Activity from, Class<? extends Activity> screen, String orderId) {
        // The next start recorded for the activity is taken from the queue, and a null here fails
        // the test with an exception.
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("order_id"));
        return next;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured 1080 pixels wide and up to 100000 tall, so every row of these short
        // lists is laid out; findViewHolderForAdapterPosition returns null for a row that has not
        // been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the screen to show the text (its data comes back from the stand-in), then checks it. */
    private static void assertText(Activity screen, int id, String expected) throws Exception {
        try {
            // On timeout waitFor throws an AssertionError, which is caught so that assertEquals
            // reports the expected and actual text instead.
            waitFor(() -> expected.equals(text(screen, id)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, text(screen, id));
        }
    }

    private static PopupWindow latestPopup() {
        // Popups are tracked per application, so this returns the most recent popup from any
        // screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View fragmentView(FragmentActivity screen, Class<?> fragment) {
        // Returns the view of the first added fragment of the class, which is null if that
        // fragment has not created its view yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here names the missing fragment rather than throwing a NullPointerException
        // later.
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static File photo(String name) throws Exception {
        // The file goes into the app's cache directory, and a file with the same name is
        // overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a small but valid JPEG for the
            // picker result.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
