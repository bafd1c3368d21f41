/*
 * A header over the pages from startPosition onward, with names per language. It sorts by
 * ascending startPosition, the order in which the adapter places headers between pages.
 */
package com.garvivik.qr_events.events;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PageGroup implements Comparable {

    @SerializedName("startPosition")
    private int startPosition;

    @SerializedName("names")
    private Map<String, String> names;

    public int getStartPosition() {
        return startPosition;
    }

    public int comparePosition(PageGroup g) {
        return this.startPosition - g.getStartPosition();
    }

    public String getName(String language) {
        // Returns an empty string for a missing language; names must not be null.
        String name = names.get(language);
        return name == null ? "" : name;
    }

    @Override
    public int compareTo(Object another) {
        return comparePosition((PageGroup) another);
    }
}
