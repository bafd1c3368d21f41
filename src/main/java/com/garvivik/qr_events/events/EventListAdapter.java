/*
 * Shows the model's events as an expandable list. Each event's group row shows its name, a
 * scanned/total text and a progress bar; its children are an optional award row, then page rows
 * with page group headers placed between them. getChildType and getChild use the same position
 * arithmetic to tell headers (0), pages (1) and the award row (2) apart, so the two must change
 * together. The adapter observes the model, so every save refreshes the list.
 */
package com.garvivik.qr_events.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.qr_events.R;

import java.util.Observable;
import java.util.Observer;

public class EventListAdapter extends BaseExpandableListAdapter implements Observer {

    private final Context context;
    private final EventDataModel model;
    private final OnEventClickListener listener;

    public EventListAdapter(Context context, EventDataModel model, OnEventClickListener listener) {
        this.context = context;
        this.model = model;
        this.model.addObserver(this);

        this.listener = listener;
    }

    /**
     * Reuses the page row layout with the reward drawable; the list recycles rows per child type,
     * so convertView is always an earlier award row.
     */
    private View getAwardRow(Event event, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_page_row, parent, false);
        } else {
            view = convertView;
        }

        CheckBox checkBox = view.findViewById(android.R.id.checkbox);
        checkBox.setButtonDrawable(R.drawable.sel_reward_checkbox);
        checkBox.setText(model.translate("Reward"));
        // Checked when every page is unlocked, which includes an event with 0 pages (0 == 0).
        boolean isChecked = event.getPages().size() == event.getUnlockedPages().size();
        checkBox.setChecked(isChecked);
        checkBox.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.white : R.color.scania_pale_blue));

        return view;
    }

    private View getPageRow(Event event, Page page, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_page_row, parent, false);
        } else {
            view = convertView;
        }

        CheckBox checkBox = view.findViewById(android.R.id.checkbox);
        // Title in the event's resolved language, or an empty string if that language has none.
        checkBox.setText(page.getTitle(model.getLanguageFor(event)));
        checkBox.setChecked(page.isUnlocked());
        checkBox.setTextColor(ContextCompat.getColor(context,
                page.isUnlocked() ? R.color.white : R.color.scania_pale_blue));

        return view;
    }

    private View getPageGroupRow(Event event, PageGroup group, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_group_row, parent, false);
        } else {
            view = convertView;
        }

        String language = model.getLanguageFor(event);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(group.getName(language));

        return view;
    }

    /**
     * The position indexes the model's events list in its current order.
     */
    public Event getEvent(int groupPosition) {
        return model.getEvents().get(groupPosition);
    }

    public void removeEvent(Event event) {
        model.removeEvent(event);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for the award row, a PageGroup for a header, or a Page. Example with no
        // award, groups starting at 0 and 2, and pages at positions 0-3: children are A, p0, p1,
        // B, p2, p3.
        Event event = getEvent(groupPosition);

        // the award row, when shown, is the first child
        if (event.isAwardShown()) {
            if (childPosition == 0) {
                return null;
            }
            childPosition -= 1;
        }

        if (childPosition == 0 && event.getPageGroups().size() > 0
                && event.getPageGroups().get(0).getStartPosition() == 0) {
            return event.getPageGroups().get(0);
        }

        // group headers are interleaved with the pages
        int groupPos = 0, groupLimit = 0;
        PageGroup lastGroup = null;
        // For child 3, A passes (0+0 ≤ 3) and B passes (2+1 ≤ 3), giving groupPos 2 and groupLimit
        // 2; for child 2, B stops the loop (3 > 2).
        for (PageGroup group : event.getPageGroups()) {
            if (group.getStartPosition() + groupPos > childPosition) {
                break;
            } else {
                groupLimit = group.getStartPosition();
                groupPos++;
                lastGroup = group;
            }
        }

        // Child 3 reads pages.get(1), whose position 1 is below groupLimit 2, so header B is
        // returned; child 4 reads pages.get(2) at position 2 and returns p2.
        Page page = event.getPages().get(childPosition - groupPos);
        if (page.getPosition() < groupLimit) {
            return lastGroup;
        }
        return page;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the child position, which is why hasStableIds is false.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Mirrors getChild's arithmetic step for step, but returns the type number instead of the
        // object.
        Event event = getEvent(groupPosition);

        if (event.isAwardShown()) {
            if (childPosition == 0) {
                return 2;
            }
            childPosition -= 1;
        }

        if (childPosition == 0 && event.getPageGroups().size() > 0
                && event.getPageGroups().get(0).getStartPosition() == 0) {
            return 0;
        }

        int groupPos = 0, groupLimit = 0;
        for (PageGroup group : event.getPageGroups()) {
            if (group.getStartPosition() + groupPos > childPosition) {
                break;
            } else {
                groupLimit = group.getStartPosition();
                groupPos++;
            }
        }

        Page page = event.getPages().get(childPosition - groupPos);
        return (page.getPosition() < groupLimit) ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // Must cover the values 0, 1 and 2 that getChildType returns, or row recycling breaks.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Event event = getEvent(groupPosition);

        View view;
        // Each case's cast matches what getChild returns for that type.
        switch (getChildType(groupPosition, childPosition)) {
            case 2:
                view = getAwardRow(event, convertView, parent);
                break;
            case 0:
                view = getPageGroupRow(event, (PageGroup) getChild(groupPosition, childPosition),
                        convertView, parent);
                break;
            case 1:
                view = getPageRow(event, (Page) getChild(groupPosition, childPosition),
                        convertView, parent);
                break;
            default:
                view = convertView;
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Event event = model.getEvents().get(groupPosition);
        // One row per page, one per page group header, plus the award row when shown.
        return event.getPages().size() + event.getPageGroups().size() + (event.isAwardShown() ? 1 : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getEvent(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return model.getEvents().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_event_row, parent, false);
        } else {
            view = convertView;
        }

        // Kept final so the click listener below can use it.
        final Event event = getEvent(groupPosition);
        final int totalPages = event.getPages().size();
        final int scannedPages = event.getUnlockedPages().size();

        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(event.getOfficialName(model.getLanguageFor(event)));

        // replacing character '%i' to '%d' to make string formattable
        String translation = model.translate(
                context.getString(R.string.checkpoints_scanned)).replaceAll("%i", "%d");
        textView = view.findViewById(android.R.id.text2);
        // A translation such as "%i of %i" becomes "%d of %d" and, with 3 of 5 pages scanned,
        // reads "3 of 5".
        textView.setText(String.format(translation, scannedPages, totalPages));

        ProgressBar progressBar = view.findViewById(android.R.id.progress);
        // a recycled row gets the layout's own drawable back, kept on its first use
        if (progressBar.getTag() == null) {
            progressBar.setTag(progressBar.getProgressDrawable());
        }
        progressBar.setMax(totalPages);
        progressBar.setProgress(scannedPages);
        // All scanned, including 0 of 0, shows the complete drawable; otherwise the drawable kept
        // in the tag is restored.
        if (scannedPages == totalPages) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.drw_progress_complete));
        } else {
            progressBar.setProgressDrawable((Drawable) progressBar.getTag());
        }

        FrameLayout frameLayout = view.findViewById(android.R.id.icon);
        frameLayout.setClickable(true);
        // Each bind sets a new listener, replacing the one left on a recycled row, so a click
        // always reports the event now shown.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick(event);
            }
        });

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Headers are never selectable, pages only when unlocked, and the award row only when all
        // pages are unlocked.
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                return false;
            case 1:
                return ((Page) getChild(groupPosition, childPosition)).isUnlocked();
            case 2:
                Event event = getEvent(groupPosition);
                return
                    event.getPages().size() == event.getUnlockedPages().size();
            default:
                return false;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Called after the model's save notifies its observers.
        notifyDataSetChanged();
    }

    public interface OnEventClickListener {
        void onEventClick(Event event);
    }
}
