/*
 * Robolectric tests drive ProgressActivity's expandable event list. Each test stores events
 * through AppRun, builds the activity with open(), and reads group and child rows straight from
 * the list's adapter rather than from laid-out views. showList() must run after every build or
 * recreation: it re-reads the activity from the controller, idles the main looper so queued work
 * finishes, and finds the list view again. Dialog tests click the group's icon and fetch the
 * resulting fragment with shown(), which also idles the looper first. Covered are the list rows,
 * the empty view, opening pages and the award, deleting an event, dialogs surviving recreation and
 * switching an event's language against a local EventServer.
 */
package com.garvivik.qr_events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.qr_events.activities.ProgressActivity;
import com.garvivik.qr_events.dialogs.LanguageDialogFragment;
import com.garvivik.qr_events.dialogs.SelectActionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import eventserver.EventServer;

/** The event list, opening from it, and the event's actions. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {

    private ActivityController<ProgressActivity> controller;
    /**
     * Replaced in showList after each recreate, since the controller then holds a new activity
     * instance.
     */
    private ProgressActivity activity;
    /**
     * Belongs to the current activity, so it is stale after recreate until showList runs again.
     */
    private ExpandableListView list;

    private void open() {
        // Robolectric's setup() takes the activity through create, start, post-create, resume and
        // visible, so anything a test stores must be stored before this call.
        controller = Robolectric.buildActivity(ProgressActivity.class).setup();
        showList();
    }

    /** Recreates the screen as the system does on a rotation. */
    private void recreate() {
        // Robolectric builds a new activity and saves and restores instance state as on a
        // configuration change; the old activity and list references no longer apply.
        controller.recreate();
        showList();
    }

    private void showList() {
        activity = controller.get();
        // Runs the tasks queued on the main looper so that work posted during creation has
        // finished before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.listView);
    }

    private View child(int position) {
        // Builds a child view of group 0 with no convertView; every test here stores a single
        // event, so group 0 is that event.
        return list.getExpandableListAdapter().getChildView(0, position, false, null, list);
    }

    private String row(int position) {
        // The child view is itself the text view; CheckBox rows also pass this cast because
        // CheckBox is a TextView subclass.
        return ((TextView) child(position)).getText().toString();
    }

    @Test
    public void listShowsEventsGroupsPagesAndAward() {
        AppRun.storeEvent(1, 2);
        open();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One stored event gives exactly one group.
        assertEquals(1, adapter.getGroupCount());
        View group = adapter.getGroupView(0, false, null, list);
        // With pages 1 and 2 stored, two of four show as visited, both in the counter text and as
        // progress 2; only the first two texts of the header are compared.
        assertEquals(Arrays.asList("Harbour Day", "2 of 4 checkpoints scanned"), AppRun.texts(group).subList(0, 2));
        assertEquals(2, ((ProgressBar) group.findViewById(android.R.id.progress)).getProgress());

        // Seven rows: a Reward row first, then six named rows in the asserted order.
        assertEquals(7, adapter.getChildrenCount(0));
        assertEquals(Arrays.asList("Reward", "The Quay", "The Lighthouse", "The Fish Market", "The Old Town",
                "The Town Square", "The Clock Tower"), Arrays.asList(row(0), row(1), row(2), row(3), row(4), row(5), row(6)));
        // Reward stays unchecked while only two of four pages are visited; row 3 is checked and
        // row 5 is not.
        assertFalse(((CheckBox) child(0)).isChecked());
        assertTrue(((CheckBox) child(3)).isChecked());
        assertFalse(((CheckBox) child(5)).isChecked());
        // Selectability differs by row: row 2 can be selected, while rows 0, 1 and 6 cannot.
        assertFalse(adapter.isChildSelectable(0, 0));
        assertFalse(adapter.isChildSelectable(0, 1));
        assertTrue(adapter.isChildSelectable(0, 2));
        assertFalse(adapter.isChildSelectable(0, 6));
    }

    @Test
    public void threeGroupsAndAFirstGroupAfterPageZeroShowEachRowOnce() {
        AppRun.storeEvent();
        // Edits the stored event JSON in place: every "startPosition":0 becomes 1, and a group
        // named The Harbour starting at position 3 is inserted first in pageGroups; commit()
        // writes synchronously, before open reads it.
        AppRun.prefs().edit().putString("gsonEvents", AppRun.prefs().getString("gsonEvents", "")
                .replace("\"startPosition\":0", "\"startPosition\":1")
                .replace("\"pageGroups\":[", "\"pageGroups\":[{\"startPosition\":3,\"names\":{\"en\":\"The Harbour\"}},")).commit();
        open();
        // One row more than the seven of the plain event. In the expected order The Lighthouse
        // comes before The Quay, The Harbour comes just before The Clock Tower, and no name
        // repeats.
        assertEquals(8, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(Arrays.asList("Reward", "The Lighthouse", "The Quay", "The Fish Market", "The Old Town",
                "The Town Square", "The Harbour", "The Clock Tower"),
                Arrays.asList(row(0), row(1), row(2), row(3), row(4), row(5), row(6), row(7)));
    }

    @Test
    public void noEventsShowTheEmptyView() {
        // No event is stored before open, so the list has no groups and the empty view is shown
        // with its two texts.
        open();
        View empty = activity.findViewById(R.id.emptyView);
        assertTrue(empty.isShown());
        assertEquals(Arrays.asList("Scan your first QR code", "You have no active events"), AppRun.texts(empty));
    }

    @Test
    public void unlockedPageAndCompletedAwardOpenTheirPages() {
        AppRun.storeEvent(1, 2, 3, 4);
        open();
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        // With all four pages visited, the progress drawable is expected to be a BitmapDrawable
        // and the Reward row checked.
        assertTrue(((ProgressBar) group.findViewById(android.R.id.progress)).getProgressDrawable() instanceof BitmapDrawable);
        assertTrue(((CheckBox) child(0)).isChecked());
        // performItemClick takes flat positions, which count children only while their group is
        // expanded: header at 0, child 0 at 1, and so on.
        list.expandGroup(0);

        // Flat position 3 is header 0 plus child index 2, the row that was selectable in the first
        // test; it opens page AppRun.PAGE + "1" with lang=en.
        list.performItemClick(null, 3, 0);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://events.example/v1/pages/" + AppRun.PAGE + "1/rendered?lang=en", page.getStringExtra("strPageURL"));
        assertFalse(page.getBooleanExtra("boolFirstVisit", true));
        assertEquals(4, page.getIntExtra("intPageVisits", 0));

        // Flat position 1 is child 0, the Reward row; once completed, it opens the award page and
        // also carries the welcome page URL.
        list.performItemClick(null, 1, 0);
        Intent award = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://events.example/v1/events/" + AppRun.EVENT + "/award?lang=en", award.getStringExtra("strPageURL"));
        assertEquals("http://events.example/v1/events/" + AppRun.EVENT + "/welcome?lang=en", award.getStringExtra("strWelcomeURL"));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Committed fragment transactions run on the main looper, so idling first makes a
        // just-opened or just-dismissed dialog visible to the lookup; returns the first match or
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void clickEventIcon() {
        // The header is built fresh from the adapter, and clicking its android.R.id.icon view
        // opens the action dialog.
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(android.R.id.icon).performClick();
    }

    @Test
    public void deleteRemovesTheEventFromListAndStorage() {
        AppRun.storeEvent(1);
        open();
        clickEventIcon();
        SelectActionDialogFragment actions = shown(SelectActionDialogFragment.class);
        // button2 of the action dialog is the delete action.
        TextView delete = actions.getView().findViewById(android.R.id.button2);
        assertEquals("DELETE EVENT", delete.getText().toString());

        delete.performClick();
        // After deleting, the list has no groups, the gsonEvents key is absent from preferences
        // rather than holding an empty list, and the dialog is gone.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertNull(AppRun.prefs().getString("gsonEvents", null));
        assertNull(shown(SelectActionDialogFragment.class));
    }

    @Test
    public void actionAndLanguageDialogsComeBackAfterRecreation() {
        AppRun.storeEvent(1);
        open();
        clickEventIcon();
        // Recreates while the action dialog is showing; the fragment manager must restore it on
        // the new activity.
        recreate();
        SelectActionDialogFragment actions = shown(SelectActionDialogFragment.class);
        assertEquals("DELETE EVENT", ((TextView) actions.getView().findViewById(android.R.id.button2)).getText().toString());

        // Dismisses, then reopens to press button1, which leads to the language dialog; a second
        // recreation must restore that one too.
        actions.dismiss();
        clickEventIcon();
        shown(SelectActionDialogFragment.class).getView().findViewById(android.R.id.button1).performClick();
        recreate();
        LanguageDialogFragment languages = shown(LanguageDialogFragment.class);
        assertEquals("Change language", ((TextView) languages.getView().findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void chosenLanguageIsSavedForTheEventAndDownloaded() throws Exception {
        // The language download reaches this local server; stopping it in finally also shuts its
        // worker threads down when an assertion fails.
        EventServer server = AppRun.startServer();
        try {
            AppRun.storeEvent(1);
            open();
            clickEventIcon();
            shown(SelectActionDialogFragment.class).getView().findViewById(android.R.id.button1).performClick();
            LanguageDialogFragment languages = shown(LanguageDialogFragment.class);
            ListView choices = languages.getView().findViewById(android.R.id.list);
            // The event offers two languages, and English, the current one, is checked.
            assertEquals(2, choices.getCount());
            assertEquals("English", row(choices, 0).getText().toString());
            assertTrue(row(choices, 0).isChecked());
            assertEquals("Swedish", row(choices, 1).getText().toString());

            // Flat position 1 picks Swedish; the translations arrive asynchronously, so the test
            // polls until the model translates Next as Nästa.
            choices.performItemClick(null, 1, 1);
            AppRun.waitFor(() -> activity.getAppComponent().translate("Next").equals("Nästa"));
            // The per-event language choice is persisted under gsonEventToLanguage.
            assertTrue(AppRun.prefs().getString("gsonEventToLanguage", "").contains("\"sv\""));
            View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
            // A freshly built header shows the Swedish event name and counter text for one of four
            // pages.
            assertEquals(Arrays.asList("Hamnens dag", "1 av 4 kontroller skannade"), AppRun.texts(group).subList(0, 2));
        } finally {
            server.stop();
        }
    }

    private static CompoundButton row(ListView choices, int position) {
        // Each language item view is cast to CompoundButton so its checked state can be read.
        return (CompoundButton) choices.getAdapter().getView(position, null, choices);
    }
}
