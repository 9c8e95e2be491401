/*
 * Builds the common request parameters and their signature for API calls in one shared TreeMap.
 * signParams joins the caller's key=value pairs with a prefix key and a timestamp in seconds,
 * hashes the result with CommUtil's md5, and stores version, client, timestamp and signature in
 * the shared map. resetParams empties that map. Every call returns the same map object, so its
 * entries carry over between calls until resetParams runs.
 */
package com.quadatro.user.utils;

import com.jude.utils.JUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CarParamModel {
    private static CarParamModel instance;
    private static TreeMap<String, Object> params;

    public static CarParamModel getInstance() {
        if (instance == null) {
            synchronized (CarParamModel.class) {
                if (instance == null) {
                    instance = new CarParamModel();
                }
            }
        }
        return instance;
    }

    public TreeMap<String, Object> resetParams() {
        params.clear();
        return params;
    }

    public TreeMap<String, Object> signParams(Map<String, Object> hashMap) {
        // Seconds, not milliseconds. The same value goes into the signed string and the "_"
        // parameter, so the two match.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder mapStr = new StringBuilder();
        Iterator iter = hashMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object val = hashMap.get(key);
            // Pairs follow the iteration order of the map passed in, each ending in "&". An
            // ordered map {a=1, b=2} yields "a=1&b=2&" before "_=" and the timestamp.
            mapStr.append(key).append("=").append(String.valueOf(val)).append("&");
        }
        StringBuilder signStr = new StringBuilder("YOUR_SIGN_KEY" + mapStr + "_=" + timeStamp);
        String signature = null;
        try {
            signature = CommUtil.getInstance().md5(signStr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("apiversion", JUtils.getAppVersionName());
        params.put("clientfrom", "Android");
        params.put("_", timeStamp);
        params.put("sign", signature);
        return params;
    }

    private CarParamModel() {
        // Keys are compared as strings, which keeps the map in lexical key order. A null key
        // compares equal to any key. params is static but is set here, so it exists only after
        // getInstance has run.
        params = new TreeMap<>((o1, o2) -> {
            if (o1 != null && o2 != null) {
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }
            return 0;
        });
    }
}
