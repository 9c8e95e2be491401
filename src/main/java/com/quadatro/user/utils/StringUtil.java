/*
 * A single helper that treats null, empty and whitespace-only strings alike as empty.
 */
package com.quadatro.user.utils;

public class StringUtil {

    /**
     * null、空串或只有空白时为 true。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
