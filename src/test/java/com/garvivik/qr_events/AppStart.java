package com.garvivik.qr_events;

import android.app.Activity;

import com.garvivik.qr_events.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;

/**
 * Starts the app as a user does, in its host Robolectric, against the stand-in event server: the
 * launcher SplashActivity, then the screen it opens. Prints that screen's name and texts.
 * Run: mvn -B test -Dtest=AppStart (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        EventServer server = AppRun.startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity screen = AppRun.next(splash);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
