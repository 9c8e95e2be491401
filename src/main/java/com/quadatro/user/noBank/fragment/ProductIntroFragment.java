/*
 * Shows one block of text, passed in through the arguments Bundle, as rendered HTML. newInstance,
 * and the subclasses' factories, all go through withText, which stores the string under "text".
 * onCreateView reads it back when the view is built, so the text cannot change after creation.
 */
package com.quadatro.user.noBank.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseFragment;

/**
 * 商品详情页的「商品介绍」：显示创建时传入的文字（商品描述接口的 description），可含简单的 HTML 标签。
 * 「售后标准」「问题解答」两页只是文字不同，沿用这一页。
 */
public class ProductIntroFragment extends BaseFragment {

    public static ProductIntroFragment newInstance(String description) {
        return withText(new ProductIntroFragment(), description);
    }

    /**
     * Generic, so each subclass factory gets its own type back without a cast. A null text is
     * stored as given.
     */
    static <T extends ProductIntroFragment> T withText(T fragment, String text) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView.
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty because the text is already applied in onCreateView, leaving nothing to load when
     * the page becomes visible.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_intro_fragment_layout, container, false);
        // A fragment created without arguments also ends up with null text.
        String text = getArguments() == null ? null : getArguments().getString("text");
        // 接口还没返回时文字为 null，显示为空
        ((TextView) view.findViewById(R.id.product_intro_text)).setText(text == null ? "" : Html.fromHtml(text));
        return view;
    }
}
