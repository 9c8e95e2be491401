/*
 * Shows an agreement or article page in a web view, chosen by the "sign" intent extra. initViews
 * sets a title for each known sign and asks LeaseArgumentPresenter for the page. It uses the
 * privacy request for "ysxy" and the general request for every other sign. The view callbacks then
 * pass the returned URL to loadWebUrl, which wires up the web view, its progress bar and the two
 * clients that keep links inside the view and drive the bar. The back key walks the web view
 * history before leaving, and onDestroy unsubscribes the presenter and tears the web view down.
 */
package com.quadatro.user.module.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.PrivacyArguEntity;
import com.quadatro.user.presenter.LeaseArgumentPresenter;
import com.quadatro.user.presenter.LeaseArgumentView;
import com.quadatro.user.widget.ProgressWebView;
import com.quadatro.user.widget.WebViewProgressBar;

public class LeaseArgumentActivity extends BaseActivity implements LeaseArgumentView {
    @BindView(R.id.zhima_credit_score_webView)
    ProgressWebView zhimaCreditScoreWebView;

    private WebViewProgressBar progressBar;
    private Handler handler;
    /**
     * Posted 200 ms after a load reaches 100, so the full bar stays visible briefly before it
     * hides; it reads progressBar, so it may only run after loadWebUrl has assigned that field.
     */
    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    private LeaseArgumentPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.zhima_credit_score_layout;
    }

    @Override
    protected void initViews() {
        final String sign = getIntent().getStringExtra("sign");
        // Each known sign gets a fixed title; an unknown or missing sign leaves the title as it is
        // and still falls through to loadArgument below.
        if ("question-article".equals(sign)) {
            setTitleText("常见问题");
        } else if ("about-article".equals(sign)) {
            setTitleText("关于我们");
        } else if ("register-sign".equals(sign)) {
            setTitleText("注册协议");
        } else if ("lease-sign".equals(sign)) {
            setTitleText("租赁协议");
        } else if ("jbox-phd-sq".equals(sign)) {
            setTitleText("征信授权");
        } else if ("jbox-xnh".equals(sign)) {
            setTitleText("嘉兴银行电子开户协议");
        } else if ("jbox-phd".equals(sign)) {
            setTitleText("嘉兴银行贷款合同");
        } else if ("jbox-dk".equals(sign)) {
            setTitleText("嘉兴银行代扣协议");
        } else if ("ysxy".equals(sign)) {
            setTitleText("隐私政策");
        } else if ("cjhd".equals(sign)) {
            setTitleText("春节活动");
        }
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        //获取租赁契约协议
        presenter = new LeaseArgumentPresenter(this, this);
        // The privacy page has its own request, answered through showPrivacyArgument; every other
        // sign is sent with the stored user id, which becomes "-1" when no id is saved, and an
        // empty third argument.
        if ("ysxy".equals(sign)) {
            presenter.loadPrivacyArgument();
        } else {
            presenter.loadArgument(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), sign, "");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showArgumentUrl(String url) {
        loadWebUrl(url);
    }

    /**
     * A new Handler is made on each load so the chrome client's 100% branch has something to post
     * to; progressBar must be set before any progress callback, because onProgressChanged
     * dereferences it.
     */
    private void loadWebUrl(String url) {
        handler = new Handler();
        zhimaCreditScoreWebView.loadUrl(url);
        //获取焦点
        zhimaCreditScoreWebView.setFocusable(true);
        zhimaCreditScoreWebView.setFocusableInTouchMode(true);

        // Expects the ProgressWebView's first child to be its WebViewProgressBar; the cast throws
        // if it is not.
        progressBar = (WebViewProgressBar) zhimaCreditScoreWebView.getChildAt(0);

        zhimaCreditScoreWebView.setWebViewClient(new MyWebClient());
        zhimaCreditScoreWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void showPrivacyArgument(PrivacyArguEntity privacyArguEntity) {
        PrivacyArguEntity.DataBean dataBean = privacyArguEntity.getData();
        // When the response carries no data, no URL is loaded and the web view stays blank.
        if (dataBean != null) {
            loadWebUrl(dataBean.getUrl());
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        }

        //重写WebViewClient的onPageStarted()方法
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Focus is requested again after a zoom so the page keeps receiving touch and key
            // input.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and hidden after the delay; any lower value re-shows a
            // hidden bar, so a later navigation brings it back.
            if (newProgress == 100) {
                progressBar.setProgress(100);

                if (handler != null && hideProgressRunnable != null) {
                    handler.postDelayed(hideProgressRunnable, 200);
                }
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Values below 10 are raised to 10 so a just-started load shows a visible stretch; for
            // example, 3 is drawn as 10, while 100 is set twice and stays 100.
            if (newProgress < 10) {
                newProgress = 10;
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history; only when none is left does the default handling
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && zhimaCreditScoreWebView.canGoBack()) {
            zhimaCreditScoreWebView.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before the web view is destroyed and nulled, since the view callbacks load
        // into that web view.
        presenter.unsubscribe();

        if (zhimaCreditScoreWebView != null) {
            // 先从父布局移除WebView，再销毁
            ViewParent parent = zhimaCreditScoreWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(zhimaCreditScoreWebView);
            }

            // removeAllViews also drops the progress bar child; nulling the field afterwards makes
            // the null check above skip any repeated teardown.
            zhimaCreditScoreWebView.removeAllViews();
            zhimaCreditScoreWebView.destroy();
            zhimaCreditScoreWebView = null;
        }
        super.onDestroy();
    }
}
