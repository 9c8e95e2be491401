// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK, not served by a reachable registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, Float.NaN);
    }

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus.target, mapStatus.zoom);
    }
}
