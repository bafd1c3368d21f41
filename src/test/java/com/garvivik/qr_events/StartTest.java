/*
 * Tests the app's start flow, with a local EventServer started before and stopped after each test.
 * SplashActivity hands off to WelcomeActivity on a first start, and to ProgressActivity in the
 * saved language once the welcome screen is hidden. The last test pages through WelcomeActivity's
 * two intro pages and checks that the final button opens the event list and finishes the welcome
 * screen.
 */
package com.garvivik.qr_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garvivik.qr_events.activities.ProgressActivity;
import com.garvivik.qr_events.activities.SplashActivity;
import com.garvivik.qr_events.activities.WelcomeActivity;
import com.garvivik.qr_events.events.WelcomePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;

/** The start and the welcome intro. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private EventServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartOpensTheIntroInTheDeviceLanguage() throws Exception {
        // Nothing is saved beforehand, so this counts as a first start; the button reads Next
        // because Robolectric's default locale is English.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppRun.next(splash);

        assertEquals(WelcomeActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
        assertEquals("Next", ((TextView) next.findViewById(android.R.id.button1)).getText().toString());
    }

    @Test
    public void laterStartOpensTheEventsInTheSavedLanguage() throws Exception {
        // Saving sv as the app language and hiding the welcome screen make the splash skip the
        // intro.
        AppRun.prefs().edit().putString("stringAppLanguage", "sv").commit();
        WelcomePrefs.hideWelcomeScreen(true);

        Activity next = AppRun.next(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(ProgressActivity.class, next.getClass());
        // The second text of the empty view, the no-active-events line, in Swedish.
        assertEquals("Du har inga aktiva evenemang", AppRun.texts(next.findViewById(R.id.emptyView)).get(1));
    }

    @Test
    public void introPagesOnThenOpensTheEventsOnce() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        TabLayout tabs = welcome.findViewById(R.id.tabIndicator);
        // Two intro pages, with the first one selected.
        assertEquals(2, tabs.getTabCount());
        assertTrue(tabs.getTabAt(0).isSelected());

        // button1 on the first page moves the pager to page 1; idling lets the tab selection
        // follow.
        welcome.findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        View info = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        TextView button = info.findViewById(android.R.id.button1);
        assertEquals("Get started", button.getText().toString());
        assertEquals("HOW IT WORKS", ((TextView) info.findViewById(android.R.id.title)).getText().toString());

        // Get started opens ProgressActivity, finishes the welcome activity and leaves
        // isWelcomeScreenShown false, so the intro is not shown again.
        button.performClick();
        assertEquals(ProgressActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(WelcomePrefs.isWelcomeScreenShown());
    }
}
