/*
 * Immutable pair of a map coordinate and a Bundle of store details. Both are set once in the
 * constructor, and the getters return those same references unchanged.
 */
package com.quadatro.user.map.clusterutil.entity;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的一个门店点：位置，以及单独成点时放进标记 extraInfo 的门店信息。
 */
public class MyItem {
    private final LatLng position;
    private final Bundle bundle;

    public MyItem(LatLng position, Bundle bundle) {
        this.position = position;
        this.bundle = bundle;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
