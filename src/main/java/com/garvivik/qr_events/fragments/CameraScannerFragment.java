/*
 * Hosts a ZBar camera preview that decodes QR codes and passes each result to the host activity.
 * The camera runs only between onResume and onPause. The preview view it uses is built in
 * onCreateView.
 */
package com.garvivik.qr_events.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.BaseFragment;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/*
    Contains camera view for scanning QR codes.
 */
public class CameraScannerFragment extends BaseFragment {

    private final String TAG = "FragCameraQrScanner";

    /**
     * Implemented by the host activity to receive decoded codes.
     */
    public interface ResultListener {
        void onQrResult(Result result);
    }

    private ZBarScannerView scannerView = null;
    private BaseActivity host = null;

    public CameraScannerFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        scannerView = new ZBarScannerView(getContext());
        // A result is dropped when the host does not implement ResultListener.
        scannerView.setResultHandler(new ZBarScannerView.ResultHandler() {
            @Override
            public void handleResult(Result result) {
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
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the camera on pause releases it while the fragment is in the background;
        // onResume starts it again.
        scannerView.stopCamera();
    }

}
