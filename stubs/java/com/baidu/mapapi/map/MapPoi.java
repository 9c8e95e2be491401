// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu map SDK, not served by a reachable registry). The stand-in
// map draws no points of interest, so none is ever handed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
