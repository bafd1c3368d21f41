// Stand-in for the support library's ViewPager: a container that shows the adapter's fragment for
// its current page and moves between pages on request (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.a.r;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private final List<Runnable> listeners = new ArrayList<>();
    private r adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(r adapter) {
        this.adapter = adapter;
        currentItem = 0;
        showCurrent();
    }

    public r getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the page; smoothScroll only asks for an animation. */
    public void a(int item, boolean smoothScroll) {
        currentItem = item;
        showCurrent();
    }

    /** The listener runs whenever the adapter or the current page changes. */
    public void addOnPageChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        if (adapter != null && adapter.b() > 0) {
            adapter.show(this, currentItem);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
