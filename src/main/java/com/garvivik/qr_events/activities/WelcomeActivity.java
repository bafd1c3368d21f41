/*
 * Runs a two-page introduction in a ViewPager with a tab indicator, and the pages drive it through
 * the StateListener methods. goToNextPage advances and reports whether it could.
 * openProgressScreen records the welcome state through WelcomePrefs, starts the progress screen
 * and closes this one.
 */
package com.garvivik.qr_events.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;
import com.garvivik.qr_events.fragments.InfoFragment;
import com.garvivik.qr_events.fragments.WelcomeStep1Fragment;
import com.garvivik.qr_events.events.StateListener;
import com.garvivik.qr_events.events.WelcomePrefs;

public class WelcomeActivity extends BaseActivity implements StateListener {

    private final String logTag = WelcomeActivity.class.getSimpleName();

    private boolean introShown = false;

    private ViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(logTag);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        pager = findViewById(R.id.viewPager);
        final TabLayout indicator = findViewById(R.id.tabIndicator);
        indicator.setupWithViewPager(pager);


        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {

            // Both pages are created once with the adapter, and getItem hands back the same
            // instances.
            final Fragment[] fragments = new Fragment[]{
                    new WelcomeStep1Fragment(),
                    new InfoFragment()
            };

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };

        pager.setAdapter(adapter);
    }

    @Override
    public boolean goToNextPage() {
        boolean onNextPage = false;
        // With two pages, index 0 moves to 1 and returns true; on index 1 the next index 2 is not
        // below the count, so nothing moves and false is returned.
        final int nextPageIndex = pager.getCurrentItem() + 1;
        if (nextPageIndex < pager.getAdapter().getCount()) {
            pager.setCurrentItem(nextPageIndex, true);
            onNextPage = true;
        }
        return onNextPage;
    }

    @Override
    public void openProgressScreen() {
        WelcomePrefs.hideWelcomeScreen(false);
        final Intent intent = new Intent(WelcomeActivity.this, ProgressActivity.class);
        startActivity(intent);
        finish();
    }
}
