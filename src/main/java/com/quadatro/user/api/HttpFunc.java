/*
 * Base RxJava subscriber for API calls. onNext only logs the value and onCompleted does nothing.
 * onError logs the throwable, maps it to a short user message and shows that message as a Toast.
 */
package com.quadatro.user.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.config.exception.BankException;
import com.socks.library.KLog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * App 的网络请求订阅者。子类覆写 onNext 更新界面，并先调 super.onNext 走这里的公共处理（记日志）；
 * 出错时默认用 Toast 告诉用户：业务错误显示服务端的 msg，网络错误显示一句简短的说明。
 * context 只在这里用，不对子类可见，匿名子类里的 context/view 仍指向外层 Presenter 的字段。
 */
public class HttpFunc<T> extends Subscriber<T> {
    private final Context context;

    public HttpFunc(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        KLog.e("HttpFunc", e);
        String message;
        // Order matters: SocketTimeoutException is a subclass of IOException, so it must be tested
        // first or timeouts would get the general network message.
        if (e instanceof BankException) {
            // A BankException whose message is null or empty falls back to a generic failure text.
            message = TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof IOException) {
            message = "网络连接出错，请检查网络";
        } else {
            message = "请求失败，请稍后重试";
        }
        // With a null context the error is still logged, but no Toast is shown.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
        KLog.d("HttpFunc", t);
    }
}
