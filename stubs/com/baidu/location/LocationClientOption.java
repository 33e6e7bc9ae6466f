// Stand-in for Baidu's location SDK, which no registry here serves: only what the app calls.
package com.baidu.location;

/** What a LocationClient asks the platform for. */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Ignored: this stand-in passes coordinates on as the platform gives them. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between location requests. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
