/*
 * Runs an Alipay payment on a worker thread and reports the result through a three-way callback.
 * pay stores the callback in a static field and starts a thread that calls PayTask.payV2 with the
 * order string. It then sends the result map to a handler as message 1000. The handler maps the
 * result status to onSuccess, onFailure or onCancel, then clears the callback. Because the field
 * is static, a newer pay call replaces the callback of any payment still pending.
 */
package com.quadatro.user.module.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayHelper {

    private static AliPayCallBack callBack;

    public interface AliPayCallBack {
        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    private AliPayHandler handler;

    /**
     * The handler is built here, so results come back on the looper of the thread that creates the
     * helper. Construct the helper on a thread that has a looper, such as the main thread.
     */
    public AliPayHelper() {
        handler = new AliPayHandler(this);
    }

    public void pay(final Context activity, final String orderStr, AliPayCallBack aliPayCallBack) {

        callBack = aliPayCallBack;

        // PayTask needs an Activity, so the Context passed in must be one or the cast fails on the
        // worker thread. payV2 blocks until the payment ends, which is why this runs off the
        // calling thread.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask((Activity) activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderStr, true);

            Message msg = new Message();
            msg.what = 1000;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        // 在子线程中发起支付，结果通过 handler 回到创建线程
        new Thread(payRunnable).start();
    }

    private static class AliPayHandler extends Handler {

        private final WeakReference<AliPayHelper> helperRef;

        private AliPayHandler(AliPayHelper aliPayHelper) {
            helperRef = new WeakReference<>(aliPayHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the helper has already been collected, the result is dropped and no callback
            // fires.
            AliPayHelper helper = helperRef.get();
            if (helper == null)
                return;
            switch (msg.what) {
                case 1000:

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // Only 9000 reports success and only 6001 reports cancellation. The other
                    // listed codes report failure with an empty message, and an unlisted code
                    // fires no callback.
                    switch (resultInfo) {
                        case "9000":
                            callBack.onSuccess();
                            break;
                        case "8000":
                            callBack.onFailure("");
                            break;
                        case "4000":
                            callBack.onFailure("");
                            break;
                        case "5000":
                            callBack.onFailure("");
                            break;
                        case "6001":
                            callBack.onCancel();
                            break;
                        case "6002":
                            callBack.onFailure("");
                            break;
                        case "6004":
                            callBack.onFailure("");
                            break;
                        case "6005":
                            callBack.onFailure("");
                            break;
                        default:
                            break;
                    }
                    break;
            }
            // Clearing the callback after each result means every payment must supply its own
            // callback through pay.
            removeMessages(1000);
            callBack = null;
        }
    }

}
