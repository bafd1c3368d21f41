// Stand-in for the support library's action bar, under its short name: hands on to
// android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {

    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** The title. */
    public CharSequence a() {
        return bar.getTitle();
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void a(int titleId) {
        bar.setTitle(titleId);
    }
}
