/*
 * Robolectric tests of HomeActivity's start-up, navigation and exit dialog. Each test gets a
 * freshly set-up activity from start(). Clicks and touches are checked by popping the intents the
 * shadow recorded, in the order they were started. The SITE prefix and the static pressKey and
 * pressBack helpers are reused by the other test classes, so changing them changes those tests
 * too.
 */
package com.welmebex.hbhighway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Every screen's URL is asserted as this prefix plus a route. It must therefore equal the
     * hostname resource the tests build with, followed by /index.php?r=mobile/.
     */
    static final String SITE = "http://localhost:8080/index.php?r=mobile/";
    private HomeActivity home;

    @Before
    public void start() {
        // setup() runs create, start, post-create, resume and visible. The reload count asserted
        // below therefore reflects exactly one resume.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheMarqueeReloadsItOnResumeAndSpeaks() {
        WebView marquee = home.findViewById(R.id.wvMain);
        assertEquals(SITE + "marquee", shadowOf(marquee).getLastLoadedUrl());
        // Exactly one reload is expected on top of the initial load. A second resume during setup
        // would make this 2.
        assertEquals(1, shadowOf(marquee).getReloadInvocations());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is fired by hand with SUCCESS, and only then is the spoken text read.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello world. ", speech.getLastSpokenText());
    }

    @Test
    public void buttonsAndMarqueeOpenTheirScreens() {
        int[] ids = {R.id.home_button1, R.id.home_button3, R.id.home_button4, R.id.home_button8,
                R.id.home_button9, R.id.yjfk};
        Class<?>[] screens = {KlActivity.class, LocationActivity.class, EventActivity.class,
                ShareActivity.class, WeatherActivity.class, YjfkActivity.class};
        // ids and screens are paired by index, so both arrays must keep the same length and order.
        // nextScreen pops each started intent, which leaves the queue empty for the touch check
        // below.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
        long now = SystemClock.uptimeMillis();
        // A down, a move and an up at the same point and time make one tap on the marquee, which
        // is expected to open EventActivity. The assertNull after it proves the tap started
        // nothing more.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            home.findViewById(R.id.wvMain).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        }
        assertEquals(EventActivity.class.getName(), nextScreen());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tollStandardOpensTheOutsidePage() {
        home.findViewById(R.id.home_button7).performClick();
        // getNextStartedActivity removes the intent it returns. A later call in the same test
        // would not see this intent again.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://highway-info.example/cxch/cxcx/TollStandard_redirect.do",
                view.getDataString());
    }

    @Test
    public void backAsksBeforeExitAndOnlyConfirmEndsTheProcess() {
        AlertDialog dialog = pressBack(home);
        assertEquals("退出？", shadowOf(dialog).getTitle());
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the main-looper work the dialog button queued, so the dismissal, or the
        // process kill, has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Back is pressed again because the negative button closed the first dialog. The positive
        // button is expected to kill the current pid, which ShadowProcess records instead of
        // ending the test run.
        pressBack(home).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Presses Back as the phone does, and returns the exit dialog that it opened. */
    static AlertDialog pressBack(Activity activity) {
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        // The latest dialog is taken, so the assertion that it is showing is what ties it to this
        // key press.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Presses and releases a key as the phone does. */
    static void pressKey(Activity activity, int key) {
        // Both halves are sent so that code acting on key down and the platform default, which
        // handles Back on the up of a tracked down, both get to react.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private String nextScreen() {
        // If nothing was started this throws NullPointerException. The test then fails at the
        // click that should have opened a screen.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
