// Stand-in for the support library's activity compat, under its short name: hands on to the
// framework's Activity permission calls.
package android.support.v4.a;

import android.app.Activity;

public class a_2 {

    /** Should the activity explain why it asks for the permission? */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
