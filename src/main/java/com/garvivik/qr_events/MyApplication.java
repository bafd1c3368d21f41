/*
 * Application subclass that keeps a static reference to itself, logs app and device details at
 * startup, and sets the Calligraphy default font and font attribute. The shared EventDataModel is
 * created lazily on first request and is handed a ContextHolder, through which model code reaches
 * the application as its Context.
 */
package com.garvivik.qr_events;

import android.app.Application;
import android.os.Build;

import com.garvivik.qr_events.events.EventDataModel;
import com.garvivik.qr_events.utils.Logger;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

// Store information that is available globally.
public final class MyApplication extends Application
{
    /**
     * Null until onCreate assigns it.
     */
    private static MyApplication instance = null;
    private final String tag = "MyApplication";
    // For holding Application Context. This will be passed to EventDataModel
    // class.
    private ContextHolder contextHolder = null;
    /**
     * Created lazily by getAppComponent; the same instance is returned on every later call.
     */
    private EventDataModel appComponent = null;

    public static final MyApplication getInstance()
    {
        return instance;
    }

    public EventDataModel getAppComponent()
    {
        if (appComponent == null)
        {
            // contextHolder is assigned in onCreate, so a call before then would pass null here.
            appComponent = new EventDataModel(contextHolder);

        }
        return appComponent;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Separator line that frames the startup log block.
        String space = "=========================================================================";

        Logger.info(tag, space);
        Logger.info(tag, String.format(Locale.ENGLISH, "%s Context created for: %s", tag, getString(R.string.app_name)));
        // Version name and code are hard-coded here rather than read from the package.
        Logger.info(tag, String.format(Locale.ENGLISH, "App Version: %s, Code Stepping: %d", "1.0(3)", 3));
        Logger.info(tag, String.format(Locale.ENGLISH, "Device Manufacturer: %s, Model: %s, Device: %s", Build.MANUFACTURER, Build.MODEL, Build.DEVICE));
        Logger.info(tag, space);

        // Set after the log block and before the font setup, so getInstance() returns this from
        // here on.
        instance = this;
        contextHolder = new ContextHolder();

        Logger.info(tag, "Initializing Calligraphy for custom font implementation...");
        // Sets the default font path and the view attribute used for per-view fonts; the wrapped
        // context in BaseActivity relies on this.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ScaniaSansV1-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    // Nested class that gives model classes the Application's instance to use
    // as a Context. It is passed to EventDataModel.
    public final class ContextHolder
    {

        /**
         * Private, so only MyApplication can create a holder.
         */
        private ContextHolder()
        {
        }

        public MyApplication getApp()
        {
            // Returns the enclosing application instance this holder was created in.
            return MyApplication.this;
        }

    }

}
