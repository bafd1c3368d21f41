/*
 * Explains that camera access is needed and lets the user ask for it again. The title, the
 * explanation and the button label come from the host BaseActivity's translations; they are set
 * when the view is created and set again on every resume. Tapping the button forwards to the host
 * only when it implements PermissionRequester; otherwise the tap does nothing.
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
import com.garvivik.qr_events.utils.Logger;

public class CameraNotAllowedFragment extends BaseFragment {

    /**
     * Set as the tag before super.onCreate(savedInstanceState), in the same order as the other
     * fragments here.
     */
    private final String TAG = "FragCameraNotAllowed";

    /**
     * Implemented by the host activity to start the camera permission request.
     */
    public interface PermissionRequester {
        void onRequestPermission();
    }

    public CameraNotAllowedFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_camera_not_allowed, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is assigned before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView messageTitle = view.findViewById(android.R.id.title);
        messageTitle.setText(getBaseActivity().getTranslatedString(R.string.allow_camera_access));

        TextView messageAbout = view.findViewById(android.R.id.summary);
        messageAbout.setText(getBaseActivity().getTranslatedString(R.string.in_order_to_use_the_app_cant_scan));

        Button btnAllow = view.findViewById(android.R.id.button1);
        btnAllow.setText(getBaseActivity().getTranslatedString(R.string.allow_access));
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes the button do nothing for hosts that cannot request
                // the permission, instead of failing a cast.
                if (getBaseActivity() instanceof PermissionRequester) {
                    PermissionRequester callback = (PermissionRequester) getBaseActivity();

                    Logger.log(TAG, "Requesting camera permission after explanation");
                    callback.onRequestPermission();
                }
            }
        });
    }

    /**
     * All three texts are re-read from getTranslatedString, so they follow the current language
     * whenever onResume() runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        View view = getView();

        TextView messageTitle = view.findViewById(android.R.id.title);
        messageTitle.setText(getBaseActivity().getTranslatedString(R.string.allow_camera_access));

        TextView messageAbout = view.findViewById(android.R.id.summary);
        messageAbout.setText(getBaseActivity().getTranslatedString(R.string.in_order_to_use_the_app_cant_scan));

        Button btnAllow = view.findViewById(android.R.id.button1);
        btnAllow.setText(getBaseActivity().getTranslatedString(R.string.allow_access));
    }
}
