/*
 * One page of an event as Gson parses it, with titles per language, a sort position and an
 * unlocked flag that the model rebuilds from visited pages after a download. compareTo orders
 * pages by ascending position: positions 2 and 5 give -3, so 2 comes first.
 */
package com.garvivik.qr_events.events;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Page implements Comparable {

    @SerializedName("id")
    private String id;

    @SerializedName("titles")
    private Map<String, String> titles;

    /**
     * Whatever the server sends here is overwritten by EventDataModel after the pages download.
     */
    @SerializedName("isUnlocked")
    private boolean unlocked = false;

    @SerializedName("position")
    private int position;

    public int comparePosition(Page p) {
        return this.position - p.getPosition();
    }

    public String getId() {
        return id;
    }

    public String getTitle(String language) {
        // Returns an empty string when the language has no title; titles must not be null.
        String title = titles.get(language);
        return title == null ? "" : title;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getPosition() {
        return position;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without a check, so comparing with anything but a Page throws ClassCastException.
        return comparePosition((Page) another);
    }

    @Override
    public String toString() {
        return String.format("Page -> [Id: %s], [Titles: %s]",
                getId(), titles.toString());
    }
}
