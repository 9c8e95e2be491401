// Stand-in for com.lcodecore.tkrefreshlayout.footer.BallPulseView (TwinklingRefreshLayout library,
// not served by a reachable registry): a load-more footer of three balls, drawn in the normal colour
// while pulled and pulsing one after another in the animating colour while loading.
package com.lcodecore.tkrefreshlayout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {

    private static final int BALLS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ballRadius;
    private final float ballSpacing;
    private int normalColor = Color.LTGRAY;
    private int animatingColor = Color.DKGRAY;
    private float phase;
    private ValueAnimator animator;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ballRadius = 4 * density;
        ballSpacing = 6 * density;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        invalidate();
    }

    @Override
    public void startAnim() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onFinish() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        onFinish();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean animating = animator != null;
        paint.setColor(animating ? animatingColor : normalColor);
        float cy = getHeight() / 2f;
        float step = 2 * ballRadius + ballSpacing;
        float x = getWidth() / 2f - step;
        for (int i = 0; i < BALLS; i++) {
            float scale = 1f;
            if (animating) {
                // Each ball shrinks and grows a third of a cycle after the one before it.
                float t = (phase + 1f - i / (float) BALLS) % 1f;
                scale = 0.4f + 0.6f * Math.abs((float) Math.cos(Math.PI * t));
            }
            canvas.drawCircle(x + i * step, cy, ballRadius * scale, paint);
        }
    }
}
