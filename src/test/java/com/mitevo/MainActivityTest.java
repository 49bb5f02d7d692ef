/*
 * Exercises the activity under Robolectric, each test starting from a freshly launched activity:
 * the home load with its progress bar, in-app link handling, back navigation through history, and
 * the double-press exit. Page events are driven by calling the web view client's callbacks
 * directly.
 */
package com.mitevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://app-home.example";
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadow;
    private View bar;

    @Before
    public void launch() {
        // setupActivity runs create, start and resume, so the views looked up below already exist.
        activity = Robolectric.setupActivity(MainActivity.class);
        web = activity.findViewById(R.id.main_wb);
        shadow = shadowOf(web);
        bar = activity.findViewById(R.id.main_pb);
    }

    @Test
    public void opensHomeWithBarUntilPageFinished() {
        assertEquals(HOME, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, HOME);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void linkLoadsInAppAndShowsBar() {
        // Hiding the bar first shows that the later VISIBLE check comes from the link itself
        // bringing it back.
        shadow.getWebViewClient().onPageFinished(web, HOME);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, HOME + "/a"));
        assertEquals(HOME + "/a", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backStepsThroughHistory() {
        // Two history entries give back a page to return to, so it navigates rather than asking to
        // exit.
        shadow.pushEntryToHistory(HOME);
        shadow.pushEntryToHistory(HOME + "/a");
        activity.onBackPressed();
        assertEquals(HOME, web.getUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2 seconds the first press has expired, so the press at t=2s only arms the prompt
        // again and the immediate next press exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
