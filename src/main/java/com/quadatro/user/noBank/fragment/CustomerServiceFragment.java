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
 * 商品详情页的「售后标准」：显示创建时传入的文字（商品描述接口的 service），可含简单的 HTML 标签。
 */
public class CustomerServiceFragment extends BaseFragment {

    public static CustomerServiceFragment newInstance(String service) {
        Bundle bundle = new Bundle();
        bundle.putString("service", service);
        CustomerServiceFragment fragment = new CustomerServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_service_fragment_layout, container, false);
        String text = getArguments() == null ? null : getArguments().getString("service");
        // 接口还没返回时文字为 null，显示为空
        ((TextView) view.findViewById(R.id.customer_service_text)).setText(text == null ? "" : Html.fromHtml(text));
        return view;
    }
}
