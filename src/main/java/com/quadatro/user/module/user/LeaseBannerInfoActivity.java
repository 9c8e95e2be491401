/*
 * Opens the page named by the "target_url" extra in a web view, under the title from the "title"
 * extra. initViews reads both extras, and initData then loads the URL and installs the clients, so
 * initViews has to run first. The web client keeps links inside the view. The chrome client drives
 * the progress bar and sends file picks from the page to a system image chooser. onActivityResult
 * hands the picked image back through the stored callback, and onDestroy cancels a pending hide
 * and tears the web view down.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.widget.ProgressWebView;
import com.quadatro.user.widget.WebViewProgressBar;

public class LeaseBannerInfoActivity extends BaseActivity {
    @BindView(R.id.zhima_credit_score_webView)
    ProgressWebView zhimaCreditScoreWebView;

    private WebViewProgressBar progressBar;
    private Handler handler;

    /**
     * Set from the intent in initViews and read in initData.
     */
    private String url = "";
    /**
     * Request codes that onActivityResult uses to decide which stored callback to answer.
     */
    private final int singleFileRequestCode = 100;
    private final int multiFileRequestCode = 200;
    /**
     * Pending page callbacks for file picking; each is answered once and then set to null, so a
     * later result is ignored.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;


    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.zhima_credit_score_layout;
    }

    @Override
    protected void initViews() {
        final String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("target_url");
        // A null or empty title falls back to a fixed default.
        setTitleText(TextUtils.isEmpty(title) ? "网页详情" : title);
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }

    @Override
    protected void initData() {
        handler = new Handler();
        zhimaCreditScoreWebView.loadUrl(url);
        //获取焦点
        zhimaCreditScoreWebView.setFocusable(true);
        zhimaCreditScoreWebView.setFocusableInTouchMode(true);

        // The cast expects the ProgressWebView's first child to be its WebViewProgressBar and
        // throws otherwise; this field must be set before progress callbacks arrive.
        progressBar = (WebViewProgressBar) zhimaCreditScoreWebView.getChildAt(0);

        zhimaCreditScoreWebView.setWebViewClient(new MyWebClient());
        zhimaCreditScoreWebView.setWebChromeClient(new MyWebChromeClient());
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading in the same view keeps every link inside this activity
            // and in the history the back key uses.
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
            // Regains focus after a zoom so touch and key input keep reaching the page.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and hidden 200 ms later; below 100 a hidden bar is shown
            // again, so each new navigation brings it back.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(hideProgressRunnable, 200);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Raises small values to 10 so the bar is visible from the start; for example, a
            // reported 4 is drawn as 10.
            if (newProgress < 10) {
                newProgress = 10;
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // fileChooserParams is ignored, so the chooser always asks for images; returning true
            // tells the WebView that onActivityResult will answer the stored callback.
            LeaseBannerInfoActivity.this.openFileChooser(filePathCallback);
            return true;
        }
    }

    //弹出图片选择对话框
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Only one callback is kept, so a new request replaces any earlier one.
        this.filePathCallbacks = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // Uses the multi-file code so the result is delivered to the Uri[] callback.
        startActivityForResult(chooserIntent, multiFileRequestCode);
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

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == singleFileRequestCode) {
            if (null == filePathCallback) {
                return;
            }
            // A cancelled pick or a missing intent yields null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;

        } else if (requestCode == multiFileRequestCode) {
            if (null == filePathCallbacks) {
                return;
            }
            // Only intent.getData() is read, so at most one image comes back per pick.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // A cancel is still answered, with an empty array, so the page's file request is not
            // left waiting.
            if (result != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbacks.onReceiveValue(new Uri[]{});
            }
            filePathCallbacks = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Cancels a pending hide so it cannot run against a progress bar that has already been
            // removed.
            handler.removeCallbacks(hideProgressRunnable);
        }

        if (zhimaCreditScoreWebView != null) {
            // 先从父布局移除WebView，再销毁
            ViewParent parent = zhimaCreditScoreWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(zhimaCreditScoreWebView);
            }

            // Destroyed after being detached and emptied; the field is nulled so later null checks
            // skip it.
            zhimaCreditScoreWebView.removeAllViews();
            zhimaCreditScoreWebView.destroy();
            zhimaCreditScoreWebView = null;
        }
        super.onDestroy();
    }
}
