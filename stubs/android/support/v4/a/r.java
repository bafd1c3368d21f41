// Stand-in for the support library's fragment pager adapter, under its short name: the pages are
// fragments, shown in the pager through the manager it was made with.
package android.support.v4.a;

import android.view.ViewGroup;

public abstract class r {

    private final n manager;

    public r(n manager) {
        this.manager = manager;
    }

    /** The fragment of a page. */
    public abstract i a(int position);

    /** How many pages there are. */
    public abstract int b();

    /** Shows the page's fragment in the container. */
    public void show(ViewGroup container, int position) {
        manager.a().b(container.getId(), a(position), null).c();
    }
}
