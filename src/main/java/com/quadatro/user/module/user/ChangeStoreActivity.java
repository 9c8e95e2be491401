/*
 * Shows a static screen for changing the car pickup store: it sets the toolbar title and back
 * icon, inflates its layout and loads no data.
 */
package com.quadatro.user.module.user;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

public class ChangeStoreActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setTitleText("更换提车门店");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }
    @Override
    protected void initData() {}

    @Override
    protected int getLayoutId() {
        return R.layout.change_store_layout;
    }
}
