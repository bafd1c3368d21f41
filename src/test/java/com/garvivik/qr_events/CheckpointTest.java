/*
 * Tests the path from a scanned checkpoint code to the web page for it, against an event server
 * started before each test and stopped after it. scan clicks ProgressActivity's scan button,
 * checks that CameraActivity was started for a result, and hands the text back as that result.
 * openedPage then waits until the activity starts a page with request code 100. The tests cover
 * first and repeat scans, toasts for an empty code, an unreachable server and an unknown event,
 * and WebPageActivity's progress, welcome dialog and result codes.
 */
package com.garvivik.qr_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.qr_events.activities.CameraActivity;
import com.garvivik.qr_events.activities.ProgressActivity;
import com.garvivik.qr_events.activities.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import eventserver.EventServer;

/** A scanned checkpoint, and the web page it opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckpointTest {

    private EventServer server;
    private ProgressActivity activity;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        // setup brings the activity to the resumed state, so its scan button exists before any
        // test clicks it.
        activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Scans the text with the scan button, as the camera would hand it back. */
    private void scan(String text) {
        activity.findViewById(android.R.id.button1).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // receiveResult passes the result on as the camera would. The page lookup then finishes
        // asynchronously, so callers wait for it through openedPage or waitFor.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.barcodeContentExtra, text));
    }

    private Intent openedPage() throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the polling lambda keep the request it found, and the looper
        // runs until one appears or waitFor times out.
        AppRun.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(100, started[0].requestCode);
        return started[0].intent;
    }

    @Test
    public void scannedCheckpointIsStoredUnlockedAndOpened() throws Exception {
        // A code may be a URL ending in the event id and the page id; the page id here is PAGE
        // followed by 2.
        scan("https://events.example/checkpoint/" + AppRun.EVENT + "/" + AppRun.PAGE + "2");
        Intent page = openedPage();

        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://events.example/v1/pages/" + AppRun.PAGE + "2/rendered?lang=en", page.getStringExtra("strPageURL"));
        // On the first scan of the event, boolFirstVisit is true and the visit count is 1. The
        // page's group 0 is expanded in the list, and both the event and the visited pages are
        // saved to preferences.
        assertTrue(page.getBooleanExtra("boolFirstVisit", false));
        assertEquals(1, page.getIntExtra("intPageVisits", 0));
        assertTrue(((ExpandableListView) activity.findViewById(R.id.listView)).isGroupExpanded(0));
        assertTrue(activity.getAppComponent().getEvents().get(0).findPage(AppRun.PAGE + "2").isUnlocked());
        assertTrue(AppRun.prefs().getString("gsonEventToVisitedPages", "").contains(AppRun.PAGE + "2"));
        assertTrue(AppRun.prefs().getString("gsonEvents", "").contains(AppRun.EVENT));

        // A second form of code, with event id and page id separated by a space. For the same
        // event it is not a first visit, the count rises to 2, and the event is not stored twice.
        scan(AppRun.EVENT + " " + AppRun.PAGE + "3");
        page = openedPage();
        assertFalse(page.getBooleanExtra("boolFirstVisit", true));
        assertEquals(2, page.getIntExtra("intPageVisits", 0));
        assertEquals(1, activity.getAppComponent().getEvents().size());
    }

    @Test
    public void emptyCodeUnreachableServerAndUnknownEventGiveToasts() throws Exception {
        // An empty code gives a toast at once, with no server call.
        scan("");
        assertEquals("scanned qr code empty", ShadowToast.getTextOfLatestToast());

        server.stop();
        // With the server stopped the lookup fails. The test waits for a toast other than the
        // empty-code one and checks that no event was stored.
        scan(AppRun.EVENT + "/" + AppRun.PAGE + "1");
        AppRun.waitFor(() -> !"scanned qr code empty".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getAppComponent().getEvents().isEmpty());
        server = AppRun.startServer();

        // An event id that the server does not know gives the server's 404 status line as the
        // toast text.
        scan("00000000-0000-4000-8000-000000000000/" + AppRun.PAGE + "1");
        AppRun.waitFor(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getAppComponent().getEvents().isEmpty());
    }

    @Test
    public void webPageShowsProgressAndWelcomeAndReturnsScanRequests() throws Exception {
        // the welcome page's answer comes after the pages: the page still opens with it, and it is stored
        server.answerLate("/welcome");
        scan(AppRun.EVENT + "/" + AppRun.PAGE + "1");
        Intent intent = openedPage();
        // The check reads the stored JSON text, so the stored form must keep the welcomeShown key.
        assertTrue(AppRun.prefs().getString("gsonEvents", "").contains("\"welcomeShown\":true"));

        WebPageActivity page = (WebPageActivity) AppRun.open(intent);
        assertEquals("Harbour Day", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Here 1 of 4 means one unlocked page out of the event's four, as the bar's max and
        // progress also show.
        assertEquals("1 of 4 checkpoints scanned", ((TextView) page.findViewById(R.id.subtitle)).getText().toString());
        ProgressBar bar = page.findViewById(android.R.id.progress);
        assertEquals(4, bar.getMax());
        assertEquals(1, bar.getProgress());
        assertTrue(page.findViewById(R.id.imageRight).isEnabled());
        // On a first visit the welcome dialog is shown under the tag Welcome.
        DialogFragment welcome = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("Welcome");
        assertTrue(welcome.getDialog().isShowing());
        WebView web = page.findViewById(android.R.id.summary);
        assertEquals(intent.getStringExtra("strPageURL"), shadowOf(web).getLastLoadedUrl());

        // Before the page has finished loading, button1 returns 102 and finishes the page; the
        // progress activity's handling of 102 is checked at the end.
        page.findViewById(android.R.id.button1).performClick();
        assertEquals(102, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // Not a first visit: there is no welcome dialog until the info image is clicked.
        ActivityController<WebPageActivity> later =
                Robolectric.buildActivity(WebPageActivity.class, intent.putExtra("boolFirstVisit", false)).setup();
        page = later.get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("Welcome") == null);
        page.findViewById(R.id.imageRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreated by the system, as on a rotation: the restored dialog reads its button again
        page = later.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the restored dialog is the only fragment, and its web view loads the
        // welcome URL once more.
        welcome = (DialogFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(intent.getStringExtra("strWelcomeURL"),
                shadowOf((WebView) welcome.getView().findViewById(android.R.id.summary)).getLastLoadedUrl());
        TextView back = welcome.getView().findViewById(android.R.id.button1);
        assertEquals("Go back", back.getText().toString());
        // Go back dismisses the dialog and leaves no fragments.
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());

        web = page.findViewById(android.R.id.summary);
        // Once the page load finishes, the result becomes RESULT_OK and button1 then returns 101
        // instead of 102.
        shadowOf(web).getWebViewClient().onPageFinished(web, intent.getStringExtra("strPageURL"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        page.findViewById(android.R.id.button1).performClick();
        assertEquals(101, shadowOf(page).getResultCode());

        // A 101 result makes the progress activity start the scanner straight away without an
        // error. A 102 result adds the Error fragment and also starts the scanner.
        shadowOf(activity).receiveResult(intent, 101, null);
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(activity.getFragmentManager().findFragmentByTag("Error") == null);

        shadowOf(activity).receiveResult(intent, 102, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Error"));
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void completedWebPageWithoutWelcomeHasItsInfoButtonOff() throws Exception {
        scan(AppRun.EVENT + "/" + AppRun.PAGE + "1");
        // Overrides the extras: no welcome URL, and a visit count of 4, the event's number of
        // pages.
        Intent intent = openedPage().putExtra("strWelcomeURL", (String) null).putExtra("intPageVisits", 4);

        WebPageActivity page = (WebPageActivity) AppRun.open(intent);
        ProgressBar bar = page.findViewById(android.R.id.progress);
        // At that count the bar's drawable is a bitmap, and the info image is disabled and dimmed
        // to alpha 0.3.
        assertTrue(bar.getProgressDrawable() instanceof BitmapDrawable);
        ImageView info = page.findViewById(R.id.imageRight);
        assertFalse(info.isEnabled());
        assertEquals(0.3f, info.getAlpha(), 0.001f);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("Welcome") == null);
    }
}
