/*
 * Shows an authorization page in a WebView, loading the address passed in the "auth_url" intent
 * extra, and watches each navigation for a callback address. When that address appears, it asks
 * ZhiMaCreditScorePresenter to start polling with the stored user id. The presenter answers
 * through showCreditPassed or showCreditFailed. A pass shows a non-cancellable dialog whose
 * confirm button returns result code 32 with creditOk set to true; a failure simply finishes the
 * activity.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.ZhiMaCreditScorePresenter;
import com.quadatro.user.presenter.ZhiMaCreditScoreView;
import com.quadatro.user.widget.ProgressWebView;
import com.quadatro.user.widget.WebViewProgressBar;
import com.socks.library.KLog;

/**
 * Description:芝麻信用分
 */

public class ZhiMaCreditScoreActivity extends BaseActivity implements ZhiMaCreditScoreView {
    @BindView(R.id.zhima_credit_score_webView)
    ProgressWebView zhimaCreditScoreWebView;

    /**
     * Posted 200 ms after progress reaches 100, and removed in onDestroy so it does not run after
     * the activity is gone.
     */
    private Runnable hideProgressRunnable= new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };
    private ZhiMaCreditScorePresenter presenter;
    private String authUrl;
    private Handler handler;
    private WebViewProgressBar progressBar;

    @Override
    protected void initViews() {
        this.setTitleText("芝麻信用");
        this.getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Null when the extra is absent. It is passed straight to loadUrl in initData.
        authUrl = getIntent().getStringExtra("auth_url");
        presenter = new ZhiMaCreditScorePresenter(this, this);
    }

    @Override
    protected void initData() {
        // onDestroy checks this handler for null, so destroying the activity before this point
        // does not fail.
        handler = new Handler();
        zhimaCreditScoreWebView.loadUrl(authUrl);
        zhimaCreditScoreWebView.setFocusable(true);
        zhimaCreditScoreWebView.setFocusableInTouchMode(true);
        // Assumes the first child of ProgressWebView is its WebViewProgressBar; any other child
        // type makes this cast throw ClassCastException.
        progressBar = (WebViewProgressBar) zhimaCreditScoreWebView.getChildAt(0);
        zhimaCreditScoreWebView.setWebViewClient(new MyWebClient());
        zhimaCreditScoreWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zhima_credit_score_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        zhimaCreditScoreWebView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one. onResume resumes the timers before the view itself.
        zhimaCreditScoreWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        zhimaCreditScoreWebView.resumeTimers();
        zhimaCreditScoreWebView.onResume();
    }

    @Override
    public void showCreditPassed() {
        showPassDialog();
    }

    @Override
    public void showCreditFailed() {

        // No result is set, so the caller receives the default canceled result.
        finish();
    }

    private void showPassDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.credit_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // Padding is 50 raw pixels on each side, so the margin looks narrower on denser screens.
        decorView.setPadding(50, 0, 50, 0);
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel paths off, back presses and outside taps are ignored, and only the
        // confirm button closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
        dialogTitle.setText("认证通过");
        dialogContent.setText("信用认证审核通过，恭喜您获得免押金租赁特权，祝您使用愉快！");
        confirm.setText("确定");
        confirm.setOnClickListener(v -> onConfirmClicked(dialog, v));
    }

    private void onConfirmClicked(Dialog dialog, View v) {
        dialog.dismiss();
        // Reuses the launching intent as the result data, so the caller gets back its own extras
        // plus creditOk.
        Intent data = getIntent();
        data.putExtra("creditOk", true);
        setResult(32, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is no history left does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && zhimaCreditScoreWebView.canGoBack()) {
            zhimaCreditScoreWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        if (handler != null && hideProgressRunnable != null) {
            handler.removeCallbacks(hideProgressRunnable);
        }
        super.onDestroy();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and a hide is scheduled; any later progress below 100 makes
            // it visible again. Values below 10 are raised to 10, so a callback at 3 draws the bar
            // at 10.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(hideProgressRunnable, 200);
            } else {
                if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
            }

            if (newProgress < 10) newProgress = 10;
            progressBar.setProgress(newProgress);

            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            // Every navigation is loaded in this same WebView and true is returned, so no outside
            // app handles the link.
            view.loadUrl(s);
            KLog.e("url", "url=" + s);
            // The callback address comes from the system property quadatro.zhima.url, with a
            // built-in default. A match anywhere in the URL starts polling, using -1 as the id
            // when nothing is stored under "id".
            if (s.contains(System.getProperty("quadatro.zhima.url", "dc.rentals.example/api/getZhiMaCreditScoreCallback.api"))) {
                presenter.startPollingCheck(5, MyApplication.preferences.getInt("id", -1));
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String s) {
            super.onLoadResource(view, s);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            // Allows network images once a page has finished loading.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
        }

        @Override
        public void onScaleChanged(WebView view, float f, float f1) {
            super.onScaleChanged(view, f, f1);
            // Focus is requested again after a zoom so the page keeps receiving touch and key
            // input.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }
}
