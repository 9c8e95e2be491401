/*
 * Checks CommUtil's display formatting and click throttle under Robolectric: amounts shown with
 * two decimals, certificate validity ranges split and reformatted, countdown seconds shown as
 * hours, minutes and seconds, and a two-second click window.
 */
package com.quadatro.user.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommUtilTest {

    private final CommUtil util = CommUtil.getInstance();

    /** 金额、价格、距离都按两位小数显示; 空串或非数字显示 0.00 而不是抛异常 */
    @Test
    public void moneyAndDistanceShowTwoDecimals() {
        assertEquals("12.50", util.formatMoney("12.5"));
        assertEquals("2300.00", util.formatMoney("2300"));
        assertEquals("0.00", util.formatMoney(""));
        assertEquals("0.00", util.formatMoney("abc"));
        // As a double, 0.1 + 0.2 is 0.30000000000000004, which must still show as 0.30.
        assertEquals("0.30", util.formatMoney(0.1 + 0.2));
        assertEquals("2.35", util.formatMoney(2350 / 1000.0));
    }

    /** 身份证有效期 "起-止" 拆开后, yyyyMMdd 转成 yyyy-MM-dd, "长期" 转成 0000-00-00 */
    @Test
    public void certificateDatesAreSplitAndFormatted() {
        String validDate = "20150101-长期";
        assertEquals("2015-01-01", util.formatCompactDate(util.getStartDate(validDate)));
        assertEquals("0000-00-00", util.formatCompactDate(util.getEndDate(validDate)));
        // Seven digits are not a full yyyyMMdd date, so the result is empty.
        assertEquals("", util.formatCompactDate("2015011"));
        // With no "-" separator, an error text comes back instead of an exception.
        assertEquals("有效期限格式有误", util.getStartDate("20150101"));
    }

    /** 取车倒计时: 整分钟进位, 满一小时显示小时 */
    @Test
    public void remainingTimeCarriesWholeMinutesAndHours() {
        assertEquals("剩余：1分钟0秒", util.formatRemainingTime(60));
        // 3725 s is 3600 + 2×60 + 5.
        assertEquals("剩余：1小时2分钟5秒", util.formatRemainingTime(3725));
        assertEquals("剩余：0分钟59秒", util.formatRemainingTime(59));
    }

    /** 两次点击间隔不到 2 秒算重复点击 */
    @Test
    public void clicksWithinTwoSecondsAreRapid() throws Exception {
        Field last = CommUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is a static field reached by reflection. Exactly 2000 ms ago is not rapid,
        // and that call stores a new time, so the next call is rapid.
        last.setLong(null, System.currentTimeMillis() - 2000);
        assertFalse(util.isRapidClick());
        assertTrue(util.isRapidClick());
        last.setLong(null, System.currentTimeMillis() - 1500);
        assertTrue(util.isRapidClick());
    }
}
