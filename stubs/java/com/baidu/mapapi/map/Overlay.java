// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK, not served by a reachable registry): something
// BaiduMap.addOverlay put on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
