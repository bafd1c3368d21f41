/*
 * Shows a title, an explanation and a start button, taking all three texts from the host
 * activity's translated strings, and passes a click on the button to the host's openProgressScreen
 * when the host is a StateListener. onCreate finds the listener, onViewCreated fills the texts and
 * wires the button, and onResume fills the texts again so that they are read anew each time the
 * fragment resumes.
 */
package com.garvivik.qr_events.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvivik.qr_events.BaseFragment;
import com.garvivik.qr_events.R;
import com.garvivik.qr_events.events.StateListener;

/*
    Last step of the welcome fragments: how the app works, then on to the progress screen.
 */
public class InfoFragment extends BaseFragment {

    private final String TAG = "FragInfo";
    /**
     * Stays null if the host does not implement StateListener; the button then does nothing.
     */
    private StateListener listener = null;

    public InfoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);

        // The host is looked up only here in onCreate, so the listener is the activity the
        // fragment was created in and is not looked up again on a later attach.
        if (getActivity() instanceof StateListener)
            listener = (StateListener)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTexts(view);

        Button startBtn = view.findViewById(android.R.id.button1);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.openProgressScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView() is not null here because, for a fragment whose onCreateView returned a view,
        // onResume runs after onViewCreated; setTexts would throw on a null view.
        setTexts(getView());
    }

    /**
     * Each view is found by a framework id (title, text1, button1), so frag_info must carry these
     * ids or findViewById returns null and setText throws.
     */
    private void setTexts(View view) {
        TextView messageTitle = view.findViewById(android.R.id.title);
        messageTitle.setText(getBaseActivity().getTranslatedString(R.string.how_it_works_caps));

        TextView messageAbout = view.findViewById(android.R.id.text1);
        messageAbout.setText(getBaseActivity().getTranslatedString(R.string.info_scan_with_the_button));

        Button startBtn = view.findViewById(android.R.id.button1);
        startBtn.setText(getBaseActivity().getTranslatedString(R.string.get_started));
    }
}
