/*
 * Looks up a display string by its resource id.
 */
package com.garvivik.qr_events.dialogs;

public interface StringResolver {
    String getString2(int id);
}
