package com.garvivik.qr_events.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;

/**
 * Simple dialog fragment for showing error messages
 */
public class ErrorDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreateDialog. Both sides must use these constants or
     * the text comes back empty.
     */
    private static String ARG_TITLE = "strTitle";
    private static String ARG_MESSAGE = "strMessage";

    /**
     * Creates new error dialog fragment (make sure to show it with show() method)
     * @param strTitle Title to be displayed
     * @param strMessage Message to be displayed
     */
    public static ErrorDialogFragment newInstance(String strTitle, String strMessage, StringResolver resolver) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_MESSAGE, strMessage);
        // The resolver is kept in a field, not in the arguments bundle. A dialog that the system
        // recreates has none and translates through its host activity, as showErrorDialog's does.
        fragment.setResolver(resolver);

        fragment.setArguments(args);
        return fragment;
    }

    private StringResolver resolver;

    private void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (resolver == null)
            resolver = ((BaseActivity) getActivity())::getTranslatedString;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);

        // Fonts and texts are applied only when arguments exist. Without them the title and
        // message keep the layout's own content.
        if (getArguments() != null) {
            Typeface tfCondensed = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ScaniaSansHeadlineV1-Bold.ttf");
            Typeface tfNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ScaniaSansV1-Regular.ttf");

            TextView tvTitle = v.findViewById(R.id.title);
            tvTitle.setTypeface(tfCondensed);
            // A missing title or message shows as empty text rather than null.
            tvTitle.setText(getArguments().getString(ARG_TITLE, ""));

            TextView tvMessage = v.findViewById(R.id.message);
            tvMessage.setTypeface(tfNormal);
            tvMessage.setText(getArguments().getString(ARG_MESSAGE, ""));
        }

        Button btnOkay = v.findViewById(R.id.btn_ok);
        btnOkay.setText(resolver.getString2(R.string.okay));
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        builder.setView(v);

        builder.setCancelable(false);
        return builder.create();
    }

    @Override
    public void onResume() {
        // The OK label is read from the resolver again on every resume, so it follows whatever
        // string the resolver returns at that moment.
        super.onResume();

        // the content lives in the dialog, the fragment itself has no view
        Button btnOkay = getDialog().findViewById(R.id.btn_ok);
        btnOkay.setText(resolver.getString2(R.string.okay));
    }
}
