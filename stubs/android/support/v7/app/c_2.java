// Stand-in for the support library's compat activity, under the short name the app was built
// against: a plain android.app.Activity whose fragment manager and action bar are the framework's.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.a.n;

public class c_2 extends Activity {

    /** The fragment manager. */
    public n e() {
        return new n(getFragmentManager());
    }

    /** The action bar, or null when the theme has none; as the support one, it starts with the activity's title. */
    public a_2 f() {
        ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (bar.getTitle() == null) {
            bar.setTitle(getTitle());
        }
        return new a_2(bar);
    }
}
