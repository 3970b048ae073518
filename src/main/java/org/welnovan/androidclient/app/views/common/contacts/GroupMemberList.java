/*
 * Renders a titled, vertical list of group members, one inflated row per person, showing an
 * avatar, a name or ticket-count text, and optional seat labels. Every bind method sets the header
 * and then appends rows after the existing ones. Invitations, poll invitations and ticket
 * selections are each reduced to contacts or counts before rows are built. The signed-in
 * customer's own row gets wording built from a ticket count instead of their name.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.checkout.TicketSelection;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.EventSeat;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.models.plan.PollInvitation;

/**
 * The header TextView is looked up once inflation finishes, so bind methods must be called after
 * that.
 */
public class GroupMemberList extends LinearLayout
{
    public TextView headerText;

    public GroupMemberList( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        headerText = ( TextView ) findViewById( AppResources.id.header );
    }

    /**
     * Sorts the caller's list in place by Contact's natural order before building rows, so the
     * caller sees the reordered list.
     */
    public final void addMemberViews( List<Contact> contacts, int myTicketsCount, Map<String, List<EventSeat>> seats )
    {
        Collections.sort( contacts );

        for ( Contact contact : contacts )
        {
            // View.inflate attaches the row to this layout and returns this layout, so the row is
            // read back as the last child.
            View.inflate( getContext(), AppResources.layout.common_group_member, this );
            LinearLayout memberView = ( LinearLayout ) getChildAt( getChildCount() - 1 );

            Avatar avatar = ( Avatar ) memberView.findViewById( AppResources.id.avatar );
            avatar.setContact( contact );

            String nameString = contact.getFullName();
            // Only the signed-in customer's row is renamed. One ticket uses the singular string,
            // more than one the plural string with the count, and zero or fewer shows the plain
            // "you" string.
            if ( CustomerSession.isLoggedIn() && contact.matchesCustomerId( CustomerSession.getInstance().getCustomerId() ) )
            {
                if ( myTicketsCount == 1 )
                {
                    nameString = getResources().getString( AppResources.string.eventGroupListMyTicket, myTicketsCount );
                }
                else if ( myTicketsCount > 1 )
                {
                    nameString = getResources().getString( AppResources.string.eventGroupListMyTickets, myTicketsCount );
                }
                else
                {
                    nameString = getResources().getString( AppResources.string.you );
                }
            }
            TextView nameText = ( TextView ) memberView.findViewById( AppResources.id.name );
            nameText.setText( nameString );

            // Seats are keyed by the contact's contact value. A key mapped to null shows no seat
            // label, just like a missing key.
            if ( seats.containsKey( contact.getContactValue() ) )
            {
                List<EventSeat> memberSeats = seats.get( contact.getContactValue() );
                if ( memberSeats != null )
                {
                    TextView seatLabel = ( TextView ) memberView.findViewById( AppResources.id.seats );
                    seatLabel.setVisibility( VISIBLE );

                    List<String> seatLabels = new LinkedList<>();
                    for ( EventSeat seat : memberSeats )
                    {
                        seatLabels.add( seat.getSeatLabel() );
                    }
                    // The plural form follows the number of seats, and the labels are joined with
                    // commas. Seats "A1" and "A2" give quantity 2 and the argument "A1,A2".
                    seatLabel.setText( getResources().getQuantityString( AppResources.plurals.reserved_seating_attendance, seatLabels.size(), TextUtils.join( ",", seatLabels ) ) );
                }
            }
        }
    }

    public void bindMembersWithHeader( String header, List<Contact> contacts, int myTicketsCount, Map<String, List<EventSeat>> seats )
    {
        headerText.setText( header );
        addMemberViews( contacts, myTicketsCount, seats );
    }

    public void bindInvitations( String header, List<Invitation> invitations, Map<String, List<EventSeat>> seats )
    {
        headerText.setText( header );

        List<Contact> contacts = new LinkedList<>();
        for ( Invitation invitation : invitations )
        {
            contacts.add( invitation.getCustomer() );
        }
        // Invitation rows pass a ticket count of zero, so the signed-in customer's row reads as
        // the "you" string.
        addMemberViews( contacts, 0, seats );
    }

    public void bindTicketSelections( String header, List<TicketSelection> selections )
    {
        headerText.setText( header );
        // With no selections only the header is set and no rows are added.
        if ( selections == null || selections.size() <= 0 )
        {
            return;
        }

        int myCount = 0;
        Map<Contact, Integer> selectionGroups = new HashMap<>();

        for ( TicketSelection ticketSelection : selections )
        {
            // Nothing is counted when there is no customer contact in the session or the selection
            // has no contact.
            if ( CustomerSession.getInstance().getCustomerContact() == null ||
                    ticketSelection.getContact() == null )
            {
                continue;
            }
            // Selections belonging to the signed-in customer are counted separately and never
            // enter the map. For selections [me, Ann, Ann, Bob] the result is myCount 1, Ann 2,
            // Bob 1.
            if ( CustomerSession.getInstance().getCustomerContact().matchesCustomerId( ticketSelection.getContact().getCustomerId() ) )
            {
                myCount++;
                continue;
            }

            // Grouping relies on Contact's equals and hashCode, so equal contacts share one count.
            Integer count = selectionGroups.get( ticketSelection.getContact() );
            if ( count == null )
            {
                selectionGroups.put( ticketSelection.getContact(), 1 );
            }
            else
            {
                selectionGroups.put( ticketSelection.getContact(), count + 1 );
            }
        }

        // The customer's own row is added first and only when they hold at least one ticket.
        if ( myCount > 0 )
        {
            View.inflate( getContext(), AppResources.layout.common_group_member, this );
            LinearLayout memberView = ( LinearLayout ) getChildAt( getChildCount() - 1 );

            Avatar avatar = ( Avatar ) memberView.findViewById( AppResources.id.avatar );
            avatar.setContact( CustomerSession.getInstance().getCustomerContact() );

            TextView countText = ( TextView ) memberView.findViewById( AppResources.id.name );

            countText.setText( getResources().getQuantityString( AppResources.plurals.eventGroupListMyTickets, myCount, myCount ) );
        }

        // Other holders follow in HashMap iteration order, which is unspecified.
        for ( Contact contact : selectionGroups.keySet() )
        {
            View.inflate( getContext(), AppResources.layout.common_group_member, this );
            LinearLayout memberView = ( LinearLayout ) getChildAt( getChildCount() - 1 );

            Avatar avatar = ( Avatar ) memberView.findViewById( AppResources.id.avatar );
            avatar.setContact( contact );

            Integer count = selectionGroups.get( contact );
            TextView countText = ( TextView ) memberView.findViewById( AppResources.id.name );

            // The count chooses the plural form and is also passed as a format argument after the
            // contact's full name.
            countText.setText( getResources().getQuantityString( AppResources.plurals.eventGroupListHolderTickets, count, contact.getFullName(), count ) );
        }
    }

    public void bindPollInvitations( String header, List<PollInvitation> invitations )
    {
        headerText.setText( header );

        List<Contact> contacts = new LinkedList<>();
        for ( PollInvitation invitation : invitations )
        {
            contacts.add( invitation.getContact() );
        }

        // An empty seat map means poll rows never show seat labels.
        addMemberViews( contacts, 0, new HashMap<String, List<EventSeat>>() );
    }
}
