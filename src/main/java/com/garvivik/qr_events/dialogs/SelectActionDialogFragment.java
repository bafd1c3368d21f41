package com.garvivik.qr_events.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;

/**
 * Displays dialog to let user select action - to delete event or to switch language
 */
public class SelectActionDialogFragment extends DialogFragment {

    /**
     * Button callbacks. Each fires only when a listener is set, and always before dismiss() is
     * called.
     */
    public interface ActionListener {
        void onDelete();
        void onChangeLanguage();
    }

    public static SelectActionDialogFragment newInstance(StringResolver resolver) {
        // The arguments bundle stays empty. Every button label is read through the resolver; a
        // dialog that the system recreates has none and translates through its host activity.
        Bundle args = new Bundle();

        SelectActionDialogFragment fragment = new SelectActionDialogFragment();
        fragment.setResolver(resolver);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until setListener is called. Taps still run dismiss() but notify no one.
     */
    private ActionListener listener = null;
    private StringResolver resolver;

    private void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    public SelectActionDialogFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_action, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (resolver == null)
            resolver = ((BaseActivity) getActivity())::getTranslatedString;

        // A tap on the root view outside the buttons runs dismiss() without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnChangeLanguage = view.findViewById(android.R.id.button1);
        // toUpperCase() without an argument uses the device's default locale.
        btnChangeLanguage.setText(resolver.getString2(R.string.change_language).toUpperCase());
        btnChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChangeLanguage();
                dismiss();
            }
        });

        Button btnDeleteEvent = view.findViewById(android.R.id.button2);
        btnDeleteEvent.setText(resolver.getString2(R.string.delete_event).toUpperCase());
        btnDeleteEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDelete();
                dismiss();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Window size is set before super.onResume(). The labels are then re-read from the resolver, matching
     * what onViewCreated set.
     */
    @Override
    public void onResume() {
        // stretch the dialog over the whole screen
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();

        View view = getView();

        Button button1 = view.findViewById(android.R.id.button1);
        button1.setText(resolver.getString2(R.string.change_language).toUpperCase());

        Button button2 = view.findViewById(android.R.id.button2);
        button2.setText(resolver.getString2(R.string.delete_event).toUpperCase());
    }
}
