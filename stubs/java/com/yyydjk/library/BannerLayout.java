// Stand-in for com.yyydjk.library.BannerLayout (BannerLayout, not served by a reachable registry):
// a ViewPager of images loaded by Glide from the URLs given, turning to the next page every four
// seconds while shown and reporting taps with the page's index.
package com.yyydjk.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long AUTO_PLAY_DELAY = 4000;

    /**
     * Only the pager is added, so no page indicator is drawn, unlike the library's BannerLayout,
     * which shows indicator dots over the images.
     */
    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };
    private OnBannerItemClickListener onBannerItemClickListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        pager.setAdapter(new ImageAdapter());
        restartAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (urls.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_DELAY);
        }
    }

    private final class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(urls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
