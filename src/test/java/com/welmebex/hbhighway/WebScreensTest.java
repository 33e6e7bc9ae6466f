/*
 * Parameterized Robolectric tests, run once per row of screens(). Each row gives the activity
 * class, whether it shows a loading dialog, its first route, and the routes its buttons load in
 * order. open() builds a fresh, resumed activity for every test. The tests then check what all
 * five screens are expected to share: the initial and button loads, the loading dialog, link
 * routing, the page's JavaScript bridge, Back through history, the title-bar close button and the
 * options menu.
 */
package com.welmebex.hbhighway;

import static com.welmebex.hbhighway.HomeActivityTest.SITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the Event, Info, Kl, Lkjt and Service screens share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * buttonPages is matched against these ids by index. A row may list fewer pages than there are
     * ids, but more would index past this array.
     */
    private static final int[] BUTTONS = {R.id.kl_bt1, R.id.kl_bt2, R.id.kl_bt3, R.id.kl_bt4};

    /**
     * The name pattern labels each run with its activity class, so a failure shows which screen
     * broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The last entry of each row is read index by index against BUTTONS. For KlActivity, for
        // example, kl_bt3 must load SITE + serviceindex and kl_bt4 is never clicked.
        return Arrays.asList(new Object[][] {
            {EventActivity.class, true, "eventindex", new String[] {"eventindex", "infoindex_lk"}},
            {InfoActivity.class, true, "infoindex",
                new String[] {"infoindex_cx", "infoindex_zc", "infoindex_sf", "infoindex_lk"}},
            {KlActivity.class, false, "waylkjt", new String[] {"waylkjt", "wayindex", "serviceindex"}},
            {LkjtActivity.class, false, "waylkjt", new String[] {"waylkjt", "wayindex", "eventindex"}},
            {ServiceActivity.class, true, "serviceindex",
                new String[] {"serviceindex&type=0", "serviceindex&type=1"}},
        });
    }

    private final Class<? extends Activity> screen;
    private final boolean loadingDialog;
    private final String page;
    private final String[] buttonPages;
    private Activity activity;
    private WebView web;

    public WebScreensTest(Class<? extends Activity> screen, boolean loadingDialog, String page,
            String[] buttonPages) {
        this.screen = screen;
        this.loadingDialog = loadingDialog;
        this.page = page;
        this.buttonPages = buttonPages;
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(screen).setup().get();
        web = activity.findViewById(R.id.wvMain);
    }

    @Test
    public void loadsItsPageAndEachButtonSwitchesIt() {
        assertEquals(SITE + page, shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < buttonPages.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(SITE + buttonPages[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void loadingDialogCoversEachLoad() {
        // Screens without a loading dialog must show no dialog at all during setup. Screens with
        // one must be showing it right after setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!loadingDialog) {
            assertNull(dialog);
            return;
        }
        assertTrue(dialog.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called directly, because Robolectric's WebView fetches nothing.
        // The same dialog object must hide when a page finishes and show again when the next one
        // starts.
        client.onPageFinished(web, SITE + page);
        assertFalse(dialog.isShowing());
        client.onPageStarted(web, SITE + "wayindex", null);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void siteLinksStayOthersGoOutsideOrAreDropped() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Links under SITE are expected to load in the same WebView and start no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "eventindex&id=7"));
        assertEquals(SITE + "eventindex&id=7", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A different port counts as outside: the link must leave as an ACTION_VIEW intent
        // carrying the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost:9090/elsewhere"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost:9090/elsewhere", outside.getDataString());

        // With activity checks on, startActivity throws when no activity resolves the intent. The
        // nosuchapp: link must still return true, start nothing and leave the WebView on the
        // previous URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp:open"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(SITE + "eventindex&id=7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageScriptOpensHomeAndClosesTheScreen() throws Exception {
        // The page reaches this object as window.android. The method is found by reflection, and
        // setAccessible covers a class that is not public. Without @JavascriptInterface, API 17
        // and later do not expose the method to page scripts.
        Object android = shadowOf(web).getJavascriptInterface("android");
        Method homeActivity = android.getClass().getMethod("homeActivity");
        assertTrue(homeActivity.isAnnotationPresent(JavascriptInterface.class));
        homeActivity.setAccessible(true);
        homeActivity.invoke(android);
        // Idling runs anything the bridge call posted to the main thread, so the checks hold
        // whether the method acts at once or posts its work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWalksHistoryBeforeClosing() {
        // setCanGoBack fakes history. The first Back must call goBack once and keep the screen;
        // the second, with no history, must finish it.
        shadowOf(web).setCanGoBack(true);
        HomeActivityTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        HomeActivityTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarButtonClosesTheScreen() {
        activity.findViewById(R.id.ttbt2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuClosesTheScreenOrAsksBeforeExit() {
        // Exit is clicked first, because back finishes the activity. Exit must open the exit
        // dialog and leave the screen running.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_exit));
        assertEquals("退出？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.action_back);
        assertTrue(activity.isFinishing());
    }
}
