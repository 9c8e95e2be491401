/*
 * Draws a bar that fills from the left over the share of its width given by the progress.
 * setProgress clamps the value to 0..100 and asks for a redraw.
 */
package com.quadatro.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quadatro.user.R;

/**
 * ProgressWebView 顶部的细进度条：按 0..100 的进度从左往右填充主题色。
 */
public class WebViewProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress;

    public WebViewProgressBar(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 100f divisor keeps the fraction: at progress 33 on a 250-pixel view the bar ends at
        // 8250 / 100f = 82.5, where integer division would give 82.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
