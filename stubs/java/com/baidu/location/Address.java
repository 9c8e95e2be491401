// Stand-in for com.baidu.location.Address (Baidu location SDK, not served by a reachable registry).
package com.baidu.location;

public class Address {

    public final String address;
    public final String city;
    public final String street;

    Address(String address, String city, String street) {
        this.address = address;
        this.city = city;
        this.street = street;
    }

    @Override
    public String toString() {
        return address;
    }
}
