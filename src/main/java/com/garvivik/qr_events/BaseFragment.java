/*
 * Base for the app's fragments: logs each lifecycle callback under a tag that subclasses must set
 * before super.onCreate, and throws in onCreate if the tag is still the default. Each override
 * logs first and then calls the Fragment implementation, so behaviour is otherwise unchanged.
 * getBaseActivity gives access to the host's BaseActivity helpers.
 */
package com.garvivik.qr_events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.qr_events.utils.Logger;

public abstract class BaseFragment extends Fragment
{

    /**
     * Sentinel compared in onCreate to detect a subclass that never called setTag.
     */
    private final String defaultTag = "BaseFragment";
    /**
     * Subclasses can clear this to silence the lifecycle log lines.
     */
    protected boolean loggingEnabled = true;
    protected String tag = defaultTag;

    public BaseFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onCreateView **********F");
        }

        // Returns what the base Fragment builds; subclasses that show a layout override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public BaseActivity getBaseActivity()
    {
        // Throws ClassCastException if the fragment is hosted by an activity that does not extend
        // BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onActivityResult **********F");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // setTag must run before super.onCreate in the subclass, since this check runs at the
        // start of this method.
        if (tag.equals(defaultTag))
        {
            throw new RuntimeException("Are you forgetting to call setTag() in onCreate of your Fragment class? Please make sure you call it before making call to its super.onCreate()");
        }

        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onCreate **********F");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onViewCreated **********F");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Public, unlike the activity's version, so the tag can also be set from outside the fragment.
     */
    public void setTag(final String tag)
    {
        this.tag = tag;
    }

    @Override
    public void onDetach()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDetach **********F");
        }

        super.onDetach();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onActivityCreated **********F");
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onStart **********F");
        }

        super.onStart();
    }

    @Override
    public void onStop()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onStop **********F");
        }

        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDestroyView **********F");
        }

        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onResume **********F");
        }

        super.onResume();
    }

    @Override
    public void onPause()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onPause **********F");
        }

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDestroy **********F");
        }

        super.onDestroy();
    }

}
