package com.garvivik.qr_events.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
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
public class WelcomeDialogFragment extends DialogFragment {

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
        fragment.setArguments(args);

        return fragment;
    }

    private StringResolver resolver;

    private void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    public WelcomeDialogFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_welcome, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (resolver == null)
            resolver = ((BaseActivity) getActivity())::getTranslatedString;

        // Without arguments, welcomeURL falls back to an empty string.
        String welcomeURL = getArguments() != null ? getArguments().getString(ARG_URL) : "";

        WebView webLayoutWelcome = view.findViewById(android.R.id.summary);
        webLayoutWelcome.setBackgroundColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.scania_blue));
        webLayoutWelcome.loadUrl(welcomeURL);

        Button btnClose = view.findViewById(android.R.id.button1);
        // The button label is set only here. Unlike the other dialogs, onResume() does not refresh
        // it.
        btnClose.setText(resolver.getString2(R.string.go_back));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Window size is set before super.onResume(). No texts are re-read here.
     */
    @Override
    public void onResume() {
        // stretch the dialog over the whole screen
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
