/*
 * Shows up to four contact groups, two to a row, each as a FriendGroupItem built from a shared set
 * of selected keys and a map of invitations. setData stores these and builds the rows. filter
 * keeps the groups in which any member's first or last name starts with the query, and
 * setSelectedContacts swaps the selection; both rebuild through populateViews. Tapping a group
 * passes the keys of its members who are not yet invited to the listener and logs an analytics hit
 * with that count.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;

public class FriendGroupList extends LinearLayout implements View.OnClickListener
{
    public ContactSelectionHandler listener;

    public List<List<Contact>> groups;
    public List<List<Contact>> visibleGroups;
    public Set<String> selectedContacts;
    public Map<String, Invitation> invitations;

    public EventSummary event;

    /**
     * Set by populateViews and cleared by filter, setData and setSelectedContacts, so
     * populateViews rebuilds only after one of those calls.
     */
    public boolean updating = false;

    public FriendGroupList(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    // filter groups by first name or last name starting with the given query
    public void filter(String query)
    {
        updating = false;
        if (query.length() == 0)
        {
            // An empty query shows every group.
            visibleGroups = groups;
            populateViews();
            return;
        }

        visibleGroups = new LinkedList<>();
        for (List<Contact> group : groups)
        {
            for (Contact contact : group)
            {
                // Names are upper-cased but the query is not, so the query must already be in
                // upper case to match letters. The breaks add each group at most once.
                if (contact.getFirstName().toUpperCase().startsWith(query))
                {
                    visibleGroups.add(group);
                    break;
                }
                if (contact.getLastName() != null && contact.getLastName().toUpperCase().startsWith(query))
                {
                    visibleGroups.add(group);
                    break;
                }
            }
        }

        populateViews();
    }

    public final void populateViews()
    {
        if (updating || visibleGroups == null)
        {
            return;
        }

        updating = true;

        if (visibleGroups.size() == 0)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
        }

        // Keeps the first child and removes every later one, dropping the rows of the previous
        // build.
        while (getChildCount() > 1)
        {
            removeViewAt(getChildCount() - 1);
        }

        int maxDisplayedGroups = 4;
        int groupIndex = 0;
        final int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // supports 2 groups in a row
        final int cellWidth = screenWidth / 2;

        LinearLayout row = null;

        for (List<Contact> group : visibleGroups)
        {
            if (groupIndex == maxDisplayedGroups)
            {
                break;
            }

            // supports 2 groups in a row
            if (row == null || row.getChildCount() == 2)
            {
                row = new LinearLayout(getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                addView(row);
            }

            // inflate attaches the item to the row and returns the row, so the new item is read
            // back as the row's last child.
            inflate(getContext(), R.layout.common_friend_group_item, row);
            final FriendGroupItem view = (FriendGroupItem) row.getChildAt(row.getChildCount() - 1);
            view.getLayoutParams().width = cellWidth;
            // setData on the new item runs its updateViews at once with the shared selection and
            // invitations.
            view.setData(group, selectedContacts, invitations);
            view.setOnClickListener(this);
            view.setTag(R.id.TAG_INDEX, groupIndex);

            groupIndex++;
        }
    }

    public void setData(String title, List<List<Contact>> groups, Set<String> selection, Map<String, Invitation> invitations, EventSummary event)
    {
        final TextView titleText = (TextView) findViewById(R.id.friendGroupListHeader);
        titleText.setText(title);

        this.groups = groups;
        this.visibleGroups = groups;
        this.selectedContacts = selection;
        this.invitations = invitations;
        this.event = event;
        updating = false;

        populateViews();
    }

    public void setSelectedContacts(Set<String> selectedContacts)
    {
        this.selectedContacts = selectedContacts;
        updating = false;

        populateViews();
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener the tap is ignored entirely, and no analytics hit is sent.
        if (listener == null)
        {
            return;
        }

        final FriendGroupItem groupItem = (FriendGroupItem) v;
        final List<Contact> allContacts = groupItem.getContactList();
        final List<String> eligibleContacts = new LinkedList<>();

        for (Contact contact : allContacts)
        {
            //only propogate selection for contacts that haven't already been invited
            if (!invitations.containsKey(contact.getKey()))
            {
                eligibleContacts.add(contact.getKey());
            }
        }

        // The list may be empty when every member is already invited; it is passed on anyway.
        listener.onContactListToggled(eligibleContacts);

        // The hit carries the number of keys passed on, plus production and venue details when an
        // event is set.
        if (event != null)
        {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel("RecentGroup")
                    .setIntValue(eligibleContacts.size())
                    .setProductionName(event.getProduction().getTitle())
                    .setProductionId(event.getProduction().getProductionId())
                    .setVenueName(event.getVenue().getName())
                    .setVenueId(event.getVenue().getVenueId()).toMap());
        }
        else
        {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel("RecentGroup")
                    .setIntValue(eligibleContacts.size()).toMap());
        }
    }

    public void setOnContactClickedListener(ContactSelectionHandler handler)
    {
        this.listener = handler;
    }
}
