/*
 * A WebView that adds a 3dp progress bar as child 0 at the top-left, turns on JavaScript and DOM
 * storage, and blocks network images.
 */
package com.quadatro.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * 带进度条的 WebView。第一个子 View 是顶部 3dp 高的 WebViewProgressBar，页面用 getChildAt(0) 取出它，
 * 在自己的 WebChromeClient.onProgressChanged 里更新进度。
 * 网络图片先不加载，页面在 onPageFinished 里用 setBlockNetworkImage(false) 放开。
 */
public class ProgressWebView extends WebView {

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewProgressBar progressBar = new WebViewProgressBar(context);
        // At density 3 the bar is 9px high.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out its children with AbsoluteLayout params, placing the bar here at x 0, y
        // 0 across the full width. That deprecated class is why the warning is suppressed.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(true);
    }
}
