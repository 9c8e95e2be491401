/*
 * Builds navigation links for installed map apps and a browser fallback. isAppInstalled checks
 * whether a package exists. The Baidu app link and the web link share one origin/destination
 * query, while the Amap link uses its own route scheme and needs coordinates converted with
 * toGaodeCoordinate first. Every name, the city and the app name are URI-encoded, and null becomes
 * an empty string. Several methods only delegate to one of these.
 */
package com.quadatro.user.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起本机地图导航：判断百度/高德地图是否安装，拼出各自的导航地址，都没有时用网页地图。
 * 定位与门店坐标是百度坐标（BD-09），高德要先换成国测局坐标（GCJ-02）。
 */
public class OpenLocalMapUtil {
    /**
     * Pi scaled by 3000/180, used in the small sine and cosine corrections of the BD-09 to GCJ-02
     * conversion.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when no package with that name is installed. Flags 0
            // asks for no extra information.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * 百度坐标转高德坐标，返回 {经度, 纬度}。
     */
    public static double[] toGaodeCoordinate(double lat, double lng) {
        // Removes the fixed offset (0.0065 from longitude, 0.006 from latitude), then shifts the
        // radius and angle by tiny periodic terms. For lng 116.4065 and lat 39.916, x is 116.4 and
        // y is 39.91 before the corrections.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The result puts longitude first and latitude second, the reverse of the argument order.
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    public static double[] toGaodeCoordinates(double lat, double lng) {
        return toGaodeCoordinate(lat, lng);
    }

    public static double[] convertToGaode(double lat, double lng) {
        return toGaodeCoordinate(lat, lng);
    }

    /**
     * 高德地图驾车路线（坐标为高德坐标）。
     */
    public static String getGaodeMapUri(String startLat, String startLng, String endLat, String endLng,
                                        String startName, String endName) {
        // Start and end are given only by coordinates and encoded names. sid and did are left
        // empty.
        return "amapuri://route/plan/?sid=&slat=" + startLat + "&slon=" + startLng
                + "&sname=" + encode(startName) + "&did=&dlat=" + endLat + "&dlon=" + endLng
                + "&dname=" + encode(endName) + "&dev=0&t=0";
    }

    /**
     * 百度地图驾车路线，用 Intent.parseUri 解析后启动。
     */
    public static String getBaiduMapUri(String originLat, String originLng, String originName,
                                        String desLat, String desLng, String desName,
                                        String city, String appName) {
        return "intent://map/direction?" + directionQuery(originLat, originLng, originName,
                desLat, desLng, desName, city, appName)
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
    }

    /**
     * 百度网页地图驾车路线，在浏览器中打开。
     */
    public static String getWebMapUri(String originLat, String originLng, String originName,
                                      String desLat, String desLng, String desName,
                                      String city, String appName) {
        // Uses the same query as the app link, so the browser shows the same route. output=html is
        // added for the page form.
        return "http://api.map.baidu.com/direction?" + directionQuery(originLat, originLng, originName,
                desLat, desLng, desName, city, appName) + "&output=html";
    }

    public static String getWebMapUrl(String originLat, String originLng, String originName,
                                      String desLat, String desLng, String desName,
                                      String city, String appName) {
        return getWebMapUri(originLat, originLng, originName, desLat, desLng, desName, city, appName);
    }

    public static String getBrowserMapUri(String originLat, String originLng, String originName,
                                          String desLat, String desLng, String desName,
                                          String city, String appName) {
        return getWebMapUri(originLat, originLng, originName, desLat, desLng, desName, city, appName);
    }

    private static String directionQuery(String originLat, String originLng, String originName,
                                         String desLat, String desLng, String desName,
                                         String city, String appName) {
        // Produces origin=latlng:39.9,116.4|name:Home for originLat "39.9", originLng "116.4" and
        // originName "Home". Only the names, city and app name are encoded, not the pipe or the
        // colons.
        return "origin=latlng:" + originLat + "," + originLng + "|name:" + encode(originName)
                + "&destination=latlng:" + desLat + "," + desLng + "|name:" + encode(desName)
                + "&mode=driving&region=" + encode(city) + "&src=" + encode(appName);
    }

    private static String encode(String text) {
        // null becomes "", so a missing name leaves an empty parameter rather than the text
        // "null".
        return text == null ? "" : Uri.encode(text);
    }
}
