/*
 * Base for the app's activities: logs each lifecycle callback under a tag each subclass must set,
 * and refuses to start when the tag is left at its default. attachBaseContext wraps the context
 * with CalligraphyContextWrapper, and onCreate renders the action bar title in a bold font from
 * assets. Starting activities uses fade-in/fade-out, and finish() picks its exit animation from
 * the launching intent's extras. Also gives subclasses helpers for toasts, error dialogs and
 * translated strings through the application's EventDataModel.
 */
package com.garvivik.qr_events;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.garvivik.qr_events.dialogs.ErrorDialogFragment;
import com.garvivik.qr_events.dialogs.StringResolver;
import com.garvivik.qr_events.events.EventDataModel;
import com.garvivik.qr_events.utils.CustomTypefaceSpan;
import com.garvivik.qr_events.utils.Logger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity
{

    /**
     * Sentinel value; onCreate throws if tag still equals it.
     */
    private final String defaultTag = "BaseActivity";
    /**
     * Subclasses can set this to false to stop the lifecycle log lines.
     */
    protected boolean loggingEnabled = true;
    protected String tag = defaultTag;

    public BaseActivity()
    {
        super();
    }

    public void showToast(final CharSequence message)
    {
        // Shown centered on screen for the short duration.
        Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void setTag(final String tag)
    {
        this.tag = tag;
    }

    public void showErrorDialog(final String title, final String message)
    {
        // The resolver routes dialog string lookups through getTranslatedString, so dialog text is
        // translated like the rest of the activity.
        ErrorDialogFragment.newInstance(title, message, new StringResolver()
        {

            @Override
            public String getString2(final int resId)
            {
                // getActivity() returns the enclosing activity from inside the anonymous resolver.
                return getActivity().getTranslatedString(resId);
            }
        }).show(getFragmentManager(), "Error");
    }

    @Override
    protected void attachBaseContext(final Context newBase)
    {
        // Wrapping before the base context is attached lets the font library apply the default
        // font to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the message, logs it as an error under the activity's tag, then closes the activity.
     */
    public void showToastAndFinish(final String message)
    {
        showToast(message);
        Logger.error(tag, message);
        finish();
    }

    public String getTranslatedString(final int resId)
    {
        // Loads the resource text first, then passes it to the app component's translate.
        return getAppComponent().translate(getResources().getString(resId));
    }

    // ---------- Overriding animation behavior ----------


    @Override
    public void finish()
    {
        // overridePendingTransition is called after super.finish() so it applies to this closing
        // transition.
        super.finish();

        // Default extra key for the exit animation; replaced below by any extras key containing
        // both substrings.
        String animExitRes = "android:activity.animExitRes";
        if (getIntent().getExtras() != null)
        {
            for (final String key : getIntent().getExtras().keySet())
            {
                // If several keys match, the last one seen in the key set wins.
                if (key.contains("android") && key.contains("animExitRes"))
                {
                    animExitRes = key;
                }
            }
        }

        // Falls back to the platform fade-out when the intent has no int extra under that key.
        overridePendingTransition(0, getIntent().getIntExtra(animExitRes, android.R.anim.fade_out));
    }

    public BaseActivity getActivity()
    {
        return this;
    }

    public MyApplication getApp()
    {
        // Throws ClassCastException if the application object is not a MyApplication.
        return (MyApplication) getApplication();
    }

    public EventDataModel getAppComponent()
    {
        return getApp().getAppComponent();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onActivityResult ++++++++++A");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle bundle)
    {
        // Subclasses must call setTag before super.onCreate, because this check runs at the start
        // of this method.
        if (tag.equals(defaultTag))
        {
            throw new RuntimeException("Are you forgetting to call setTag() in onCreate of your Activity class? Please make sure you call it before making call to its super.onCreate()");
        }

        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onCreate ++++++++++A");
        }

        super.onCreate(bundle);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) // TODO: will this work in Main activity?
        {
            // Apply custom font to toolbar
            Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/ScaniaSansV1-Bold.ttf");
            SpannableStringBuilder boldTitle = new SpannableStringBuilder(actionBar.getTitle());
            // The span covers the whole title, from index 0 to its length.
            boldTitle.setSpan(new CustomTypefaceSpan(externalFont), 0, actionBar.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            actionBar.setTitle(boldTitle);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onDestroy ++++++++++A");
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        if (loggingEnabled)
        {
            // Logs the number of extras, or 0 when the intent carries none.
            Logger.debug(tag, String.format("++++++++++ onNewIntent (hasExtras: %d) ++++++++++A", intent.getExtras() != null ? intent.getExtras().size() : 0));
        }

        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action bar's home/up button behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onPause ++++++++++A");
        }

        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onRestart ++++++++++A");
        }

        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onResume ++++++++++A");
        }

        super.onResume();
    }

    @Override
    protected void onStart()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onStart ++++++++++A");
        }

        super.onStart();
    }

    @Override
    protected void onStop()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "++++++++++ onStop ++++++++++A");
        }

        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setTitle(final int titleId)
    {
        // Prefers the support action bar and falls back to the platform action bar when there is
        // none.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(titleId);
        }
        else
        {
            getActionBar().setTitle(titleId);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setTitle(final CharSequence title)
    {
        // Same fallback as setTitle(int): support action bar first, platform action bar otherwise.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(title);
        }
        else
        {
            getActionBar().setTitle(title);
        }
    }

    // ---------- Overriding animation behavior ----------


    @Override
    public void startActivity(final Intent intent)
    {
        // Every activity started from here fades in while this one fades out.
        super.startActivity(intent, ActivityOptions.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode)
    {
        // Same fade animation as startActivity, keeping the request code for onActivityResult.
        super.startActivityForResult(intent, requestCode, ActivityOptions.makeCustomAnimation(getBaseContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
    }

}
