package com.garvivik.qr_events;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import eventserver.EventServer;

/** Runs the app under Robolectric against the stand-in event server (tests and AppStart). */
public final class AppRun {

    private AppRun() {}

    public static final String EVENT = "3f6c2a10-8b4e-4d7a-9c21-5e0f7a1b2c3d";
    public static final String PAGE = "5a0e1c01-2b3d-4e5f-8a9b-0c1d2e3f4a0";

    /**
     * Stores the event "Harbour Day" (pages PAGE + 1..4 in groups at 0 and 2, welcome and award
     * pages) in the app's preferences, as the app stores it, with the given pages unlocked.
     */
    public static void storeEvent(int... unlocked) {
        StringBuilder pages = new StringBuilder();
        String[] titles = {"The Lighthouse", "The Fish Market", "The Town Square", "The Clock Tower"};
        for (int i = 0; i < 4; i++) {
            boolean open = false;
            for (int u : unlocked) {
                open |= u == i + 1;
            }
            pages.append(i == 0 ? "" : ",").append("{\"id\":\"").append(PAGE).append(i + 1)
                    .append("\",\"titles\":{\"en\":\"").append(titles[i]).append("\"},\"isUnlocked\":")
                    .append(open).append(",\"position\":").append(i).append("}");
        }
        String event = "[{\"id\":\"" + EVENT + "\",\"officialNames\":{\"en\":\"Harbour Day\",\"sv\":\"Hamnens dag\"},"
                + "\"languages\":[\"en\",\"sv\"],\"pageGroups\":[{\"startPosition\":0,\"names\":{\"en\":\"The Quay\"}},"
                + "{\"startPosition\":2,\"names\":{\"en\":\"The Old Town\"}}],\"pages\":[" + pages
                + "],\"welcomeShown\":true,\"awardShown\":true}]";
        prefs().edit().putString("gsonEvents", event).commit();
    }

    /** The app's model preferences. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefDataModel", Context.MODE_PRIVATE);
    }

    /** Starts the stand-in server from stubs/ and points the app's host at it. */
    public static EventServer startServer() throws Exception {
        return EventServer.startAsProxy(Paths.get("stubs/eventserver-data"));
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity that the activity started, set up as the app would, once it is started. */
    public static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts that the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
