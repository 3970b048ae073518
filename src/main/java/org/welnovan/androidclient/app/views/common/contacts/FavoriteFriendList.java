/*
 * Shows up to eight contacts as a grid of avatars with names, four to a row, coloured from a
 * shared set of selected keys and a map of invitations. setData stores these and builds the grid.
 * filter narrows the visible contacts by name prefix, and setSelectedContacts swaps the selection;
 * each rebuilds through populateViews. Tapping a contact who is not yet invited reports its key to
 * the listener and logs an analytics hit, which includes production and venue details when an
 * event is set.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

public class FavoriteFriendList extends LinearLayout implements View.OnClickListener
{
    /**
     * Receives each tapped contact key; when null, a tap only sends the analytics hit.
     */
    public ContactSelectionHandler listener;

    public List<Contact> allContacts;
    public List<Contact> visibleContacts;
    public Set<String> selectedContacts;
    public Map<String, Invitation> invitations;

    public EventSummary event;

    /**
     * While set, populateViews does nothing. filter, setSelectedContacts and setData clear it,
     * so each of them rebuilds the views.
     */
    public boolean updating = false;

    public FavoriteFriendList(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public void filter(String query)
    {
        updating = false;

        // An empty query restores the full list.
        if (query.length() == 0)
        {
            visibleContacts = allContacts;
            populateViews();

            return;
        }

        visibleContacts = new LinkedList<>();

        for (Contact contact : allContacts)
        {
            // Names are upper-cased but the query is not, so the query must already be in upper
            // case to match letters. The else branch keeps a contact that matches on both names
            // from being added twice. A null last name is skipped.
            if (contact.getFirstName().toUpperCase().startsWith(query))
            {
                visibleContacts.add(contact);
            }
            else if (contact.getLastName() != null && contact.getLastName().toUpperCase().startsWith(query))
            {
                visibleContacts.add(contact);
            }
        }

        populateViews();
    }

    public final void populateViews()
    {
        if (updating || visibleContacts == null)
        {
            return;
        }

        updating = true;

        // With nothing to show, the whole list, including its header, is hidden.
        if (visibleContacts.size() == 0)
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

        int count = 0;
        final int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // A quarter of the screen per cell matches four cells to a row; for example, a 1080-pixel
        // screen gives 270-pixel cells.
        final int cellWidth = screenWidth / 4;

        LinearLayout row = null;

        for (Contact contact : visibleContacts)
        {
            // At most eight contacts, two full rows, are shown; the rest of the list is not drawn.
            if (count == 8)
            {
                break;
            }

            // A new row starts with the first contact and after every fourth, so contacts 0 to 3
            // fill the first row and 4 to 7 the second.
            if (row == null || row.getChildCount() == 4)
            {
                row = new LinearLayout(getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                addView(row);
            }

            inflate(getContext(), R.layout.common_favorite_friend, row);
            // inflate with a root attaches the layout to the row and returns the row, so the new
            // cell is read back as the row's last child.
            final LinearLayout view = (LinearLayout) row.getChildAt(row.getChildCount() - 1);
            view.getLayoutParams().width = cellWidth;
            // onClick reads the contact key back from this plain tag.
            view.setTag(contact.getKey());
            view.setTag(R.id.TAG_INDEX, count);

            final Avatar avatar = (Avatar) view.findViewById(R.id.avatar);
            avatar.setContact(contact);
            avatar.setSelected(selectedContacts.contains(contact.getKey()));

            final TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(contact.getDisplayName());
            int textColor = selectedContacts.contains(contact.getKey()) ?
                    ContextCompat.getColor(getContext(), R.color.blue) : ContextCompat.getColor(getContext(), R.color.white);
            nameView.setTextColor(textColor);

            Invitation invitation = invitations.get(contact.getKey());

            // An invited contact is greyed, which overrides the selection colours set above. It
            // gets no click listener, so it cannot be toggled.
            if (invitation != null)
            {
                avatar.setBorderColor(ContextCompat.getColor(getContext(), R.color.mediumGrey));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.mediumGrey));
            }
            else
            {
                view.setOnClickListener(this);
            }

            count++;
        }
    }

    public void setData(String title, List<Contact> contacts, Set<String> selection, Map<String, Invitation> invitations, EventSummary event)
    {
        final TextView titleText = (TextView) findViewById(R.id.favoriteFriendListHeader);
        titleText.setText(title);

        this.allContacts = contacts;
        this.visibleContacts = contacts;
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
        final String contactKey = (String) v.getTag();

        if (listener != null)
        {
            listener.onContactToggled(contactKey);
        }

        if (event != null)
        {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel("RecentFriend")
                    .setProductionName(event.getProduction().getTitle())
                    .setProductionId(event.getProduction().getProductionId())
                    .setVenueName(event.getVenue().getName())
                    .setVenueId(event.getVenue().getVenueId()).toMap());
        }
        else
        {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel("RecentFriend").toMap());
        }
    }

    public void setOnContactClickedListener(ContactSelectionHandler handler)
    {
        this.listener = handler;
    }
}
