// Stand-in for Baidu's location SDK, which no registry here serves: only what the app calls.
// Fixes come from Android's own LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Hands each platform fix, as a BDLocation, to the listeners registered. */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            deliver(new BDLocation(fix));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        /** With its provider off, the client can find no position. */
        @Override
        public void onProviderDisabled(String provider) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException));
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for fixes from GPS when the option opens it, else from the network, every scan span. */
    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Any span, even 0, becomes the platform interval here, so updates repeat. The Baidu SDK
        // instead treats a span below 1000 ms as a request for a single fix.
        manager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        manager.removeUpdates(platformListener);
        started = false;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
