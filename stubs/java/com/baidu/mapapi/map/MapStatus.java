// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK, not served by a reachable registry): the map's
// centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A status that leaves the centre where it is. */
        public MapStatus build() {
            return new MapStatus(null, zoom);
        }
    }
}
