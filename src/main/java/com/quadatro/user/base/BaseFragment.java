/*
 * Records visibility in isUserVisible and calls lazyLoad every time the fragment becomes visible,
 * not only the first time. Inside a ViewPager the hint can arrive before the view exists, which is
 * why lazyLoad has to check for itself.
 */
package com.quadatro.user.base;

import android.support.v4.app.Fragment;

/**
 * 懒加载的 Fragment：放在 ViewPager 里时，页面对用户可见才加载数据。
 * isUserVisible 记录当前是否可见，变为可见时调用 lazyLoad()；子类在 lazyLoad 里自己判断视图是否已建好。
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isUserVisible;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
