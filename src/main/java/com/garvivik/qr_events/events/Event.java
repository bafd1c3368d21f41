/*
 * Holds one event as Gson reads it from JSON: its id, official names per language, offered
 * languages, page groups and pages, plus two local flags telling whether welcome and award content
 * exists. Pages can be appended after parsing through addPages and are found by id or listed in
 * position order. The sorting getters sort the backing lists in place and return them, so every
 * caller sees and shares the same live, sorted list.
 */
package com.garvivik.qr_events.events;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Event {

    @SerializedName("id")
    private String id;

    @SerializedName("officialNames")
    private Map<String, String> officialNames;

    @SerializedName("languages")
    private List<String> languages;

    @SerializedName("pageGroups")
    private List<PageGroup> pageGroups;

    @SerializedName("pages")
    private List<Page> pages = new ArrayList<>(2);

    @SerializedName("dateDownloaded")
    private Date dateDownloaded = new Date();

    /**
     * Not in the server JSON, but Gson still writes it under its field name when the model stores
     * events, so the flag survives restarts.
     */
    private boolean welcomeShown = false;

    private boolean awardShown = false;

    public String getId() {
        return id;
    }

    /**
     * Returns an empty string when the language has no name; officialNames must not be null.
     */
    public String getOfficialName(String language) {
        String officialName = officialNames.get(language);
        return officialName == null ? "" : officialName;
    }

    void addPages(List<Page> pages) {
        this.pages.addAll(pages);
    }

    public void setWelcomeShown(boolean welcomeShown) {
        this.welcomeShown = welcomeShown;
    }

    /**
     * Returns the first page, in list order, whose id matches ignoring case, or null when none
     * does.
     */
    public Page findPage(String pageId) {
        for (Page page : pages) {
            if (page.getId().equalsIgnoreCase(pageId)){
                return page;
            }
        }
        return null;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setAwardShown(boolean awardShown) {
        this.awardShown = awardShown;
    }

    public List<Page> getPages() {
        // Sorts the live list by Page position and returns it, so a caller's changes to the list
        // change the event itself.
        Collections.sort(pages);
        return pages;
    }

    public List<PageGroup> getPageGroups() {
        Collections.sort(pageGroups);
        return pageGroups;
    }

    /**
     * Returns a new list holding only the unlocked pages, sorted by position; it is empty when no
     * page is unlocked.
     */
    public List<Page> getUnlockedPages() {
        List<Page> result = new ArrayList<>(1);
        for (Page page : pages) {
            if (page.isUnlocked()) {
                result.add(page);
            }
        }
        Collections.sort(result);
        return result;
    }

    public boolean isWelcomeShown() {
        return welcomeShown;
    }

    public boolean isAwardShown() {
        return awardShown;
    }

    @Override
    public String toString() {
        return String.format("Event -> [Id: %s], [Name: %s], [Languages: %s], [Date: %s]",
                getId(), officialNames.values().toString(), getLanguages() == null ? "NULL" : TextUtils.join(", ", getLanguages()),
                dateDownloaded.toString());
    }
}
