/*
 * Unit tests of CheckUtil's static validators and its card formatter, each rule shown with an
 * accepted input and inputs just outside it.
 */
package com.quadatro.user.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckUtilTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(CheckUtil.isMobileNumber("13812345678"));
        assertFalse(CheckUtil.isMobileNumber("12812345678"));
        assertFalse(CheckUtil.isMobileNumber("1381234567"));
        // A null input gives false instead of throwing.
        assertFalse(CheckUtil.isMobileNumber(null));
    }

    @Test
    public void phoneNumbersAlsoAcceptLandlines() {
        assertTrue(CheckUtil.isPhoneNumber("0571-88889999"));
        assertTrue(CheckUtil.isPhoneNumber("13812345678"));
        // Eight digits with no area code and no mobile prefix are refused.
        assertFalse(CheckUtil.isPhoneNumber("88889999"));
    }

    @Test
    public void bankCardNeeds16To19DigitsPassingLuhn() {
        assertTrue(CheckUtil.isBankCardNumber("4111111111111111"));
        // Changing the last digit breaks the Luhn check, and fifteen digits are too short.
        assertFalse(CheckUtil.isBankCardNumber("4111111111111112"));
        assertFalse(CheckUtil.isBankCardNumber("411111111111111"));
        // The formatter keeps the last six digits: 6222021234567890 gives 567890.
        assertEquals("567890", CheckUtil.formatCardNumber("6222021234567890"));
    }

    @Test
    public void certificateDatesAndTexts() {
        assertTrue(CheckUtil.isValidDate("19951025"));
        // February 30 is refused, so the day is checked against its month, and a date written with
        // dashes is refused.
        assertFalse(CheckUtil.isValidDate("19950230"));
        assertFalse(CheckUtil.isValidDate("1995-10-25"));
        // Full-width parentheses are legal text, while angle brackets are not.
        assertTrue(CheckUtil.isLegalText("杭州市公安局西湖分局（临时）"));
        assertFalse(CheckUtil.isLegalText("公安局<b>"));
    }
}
