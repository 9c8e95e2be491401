// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (TwinklingRefreshLayout library,
// not served by a reachable registry). A FrameLayout holding one content view: pulling the content
// down past the header height (when it cannot scroll up) refreshes, pulling it up past the footer
// height (when it cannot scroll down) loads more. Each calls the listener and runs the header or
// footer animation until finishRefreshing() / finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;
    private static final long SETTLE_MS = 200;

    private final int headHeight;
    private final int bottomHeight;
    private final int touchSlop;

    private View contentView;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loadingMore;

    private int dragMode = DRAG_NONE;
    private float downY;
    private float dragOffset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (70 * density);
        bottomHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (headerView == null) {
            setHeaderView(new ProgressLayout(getContext()));
        }
        if (bottomView == null) {
            setBottomView(new BallPulseView(getContext()));
        }
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        View view = bottom.getView();
        view.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** When true the header floats over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.onPullingDown(1f);
            headerView.startAnim();
        }
        settleContent(floatRefresh ? 0 : headHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.onPullingUp(1f);
            bottomView.startAnim();
        }
        settleContent(-bottomHeight);
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.getView().setVisibility(GONE);
        }
        if (!loadingMore) {
            settleContent(0);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.getView().setVisibility(GONE);
        }
        if (!refreshing) {
            settleContent(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tryStartDrag(ev.getY())) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE && !tryStartDrag(ev.getY())) {
                    return true;
                }
                drag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean tryStartDrag(float y) {
        if (refreshing || loadingMore || contentView == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !contentView.canScrollVertically(-1)) {
            dragMode = DRAG_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !contentView.canScrollVertically(1)) {
            dragMode = DRAG_UP;
        } else {
            return false;
        }
        downY = y;
        dragOffset = 0;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Follows the finger at half speed, up to twice the header or footer height. */
    private void drag(float dy) {
        if (dragMode == DRAG_DOWN) {
            dragOffset = Math.max(0, Math.min(dy / 2, 2f * headHeight));
            if (headerView != null) {
                headerView.getView().setVisibility(VISIBLE);
                headerView.onPullingDown(dragOffset / headHeight);
            }
            contentView.setTranslationY(floatRefresh ? 0 : dragOffset);
        } else if (dragMode == DRAG_UP) {
            dragOffset = Math.min(0, Math.max(dy / 2, -2f * bottomHeight));
            if (bottomView != null) {
                bottomView.getView().setVisibility(VISIBLE);
                bottomView.onPullingUp(-dragOffset / bottomHeight);
            }
            contentView.setTranslationY(dragOffset);
        }
    }

    private void release() {
        int mode = dragMode;
        dragMode = DRAG_NONE;
        if (mode == DRAG_DOWN) {
            if (dragOffset >= headHeight) {
                startRefresh();
            } else {
                finishRefreshing();
            }
        } else if (mode == DRAG_UP) {
            if (-dragOffset >= bottomHeight) {
                startLoadMore();
            } else {
                finishLoadmore();
            }
        }
    }

    private void settleContent(float translationY) {
        if (contentView != null) {
            contentView.animate().translationY(translationY).setDuration(SETTLE_MS);
        }
    }
}
