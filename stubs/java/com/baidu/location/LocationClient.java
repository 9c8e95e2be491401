// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served by a reachable registry).
// The device's position comes from settings (Java system properties, bd09ll coordinates):
//   quadatro.location.lat / quadatro.location.lng  (default 30.274100 / 120.155100, Hangzhou, West Lake district;
//                                                   an empty value means no position can be found)
//   quadatro.location.city     (default 杭州市)
//   quadatro.location.address  (default 杭州市西湖区南山路)
//   quadatro.location.street   (default 南山路)
//   quadatro.location.radius   (accuracy in metres, default 40)
// start() reports one fix to the registered listeners on the main thread, as the single-fix mode
// (scanSpan 0) that every caller uses asks; stop() before then cancels it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = locate(option);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    static BDLocation locate(LocationClientOption option) {
        String lat = System.getProperty("quadatro.location.lat", "30.274100").trim();
        String lng = System.getProperty("quadatro.location.lng", "120.155100").trim();
        if (lat.isEmpty() || lng.isEmpty()) {
            return new BDLocation(0, 0, 0, BDLocation.TypeCriteriaException, null);
        }
        Address address = null;
        if (option.isNeedAddress) {
            address = new Address(System.getProperty("quadatro.location.address", "杭州市西湖区南山路"),
                    System.getProperty("quadatro.location.city", "杭州市"),
                    System.getProperty("quadatro.location.street", "南山路"));
        }
        return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                Float.parseFloat(System.getProperty("quadatro.location.radius", "40")),
                BDLocation.TypeNetWorkLocation, address);
    }
}
