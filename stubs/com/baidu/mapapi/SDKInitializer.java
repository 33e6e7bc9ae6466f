// Stand-in for Baidu's map SDK, which no registry here serves: only what the app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The stand-in has nothing to set up. */
    public static void initialize(Context context) {
    }
}
