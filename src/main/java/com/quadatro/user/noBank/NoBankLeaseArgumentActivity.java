/*
 * Shows a server-provided page, such as an agreement, FAQ or about page, in a web view chosen by
 * the "sign" extra. initViews sets the title from sign and asks LeaseArgumentPresenter for the
 * page. The presenter's showArgumentUrl callback loads the URL and installs the clients. The
 * chrome client then drives the progress bar found as the web view's first child, hiding it 200 ms
 * after loading reaches 100. Back steps through web history before leaving, and onDestroy cancels
 * the pending hide, unsubscribes and destroys the web view.
 */
package com.quadatro.user.noBank;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 租赁协议、常见问题等
 */
public class NoBankLeaseArgumentActivity extends BaseActivity implements LeaseArgumentView {

    @BindView(R.id.zhima_credit_score_webView)
    ProgressWebView zhimaCreditScoreWebView;
    /**
     * progressBar and handler are assigned in showArgumentUrl and stay null until then.
     */
    private WebViewProgressBar progressBar;
    private Handler handler;
    /**
     * Posted 200 ms after loading completes, and removed in onDestroy so it cannot run after the
     * activity is torn down.
     */
    private Runnable hideProgressTask = new Runnable() {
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
        // A missing or unlisted sign keeps the default title, but sign is still passed to the
        // presenter.
        String sign = getIntent().getStringExtra("sign");
        if ("question-article".equals(sign)) {
            setTitleText("常见问题");
        } else if ("about-article".equals(sign)) {
            setTitleText("关于我们");
        } else if ("lease-sign".equals(sign)) {
            setTitleText("租赁协议");
        } else if ("jbox-phd-sq".equals(sign)) {
            setTitleText("征信授权");
        } else if ("jbox-xnh".equals(sign)) {
            setTitleText("嘉兴银行电子账户开户协议");
        } else if ("jbox-phd".equals(sign)) {
            setTitleText("贷款协议");
        } else if ("register-sign".equals(sign)) {
            setTitleText("注册协议");
        } else if ("bail-detail".equals(sign)) {
            setTitleText("退租保证金");
        } else if ("insurance-detail".equals(sign)) {
            setTitleText("被盗免赔服务");
        }
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        presenter = new LeaseArgumentPresenter(this, this);
        presenter.loadArgument(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), sign, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showPrivacyArgument(PrivacyArguEntity privacyArgument) {
    }

    @Override
    public void showArgumentUrl(String url) {
        // handler and progressBar are set before the chrome client is installed, because
        // onProgressChanged uses both.
        handler = new Handler();
        zhimaCreditScoreWebView.loadUrl(url);
        zhimaCreditScoreWebView.setFocusable(true);
        zhimaCreditScoreWebView.setFocusableInTouchMode(true);
        // The cast assumes ProgressWebView holds its WebViewProgressBar at child index 0.
        progressBar = (WebViewProgressBar) zhimaCreditScoreWebView.getChildAt(0);
        zhimaCreditScoreWebView.setWebViewClient(new MyWebClient());
        zhimaCreditScoreWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, back goes to the previous page; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && zhimaCreditScoreWebView.canGoBack()) {
            zhimaCreditScoreWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and hidden after 200 ms. Below 100, a hidden bar is shown
            // again, for example when a followed link starts a new load.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(hideProgressTask, 200);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
            }

            // Values under 10 are raised to 10, so a load reporting 3 draws 10 and the bar stays
            // visible from the start.
            if (newProgress < 10) {
                newProgress = 10;
            }

            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every followed link loads inside this web view, and returning true stops any other
            // handling.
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
            // Network image loading is switched on once each page finishes.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Focus is requested again after each zoom change.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // handler is null if showArgumentUrl never ran, so the removal is skipped.
        if (handler != null && hideProgressTask != null)
            handler.removeCallbacks(hideProgressTask);
        presenter.unsubscribe();
        zhimaCreditScoreWebView.destroy();
        zhimaCreditScoreWebView = null;
        super.onDestroy();
    }
}
