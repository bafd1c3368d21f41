// Stand-in for the support library's context compat, under its short name: hands on to Context.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    /** The colour of a colour resource. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
