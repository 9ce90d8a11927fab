/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by Maven
 * Central), under the short member names the app calls: m() city, k() address, d() latitude,
 * e() longitude, l() province.
 */
package com.baidu.location;

public class BDLocation {
    String city;
    String address;
    String province;
    double latitude;
    double longitude;

    /** City name, null when the place could not be named. */
    public String m() {
        return city;
    }

    /** Address line; not null when the city is not. */
    public String k() {
        return address;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }

    /** Province; not null when the city is not. */
    public String l() {
        return province;
    }
}
