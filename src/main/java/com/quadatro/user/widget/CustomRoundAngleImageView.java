/*
 * Draws the image through a rounded-rectangle clip. The radius is 8dp converted to pixels once, at
 * construction, and the path and rectangle are reused on every frame.
 */
package com.quadatro.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：绘制前把画布裁成圆角矩形，四角半径 8dp。
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0, 8dp gives a 16px radius.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt on every draw from the current size, so it follows size changes.
        // save and restoreToCount keep the clip from affecting later drawing on the same canvas.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
