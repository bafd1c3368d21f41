/*
 * Main screen that shows the event list fragment and drives QR checkpoint scanning. The scan
 * button starts CameraActivity for a result, and the returned text is searched for UUIDs: the
 * first is taken as an event id, the second as a page id. The event is downloaded through the
 * app's data model; on success its group is expanded and, if the page is found, the page is
 * unlocked, marked visited, saved and opened. Results under request code 100 are read as
 * WebPageActivity codes and can show an error dialog and reopen the scanner. A language choice is
 * saved and triggers a translation download.
 */
package com.garvivik.qr_events.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.BaseFragment;
import com.garvivik.qr_events.R;
import com.garvivik.qr_events.dialogs.LanguageDialogFragment;
import com.garvivik.qr_events.fragments.EventListFragment;
import com.garvivik.qr_events.events.EventCallback;
import com.garvivik.qr_events.events.EventDataModel;
import com.garvivik.qr_events.events.Event;
import com.garvivik.qr_events.events.Page;
import com.garvivik.qr_events.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressActivity extends BaseActivity implements LanguageDialogFragment.LanguageSelectionListener {

    private final String logTag = ProgressActivity.class.getSimpleName();
    private final String fragmentTag = "my_frag";
    private final int scanRequestCode = 365;

    /**
     * Matches only lowercase hexadecimal UUIDs in the 8-4-4-4-12 layout, anywhere in the scanned
     * text.
     */
    private final Pattern uuidPattern = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");

    private EventDataModel eventRepository = null;
    private FrameLayout fragmentContainer = null;
    private BaseFragment contentFragment = null;

    /**
     * Assumes the content fragment is an EventListFragment. With a null or unknown pageId only the
     * event's group is expanded and nothing is saved.
     */
    private void markCheckpointScanned(Event event, String pageId) {
        ((EventListFragment) contentFragment).expandGroupFor(event);

        if (pageId != null) {
            Page page = event.findPage(pageId);
            if (page != null) {
                Boolean isFirstVisit = getActivity().getAppComponent().hasNoVisitedPages(event); //hasNoVisitedPages call MUST be made before the markPageVisited call below.
                page.setUnlocked(true);
                getActivity().getAppComponent().markPageVisited(event, page);
                getActivity().getAppComponent().save();

                ((EventListFragment) contentFragment).openPage(event, page, isFirstVisit);
            }
        }
    }

    /**
     * Keeps contentFragment pointing at the fragment now shown, which markCheckpointScanned and
     * the language callback rely on.
     */
    private void showFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment, fragmentTag).commit();
        contentFragment = fragment;
    }

    @Override
    public void onLanguageSelected(String eventUrl, String selectedCode) {
        //save new selected language in any case.
        EventDataModel dataModel = getAppComponent();
        dataModel.setLanguage(eventUrl, selectedCode);
        dataModel.save();

        //and fetch new translations.
        dataModel.downloadTranslations(selectedCode, new EventCallback<Void>() {
            @Override
            public void onError(Throwable t) {
                refreshFragment();
            }

            @Override
            public void onSuccess(Void which) {
                dataModel.save();
            }

            void refreshFragment() {
                if (contentFragment instanceof EventListFragment) {
                    ((EventListFragment) contentFragment).refreshEmptyView();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == scanRequestCode) {   // we're returning from the scanning activity
            if (resultCode == CameraActivity.RESULT_OK) {
                final String scannedContent = data.getStringExtra(CameraActivity.barcodeContentExtra);
                // A missing extra gives null and an empty string is reported separately; only
                // non-empty text is searched.
                if (scannedContent == null) {
                    showToast("There was an error scanning the QR code. Please try again.");
                    Logger.warn(logTag, "Scan returned null");
                } else if (!TextUtils.isEmpty(scannedContent)) {
                    Logger.info(logTag, "Qr-code scanned successfully!");

                    // Example: content "x/<uuidA>/y/<uuidB>" gives guids [uuidA, uuidB], so
                    // eventId is uuidA and pageId is uuidB. With a single match pageId is null,
                    // and any third match is ignored.
                    final List<String> guids = new ArrayList<>(2);
                    Matcher matcher = uuidPattern.matcher(scannedContent);
                    while (matcher.find()) {
                        guids.add(matcher.group());
                    }

                    // With no match eventId is null and is still passed to downloadEvent.
                    final String eventId = guids.size() > 0 ? guids.get(0) : null;
                    final String pageId = guids.size() > 1 ? guids.get(1) : null;

                    getAppComponent().downloadEvent(eventId, new EventCallback<Event>() {
                        @Override
                        public void onSuccess(Event event) {
                            markCheckpointScanned(event, pageId);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Logger.error(logTag, "Error fetching Event", t);
                            showToast(t.getMessage());
                        }
                    });
                } else {
                    showToast("scanned qr code empty");
                }
            } else {
                Logger.warn(logTag, "Qr code scanning cancelled");
            }
        }

        if (requestCode == 100) {
            // 102: the web page could not be loaded, 101: the web page asks to open the scanner
            if (resultCode == WebPageActivity.RESULT_CANCELED || resultCode == 102) {
                showErrorDialog(getActivity().getTranslatedString(R.string.something_went_wrong), "");
            }

            if (resultCode == 101 || resultCode == 102) {
                Intent scannerIntent = new Intent(getActivity(), CameraActivity.class);
                startActivityForResult(scannerIntent, scanRequestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(logTag);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        eventRepository = getAppComponent();
        fragmentContainer = findViewById(R.id.fragmentPlaceHolder);

        FloatingActionButton scanFab = findViewById(android.R.id.button1);
        scanFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Now, start scanning activity for the result
                Intent scannerIntent = new Intent(getActivity(), CameraActivity.class);
                startActivityForResult(scannerIntent, scanRequestCode);
            }
        });

        // After recreation the tagged fragment is looked up and shown again, so contentFragment
        // refers to it.
        if (savedInstanceState != null) {
            contentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        } else {
            contentFragment = new EventListFragment();
        }
        showFragment(contentFragment);
    }

    @Override
    protected void onStop() {
        // Saves the data model whenever the screen leaves view, on top of the saves after each
        // scan and language change.
        super.onStop();

        //just for sure!
        eventRepository.save();
    }
}
