/*
 * A list of contacts that are not yet selected. It can be narrowed by a name-prefix query, and
 * tapping a row forwards the contact's key to a selection handler. Rows are rebuilt under the
 * first two children, which are kept. The rendered flag skips rebuilds until filter or
 * updateSelection marks the rows stale. The layout hides itself whenever no contact passes the
 * current filter. contacts and selectedKeys must be set before filter is called.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.views.plan.FriendListItem;

public class PendingActionList extends LinearLayout implements View.OnClickListener {
    public List<Contact> contacts;
    /**
     * The rows currently shown, recomputed by filter and updateSelection; getPendingCount reports
     * its size.
     */
    public List<Contact> filteredContacts;
    public Set<String> selectedKeys;
    public ContactSelectionHandler clickListener;
    /**
     * Lets renderRows skip a rebuild when nothing has changed since the last one.
     */
    public boolean rendered = false;

    public PendingActionList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Expects an upper-cased query, because both names are upper-cased before the prefix test.
     * "AN" keeps "Anna" and anyone whose last name is "Andrews", as long as they are unselected.
     */
    public void filter(String query)
    {
        // Cleared first so renderRows always rebuilds after a filter.
        rendered = false;
        if (query.length() == 0)
        {
            // An empty query shows every contact that is not already selected.
            filteredContacts = new LinkedList<>();
            for (Contact contact : contacts)
            {
                if (!selectedKeys.contains(contact.getKey()))
                {
                    filteredContacts.add(contact);
                }
            }
            renderRows();
            return;
        }

        filteredContacts = new LinkedList<>();
        for (Contact contact : contacts)
        {
            if (contact.getFirstName().toUpperCase().startsWith(query) && !selectedKeys.contains(contact.getKey()))
            {
                filteredContacts.add(contact);
            }
            else if (contact.getLastName() != null)
            {
                if (contact.getLastName().toUpperCase().startsWith(query) && !selectedKeys.contains(contact.getKey()))
                {
                    filteredContacts.add(contact);
                }
            }
        }

        renderRows();
    }

    public final void renderRows()
    {
        // Skips a rebuild when the rows are already up to date or no filter has been computed yet.
        if ( rendered || filteredContacts == null )
        {
            return;
        }

        rendered = true;
        // Visibility follows the filtered count, so an empty filter result hides the whole
        // section, header included.
        if ( filteredContacts.size() == 0 )
        {
            setVisibility( GONE );
        }
        else
        {
            setVisibility( VISIBLE );
        }

        // leave header item
        while (getChildCount() > 2)
        {
            // Removes rows from the end until only the first two children remain, dropping every
            // row from the previous render.
            removeViewAt(getChildCount() - 1);
        }

        // Each row is bound as unselected with no invitation, since selected contacts were already
        // filtered out.
        for (Contact pendingContact : filteredContacts)
        {
            // each row sits in its own full-width wrapper layout
            LinearLayout wrapper = new LinearLayout( getContext() );
            wrapper.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
            this.addView( wrapper );

            View.inflate( getContext(), AppResources.layout.plan_friend_list_item, wrapper );
            FriendListItem friendListItem = ( FriendListItem ) wrapper.getChildAt( wrapper.getChildCount() - 1 );
            friendListItem.bind( pendingContact, false, null );
            // The listener sits on the item itself, so onClick receives the FriendListItem and can
            // read its contact.
            friendListItem.setOnClickListener( this );
        }
    }

    /**
     * Keeps a reference to the caller's set and refills the list in place with every unselected
     * contact. Any active query is ignored, so a selection change resets the filter.
     */
    public void updateSelection( Set<String> selectedKeys )
    {
        this.selectedKeys = selectedKeys;
        filteredContacts.clear();
        for ( Contact contact : contacts )
        {
            if ( !selectedKeys.contains( contact.getKey() ) )
            {
                filteredContacts.add( contact );
            }
        }
        rendered = false;
        renderRows();
    }

    public int getPendingCount()
    {
        // After a non-empty query this counts only matching, unselected contacts.
        return filteredContacts.size();
    }

    @Override
    public void onClick( View view )
    {
        if ( clickListener == null )
        {
            return;
        }

        FriendListItem listItem = ( FriendListItem ) view;
        Contact pendingContact = listItem.getContact();
        // The handler does the toggling. When that handler is FriendListView, it then calls
        // updateSelection, which drops the clicked contact from this list.
        clickListener.onContactToggled( pendingContact.getKey() );
    }

    public void setOnContactClickedListener( ContactSelectionHandler clickListener )
    {
        this.clickListener = clickListener;
    }
}
