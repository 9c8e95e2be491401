/*
 * Presenter base holding the context, the view, and two resources created on first use: a
 * CompositeSubscription that gathers request subscriptions and a ProgressDialog for loading.
 * detachView cancels the subscriptions, dismisses the dialog and sets view to null, so callbacks
 * that arrive later must check view before using it.
 */
package com.quadatro.user.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有 context 与页面的 view，收集本页的请求订阅以便页面关闭时一起取消，
 * 并提供请求期间的加载框。
 */
public class BasePresenter {
    protected Context context;
    protected BaseView view;
    private CompositeSubscription compositeSubscription;
    private ProgressDialog loadingDialog;

    public BasePresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    protected void addSubscription(Subscription subscription) {
        // Created on demand, and created again after unsubscribe clears it, because an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    /**
     * 还没有请求、或已 unsubscribe 时为 null。
     */
    public CompositeSubscription getSubscriptions() {
        return compositeSubscription;
    }

    /**
     * 取消本页所有未完成的请求与计时；之后再发的请求会放进新的集合。
     */
    public void unsubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    public void detachView() {
        unsubscribe();
        hideLoading();
        view = null;
    }

    /**
     * 在页面上显示"加载中"的转圈框；ctx 不是仍在运行的 Activity 时不显示。
     */
    public void showLoading(Context ctx) {
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        // A new dialog is built when none exists or the old one belongs to another Activity, so a
        // presenter used on a new screen does not reuse a dialog tied to the old window.
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != ctx) {
            loadingDialog = new ProgressDialog(ctx);
            loadingDialog.setOwnerActivity((Activity) ctx);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is showing do nothing, so overlapping requests keep a
        // single dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
