package com.garvivik.qr_events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.qr_events.utils.Logger;

/**
 * Follows the same tag rule as BaseActivity. Log lines end in F here and A there, so both can be
 * told apart in one log.
 */
public abstract class BaseFragment extends i
{

    private final String defaultTag = "BaseFragment";
    protected boolean loggingEnabled = true;
    protected String tag = defaultTag;

    public BaseFragment()
    {
        super();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each lifecycle override only logs, when enabled, and then delegates to super with the
        // same arguments.
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onCreateView **********F");
        }

        return super.a(inflater, container, savedInstanceState);
    }

    public BaseActivity getBaseActivity()
    {
        // Only valid while hosted by a BaseActivity. Any other host makes the cast throw
        // ClassCastException.
        return (BaseActivity) m();
    }

    @Override
    public void a(final int requestCode, final int resultCode, final Intent data)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onActivityResult **********F");
        }

        super.a(requestCode, resultCode, data);
    }

    @Override
    public void a(final Bundle savedInstanceState)
    {
        // The tag must be set before this runs. A fragment still using the default tag throws
        // here, before super is called.
        if (tag.equals(defaultTag))
        {
            throw new RuntimeException("Are you forgetting to call setTag() in onCreate of your Fragment class? Please make sure you call it before making call to its super.onCreate()");
        }

        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onCreate **********F");
        }

        super.a(savedInstanceState);
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onViewCreated **********F");
        }

        super.a(view, savedInstanceState);
    }

    /**
     * Public, unlike in BaseActivity, so the tag can also be set from outside the fragment.
     */
    public void setTag3(final String tag)
    {
        this.tag = tag;
    }

    @Override
    public void d()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDetach **********F");
        }

        super.d();
    }

    @Override
    public void d(final Bundle savedInstanceState)
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onActivityCreated **********F");
        }

        super.d(savedInstanceState);
    }

    @Override
    public void e()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onStart **********F");
        }

        super.e();
    }

    @Override
    public void f()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onStop **********F");
        }

        super.f();
    }

    @Override
    public void g()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDestroyView **********F");
        }

        super.g();
    }

    @Override
    public void u()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onResume **********F");
        }

        super.u();
    }

    @Override
    public void v()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onPause **********F");
        }

        super.v();
    }

    @Override
    public void w()
    {
        if (loggingEnabled)
        {
            Logger.debug(tag, "********** onDestroy **********F");
        }

        super.w();
    }

}
