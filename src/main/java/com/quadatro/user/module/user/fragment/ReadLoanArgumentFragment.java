/*
 * Loads an agreement web page into a ProgressWebView, with a progress bar that tracks loading,
 * once the presenter supplies its address. onCreate reads the stored user id and creates the
 * presenter, and onCreateView binds the view and calls requestData. The presenter replies through
 * showUrl, which loads the page and installs the web clients. The chrome client shows the bar
 * while loading and hides it 200 ms after completion through handler and hideProgressTask, and
 * onDestroy cancels that pending task.
 */
package com.quadatro.user.module.user.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.module.user.presenter.ReadFragmentPresenter;
import com.quadatro.user.module.user.presenter.ReadFragmentView;
import com.quadatro.user.widget.ProgressWebView;
import com.quadatro.user.widget.WebViewProgressBar;

import java.io.File;

public class ReadLoanArgumentFragment extends BaseFragment implements ReadFragmentView {
    @BindView(R.id.webView)
    ProgressWebView webView;
    private Unbinder unbinder;
    /**
     * Created in showUrl; it stays null if no URL ever arrives, and onDestroy allows for that.
     */
    private Handler handler;
    private int loadType;
    /**
     * The first child of webView, fetched in showUrl.
     */
    private WebViewProgressBar progressBar;
    private String userId;
    private ReadFragmentPresenter presenter;

    public static ReadLoanArgumentFragment newInstance(int loadType) {
        Bundle bundle = new Bundle();
        bundle.putInt("loadType", loadType);
        ReadLoanArgumentFragment fragment = new ReadLoanArgumentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posted once progress reaches 100, so the full bar stays visible briefly before it
     * disappears.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    private void requestData() {
        // Sends the same request with the fixed key "jbox-phd" and an empty third argument,
        // whatever loadType holds.
        presenter.loadAgreementUrl(userId, "jbox-phd", "");
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing stored id becomes the string "-1".
        userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        presenter = new ReadFragmentPresenter(getActivity(), this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loan_argu_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle argument = getArguments();
        if (argument != null) {
            int type = getArguments().getInt("loadType", -1);
            loadType = type;
        }
        requestData();
        return view;
    }

    /**
     * 显示一个网页地址
     */
    @Override
    public void showUrl(String url) {
        // The no-argument Handler binds to the calling thread's Looper, so showUrl must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        webView.loadUrl(url);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Relies on the ProgressWebView keeping its WebViewProgressBar at child index 0; any other
        // child makes the cast throw.
        progressBar = (WebViewProgressBar) webView.getChildAt(0);
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void showFile(File file) {

    }

    @Override
    public void onDestroy() {
        presenter.unsubscribe();
        // Removing the pending task keeps it from touching the progress bar after the fragment is
        // destroyed.
        if (handler != null && hideProgressTask != null) {
            handler.removeCallbacks(hideProgressTask);
        }
        unbinder.unbind();
        super.onDestroy();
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
            // Lifts any block on network images once the page has finished.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Takes focus back after a zoom so the page keeps receiving touch and key input.
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and its hiding is scheduled; any lower value shows a hidden
            // bar again, so a new page load brings it back.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                handler.postDelayed(hideProgressTask, 200);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Sets a floor of 10 so a started load is visible; for example, a reported 3 is drawn
            // as 10, while 100 is set again unchanged.
            if (newProgress < 10) {
                newProgress = 10;
            }
            progressBar.setProgress(newProgress);
            // The superclass receives the clamped value, not the reported one.
            super.onProgressChanged(view, newProgress);
        }

    }
}
