package com.garvivik.qr_events.dialogs;

import android.os.Bundle;
import android.support.v4.a.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;

/**
 * Simple fragment for displaying welcome page
 */
public class WelcomeDialogFragment extends h {

    /**
     * Bundle key for the page address loaded into the WebView.
     */
    private static String ARG_URL = "strURL";

    /**
     * The resolver is kept in a field, not in the bundle. A dialog that the system recreates has
     * none and translates through its host activity.
     */
    public static WelcomeDialogFragment newInstance(String strURL, StringResolver resolver) {
        WelcomeDialogFragment fragment = new WelcomeDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URL, strURL);

        fragment.setResolver(resolver);
        fragment.g(args);

        return fragment;
    }

    private StringResolver resolver;

    private void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    public WelcomeDialogFragment() {}

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_welcome, container);
        return v;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        if (resolver == null)
            resolver = ((BaseActivity) m())::getTranslatedString;

        // Without arguments, welcomeURL falls back to an empty string.
        String welcomeURL = j() != null ? j().getString(ARG_URL) : "";

        WebView webLayoutWelcome = (WebView) view.findViewById(android.R.id.summary);
        webLayoutWelcome.setBackgroundColor(android.support.v4.b.a_2.c(m().getBaseContext(), R.color.scania_blue));
        webLayoutWelcome.loadUrl(welcomeURL);

        Button btnClose = (Button) view.findViewById(android.R.id.button1);
        // The button label is set only here. Unlike the other dialogs, u() does not refresh it.
        btnClose.setText(resolver.getString2(R.string.go_back));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                a();
            }
        });
    }

    /**
     * Window size is set before super.u(). No texts are re-read here.
     */
    @Override
    public void u() {
        // stretch the dialog over the whole screen
        WindowManager.LayoutParams params = b().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        b().getWindow().setAttributes(params);
        super.u();
    }
}
