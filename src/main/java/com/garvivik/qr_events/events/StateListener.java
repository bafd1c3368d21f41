/*
 * Two navigation actions a screen asks its host for: go to the next page, which returns a boolean,
 * or open the progress screen.
 */
package com.garvivik.qr_events.events;

public interface StateListener {
    boolean goToNextPage();
    void openProgressScreen();
}
