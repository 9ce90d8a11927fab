/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (not served by
 * Maven Central), with the options the app sets.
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
    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
