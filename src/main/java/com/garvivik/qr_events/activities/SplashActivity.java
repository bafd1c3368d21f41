package com.garvivik.qr_events.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.events.EventCallback;
import com.garvivik.qr_events.events.EventDataModel;
import com.garvivik.qr_events.events.WelcomePrefs;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    private final String logTag = SplashActivity.class.getSimpleName();
    private final long splashDelayMillis = 500;

    private void navigateNext() {
        // delay it all by a few milliseconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity was already finishing when the delay ran out, for example after
                // backing out, no next screen is started.
                if (!isFinishing()) {
                    // WelcomeActivity opens when isWelcomeScreenShown() returns true,
                    // ProgressActivity otherwise. finish() keeps back from returning to the
                    // splash.
                    final Intent intent = new Intent(getBaseContext(), WelcomePrefs.isWelcomeScreenShown() ? WelcomeActivity.class : ProgressActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, splashDelayMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(logTag);
        super.onCreate(savedInstanceState);

        // First, download translations for the default language. If no default language is set, then use
        // the language of the underlying OS.
        EventDataModel dataModel = getAppComponent();
        String language = dataModel.getLanguage();
        if (language == null) { //this means, there is no "default default" language.
            // This yields a lowercase ISO 639 code such as "en".
            language = Locale.getDefault().getLanguage();
        }

        dataModel.downloadTranslations(language, new EventCallback<Void>() {
            @Override
            public void onError(Throwable t) {
                navigateNext();
            }

            @Override
            public void onSuccess(Void done) {
                navigateNext();
            }
        });
    }
}
