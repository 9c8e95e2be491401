// Stand-in for com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
// (TwinklingRefreshLayout library, not served by a reachable registry): a refresh header drawing a
// circular progress arc that grows while pulled and spins through the scheme colours while
// refreshing.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends View implements IHeaderView {

    private static final float MAX_SWEEP = 300f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float radius;
    private int[] colors = {Color.DKGRAY};
    private int colorIndex;
    private float sweep;
    private float rotation;
    private ValueAnimator animator;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2.5f * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
            invalidate();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        if (animator == null) {
            sweep = MAX_SWEEP * Math.min(fraction, 1f);
            rotation = 270f * fraction;
            invalidate();
        }
    }

    @Override
    public void startAnim() {
        if (animator != null) {
            return;
        }
        sweep = MAX_SWEEP;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator a) {
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
        animator.start();
    }

    @Override
    public void onFinish() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        sweep = 0;
        colorIndex = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        onFinish();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sweep <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius * 1.6f, circlePaint);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(colors[colorIndex % colors.length]);
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, arcPaint);
    }
}
