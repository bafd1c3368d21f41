// Stand-in for the design library's TabLayout, as a page indicator: one tab a page of the pager,
// the current one selected and drawn in white, the others pale.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {

    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(this::showTabs);
        showTabs();
    }

    private void showTabs() {
        removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().b();
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        for (int page = 0; page < count; page++) {
            View tab = new View(getContext());
            boolean current = page == pager.getCurrentItem();
            tab.setSelected(current);
            tab.setBackgroundColor(current ? Color.WHITE : 0x66FFFFFF);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(tab, params);
        }
    }
}
