// Stand-in for Baidu's location SDK, which no registry here serves: only what the app calls.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/** One fix, with the coordinates as the platform gives them, or a failed attempt and its type. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(Location fix) {
        // Any provider other than GPS is reported as network, 161. This stub never produces the
        // offline type 66, which the Baidu SDK can return.
        locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
    }

    /** An attempt that found no position. */
    BDLocation(int failure) {
        locType = failure;
        latitude = 0;
        longitude = 0;
        radius = 0;
    }

    /** How the position was found, or why none was. */
    public int getLocType() {
        return locType;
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
