/*
 * Loads the user's events and polls and rebuilds a vertical list from them on every authenticated
 * resume and after a network dialog is dismissed. `renderEvents` sorts events into awaiting,
 * ticket and past groups, and polls into awaiting and voted groups. It updates the session's
 * pending count, then adds a header plus rows for each non-empty group in a fixed order. Every
 * header and row is inflated straight into containerLayout and then fetched back as its last
 * child.
 */
package org.welnovan.androidclient.app.activities.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.views.event.InvitationSummary;
import org.welnovan.androidclient.app.views.event.PendingTicketSummary;
import org.welnovan.androidclient.app.views.event.PollSummaryView;
import org.welnovan.androidclient.app.views.event.TicketSummary;

public class MyEventsActivity extends AuthenticatedActivity
{
    public LinearLayout containerLayout;
    public ProgressBar progressBar;

    public static void startClearTop( Context context )
    {
        Intent intent = new Intent( context, MyEventsActivity.class );
        // CLEAR_TOP with SINGLE_TOP reuses a list already in the task and closes the screens above
        // it, instead of stacking a second copy.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        context.startActivity( intent );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( AppResources.layout.event_list );
        progressBar = (ProgressBar)findViewById( AppResources.id.loadingSpinner );
        containerLayout = (LinearLayout)findViewById( AppResources.id.eventContainer );
    }

    //region Base Class Overrides

    @Override
    public void onAuthenticatedResume()
    {
        // Every resume triggers a full reload through the same path used after a network dialog.
        progressBar.setVisibility( View.VISIBLE );
        onNetworkDialogDismissed();
    }

    @Override
    public void onNetworkDialogDismissed()
    {
        // Old rows are cleared before the request, so only the spinner shows while loading. After
        // an error or no network the list stays empty.
        containerLayout.removeAllViews();
        progressBar.setVisibility( View.VISIBLE );

        request.MyEventsRequest request = new request.MyEventsRequest()
        {
            @Override
            public void onSuccess( MyEvents data )
            {
                progressBar.setVisibility( View.GONE );
                renderEvents( data );
            }

            @Override
            public boolean handleError( RequestError error )
            {
                progressBar.setVisibility( View.GONE );
                return false;
            }

            @Override
            public void onNoNetwork( String error )
            {
                progressBar.setVisibility( View.GONE );
            }
        };

        request.setActivity( this );
        request.requestMyEvents();
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo( "MyEventsAndTickets" );
    }

    @Override
    public String getScreenTitle()
    {
        return getString( AppResources.string.myEventsHeader );
    }

    //endregion

    public final void renderEvents( request.MyEventsRequest.MyEvents myEvents )
    {
        // Rendering always starts from an empty container.
        containerLayout.removeAllViews();

        // Emptiness is judged before any filtering. If every event and poll is later skipped, the
        // screen shows no rows and no message.
        if ( myEvents.getPolls().size() == 0 && myEvents.getEvents().size() == 0 )
        {
            getLayoutInflater().inflate( AppResources.layout.common_empty_content, containerLayout );
            // Inflating with a parent appends the new view to containerLayout, so the last child
            // is the view just added. Every header and row below uses the same pattern.
            TextView emptyView = (TextView)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
            emptyView.setText( getString( AppResources.string.myEventsNoResultsMessage ) );
            return;
        }
        // The first header added gets no top margin. Every later header is spaced from the section
        // above it.
        boolean marginTop = false;

        List<EventSummary> awaitingEvents = new LinkedList<EventSummary>();
        List<EventSummary> myTickets = new LinkedList<EventSummary>();
        List<EventSummary> pastEvents = new LinkedList<EventSummary>();

        for ( EventSummary event : myEvents.getEvents() )
        {
            Invitation invitation = event.findCurrentUserInvitation();

            // The branches are checked in order. An Accepted invitation counts as a ticket even
            // for a Closed event. A Closed event is past whatever the response. Declined is past.
            // Anything else, such as an open event with no reply yet, is awaiting.
            if ( invitation == null || event.getShowtime() == null )
            {
                // Skip events without an invitation or showtime
            }
            else if ( invitation.getResponse().equals( "Accepted" ) )
            {
                myTickets.add( event );
            }
            else if ( event.getStatus().equals( "Closed" ) )
            {
                pastEvents.add(event);
            }
            else if ( invitation.getResponse().equals( "Declined" ) )
            {
                pastEvents.add(event);
            }
            else
            {
                awaitingEvents.add( event );
            }
        }

        List<PollSummary> awaitingPolls = new LinkedList<PollSummary>();
        List<PollSummary> votedPolls = new LinkedList<PollSummary>();

        for ( PollSummary poll : myEvents.getPolls() )
        {
            PollInvitation poi = poll.getCurrentUserInvitation();

            // Polls without an invitation for the current user are left out of every section.
            if ( poi == null )
                continue;

            if ( poi.isVoted() )
                votedPolls.add( poll );
            else
                awaitingPolls.add( poll );
        }

        // The pending count is unanswered polls plus awaiting events, for example 2 + 3 = 5.
        // Tickets, past events and voted polls do not count.
        CustomerSession.getInstance().updatePendingCount( awaitingPolls.size() + awaitingEvents.size() );

        if ( awaitingEvents.size() > 0 || awaitingPolls.size() > 0 )
        {
            // Awaiting events and awaiting polls share this one header, with events listed first.
            addHeader( getString( AppResources.string.myEventsAwaitingHeader ), marginTop );
            marginTop = true;
            addInvitationSummaries( awaitingEvents, myEvents.getPromotions() );
            addPollSummaries( awaitingPolls );
        }

        if ( myTickets.size() > 0 )
        {
            addHeader( getString( AppResources.string.myEventsMyTicketsHeader ), marginTop );
            marginTop = true;
            addTicketSummaries( myTickets );
        }

        if ( pastEvents.size() > 0 )
        {
            addHeader( getString( AppResources.string.myEventsEventsHeader ), marginTop );
            marginTop = true;
            // Past events reuse the invitation rows and receive the same promotions as the
            // awaiting ones.
            addInvitationSummaries( pastEvents, myEvents.getPromotions() );
        }


        if ( votedPolls.size() > 0 )
        {
            addHeader( getString( AppResources.string.myEventsPollsHeader ), marginTop );
            addPollSummaries( votedPolls );
        }
    }

