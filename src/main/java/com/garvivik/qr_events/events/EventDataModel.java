/*
 * Keeps the downloaded events, the visited page ids per event and the language chosen per event.
 * The constructor loads them from private SharedPreferences as Gson JSON, and save writes them
 * back and then notifies observers. downloadEvent fetches an event and then requests its welcome,
 * award and pages in parallel; the event is stored and reported only after all three have
 * answered, and a failed pages request reports an error instead. URLs and titles use the per-event
 * language, falling back to the app language or the event's first language, while translate looks
 * UI strings up in the map that downloadTranslations fetches.
 */
package com.garvivik.qr_events.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvivik.qr_events.MyApplication;
import com.garvivik.qr_events.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventDataModel extends Observable {

    private final String tag = "DataModel";
    /**
     * Preference file and keys for each JSON blob; the constructor reads the same keys that save
     * writes, so renaming a key leaves stored data unread.
     */
    private final String prefName = "prefDataModel";
    private final String eventsKey = "gsonEvents";
    private final String eventLanguagesKey = "gsonEventToLanguage";
    private final String visitedPagesKey = "gsonEventToVisitedPages";
    private final String languageKey = "stringAppLanguage";
    /**
     * Download order is kept; an event downloaded again is moved to the end.
     */
    private final List<Event> events;
    /**
     * Event id to the set of page ids marked visited; after a download it decides which pages are
     * unlocked.
     */
    private final Map<String, Set<String>> visitedPages;
    /**
     * Event id to the language code chosen for that event.
     */
    private final Map<String, String> eventLanguages;
    private final transient MyApplication.ContextHolder app;
    private final transient Gson gson;
    private final transient SharedPreferences prefs;
    private final transient EventApi api;
    /**
     * Null until downloadTranslations answers; until then translate returns its key unchanged.
     */
    private Map<String, String> translations;
    /**
     * App-wide language code restored from preferences; null means untranslated strings.
     */
    private String language;

    public EventDataModel(MyApplication.ContextHolder application) {
        app = application;
        prefs = app.getApp().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        events = new ArrayList<>(2);
        visitedPages = new HashMap<>(2);
        eventLanguages = new HashMap<>(2);

        // The same Gson serves both Retrofit conversion and preference storage, so stored JSON
        // uses the same field names as server JSON.
        gson = new GsonBuilder().create();
        api = new Retrofit.Builder()
                .baseUrl("http://events.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(EventApi.class);

        language = prefs.getString(languageKey, null);

        // When the key is absent, getString returns null and Gson's fromJson on a null string
        // returns null, hence the null checks.
        List<Event> storedEvents = gson.fromJson(prefs.getString(eventsKey, null),
                new TypeToken<List<Event>>(){}.getType());
        if (storedEvents != null) {
            events.addAll(storedEvents);
        }

        Map<String, Set<String>> storedVisitedPages = gson.fromJson(prefs.getString(visitedPagesKey, null),
                new TypeToken<Map<String, Set<String>>>(){}.getType());
        if (storedVisitedPages != null) {
            visitedPages.putAll(storedVisitedPages);
        }

        Map<String, String> storedEventLanguages = gson.fromJson(prefs.getString(eventLanguagesKey, null),
                new TypeToken<Map<String, String>>(){}.getType());
        if (storedEventLanguages != null) {
            eventLanguages.putAll(storedEventLanguages);
        }
    }

    /**
     * A page counts as unvisited when its event has no visited set at all.
     */
    private boolean isPageVisited(Event event, Page page) {
        Set<String> vpSet = visitedPages.get(event.getId());
        if (vpSet == null) {
            return false;
        }
        return vpSet.contains(page.getId());
    }

    /**
     * Drops a stored per-event language that the downloaded event no longer offers, so the URL
     * builders fall back to its first language; the event's language list must not be null.
     */
    private void removeInvalidLanguage(Event event) {
        String language = eventLanguages.get(event.getId());
        if (language != null && !event.getLanguages().contains(language)) {
            eventLanguages.remove(event.getId());
        }
    }

    /**
     * Uses the per-event language or else the event's first one; unlike getLanguageFor it ignores
     * the app language, and an empty language list throws.
     */
    public String getWelcomeUrl(Event event) {
        String language = eventLanguages.get(event.getId());
        if (language == null) {
            language = event.getLanguages().get(0);
        }
        return String.format("%s/v1/events/%s/welcome?lang=%s", "http://events.example", event.getId(), language);
    }

    /**
     * Same language fallback as the welcome URL, but the path is keyed by page id alone.
     */
    public String getRenderedPageUrl(Event event, Page page) {
        String language = eventLanguages.get(event.getId());
        if (language == null) {
            language = event.getLanguages().get(0);
        }
        return String.format("%s/v1/pages/%s/rendered?lang=%s", "http://events.example", page.getId(), language);
    }

    /**
     * Falls back to the key itself, so translate("Reward") yields "Reward" before translations
     * load or when the key is missing.
     */
    public String translate(String constant) {
        if (translations != null && translations.get(constant) != null) {
            return translations.get(constant);
        } else {
            return constant;
        }
    }

    /**
     * The read-only view tracks the live list, so later downloads and removals show through it.
     */
    public List<Event> getEvents() {
        if (events.isEmpty()) {
            Logger.warn(tag, "Event list is empty, may be you need to call 'downloadEvent()' method to fetch data from server");
        }
        return Collections.unmodifiableList(events);
    }

    /**
     * Nothing is saved or reported as success until all three follow-up requests have answered.
     */
    public void downloadEvent(String eventId, final EventCallback<Event> callback) {
        Logger.info(tag, String.format("Downloading Event (Id: %s)", eventId));
        api.getEvent(eventId).enqueue(new Callback<Event>() {
            @Override
            public void onResponse(Call<Event> call, Response<Event> response) {
                Logger.success(tag, "Event downloaded!");

                // Retrofit gives a null body for a non-2xx response, which is reported as an
                // HttpException.
                final Event event = response.body();
                if (event == null) {
                    callback.onError(new HttpException(response));
                    return;
                }
                removeInvalidLanguage(event);

                // saved and reported once the welcome, award and pages requests have all answered
                final Runnable answered = new Runnable() {
                    private int answers = 0;

                    @Override
                    public void run() {
                        // The pages callback is one of the three answers and has already put the
                        // event into events, so save writes the updated list before onSuccess
                        // runs.
                        if (++answers == 3) {
                            save();
                            callback.onSuccess(event);
                        }
                    }
                };

                api.getWelcome(event.getId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 2xx answer sets the flag; otherwise it stays false for a freshly
                        // parsed event.
                        event.setWelcomeShown(response.isSuccessful());
                        answered.run();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure still counts as an answer, so the event is saved
                        // without the welcome flag.
                        answered.run();
                    }
                });
                api.getAward(event.getId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        event.setAwardShown(response.isSuccessful());
                        answered.run();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        answered.run();
                    }
                });

                Logger.info(tag, "Downloading Pages for Event");

                api.getPages(event.getId()).enqueue(new Callback<List<Page>>() {
                    @Override
                    public void onResponse(Call<List<Page>> call, Response<List<Page>> response) {
                        Logger.success(tag, "Pages downloaded!");
                        // On this error run is never called, so the counter stays below 3 and
                        // neither save nor onSuccess happens.
                        if (response.body() == null) {
                            callback.onError(new HttpException(response));
                            return;
                        }

                        // Appends to whatever pages the event JSON already carried.
                        event.addPages(response.body());
                        // getPages sorts first, and the unlocked state is rebuilt from locally
                        // visited ids, replacing the server's isUnlocked value.
                        for (Page page : event.getPages()) {
                            page.setUnlocked(isPageVisited(event, page));
                        }

                        Logger.info(tag, String.format(Locale.ENGLISH,
                                "Event hydrated with (%d) pages", response.body().size()));

                        // replace an earlier copy of the same event
                        Iterator<Event> iterator = events.iterator();
                        // Removes every entry with the same id, not only the first, before the new
                        // copy is appended.
                        while (iterator.hasNext()) {
                            if (iterator.next().getId().equals(event.getId())) {
                                iterator.remove();
                            }
                        }

                        events.add(event);
                        answered.run();
                    }

                    @Override
                    public void onFailure(Call<List<Page>> call, Throwable t) {
                        callback.onError(t);
                    }
                });
            }

            @Override
            public void onFailure(Call<Event> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * A null code clears the per-event choice; the change is persisted only when save next runs.
     */
    public void setLanguage(String eventId, String code) {
        if (code != null) {
            eventLanguages.put(eventId, code);
        } else {
            eventLanguages.remove(eventId);
        }
    }

    /**
     * Null after the English fallback or when no translation was ever loaded.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Same language fallback as getWelcomeUrl.
     */
    public String getAwardUrl(Event event) {
        String language = eventLanguages.get(event.getId());
        if (language == null) {
            language = event.getLanguages().get(0);
        }
        return String.format("%s/v1/events/%s/award?lang=%s", "http://events.example", event.getId(), language);
    }

    /**
     * Creates the set on the first visit. It neither saves nor changes the page's unlocked flag,
     * so the caller must do both.
     */
    public void markPageVisited(Event event, Page page) {
        Set<String> pageIds = visitedPages.get(event.getId());
        if (pageIds == null) {
            pageIds = new HashSet<>();
        }
        pageIds.add(page.getId());

        visitedPages.put(event.getId(), pageIds);
    }

    /**
     * The app language changes only on a successful body or on the English fallback, and it is not
     * saved here.
     */
    public void downloadTranslations(final String language, final EventCallback<Void> callback) {
        api.getTranslations(language).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // A null body comes from a non-2xx response.
                if (response.body() == null) {
                    if (language.equalsIgnoreCase("en")) {
                        // "en" falls back to the untranslated strings
                        EventDataModel.this.language = null;
                        EventDataModel.this.translations = new HashMap<>();
                        callback.onSuccess(null);
                    } else {
                        // A failed non-English request keeps the earlier translations, or an empty
                        // map when there were none, so translate keeps working.
                        if (EventDataModel.this.translations == null) {
                            EventDataModel.this.translations = new HashMap<>();
                        }
                        callback.onError(new Exception("No such language"));
                    }
                } else {
                    EventDataModel.this.language = language;
                    EventDataModel.this.translations = response.body();
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                if (language.equalsIgnoreCase("en")) {
                    // "en" falls back to the untranslated strings
                    EventDataModel.this.language = null;
                    EventDataModel.this.translations = new HashMap<>();
                }
                // For other languages the previous map is kept, or an empty one is created if none
                // exists.
                if (EventDataModel.this.translations == null) {
                    EventDataModel.this.translations = new HashMap<>();
                }
                callback.onError(t);
            }
        });
    }

    /**
     * Each value is written as JSON, or its key is removed when it is null or empty, so the next
     * constructor reads null and starts empty. apply writes in the background.
     */
    public void save() {
        SharedPreferences.Editor editor = prefs.edit();

        if (language == null) {
            editor.remove(languageKey);
        } else {
            editor.putString(languageKey, language);
        }

        if (events.isEmpty()) {
            editor.remove(eventsKey);
        } else {
            editor.putString(eventsKey, gson.toJson(events, new TypeToken<List<Event>>(){}.getType()));
        }

        if (visitedPages.isEmpty()) {
            editor.remove(visitedPagesKey);
        } else {
            editor.putString(visitedPagesKey, gson.toJson(visitedPages, new TypeToken<Map<String, Set<String>>>(){}.getType()));
        }

        if (eventLanguages.isEmpty()) {
            editor.remove(eventLanguagesKey);
        } else {
            editor.putString(eventLanguagesKey, gson.toJson(eventLanguages, new TypeToken<Map<String, String>>(){}.getType()));
        }

        editor.apply();

        // Observable only notifies after setChanged; this is how the list adapter refreshes.
        setChanged();
        notifyObservers();
    }

    /**
     * True only when no set exists; markPageVisited always adds an id, so an existing set is never
     * empty.
     */
    public boolean hasNoVisitedPages(Event event) {
        Set<String> vpSet = visitedPages.get(event.getId());
        return vpSet == null;
    }

    /**
     * Precedence is the per-event choice, then the app language if the event offers it, then the
     * first language. With languages [de, en] and no per-event choice, app "en" gives "en", while
     * app "fr" gets index -1, then 0, giving "de".
     */
    public String getLanguageFor(Event event) {
        String language = eventLanguages.get(event.getId());
        if (language == null) {
            int pos = -1;
            if (this.language != null) {
                pos = event.getLanguages().indexOf(this.language);
            }
            pos = pos != -1 ? pos : 0;
            language = event.getLanguages().get(pos);
        }
        return language;
    }

    /**
     * Event does not override equals, so only this same instance is removed from the list; the
     * id-keyed maps are cleared and everything is saved.
     */
    public void removeEvent(Event event) {
        events.remove(event);
        visitedPages.remove(event.getId());
        eventLanguages.remove(event.getId());
        save();
    }

}
