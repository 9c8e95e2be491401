// Stand-in for com.socks.library.KLog (the KLog logging library, not served by a reachable
// registry): the d and e levels the app calls, written through android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void d(Object msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... objects) {
        Log.d(tag, join(objects));
    }

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        Log.e(tag, join(objects));
    }

    private static String join(Object... objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(objects[i]);
        }
        return sb.toString();
    }
}
