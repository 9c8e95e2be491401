/*
 * Accepts a key and message, but log has an empty body, so calls do nothing.
 */
package com.quadatro.user.utils;

public class LogUtil {

    public static void log(String key, String value) {
    }
}
