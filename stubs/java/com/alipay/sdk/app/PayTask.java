// Stand-in for com.alipay.sdk.app.PayTask. The served SDK (com.alipay.sdk:alipaysdk-android:15.8.12) can't
// answer here: payV2 starts the Alipay app or its web checkout and waits, without a time limit, for that screen
// to report back, which never happens on this host. Like a user who leaves the checkout, this stand-in answers
// "6001" (cancelled, unpaid); it never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
