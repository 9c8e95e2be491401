// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served by a reachable registry): a
// change of centre and/or zoom; what it leaves unset stays as it is.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(target != null ? target : current.target, newZoom);
    }
}
