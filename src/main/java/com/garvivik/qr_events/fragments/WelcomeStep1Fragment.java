/*
 * First screen of the onboarding flow, showing a translated title, a welcome text and a Next
 * button. The host activity is captured as a StateListener in onCreate, and Next asks it to move
 * to the next page. A host without that interface gets no callback. The texts come from the host's
 * translations, set in onViewCreated and set again on each resume.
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
    First step of the welcome fragments.
 */
public class WelcomeStep1Fragment extends BaseFragment {

    private final String TAG = "FragWelcomeStep1";
    /**
     * Read by the Next button's click handler; while null, taps on the button are ignored.
     */
    private StateListener listener = null;

    public WelcomeStep1Fragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.frag_welcome_step_1, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate, in the same order as the other fragments.
        setTag(TAG);
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof StateListener)
            listener = (StateListener)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView messageTitle = view.findViewById(android.R.id.title);
        messageTitle.setText(getBaseActivity().getTranslatedString(R.string.experience_scania_caps));

        TextView messageAbout = view.findViewById(android.R.id.text1);
        messageAbout.setText(getBaseActivity().getTranslatedString(R.string.welcome_to_the_experience_scania_app));

        Button nextBtn = view.findViewById(android.R.id.button1);
        nextBtn.setText(getBaseActivity().getTranslatedString(R.string.next));
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.goToNextPage();
            }
        });
    }

    /**
     * All texts are re-read from getTranslatedString so they follow the current language whenever
     * onResume() runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        View view = getView();

        TextView messageTitle = view.findViewById(android.R.id.title);
        messageTitle.setText(getBaseActivity().getTranslatedString(R.string.experience_scania_caps));

        TextView messageAbout = view.findViewById(android.R.id.text1);
        messageAbout.setText(getBaseActivity().getTranslatedString(R.string.welcome_to_the_experience_scania_app));

        Button nextBtn = view.findViewById(android.R.id.button1);
        nextBtn.setText(getBaseActivity().getTranslatedString(R.string.next));
    }
}
