package com.garvivik.qr_events.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.BaseFragment;

import a.a.a.b.b_2;
import a.a.a.b.c_2;

/*
    Contains camera view for scanning QR codes.
 */
public class CameraScannerFragment extends BaseFragment {

    private final String TAG = "FragCameraQrScanner";

    /**
     * The host activity receives scan results only if it implements this interface; otherwise they
     * are dropped.
     */
    public interface ResultListener {
        void onQrResult(b_2 result);
    }

    private c_2 scannerView = null;
    private BaseActivity host = null;

    public CameraScannerFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The scanner view is the fragment's whole view and is created anew on each call.
        scannerView = new c_2(getContext());
        scannerView.setResultHandler(new c_2.a_2() {
            @Override
            public void a(b_2 result) {
                if (getBaseActivity() instanceof ResultListener) {
                    ((ResultListener) getBaseActivity()).onQrResult(result);
                }
            }
        });

        return scannerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the object from getActivity() is not a BaseActivity.
        this.host = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // scannerView is assigned in onCreateView, so onResume() and onPause() depend on that
        // having run first.
        scannerView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.b();
    }

}
