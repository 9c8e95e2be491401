/*
 * Supplies a ViewPager with fragments and tab titles held in two parallel containers, both set by
 * the caller; position N shows fragments.get(N) with the title titles[N].
 */
package com.quadatro.user.module.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadatro.user.base.BaseFragment;

import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter{

    private List<BaseFragment> fragments;
    private String[] titles;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Leaves the list null, so setFragments must be called before the pager asks for a count or a
     * page.
     */
    public OrderFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public OrderFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public BaseFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be set and be at least as long as the fragment list, or this throws for the
        // positions it lacks.
        return titles[position];
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }


}
