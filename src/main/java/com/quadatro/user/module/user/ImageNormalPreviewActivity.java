/*
 * Pages through a list of images full screen, titling each as "current/total". The path list and
 * starting index come from the launching intent; initViews reads them and initData attaches this
 * activity as the page listener before setting the adapter and the start page. The home button and
 * the back key both leave with the same back animation.
 */
package com.quadatro.user.module.user;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.user.adapter.NormalPreviewViewAdapter;
import com.quadatro.user.widget.HackyViewPager;

import java.util.ArrayList;

public class ImageNormalPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.image_preview_viewPager)
    HackyViewPager imagePreviewViewPager;

    /**
     * Zero-based start page from the "position" extra; -1 when the extra is absent.
     */
    private int position;
    private ArrayList<String> imagePaths;

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_layout;
    }

    @Override
    protected void initViews() {
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // The paths come from the "extras" string-list extra and are shared with the adapter and
        // the title text.
        imagePaths = getIntent().getStringArrayListExtra("extras");
        position = getIntent().getIntExtra("position", -1);
        // Selecting page 0 fires no page change, so the title is set here
        if (position == 0) {
            setTitleText((position + 1) + "/" + imagePaths.size());
        }
    }

    @Override
    protected void initData() {
        // The listener is added before setCurrentItem, so a start page above 0 fires
        // onPageSelected and gets its title there.
        imagePreviewViewPager.addOnPageChangeListener(this);
        NormalPreviewViewAdapter adapter = new NormalPreviewViewAdapter(this);
        adapter.setImages(imagePaths);
        imagePreviewViewPager.setAdapter(adapter);
        // For example, position 2 with five paths selects the third page, and onPageSelected sets
        // the title to "3/5".
        imagePreviewViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager index is zero-based, so it is shifted by one for the title, e.g. page 0 of 4
        // shows "1/4".
        setTitleText((position + 1) + "/" + imagePaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is treated as back and plays the back_enter/back_exit transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here; any other key returns false without going to the super
        // implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            return true;
        }
        return false;
    }
}
