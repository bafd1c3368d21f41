/*
 * Stores in the app's default SharedPreferences whether the welcome screen should appear; it reads
 * as shown until hideWelcomeScreen stores false.
 */
package com.garvivik.qr_events.events;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvivik.qr_events.MyApplication;

public class WelcomePrefs {
    
    public static void hideWelcomeScreen(boolean yesNo){
        // commit writes synchronously, so the new value is stored when this returns.
        getPrefs().edit().putBoolean("boolShowWelcomeScreen", false).commit();
    }

    public static boolean isWelcomeScreenShown(){
        return getPrefs().getBoolean("boolShowWelcomeScreen", true);
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }
}
