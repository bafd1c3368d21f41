/*
 * Runs a camera-permission check each time the screen starts, then hosts one of two full-screen
 * fragments under a shared tag: the scanner when the camera may be used, or a permission screen
 * when it may not. The permission screen calls back into onRequestPermission, which either asks
 * again or opens the system settings page, and onStart checks again when the user comes back. A
 * successful scan arrives through onQrResult, which packs the content and barcode format into the
 * result Intent and finishes. Leaving any other way returns the cancelled result set at creation.
 */
package com.garvivik.qr_events.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.fragments.CameraNotAllowedFragment;
import com.garvivik.qr_events.fragments.CameraScannerFragment;
import com.garvivik.qr_events.utils.Logger;

public class CameraActivity extends BaseActivity implements CameraNotAllowedFragment.PermissionRequester, CameraScannerFragment.ResultListener {

    final private String logTag = "CameraActivity";
    /**
     * Both fragments are added under this one tag, so after recreation onCreate can find whichever
     * of them was showing.
     */
    final private String fragmentTag = "my_fragz";
    final private int permissionRequestCode = 11;

    /**
     * Extra keys of the result Intent; callers read the scanned text with barcodeContentExtra.
     */
    static public String barcodeFormatIdExtra = "xzingBarcodeFormatId";
    static public String barcodeFormatNameExtra = "xzingBarcodeFormatName";
    static public String barcodeContentExtra = "xzingBarcodeContent";

    private CameraScannerFragment scannerFragment = null;
    private CameraNotAllowedFragment permissionFragment = null;

    /**
     * Reuses the cached scanner fragment if one exists. commitAllowingStateLoss keeps the replace
     * from throwing when it runs after the activity state has been saved, as can happen when a
     * permission result arrives.
     */
    private void showScannerFragment() {
        if (scannerFragment == null) {
            scannerFragment = new CameraScannerFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, scannerFragment, fragmentTag)
                .commitAllowingStateLoss();
    }

    private void showPermissionFragment() {
        if (permissionFragment == null) {
            permissionFragment = new CameraNotAllowedFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, permissionFragment, fragmentTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onQrResult(me.dm7.barcodescanner.zbar.Result result) {
        Logger.debug(logTag, String.format("Scan Result -> [BarcodeFormatId: %d], [BarcodeFormatName: %s], [Content: %s]", result.getBarcodeFormat().getId(), result.getBarcodeFormat().getName(), result.getContents()));

        //return result to parent activity
        Intent data = new Intent();
        // Content and format name go in as Strings, the format id as an int.
        data.putExtra(barcodeContentExtra, result.getContents());
        data.putExtra(barcodeFormatIdExtra, result.getBarcodeFormat().getId());
        data.putExtra(barcodeFormatNameExtra, result.getBarcodeFormat().getName());

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermission() {
        // Asks the system again only while it reports that a rationale should be shown; in the
        // other case the request is not repeated and the user goes to the settings page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
        } else {
            // Open the app's system settings page so the permission can be granted there.
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(logTag);
        super.onCreate(savedInstanceState);

        // Picks up the fragment the fragment manager re-added, so the show methods replace with
        // that instance instead of creating a second one.
        if (savedInstanceState != null) {
            Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (existingFragment instanceof CameraScannerFragment) {
                scannerFragment = (CameraScannerFragment) existingFragment;
            } else if (existingFragment instanceof CameraNotAllowedFragment) {
                permissionFragment = (CameraNotAllowedFragment) existingFragment;
            }
        }

        setResult(RESULT_CANCELED); //this will make sure 'backing out' of this Activity results in a Canceled result
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant shows the scanner; a denial, or a cancelled request with an empty result
            // array, shows the permission screen.
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.info(logTag, "Camera permission granted!");
                    showScannerFragment();
                } else {
                    Logger.warn(logTag, "Camera permission denied");
                    showPermissionFragment();
                }
                break;
            }
            default: {
                showToast("unhandled permission result");
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so a permission granted in the settings page is picked up on return
        // and the scanner is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug(logTag, "Requesting camera permission for QR code scanning operations");
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    permissionRequestCode);
        } else {
            Logger.info(logTag, "Camera permission granted already!");
            showScannerFragment();
        }
    }
}
