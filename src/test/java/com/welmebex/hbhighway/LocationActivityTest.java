/*
 * Robolectric tests of LocationActivity, driving the location SDK stub through the shadow of
 * Android's LocationManager. open() builds and resumes the screen and keeps its WebView and the
 * shadow manager. fix() advances the main looper by one scan span and injects a GPS location,
 * which the stub's LocationClient turns into a BDLocation for the screen. Each test then reads the
 * last loaded URL and the latest toast to see how the screen reacts to fixes, failures, button
 * presses and being destroyed.
 */
package com.welmebex.hbhighway;

import static com.welmebex.hbhighway.HomeActivityTest.SITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * This is compared character for character with the toast shown when a button needs a position
     * that has not arrived yet.
     */
    private static final String WAIT = "暂未获得你的位置，请等待定位刷新...";
    private ActivityController<LocationActivity> controller;
    private LocationActivity screen;
    private WebView web;
    private ShadowLocationManager locations;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(LocationActivity.class).setup();
        screen = controller.get();
        web = screen.findViewById(R.id.wvMain);
        locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void eachFixReloadsThePageWithItsPosition() {
        // The screen is expected to start one GPS request whose interval is 300000 ms, which is
        // five minutes, through the stub's start().
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(300000, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        fix(38.04, 114.5);
        assertEquals(SITE + "location&lat=38.04&lng=114.5", shadowOf(web).getLastLoadedUrl());
        assertEquals("定位成功刷新！", ShadowToast.getTextOfLatestToast());
        // The second fix proves the page follows each new position, not just the first one.
        fix(39.9, 116.4);
        assertEquals(SITE + "location&lat=39.9&lng=116.4", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutAFixTheButtonsOnlyToastButTheFirstStillLoadsThePage() {
        screen.findViewById(R.id.kl_bt1).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        // Without a fix, the URL stays the bare location route with no coordinates appended.
        assertEquals(SITE + "location", shadowOf(web).getLastLoadedUrl());
        // Clearing the recorded toasts means the next assertion can only pass on a toast the
        // second click showed.
        ShadowToast.reset();
        screen.findViewById(R.id.kl_bt2).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        assertEquals(SITE + "location", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void afterAFixTheButtonsSendThePosition() {
        fix(38.04, 114.5);
        screen.findViewById(R.id.kl_bt2).performClick();
        assertEquals(SITE + "eventindex_l&lat=38.04&lng=114.5", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.kl_bt3).performClick();
        assertEquals(SITE + "serviceindex_l&lat=38.04&lng=114.5", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.kl_bt1).performClick();
        assertEquals(SITE + "location&lat=38.04&lng=114.5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFailedAttemptIsNoPosition() {
        // Turning GPS off makes the stub deliver a TypeCriteriaException BDLocation from
        // onProviderDisabled. Idling the main looper runs that callback before the asserts.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        assertEquals(SITE + "location", shadowOf(web).getLastLoadedUrl());
        assertEquals("暂时无法定位，等待定位刷新...\n请确认您已经开启了GPS以及 A-GPS相关设置...",
                ShadowToast.getTextOfLatestToast());
        // After a failure, kl_bt2 still shows the waiting toast. A failed attempt, whose
        // coordinates are 0 in the stub, must not count as a position.
        screen.findViewById(R.id.kl_bt2).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenStopsTheClient() {
        // Driving the lifecycle to destroy is expected to reach the stub's stop(), which removes
        // the platform listener this assertion looks for.
        controller.pause().stop().destroy();
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void everyLinkStaysInTheScreen() {
        // True is returned and the URL is loaded in the same WebView. Unlike the screens in
        // WebScreensTest, this screen keeps even off-site links inside.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals("http://elsewhere.example/", shadowOf(web).getLastLoadedUrl());
    }

    /** A fix one scan span after the last, as the platform gives it. */
    private void fix(double lat, double lng) {
        ShadowLooper.idleMainLooper(300000, TimeUnit.MILLISECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The time stamps are taken after the clock moves, so each fix is newer than the last.
        // Android treats a Location without both stamps as incomplete.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // The second idle runs the listener callback the simulated location posted, so the URL and
        // toast are already updated when fix() returns.
        ShadowLooper.idleMainLooper();
    }
}
