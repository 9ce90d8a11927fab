/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by Maven
 * Central), with the members the app calls. Started, it reads the device's last known
 * location (GPS, then network provider) from LocationManager, names it with Geocoder when the
 * options ask for the address, and hands it to the listener on the main thread; with a scan span
 * it repeats every span ms until stopped or no longer referenced. No location, no callback.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    /** Not tied to this client, so queued fixes do not keep it alive. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating: the first fix is taken on the main thread right after this call. */
    public void start() {
        handler.post(new Tick(this));
    }

    /** Stops locating: no further fixes reach the listener. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /** One fix; holds the client weakly, so the repeats end once the client is garbage. */
    private static class Tick implements Runnable {
        private final WeakReference<LocationClient> client;

        Tick(LocationClient client) {
            this.client = new WeakReference<>(client);
        }

        @Override
        public void run() {
            LocationClient c = client.get();
            if (c == null) {
                return;
            }
            c.locateOnce();
            if (c.option.scanSpan > 0) {
                c.handler.postDelayed(this, c.option.scanSpan);
            }
        }
    }

    private void locateOnce() {
        Location location = lastKnownLocation();
        if (location == null || listener == null) {
            return;
        }
        BDLocation result = new BDLocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        if (option.needAddress) {
            fillAddress(result);
        }
        listener.onReceiveLocation(result);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ex) {
            // No location permission: no fix.
            return null;
        }
    }

    /** City, province and address from the first Geocoder answer; left null when there is none. */
    private void fillAddress(BDLocation result) {
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.latitude, result.longitude, 1);
        } catch (IOException ex) {
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        result.city = address.getLocality();
        if (result.city == null) {
            return;
        }
        result.province = address.getAdminArea() != null ? address.getAdminArea() : "";
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        result.address = line != null ? line : result.province + result.city;
    }
}
