/*
 * Runs CameraActivity under Robolectric and checks both outcomes of the camera permission. With
 * the permission granted, the fragment shown is the scanner, and a QR code presented to its view
 * finishes the activity with the code's text and format as result extras. With the permission
 * denied, an explanation fragment is shown. Its button asks for the permission again when a
 * rationale may be shown, and otherwise opens the app's details page in the system settings.
 */
package com.garvivik.qr_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvivik.qr_events.activities.CameraActivity;
import com.garvivik.qr_events.fragments.CameraNotAllowedFragment;
import com.garvivik.qr_events.fragments.CameraScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/** The scanner, and the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Idles the main looper first so that pending fragment transactions are committed. The
     * fragment is then found by the tag my_fragz.
     */
    private static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("my_fragz");
    }

    @Test
    public void grantedCameraReadsACodeAndReturnsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted before setup, so the activity starts straight into the scanner
        // instead of making a request.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        Fragment scanner = shown(activity);
        assertTrue(scanner instanceof CameraScannerFragment);
        // Presents a scanned QR code to the scanner view. The assertions below show that the
        // activity has finished with the result by the time the call returns.
        assertTrue(((ZBarScannerView) scanner.getView()).present("event and page", BarcodeFormat.QR_CODE));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("event and page", result.getStringExtra(CameraActivity.barcodeContentExtra));
        assertEquals("QR_CODE", result.getStringExtra(CameraActivity.barcodeFormatNameExtra));
        assertEquals(BarcodeFormat.QR_CODE.getId(), result.getIntExtra(CameraActivity.barcodeFormatIdExtra, -1));
    }

    @Test
    public void deniedCameraExplainsAndAsksAgainOrOpensSettings() {
        // Without the permission, setup requests CAMERA alone, and the result code stays at
        // cancelled.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(Arrays.equals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // Request code 11 is the one that the repeated request below is checked to carry.
        activity.onRequestPermissionsResult(11, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        Fragment explanation = shown(activity);
        assertTrue(explanation instanceof CameraNotAllowedFragment);
        assertEquals(Arrays.asList("Allow camera access", "In order to scan QR codes, the app needs access to your camera.",
                "Allow access"), AppRun.texts(explanation.getView()));

        // With a rationale allowed, the button makes a new permission request, seen as a different
        // request object with code 11.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        explanation.getView().findViewById(android.R.id.button1).performClick();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);

        // With no rationale, the same button opens the app details settings instead. Earlier
        // started activities are cleared first, so the next one taken is the settings intent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        shadowOf(activity).clearNextStartedActivities();
        explanation.getView().findViewById(android.R.id.button1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garvivik.qr_events", settings.getDataString());
    }
}
