// Stand-in for Baidu's location SDK, which no registry here serves: only what the app calls.
package com.baidu.location;

import android.location.Location;

/** One fix, with the coordinates as the platform gives them. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix's accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }
}
