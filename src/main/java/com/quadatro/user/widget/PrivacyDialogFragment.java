/*
 * A privacy dialog built from a layout. onCreateView reads the content and title from the
 * arguments, lets bindContent fill the body, and wires the two buttons to close. showWithLinks
 * styles the links and asks registArguListener for the registration link's listener. Subclasses
 * change the body and that listener by overriding those two methods. Listeners are plain fields
 * and are not stored in the arguments.
 */
package com.quadatro.user.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadatro.user.R;

/**
 * 隐私政策弹窗：上方网页显示服务端给的条款地址，下方一行带《隐私政策》链接，点击交给 setOnClickArguListener。
 * 只能点按钮关闭：“同意”回调 setOnConfirmListener，“不同意”回调 setOnCancelListener，两者都先关掉弹窗；
 * 没设的监听不回调。同一实例关闭后可以再次 show。
 */
public class PrivacyDialogFragment extends DialogFragment {

    /**
     * A callback with no arguments, used for link taps and for both buttons.
     */
    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * Argument keys. The content is a URL here and plain text in the local subclass.
     */
    protected static final String ARG_CONTENT = "content";
    protected static final String ARG_TITLE = "title";

    private OnDialogClickListener onClickArguListener;
    private OnDialogClickListener onConfirmListener;
    private OnDialogClickListener onCancelListener;

    public static PrivacyDialogFragment newInstance(String url, String title) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setArguments(arguments(url, title));
        return fragment;
    }

    /**
     * The subclass factory uses this too, so both store content and title under the same keys.
     */
    protected static Bundle arguments(String content, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_TITLE, title);
        return args;
    }

    public void setOnClickArguListener(OnDialogClickListener listener) {
        onClickArguListener = listener;
    }

    public void setOnConfirmListener(OnDialogClickListener listener) {
        onConfirmListener = listener;
    }

    public void setOnCancelListener(OnDialogClickListener listener) {
        onCancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar. setCancelable(false) blocks the back key and outside taps, so only the
        // buttons close the dialog.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle);
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_privacy_dialog, container, false);
        Bundle args = getArguments();
        String content = args == null ? null : args.getString(ARG_CONTENT);
        String title = args == null ? null : args.getString(ARG_TITLE);
        ((TextView) view.findViewById(R.id.widget_privacy_title)).setText(title);
        bindContent(view, content);
        // The lambdas read the listener fields at click time, so listeners set after show still
        // take effect.
        view.findViewById(R.id.widget_privacy_cancel).setOnClickListener(v -> close(onCancelListener));
        view.findViewById(R.id.widget_privacy_confirm).setOnClickListener(v -> close(onConfirmListener));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog has been created, so the width is set
        // here. On a 1080px-wide screen, 85% gives 918px.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 网页显示条款，文字一行给出《隐私政策》入口。 */
    protected void bindContent(View view, String url) {
        WebView webView = view.findViewById(R.id.widget_privacy_web);
        webView.setVisibility(View.VISIBLE);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
        // This fixed sentence contains only the privacy link, so the registration listener is
        // never used here.
        showWithLinks(view, "请您仔细阅读上述条款及完整的《隐私政策》，点击“同意”即表示您已阅读并同意。");
    }

    /** 把文字里的《用户注册协议》链到注册协议监听，《隐私政策》链到协议监听。 */
    protected void showWithLinks(View view, String text) {
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
        // The listeners are captured when the text is bound. A listener set after the view is
        // built is not seen by these links.
        link(spannable, "《隐私政策》", onClickArguListener, color);
        link(spannable, "《用户注册协议》", registArguListener(), color);
        TextView content = view.findViewById(R.id.widget_privacy_content);
        content.setText(spannable);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
    }

    /** 注册协议链接的监听；只有 LocalPrivacyDialogFragment 有。 */
    protected OnDialogClickListener registArguListener() {
        return null;
    }

    private static void link(SpannableString text, String word, OnDialogClickListener listener, int color) {
        // Links every occurrence. The search restarts just past the previous match, so overlapping
        // repeats are not linked twice, and a word missing from the text adds no span.
        for (int start = text.toString().indexOf(word); start >= 0; start = text.toString().indexOf(word, start + word.length())) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Uses the colorPrimary link color with no underline. The transparent
                    // highlight set earlier hides the pressed flash.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void close(OnDialogClickListener listener) {
        // dismiss runs before the callback, so the listener sees a dialog that is already closing.
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }
}
