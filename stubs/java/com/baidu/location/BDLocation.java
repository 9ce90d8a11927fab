/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by Maven
 * Central), with the members the app calls.
 */
package com.baidu.location;

public class BDLocation {
    String city;
    String address;
    String province;
    double latitude;
    double longitude;

    /** City name, null when the place could not be named. */
    public String getCity() {
        return city;
    }

    /** Address line; not null when the city is not. */
    public String getAddrStr() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Province; not null when the city is not. */
    public String getProvince() {
        return province;
    }
}
