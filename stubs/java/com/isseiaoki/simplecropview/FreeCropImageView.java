// Stand-in for com.isseiaoki.simplecropview.FreeCropImageView (SimpleCropView, not served by a
// reachable registry): an ImageView showing its whole image with a crop frame over it. Dragging
// inside the frame moves it, dragging a corner resizes it freely (CropMode.FREE), and
// getCroppedBitmap() cuts the framed part out of the image at the image's own resolution.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FreeCropImageView extends ImageView {

    /** FREE lets the frame take any width and height within the image. */
    public enum CropMode {
        FREE
    }

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;

    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final float handleSize;
    private final float minFrameSize;
    private int touchTarget = TOUCH_NONE;
    private float lastX;
    private float lastY;

    public FreeCropImageView(Context context) {
        this(context, null);
    }

    public FreeCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 24 * density;
        minFrameSize = 48 * density;
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        overlayPaint.setColor(0x99000000);
    }

    /** FREE, the only mode, starts the frame anew with free proportions. */
    public void setCropMode(CropMode mode) {
        frame.setEmpty();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor sets an XML src before this class's fields exist.
        if (frame != null) {
            frame.setEmpty();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    /** The framed part of the image, or null while there is no image. */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || !updateImageRect()) {
            return null;
        }
        ensureFrame();
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF crop = new RectF(frame);
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        float scaleX = source.getWidth() / (float) drawable.getIntrinsicWidth();
        float scaleY = source.getHeight() / (float) drawable.getIntrinsicHeight();
        int left = clamp(Math.round(crop.left * scaleX), 0, source.getWidth() - 1);
        int top = clamp(Math.round(crop.top * scaleY), 0, source.getHeight() - 1);
        int right = clamp(Math.round(crop.right * scaleX), left + 1, source.getWidth());
        int bottom = clamp(Math.round(crop.bottom * scaleY), top + 1, source.getHeight());
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) {
            return;
        }
        ensureFrame();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, overlayPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!updateImageRect()) {
            return super.onTouchEvent(event);
        }
        ensureFrame();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (touchTarget != TOUCH_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchTarget != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == TOUCH_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchTarget != TOUCH_NONE) {
                    resizeFrame(touchTarget, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Corners are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    private int hitTest(float x, float y) {
        boolean nearLeft = Math.abs(x - frame.left) <= handleSize;
        boolean nearRight = Math.abs(x - frame.right) <= handleSize;
        boolean nearTop = Math.abs(y - frame.top) <= handleSize;
        boolean nearBottom = Math.abs(y - frame.bottom) <= handleSize;
        if (nearTop && nearLeft) return 0;
        if (nearTop && nearRight) return 1;
        if (nearBottom && nearLeft) return 2;
        if (nearBottom && nearRight) return 3;
        return frame.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
        dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    private void resizeFrame(int corner, float x, float y) {
        if (corner == 0 || corner == 2) {
            frame.left = Math.max(imageRect.left, Math.min(x, frame.right - minFrameSize));
        } else {
            frame.right = Math.min(imageRect.right, Math.max(x, frame.left + minFrameSize));
        }
        if (corner == 0 || corner == 1) {
            frame.top = Math.max(imageRect.top, Math.min(y, frame.bottom - minFrameSize));
        } else {
            frame.bottom = Math.min(imageRect.bottom, Math.max(y, frame.top + minFrameSize));
        }
    }

    /** Where the image lies in view coordinates; false while there is no image to frame. */
    private boolean updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        return imageRect.width() > 0 && imageRect.height() > 0;
    }

    /** A new image or size starts with the frame covering the middle 80% of the image. */
    private void ensureFrame() {
        if (frame.isEmpty()) {
            frame.set(imageRect);
            frame.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
