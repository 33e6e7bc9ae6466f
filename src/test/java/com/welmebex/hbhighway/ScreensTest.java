/*
 * Robolectric checks that WebScreensTest does not make: LkjtActivity's zoom switching, the share
 * and feedback screens, and the weather buttons. Each test builds and resumes a fresh activity,
 * clicks views by id, and reads the WebView's settings or the last URL its shadow recorded. open()
 * bundles the checks that share and feedback have in common and returns the loaded URL for the
 * caller to compare.
 */
package com.welmebex.hbhighway;

import static com.welmebex.hbhighway.HomeActivityTest.SITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that the five shared web screens' test does not cover. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void lkjtZoomsOnlyOnItsRoadMap() {
        Activity lkjt = Robolectric.buildActivity(LkjtActivity.class).setup().get();
        WebView web = lkjt.findViewById(R.id.wvMain);
        // Zoom is expected on at start, off after kl_bt3 and on again after kl_bt1. Each click
        // leaves the settings state for the next assertion, so the order matters.
        assertTrue(web.getSettings().supportZoom());
        assertTrue(web.getSettings().getBuiltInZoomControls());
        lkjt.findViewById(R.id.kl_bt3).performClick();
        assertFalse(web.getSettings().supportZoom());
        lkjt.findViewById(R.id.kl_bt1).performClick();
        assertTrue(web.getSettings().supportZoom());
    }

    @Test
    public void shareAndFeedbackShowTheirPagesUnderATitleBar() {
        assertEquals(SITE + "share", open(ShareActivity.class));
        assertEquals(SITE + "yjfk", open(YjfkActivity.class));
    }

    @Test
    public void weatherButtonsSwitchThePage() {
        Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        WebView web = weather.findViewById(R.id.wvMain);
        // The first page has no type parameter. After bt1 and bt2, the same route carries type=0
        // and then type=1.
        assertEquals(SITE + "weatherindex", shadowOf(web).getLastLoadedUrl());
        weather.findViewById(R.id.weather_bt1).performClick();
        assertEquals(SITE + "weatherindex&type=0", shadowOf(web).getLastLoadedUrl());
        weather.findViewById(R.id.weather_bt2).performClick();
        assertEquals(SITE + "weatherindex&type=1", shadowOf(web).getLastLoadedUrl());
        weather.findViewById(R.id.ttbt2).performClick();
        // isFinishing turns true once finish() runs, even though Robolectric does not carry the
        // activity on to destroy here.
        assertTrue(weather.isFinishing());
    }

    /** Opens a screen, checks that its title bar closes it, and returns the page it loaded. */
    private static String open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView web = activity.findViewById(R.id.wvMain);
        // The URL returned at the end is the one onCreate loaded, because the close click loads
        // nothing.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.ttbt2).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(web).getLastLoadedUrl();
    }
}
