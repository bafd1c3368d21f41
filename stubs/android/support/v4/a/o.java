// Stand-in for the support library's fragment transaction, under a short name like its
// neighbours': hands on to android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class o {

    private final FragmentTransaction transaction;

    o(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces what the container shows with the fragment. */
    public o b(int containerViewId, i fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** Commits. */
    public int c() {
        return transaction.commit();
    }

    /** Commits even after the activity's state was saved. */
    public int d() {
        return transaction.commitAllowingStateLoss();
    }
}
