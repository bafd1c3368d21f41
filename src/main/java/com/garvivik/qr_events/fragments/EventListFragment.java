/*
 * Shows the stored events as an expandable list whose child rows are either pages or an award
 * link, and opens either one in WebPageActivity. A tap on a group goes through onEventClick, which
 * shows an action dialog. That dialog can delete the event through the adapter or open a language
 * dialog, whose result goes to the host activity rather than here. selectedEvent and selectedPage
 * are set by openPage and cleared in onPause, and onResume uses them to expand the group and
 * reopen the page. The empty-state texts are translated through the host activity and set again in
 * onResume and refreshEmptyView.
 */
package com.garvivik.qr_events.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvivik.qr_events.BaseFragment;
import com.garvivik.qr_events.R;
import com.garvivik.qr_events.activities.WebPageActivity;
import com.garvivik.qr_events.dialogs.LanguageDialogFragment;
import com.garvivik.qr_events.dialogs.SelectActionDialogFragment;
import com.garvivik.qr_events.dialogs.StringResolver;
import com.garvivik.qr_events.events.Event;
import com.garvivik.qr_events.events.EventDataModel;
import com.garvivik.qr_events.events.EventListAdapter;
import com.garvivik.qr_events.events.Page;

import java.util.List;

/*
    View is displaying list of all events. Each event
    is showing list of pages and a link to its award page.
    User can select another language or delete an event
    from this list.
 */
