// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served by a reachable registry): one fix
// as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

    /** Location type of a fix found through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** Location type when no position can be found. */
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, int locType, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address == null ? null : address.address;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    public String getStreet() {
        return address == null ? null : address.street;
    }
}
