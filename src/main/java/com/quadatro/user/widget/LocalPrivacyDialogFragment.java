/*
 * A variant of the privacy dialog that shows the given text in the content line instead of a web
 * page and adds a second link target. The base class calls bindContent and registArguListener
 * while building the view, so the registration listener has to be set before the view is created.
 */
package com.quadatro.user.widget;

import android.view.View;

/**
 * 首次启动的隐私政策弹窗：显示本地文字（不加载网页），文中《隐私政策》回调 setOnClickArguListener，
 * 《用户注册协议》回调 setOnClickRegistArguListener；按钮同 PrivacyDialogFragment。
 */
public class LocalPrivacyDialogFragment extends PrivacyDialogFragment {
    private OnDialogClickListener onClickRegistArguListener;

    public static LocalPrivacyDialogFragment newInstance(String text, String title) {
        LocalPrivacyDialogFragment fragment = new LocalPrivacyDialogFragment();
        fragment.setArguments(arguments(text, title));
        return fragment;
    }

    public void setOnClickRegistArguListener(OnDialogClickListener listener) {
        onClickRegistArguListener = listener;
    }

    @Override
    protected void bindContent(View view, String text) {
        // null text becomes empty so the link pass always has a string to search.
        showWithLinks(view, text == null ? "" : text);
    }

    @Override
    protected OnDialogClickListener registArguListener() {
        return onClickRegistArguListener;
    }
}