public class EventListFragment extends BaseFragment implements EventListAdapter.OnEventClickListener,
        StringResolver {

    private final String TAG = "FragEventList";

    private ExpandableListView listView = null;
    /**
     * Created in onCreateView and used by the click handlers and the refresh methods, so those
     * need the view to exist first.
     */
    private EventListAdapter adapter = null;
    /**
     * Set by openPage and cleared by onPause(). While both are non-null, onResume() expands the
     * event's group and reopens the page.
     */
    private Event selectedEvent = null;
    private Page selectedPage = null;

    public EventListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_event_list, container, false);

        listView = view.findViewById(R.id.listView);
        View emptyView = view.findViewById(R.id.emptyView);

        TextView textTitle = emptyView.findViewById(android.R.id.title);
        textTitle.setText(getBaseActivity().getTranslatedString(R.string.scan_your_first_QR_code));

        TextView textMessage = emptyView.findViewById(android.R.id.text1);
        textMessage.setText(getBaseActivity().getTranslatedString(R.string.you_have_no_active_events));
        // The empty view is shown in place of the list whenever the adapter reports no groups.
        listView.setEmptyView(emptyView);
        // Null hides the default expand arrow on group rows.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter = new EventListAdapter(getBaseActivity(),
                getBaseActivity().getAppComponent(), this));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
                // Child type 1 is a page row and 2 an award row; any other type is ignored.
                int type = adapter.getChildType(group, child);
                if(type == 1) {
                    // page row
                    Event event = adapter.getEvent(group);
                    Page page = (Page)adapter.getChild(group, child);

                    openPage(event, page);
                } else if(type == 2) {
                    // award row
                    Event event = adapter.getEvent(group);
                    openEvent(event);
                }

                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEventClick(final Event event) {
        final EventDataModel model = getBaseActivity().getAppComponent();
        // The resolver calls getBaseActivity() each time a string is requested, and the same
        // instance is handed to both dialogs below.
        final StringResolver resolver = new StringResolver() {
            @Override
            public String getString2(int id) {
                return getBaseActivity().getTranslatedString(id);
            }
        };

        SelectActionDialogFragment dialog = SelectActionDialogFragment.newInstance(resolver);
        dialog.setListener(new SelectActionDialogFragment.ActionListener() {

            // remove event from list
            @Override
            public void onDelete() {
                // The event is removed through the adapter, not through the data model obtained
                // above.
                adapter.removeEvent(event);
            }

            // show dialog for language selection
            @Override
            public void onChangeLanguage() {
                List<String> langs = event.getLanguages();
                // The current language from the data model preselects its row; a null value leaves
                // the first row checked.
                String current = model.getLanguageFor(event);

                LanguageDialogFragment dialog = LanguageDialogFragment.newInstance(event.getId(), langs, current, resolver);
                dialog.setStyle(0, R.style.FullscreenDialog);
                dialog.show(getBaseActivity().getSupportFragmentManager(), dialog.getTag());
            }
        });

        dialog.setStyle(0, R.style.TransparentFullscreenDialog);
        // getTag() is still null before show, so the dialog is added without a tag.
        dialog.show(getBaseActivity().getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public String getString2(int id) {
        return getBaseActivity().getTranslatedString(id);
    }

    /**
     * Needs the fragment's view to exist; it sets the empty-state texts in the current language
     * and redraws the list.
     */
    public void refreshEmptyView() {
        View emptyView = getView().findViewById(R.id.emptyView);

        TextView textTitle = emptyView.findViewById(android.R.id.title);
        textTitle.setText(getBaseActivity().getTranslatedString(R.string.scan_your_first_QR_code));

        TextView textMessage = emptyView.findViewById(android.R.id.text1);
        textMessage.setText(getBaseActivity().getTranslatedString(R.string.you_have_no_active_events));

        adapter.notifyDataSetChanged();
    }

    /**
     * IDs are compared ignoring case; every group whose ID matches is expanded and every other
     * group is collapsed. Example: groups "A", "b", "B" and event "b" expand groups 1 and 2 and
     * collapse group 0.
     */
    public void expandGroupFor(Event event) {

        // collapse others
        for (int i = 0; i < adapter.getGroupCount(); i++) {

            // check for event ID
            if (event.getId().equalsIgnoreCase(adapter.getEvent(i).getId())) {
                listView.expandGroup(i);
            } else {
                listView.collapseGroup(i);
            }
        }

    }

    /**
     * Opens the award page with progress counts; for example, 5 pages with 2 unlocked send
     * intPageTotal 5 and intPageVisits 2.
     */
    public void openEvent(Event event) {
        String awardURL = getBaseActivity().getAppComponent().getAwardUrl(event);
        String welcomeURL = getBaseActivity().getAppComponent().getWelcomeUrl(event);
        String strEvent = event.getOfficialName(getBaseActivity().getAppComponent().getLanguageFor(event));
        int intPageTotal = event.getPages().size();
        int intPageVisits = event.getUnlockedPages().size();

        Intent intent = new Intent(getBaseActivity(), WebPageActivity.class);
        intent.putExtra("strPageURL", awardURL);
        // The welcome URL extra is null unless the event reports its welcome page as shown.
        intent.putExtra("strWelcomeURL", event.isWelcomeShown() ? welcomeURL : null);
        intent.putExtra("strEventTitle", strEvent);
        intent.putExtra("intPageTotal", intPageTotal);
        intent.putExtra("intPageVisits", intPageVisits);
        intent.putExtra("boolFirstVisit", false);
        // Started from the activity with request code 100, so the activity, not this fragment,
        // receives the result.
        getActivity().startActivityForResult(intent, 100);
    }

    private void openPage(Event event, Page page) {
        // Taps from the list are never treated as a first visit.
        openPage(event, page, false);
    }

    public void openPage(Event event, Page page, boolean firstVisit) {

        // Stored before launching so that onResume() can expand the group and reopen this page.
        this.selectedEvent = event;
        this.selectedPage = page;

        String pageURL = getBaseActivity().getAppComponent().getRenderedPageUrl(selectedEvent, selectedPage);
        String welcomeURL = getBaseActivity().getAppComponent().getWelcomeUrl(selectedEvent);
        String strEvent = event.getOfficialName(getBaseActivity().getAppComponent().getLanguageFor(event));

        Intent intent = new Intent(getBaseActivity(), WebPageActivity.class);
        intent.putExtra("strPageURL", pageURL);
        intent.putExtra("strWelcomeURL", event.isWelcomeShown() ? welcomeURL : null);
        intent.putExtra("strEventTitle", strEvent);
        intent.putExtra("intPageTotal", event.getPages().size());
        intent.putExtra("intPageVisits", event.getUnlockedPages().size());
        intent.putExtra("boolFirstVisit", firstVisit);
        getActivity().startActivityForResult(intent, 100);
    }

    @Override
    public void onResume() {
        super.onResume();

        View emptyView = getView().findViewById(R.id.emptyView);

        TextView textTitle = emptyView.findViewById(android.R.id.title);
        textTitle.setText(getBaseActivity().getTranslatedString(R.string.scan_your_first_QR_code));

        TextView textMessage = emptyView.findViewById(android.R.id.text1);
        textMessage.setText(getBaseActivity().getTranslatedString(R.string.you_have_no_active_events));

        // Both fields are non-null only when openPage ran after the last onPause, for example when
        // it was called while the fragment was not resumed; the page is then opened again.
        if (selectedEvent != null && selectedPage != null) {
            expandGroupFor(selectedEvent);

            if (selectedPage != null) {
                openPage(selectedEvent, selectedPage);
            } else
                selectedEvent = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means onResume() reopens a page only if openPage ran after the last onPause().
        selectedEvent = null;
        selectedPage = null;
    }
}
