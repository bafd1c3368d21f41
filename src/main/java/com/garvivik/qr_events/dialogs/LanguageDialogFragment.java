/*
 * Shows an event's languages as a single-choice list of display names, and reports the tapped
 * language code to the host activity. newInstance packs the event id, the language codes and an
 * optional current code into the arguments. onViewCreated reads them back, derives selectedIndex,
 * and wires up the list, the close icon and the title. The inner adapter reads selectedIndex to
 * decide which radio button is checked, so each change to that field needs notifyDataSetChanged.
 * The host must implement LanguageSelectionListener and, when no resolver was passed, be a
 * BaseActivity.
 */
package com.garvivik.qr_events.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple fragment for selecting language
 */
public class LanguageDialogFragment extends DialogFragment {

    /**
     * Bundle keys written in newInstance and read in onViewCreated.
     */
    private static String ARG_EVENT_ID = "extraEventId";
    private static String ARG_LANGUAGES = "extraLanguages";
    private static String ARG_SELECTION = "extraSelection";

    /**
     * Implemented by the host activity, which the dialog casts getActivity() to on every row tap.
     */
    public interface LanguageSelectionListener {
        void onLanguageSelected(String eventId, String language);
    }

    /**
     * Shows list of languages with selection from current event
     */
    public static LanguageDialogFragment newInstance(String eventId,
                                                     List<String> languages,
                                                     String selection,
                                                     StringResolver resolver) {
        LanguageDialogFragment fragment = new LanguageDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        // The list is copied into an ArrayList because putStringArrayList only accepts that type.
        args.putStringArrayList(ARG_LANGUAGES, new ArrayList<String>(languages));
        // With no selection the key is absent, and onViewCreated falls back to the first row.
        if (null != selection)
            args.putString(ARG_SELECTION, selection);

        fragment.setResolver(resolver);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position of the checked row, read by LanguageAdapter.getView; written in onViewCreated and
     * on each row tap.
     */
    private int selectedIndex = 0;
    private StringResolver resolver;

    private void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    public LanguageDialogFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_language, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recreated by the system without newInstance: the host activity translates
        if (resolver == null)
            resolver = ((BaseActivity) getActivity())::getTranslatedString;

        // Without arguments the list, icon and title are left unset, though onResume still sets
        // the title text.
        if (null == getArguments())
            return;

        final String eventId = getArguments().getString(ARG_EVENT_ID);
        final List<String> languages = getArguments().getStringArrayList(ARG_LANGUAGES);

        String currentLang = getArguments().getString(ARG_SELECTION);
        // Example: languages ["en","sv"] with selection "sv" gives 1 and no selection gives 0; a
        // selection not in the list, such as "fi", gives -1, so no row is checked.
        this.selectedIndex = null != currentLang ?
                languages.indexOf(currentLang) : 0;

        // initialize adapter
        final LanguageAdapter adapter = new LanguageAdapter(getActivity(), languages);

        // The icon closes the dialog without reporting any language.
        ImageView image = view.findViewById(android.R.id.icon);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ScaniaSansV1-Bold.ttf");
        TextView title = view.findViewById(android.R.id.title);
        title.setTypeface(tfBold);
        title.setText(resolver.getString2(R.string.change_language));

        // set the list adapter and subscribe for events
        ListView languageList = view.findViewById(android.R.id.list);
        languageList.setAdapter(adapter);
        // A tap stores the position, redraws the rows so the new radio button shows as checked,
        // passes the language code (not its display name) to the host, then closes; a host that
        // does not implement LanguageSelectionListener throws ClassCastException here.
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // update selection
                selectedIndex = position;

                // send notification about new language
                adapter.notifyDataSetChanged();
                ((LanguageSelectionListener)getActivity()).onLanguageSelected(eventId, adapter.getItem(position));
                dismiss();
            }
        });
    }

    /**
     * The title is re-read from the resolver after super.onResume, so it matches the current
     * language each time the dialog resumes.
     */
    @Override
    public void onResume() {
        // stretch the dialog over the whole screen
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();

        TextView title = getView().findViewById(android.R.id.title);
        title.setText(resolver.getString2(R.string.change_language));
    }

    private class LanguageAdapter extends ArrayAdapter<String> {

        private LanguageAdapter(Context context, List<String> items) {
            // Resource id 0 is passed because getView inflates layout_language_row itself instead
            // of letting ArrayAdapter do it.
            super(context, 0, items);
        }

        @Override
        public View getView(int index, View reuse, ViewGroup parent) {
            String iso = getItem(index);

            // A recycled row is kept as it is; only its text and checked state are rewritten
            // below.
            if (reuse == null)
                reuse = LayoutInflater.from(getContext()).inflate(R.layout.layout_language_row, null);

            Locale loc = new Locale(iso);

            RadioButton lang = reuse.findViewById(android.R.id.text1);
            // Example: item "de" with an English default locale shows "German"; names use the
            // device's default locale, not the app's chosen language.
            lang.setText(loc.getDisplayName(Locale.getDefault()));
            lang.setChecked(index == selectedIndex);

            return reuse;
        }
    }

}
