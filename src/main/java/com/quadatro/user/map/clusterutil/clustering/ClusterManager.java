/*
 * Turns a list of map items into Baidu map markers, regrouped by screen distance whenever a pan or
 * zoom ends. addItems and clearItems only change the item list and raise a flag. Nothing new is
 * drawn until the next onMapStatusChangeFinish, so after adding items the map status must change
 * once to show them. That callback reclusters only when the flag is up or the zoom has moved, and
 * it replaces every marker it drew before.
 */
package com.quadatro.user.map.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quadatro.user.R;
import com.quadatro.user.map.clusterutil.entity.MyItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 点聚合：当前缩放级别下屏幕上相距不到 CLUSTER_DISTANCE_DP 的门店合成一个标记。
 * 单独的门店画成 marker_off 标记，extraInfo 是该门店的 Bundle；合并的点画成写着门店数的圆，
 * 位置取各点平均，没有 extraInfo（页面的标记点击只处理带 Bundle 的标记）。
 * 作为地图的 OnMapStatusChangeListener，缩放级别变化或门店变化后在 onMapStatusChangeFinish 里重新聚合；
 * 只平移时标记不变。
 */
public class ClusterManager<T extends MyItem> implements BaiduMap.OnMapStatusChangeListener {
    private static final int CLUSTER_DISTANCE_DP = 40;
    private static final double EARTH_RADIUS = 6378137;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final SparseArray<BitmapDescriptor> clusterIcons = new SparseArray<>();
    /**
     * This starts true, and clusteredZoom starts as NaN, which Float.compare never reports equal
     * to a real zoom; either one makes the first onMapStatusChangeFinish draw.
     */
    private boolean itemsChanged = true;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Items are appended, not replaced, and duplicates are kept. An item added twice falls into
     * one group with itself and counts twice in the number drawn.
     */
    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        itemsChanged = true;
    }

    /** 清掉所有门店和已画的标记。 */
    public void clearItems() {
        items.clear();
        removeMarkers();
        itemsChanged = true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Float.compare requires an exact match, so a pan at the same zoom returns early, while
        // any zoom change, even 0.01, reclusters.
        if (!itemsChanged && Float.compare(status.zoom, clusteredZoom) == 0) {
            return;
        }
        itemsChanged = false;
        clusteredZoom = status.zoom;
        removeMarkers();
        for (List<T> cluster : cluster(status.zoom)) {
            MarkerOptions options;
            if (cluster.size() == 1) {
                T item = cluster.get(0);
                options = new MarkerOptions().position(item.getPosition())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_off))
                        .extraInfo(item.getBundle());
            } else {
                // The group marker sits at the plain mean of its items; for example, (30.0, 120.0)
                // and (30.2, 120.4) give a marker at (30.1, 120.2).
                double latitude = 0;
                double longitude = 0;
                for (T item : cluster) {
                    latitude += item.getPosition().latitude;
                    longitude += item.getPosition().longitude;
                }
                options = new MarkerOptions()
                        .position(new LatLng(latitude / cluster.size(), longitude / cluster.size()))
                        .icon(clusterIcon(cluster.size()));
            }
            markers.add((Marker) map.addOverlay(options));
        }
    }

    /**
     * 依次取一个还没归组的点，把它周围（屏幕上横竖各 CLUSTER_DISTANCE_DP 以内）还没归组的点并进来。
     * 百度地图 z 级下 1 像素约为 2^(18-z) 米（墨卡托投影）。
     */
    private List<List<T>> cluster(float zoom) {
        // Example: at zoom 16, metresPerPixel = 2^2 = 4, and with density 2.0 the limit is 40 × 2
        // × 4 = 320 m.
        double metresPerPixel = Math.pow(2, 18 - zoom);
        double limit = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density * metresPerPixel;
        int count = items.size();
        double[] x = new double[count];
        double[] y = new double[count];
        for (int i = 0; i < count; i++) {
            LatLng position = items.get(i).getPosition();
            // Spherical Mercator: x is the longitude arc in metres and y = R·ln(tan(π/4 + φ/2));
            // at latitude 30°, y ≈ 0.5493·R ≈ 3.50e6 m.
            x[i] = EARTH_RADIUS * Math.toRadians(position.longitude);
            y[i] = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(position.latitude) / 2));
        }
        boolean[] taken = new boolean[count];
        List<List<T>> clusters = new ArrayList<>();
        // Greedy single pass in list order: each untaken item seeds a group and takes itself plus
        // every later untaken item near it. With a 320 m limit on one axis, items at 0, 300 and
        // 600 m give the groups {0, 300} and {600}.
        for (int i = 0; i < count; i++) {
            if (taken[i]) {
                continue;
            }
            List<T> cluster = new ArrayList<>();
            for (int j = i; j < count; j++) {
                // The box test compares each item with the seed only, so a group spans at most 2 ×
                // limit on each axis.
                if (!taken[j] && Math.abs(x[j] - x[i]) <= limit && Math.abs(y[j] - y[i]) <= limit) {
                    taken[j] = true;
                    cluster.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private BitmapDescriptor clusterIcon(int size) {
        // Icons are cached by group size and never evicted, so each distinct count is rendered
        // only once per manager.
        BitmapDescriptor icon = clusterIcons.get(size);
        if (icon == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int side = Math.round(36 * density);
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // Offsetting the baseline by -(descent + ascent)/2 centres the digits vertically,
            // because ascent is negative.
            canvas.drawText(String.valueOf(size), side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            clusterIcons.put(size, icon);
        }
        return icon;
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
