// Stand-in for Baidu's location SDK, which no registry here serves: only what the app calls.
package com.baidu.location;

/** Receives each fix that a LocationClient gets. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
