// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served by a reachable registry): a plain view
// with no map tiles. Its children are, in order, the map surface (plain background, the markers' icons and the
// location layer, placed by a spherical Mercator projection of the map status), the logo, the scale control
// and the zoom controls. A tap on the surface becomes a marker click or a map click. The map starts centred on
// the position the location settings give (quadatro.location.lat / quadatro.location.lng, see
// com.baidu.location.LocationClient), at zoom 12.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final double EARTH_RADIUS = 6378137;

    private final BaiduMap map;
    private final Surface surface;
    private final TextView scale;
    private final TextView zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this, new MapStatus(new LatLng(setting("quadatro.location.lat", 30.274100),
                setting("quadatro.location.lng", 120.155100)), 12));
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> surface.performClick());   // a finger on the map lands on its surface
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        logo.setTextColor(Color.DKGRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        scale = new TextView(context);
        scale.setTextColor(Color.BLACK);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        zoomControls = new TextView(context);
        zoomControls.setText("+ −");
        zoomControls.setTextColor(Color.BLACK);
        zoomControls.setBackgroundColor(Color.WHITE);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        refresh();
    }

    private static double setting(String name, double defaultValue) {
        String value = System.getProperty(name, "").trim();
        return value.isEmpty() ? defaultValue : Double.parseDouble(value);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void setScaleControlPosition(Point point) {
        LayoutParams params = (LayoutParams) scale.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = point.x;
        params.topMargin = point.y;
        scale.setLayoutParams(params);
    }

    /** Nothing renders in the background here, so there is nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.release();
    }

    void refresh() {
        // The scale bar is 100 px long; at zoom z one pixel is 2^(18 - z) metres.
        double metres = 100 * Math.pow(2, 18 - map.getMapStatus().zoom);
        scale.setText(metres >= 1000 ? Math.round(metres / 1000) + "公里" : Math.round(metres) + "米");
        surface.invalidate();
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - map.getMapStatus().zoom);
    }

    private static double mercatorX(double longitude) {
        return EARTH_RADIUS * Math.toRadians(longitude);
    }

    private static double mercatorY(double latitude) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** Screen position of a point, relative to the surface. */
    private float[] toScreen(double latitude, double longitude) {
        LatLng centre = map.getMapStatus().target;
        double res = metresPerPixel();
        return new float[]{
                (float) (surface.getWidth() / 2.0 + (mercatorX(longitude) - mercatorX(centre.longitude)) / res),
                (float) (surface.getHeight() / 2.0 - (mercatorY(latitude) - mercatorY(centre.latitude)) / res)};
    }

    private LatLng fromScreen(float x, float y) {
        LatLng centre = map.getMapStatus().target;
        double res = metresPerPixel();
        double mx = mercatorX(centre.longitude) + (x - surface.getWidth() / 2.0) * res;
        double my = mercatorY(centre.latitude) - (y - surface.getHeight() / 2.0) * res;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(my / EARTH_RADIUS)) - Math.PI / 2),
                Math.toDegrees(mx / EARTH_RADIUS));
    }

    /** The top-most marker whose icon (anchored at its bottom centre) covers the point, or null. */
    private Marker markerAt(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon().getBitmap(getContext());
                float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
                if (Math.abs(x - p[0]) <= icon.getWidth() / 2f && y <= p[1] && y >= p[1] - icon.getHeight()) {
                    return marker;
                }
            }
        }
        return null;
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                post(map::onLoaded);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    Bitmap icon = marker.getIcon().getBitmap(getContext());
                    float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                }
            }
            MyLocationData location = map.myLocationData;
            if (map.myLocationEnabled && location != null) {
                float[] p = toScreen(location.latitude, location.longitude);
                paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
                canvas.drawCircle(p[0], p[1], (float) (location.accuracy / metresPerPixel()), paint);
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(event.getX() - downX,
                    event.getY() - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                tap(event.getX(), event.getY());
            }
            return true;
        }

        /** A click without a touch point is a tap on the centre. */
        @Override
        public boolean performClick() {
            super.performClick();
            tap(getWidth() / 2f, getHeight() / 2f);
            return true;
        }

        private void tap(float x, float y) {
            map.onTap(markerAt(x, y), fromScreen(x, y));
        }
    }
}
