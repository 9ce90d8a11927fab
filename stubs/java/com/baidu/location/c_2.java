/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (not served by
 * Maven Central), under the short names the app uses: a(BDLocation) receives a location.
 */
package com.baidu.location;

public interface c_2 {
    void a(BDLocation location);
}
