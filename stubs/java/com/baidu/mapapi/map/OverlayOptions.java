// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK, not served by a reachable registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
