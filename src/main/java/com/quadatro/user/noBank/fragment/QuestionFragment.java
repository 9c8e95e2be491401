/*
 * Subclass that differs from ProductIntroFragment only in the factory name and the text it passes
 * to withText.
 */
package com.quadatro.user.noBank.fragment;

/**
 * 商品详情页的「问题解答」：显示创建时传入的文字（商品描述接口的 question），与「商品介绍」同一页面。
 */
public class QuestionFragment extends ProductIntroFragment {

    public static QuestionFragment newInstance(String question) {
        return withText(new QuestionFragment(), question);
    }
}
