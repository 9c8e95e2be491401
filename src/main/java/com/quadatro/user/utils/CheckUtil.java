/*
 * Static validators built on precompiled regular expressions, plus a Luhn check for bank cards and
 * a strict date parse. Every check returns false for null input, and formatCardNumber returns an
 * empty string for null. Several methods are aliases that just call isMobileNumber or isLegalText.
 */
package com.quadatro.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验：手机号、电话、银行卡号、证件上的日期与文字。
 */
public class CheckUtil {
    /** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固定电话：区号 0 开头 3-4 位，号码 7-8 位，中间可有一个 "-" */
    private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    /** 16 到 19 位数字的银行卡号 */
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");
    /** 签发机关等证件文字：汉字、字母、数字、括号和间隔号 */
    private static final Pattern LEGAL_TEXT = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9()（）·]+$");

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * This and the next three methods are aliases with identical behavior.
     */
    public static boolean isMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isPhoneValid(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isValidPhone(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isPhoneExist(String mobile) {
        return isMobileNumber(mobile);
    }

    /**
     * 手机号或固定电话（商家电话、银行预留电话）。
     */
    public static boolean isPhoneNumber(String phone) {
        // Tries the mobile pattern first, then the landline pattern. For example, "010-12345678"
        // passes only the second.
        return isMobileNumber(phone) || (phone != null && TELEPHONE.matcher(phone).matches());
    }

    /**
     * 16-19 位数字且通过 Luhn 校验。
     */
    public static boolean isBankCardNumber(String cardNumber) {
        if (cardNumber == null || !BANK_CARD.matcher(cardNumber).matches()) {
            return false;
        }
        int sum = 0;
        // n counts positions from the rightmost digit, and every second one is doubled. For
        // example, a doubled 8 gives 16, which becomes 7. The total must be a multiple of 10.
        for (int i = cardNumber.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = cardNumber.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static boolean checkBankCard(String cardNumber) {
        return isBankCardNumber(cardNumber);
    }

    /**
     * 卡号的后 6 位数字（不足 6 位时为全部数字），用于提示"尾号 xxxxxx"。
     */
    public static String formatCardNumber(String cardNumber) {
        // Non-digits are removed first. For example, "6222 0212 3456 7890" becomes "567890".
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        return digits.length() > 6 ? digits.substring(digits.length() - 6) : digits;
    }

    public static boolean isLegalText(String text) {
        return text != null && LEGAL_TEXT.matcher(text).matches();
    }

    public static boolean isValidText(String text) {
        return isLegalText(text);
    }

    /**
     * 形如 19951025 的真实日期（yyyyMMdd）。
     */
    public static boolean isValidDate(String date) {
        // The regex rejects anything that is not eight digits before parsing starts.
        if (date == null || !date.matches("^\\d{8}$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // With strict parsing, a day that does not exist, such as the 30th of February, throws
        // instead of rolling over.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
