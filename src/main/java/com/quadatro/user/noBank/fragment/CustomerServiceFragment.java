/*
 * Subclass that reuses ProductIntroFragment's layout and rendering and only supplies its own text
 * through withText.
 */
package com.quadatro.user.noBank.fragment;

/**
 * 商品详情页的「售后标准」：显示创建时传入的文字（商品描述接口的 service），与「商品介绍」同一页面。
 */
public class CustomerServiceFragment extends ProductIntroFragment {

    public static CustomerServiceFragment newInstance(String service) {
        return withText(new CustomerServiceFragment(), service);
    }
}
