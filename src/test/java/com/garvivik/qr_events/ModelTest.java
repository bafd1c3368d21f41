/*
 * Tests EventDataModel, the activity's app component, against a local EventServer. Before each
 * test a server is started, one event is stored with AppRun.storeEvent(1) and ProgressActivity is
 * built; after each test the server is stopped. download() turns the model's asynchronous callback
 * into a blocking call by polling a one-slot array. The tests check that events, visited pages and
 * language choices come back in a newly constructed model, how translations switch and fall back,
 * and that the error dialog shows translated text and survives recreation.
 */
package com.garvivik.qr_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.garvivik.qr_events.activities.ProgressActivity;
import com.garvivik.qr_events.events.Event;
import com.garvivik.qr_events.events.EventCallback;
import com.garvivik.qr_events.events.EventDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import eventserver.EventServer;

/** What survives a restart, translations, and the error dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private EventServer server;
    private ActivityController<ProgressActivity> controller;
    private ProgressActivity activity;
    private EventDataModel model;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        AppRun.storeEvent(1);
        controller = Robolectric.buildActivity(ProgressActivity.class).setup();
        activity = controller.get();
        // The tests call the app component directly rather than through the UI.
        model = activity.getAppComponent();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Downloads the language's translations; the error's message, or null on success. */
    private String download(String language) throws InterruptedException {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals: null means no answer yet, an empty string means success, any other value is the
        // error message.
        String[] outcome = new String[1];
        model.downloadTranslations(language, new EventCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                outcome[0] = "";
            }

            @Override
            public void onError(Throwable t) {
                outcome[0] = t.getMessage();
            }
        });
        AppRun.waitFor(() -> outcome[0] != null);
        // Maps the empty success marker back to null, so assertNull(download(...)) reads as
        // "succeeded".
        return outcome[0].isEmpty() ? null : outcome[0];
    }

    @Test
    public void eventsVisitedPagesAndLanguagesSurviveARestart() throws Exception {
        Event event = model.getEvents().get(0);
        model.markPageVisited(event, event.findPage(AppRun.PAGE + "1"));
        model.setLanguage(event.getId(), "sv");
        assertNull(download("sv"));
        // Called explicitly so the stored state includes the visited page and the sv choice before
        // a second model reads it.
        model.save();

        Field holder = MyApplication.class.getDeclaredField("contextHolder");
        holder.setAccessible(true);
        // Reads MyApplication's private contextHolder by reflection to build a second
        // EventDataModel on the same context, as a fresh app start would.
        EventDataModel restarted = new EventDataModel((MyApplication.ContextHolder) holder.get(activity.getApp()));
        Event stored = restarted.getEvents().get(0);
        assertEquals(AppRun.EVENT, stored.getId());
        assertTrue(stored.findPage(AppRun.PAGE + "1").isUnlocked());
        // False because page 1 was marked visited before saving.
        assertFalse(restarted.hasNoVisitedPages(stored));
        assertEquals("sv", restarted.getLanguageFor(stored));
        // Both the event's language and the model's global language come back as sv.
        assertEquals("sv", restarted.getLanguage());
    }

    @Test
    public void translationsChangeTheTextsAndEnglishFallsBack() throws Exception {
        Event event = model.getEvents().get(0);
        assertEquals("en", model.getLanguageFor(event));
        // Downloading sv switches the event to sv without any setLanguage call.
        assertNull(download("sv"));
        assertEquals("sv", model.getLanguageFor(event));
        // Setting the event back to en changes only the event's language; the loaded texts stay
        // Swedish, as the asserts below show.
        model.setLanguage(AppRun.EVENT, "en");
        assertEquals("en", model.getLanguageFor(event));

        assertEquals("Nästa", activity.getTranslatedString(R.string.next));
        assertEquals("Belöning", model.translate("Reward"));
        // A code the server has no translations for fails with this message and leaves the Swedish
        // texts in place.
        assertEquals("No such language", download("xx"));
        assertEquals("Nästa", activity.getTranslatedString(R.string.next));

        // Downloading en restores the English strings and clears the model's global language to
        // null.
        assertNull(download("en"));
        assertEquals("Next", activity.getTranslatedString(R.string.next));
        assertNull(model.getLanguage());
    }

    @Test
    public void errorDialogShowsTranslatedTextsAndCloses() throws Exception {
        assertNull(download("sv"));
        // The error dialog goes through the framework FragmentManager, not the support one, hence
        // getFragmentManager and the tag Error below.
        activity.showErrorDialog("Oops", "It broke");
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Error");
        assertTrue(error.getDialog().isShowing());
        // Title, message and OK text are collected from the dialog's root view; OK appears as Okej
        // because sv was downloaded.
        assertEquals(Arrays.asList("Oops", "It broke", "Okej"),
                AppRun.texts(error.getDialog().findViewById(R.id.btn_ok).getRootView()).subList(0, 3));

        // recreated by the system, as on a rotation: the restored dialog reads its OK again
        activity = controller.recreate().get();
        // Lets the restored dialog be attached and shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Error");
        assertEquals("Okej", ((TextView) error.getDialog().findViewById(R.id.btn_ok)).getText().toString());
        error.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes whether the closed dialog is hidden or already released to null.
        assertFalse(error.getDialog() != null && error.getDialog().isShowing());
    }
}
