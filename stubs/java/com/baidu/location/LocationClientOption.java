/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (not served by
 * Maven Central), under the short names the app calls: a(String) coordinate type, a(boolean) use
 * GPS, b(boolean) need the address, a(int) repeat interval in ms.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    /** Repeat interval in ms; 0 or less means a single fix. */
    int scanSpan;

    public LocationClientOption() {
    }

    /** Coordinate type, ignored: the stand-in reports the device's WGS84 coordinates. */
    public void a(String coorType) {
    }

    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    public void b(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
