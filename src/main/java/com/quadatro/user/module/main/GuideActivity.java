/*
 * Shows a swipeable row of full-screen guide images with indicator dots, then moves on to
 * MainActivity. initData builds one dot per image and installs the GuidePager adapter.
 * onPageSelected recolours the dots, cancels any pending jump, and schedules jumpRunnable 600 ms
 * later when the last page is selected. onDestroy removes a pending jump so jumpToMain does not
 * run after the screen is gone.
 */
package com.quadatro.user.module.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

import java.lang.ref.WeakReference;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.guide_viewPager)
    ViewPager guideViewPager;
    @BindView(R.id.guide_PointContainer)
    LinearLayout guidePointContainer;

    /**
     * Drawable resource ids, one per page; its length sets both the adapter's page count and the
     * number of dots.
     */
    private int[] guideImages = new int[] {};
    private MyHandler handler = new MyHandler(this);
    /**
     * Kept in a field so removeCallbacks gets the same Runnable instance that was posted; a new
     * lambda would not match it.
     */
    private Runnable jumpRunnable = () -> jumpToMain();

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {
        // One dot per guide image, so the dot count equals the adapter's page count.
        // onPageSelected relies on this to spot the last page. An empty array creates no dots and
        // no pages, and then the jump below leaves for the main screen.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView pointView = new ImageView(this);
            // Fixed 10x10 size; these LayoutParams values are raw pixels.
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(10, 10);
            pointView.setLayoutParams(pointParams);

            // The first dot starts blue because the pager opens on page 0. Every later dot gets a
            // 10-pixel left margin to space it from the previous one.
            if (i == 0) {
                pointView.setImageResource(R.drawable.my_electric_car_blue_bg_shape);
            } else {
                pointView.setImageResource(R.drawable.my_electric_car_gray_bg_shape);
                pointParams.setMargins(10, 0, 0, 0);
            }

            guidePointContainer.addView(pointView);
        }

        GuidePager adapter = new GuidePager();
        guideViewPager.setAdapter(adapter);
        guideViewPager.addOnPageChangeListener(this);
        // The first page gets no onPageSelected, so with one page or none it is already the last.
        if (guideImages.length <= 1) {
            handler.postDelayed(jumpRunnable, 600);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the new position turns blue. For example, with 3 dots and position 2,
        // dots 0 and 1 go gray and dot 2 goes blue.
        for (int i = 0; i < guidePointContainer.getChildCount(); i++) {
            ImageView pointView = (ImageView) guidePointContainer.getChildAt(i);
            if (i == position) {
                pointView.setImageResource(R.drawable.my_electric_car_blue_bg_shape);
            } else {
                pointView.setImageResource(R.drawable.my_electric_car_gray_bg_shape);
            }
        }

        // Cancelling first means that leaving the last page drops the jump scheduled earlier, for
        // example going from page 2 back to 1 with three pages. Returning to the last page
        // restarts the full 600 ms wait.
        handler.removeCallbacks(jumpRunnable);
        if (position == guidePointContainer.getChildCount() - 1) {
            handler.postDelayed(jumpRunnable, 600);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    private class GuidePager extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setImageResource(guideImages[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Width and height of -1 equal MATCH_PARENT, so each image fills the pager.
            container.addView(imageView, -1, -1);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned for this position.
            container.removeView((ImageView) object);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_layout;
    }

    private void jumpToMain() {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);   //activity切换动画
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending jump here keeps jumpToMain from starting MainActivity for a
            // destroyed activity.
            handler.removeCallbacks(jumpRunnable);
            handler = null;
        }
    }

    /**
     * Refers to the activity only through a WeakReference. Posted Runnables such as jumpRunnable
     * run directly and do not pass through handleMessage.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GuideActivity> activityRef;

        private MyHandler(GuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the activity has been garbage collected.
            GuideActivity activity = activityRef.get();
        }
    }
}
