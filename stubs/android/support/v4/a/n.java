// Stand-in for the support library's fragment manager, under a short name like its neighbours':
// hands on to android.app.FragmentManager.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public o a() {
        return new o(manager.beginTransaction());
    }

    /** The fragment added under the tag, or null. */
    public i a(String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof i ? (i) fragment : null;
    }
}
