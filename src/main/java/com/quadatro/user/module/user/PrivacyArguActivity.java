/*
 * Shows a web page in a ProgressWebView, with a progress bar that tracks the load; the page
 * address comes from the "url" intent extra. initViews reads the URL. initData then loads it,
 * takes the bar from the web view and installs both clients. The Chrome client drives the bar from
 * load progress. When a load completes, it posts a 200 ms delayed hide through the shared Handler,
 * which onDestroy cancels. Links tapped in the page are loaded in the same view.
 */
package com.quadatro.user.module.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.widget.ProgressWebView;
import com.quadatro.user.widget.WebViewProgressBar;

/**
 * 隐私政策
 */

public class PrivacyArguActivity extends BaseActivity {


    @BindView(R.id.privacy_argu_webView)
    ProgressWebView privacyArguWebView;

    private String url;
    private Handler handler;
    /**
     * Posted on handler 200 ms after a load reaches 100; it reads progressBar, so it depends on
     * initData having set that field.
     */
    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            //延迟隐藏进度
            progressBar.setVisibility(View.GONE);
        }
    };
    private WebViewProgressBar progressBar;

    @Override
    protected void initViews() {
        setTitleText("隐私政策");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        //获取跳转的链接
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
        //创建一个handler
        handler = new Handler();
        //加载页面数据
        privacyArguWebView.loadUrl(url);
        //获取焦点
        privacyArguWebView.setFocusable(true);
        privacyArguWebView.setFocusableInTouchMode(true);
        //获取进度条
        progressBar = (WebViewProgressBar) privacyArguWebView.getChildAt(0);
        //设置页面加载监听
        privacyArguWebView.setWebViewClient(new MyWebClient());
        privacyArguWebView.setWebChromeClient(new MyWebChromeClient());

    }

    @Override
    protected void onDestroy() {
        //回收
        if (handler != null && hideProgressRunnable != null) {
            // Drops a pending hide so it cannot run after the activity is destroyed.
            handler.removeCallbacks(hideProgressRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_argu_activity_layout;
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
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
            WebSettings settings = view.getSettings();
            //允许加载网络图片
            settings.setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // After a zoom change, focus goes back to the web view, in both normal and touch mode.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    /**
     * 页面加载进度监听
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and then hidden 200 ms later; any lower value makes it
            // visible again if an earlier load hid it.
            if (newProgress == 100) {
                //显示完整进度
                progressBar.setProgress(100);
                handler.postDelayed(hideProgressRunnable, 200);
            } else {
                //设置进度条可见
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Values under 10 are raised to 10, so the bar always shows a visible sliver; for
            // example, 3 is drawn as 10. The clamped value is also passed to super.
            if (newProgress < 10) {
                newProgress = 10;
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }
}