    public final void addHeader( String text, boolean spaceAbove )
    {
        getLayoutInflater().inflate( AppResources.layout.list_view_header, containerLayout );
        TextView header = (TextView)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
        header.setText( text );

        if ( spaceAbove )
        {
            // The header's own layout params are changed in place after it has been attached.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)header.getLayoutParams();
            marginLayoutParams.topMargin = getResources().getDimensionPixelSize( AppResources.dimen.mediumGap );
        }
    }

    public final void addInvitationSummaries( List<EventSummary> events, List promotions )
    {
        // Tags are 1-based positions within this section and restart at 1 on each call.
        int count = 1;
        for ( EventSummary event : events )
        {
            getLayoutInflater().inflate( AppResources.layout.event_invitation_summary, containerLayout );
            final InvitationSummary view = (InvitationSummary)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
            view.bindEvent( event, promotions );
            view.setTag( count );
            count++;
        }
    }

    public final void addTicketSummaries( List<EventSummary> events )
    {
        int count = 1;
        for ( EventSummary event : events )
        {
            // A non-null order status other than "Fulfilled" shows the pending-ticket row. A null
            // or "Fulfilled" status shows the normal ticket row. Both kinds share one tag counter.
            if(event.getOrderStatus() != null && !event.getOrderStatus().equals("Fulfilled")) {
                getLayoutInflater().inflate( AppResources.layout.event_pending_ticket_summary, containerLayout );
                final PendingTicketSummary view = (PendingTicketSummary)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
                view.setModelData( event );
                view.setTag( count );
                count++;
            } else {
                getLayoutInflater().inflate( AppResources.layout.event_ticket_summary, containerLayout );
                final TicketSummary view = (TicketSummary)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
                view.setModelData( event );
                view.setTag( count );
                count++;
            }
        }
    }

    public final void addPollSummaries( List<PollSummary> polls )
    {
        int tag = 1;
        for ( PollSummary poll : polls )
        {
            getLayoutInflater().inflate( AppResources.layout.event_poll_summary, containerLayout );
            final PollSummaryView view = (PollSummaryView)containerLayout.getChildAt( containerLayout.getChildCount() - 1 );
            view.setModelData( poll );

            // Copied to a final local because the lambda needs an effectively final value. Each
            // row captures its own 1-based tag.
            final int finalTag = tag;
            view.setOnClickListener( clickedView -> onPollClicked( view, finalTag, clickedView ) );
            tag++;
        }
    }

    public static void onPollClicked( PollSummaryView view, int tag, View event )
    {
        // Hands the row's tag to its view. The clicked view argument is not used.
        view.openPoll( tag );
    }
}
