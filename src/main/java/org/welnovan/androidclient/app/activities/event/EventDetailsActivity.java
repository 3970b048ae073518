/*
 * Resolves which event to show, then hosts the fragment for it. The static starters put extras on
 * the intent. `onAuthenticatedStart` reads the summary and promotions once.
 * `onNetworkDialogDismissed` then picks a source: an existing summary, an "orderId" extra that is
 * fetched to find its event, or an event id that is fetched directly. `showContent` shows the
 * details fragment for an accepted invitation and the invitation fragment otherwise, passing the
 * intent flags on as fragment arguments. `onActivityResult` closes or reloads the screen depending
 * on what child screens return.
 */
package org.welnovan.androidclient.app.activities.event;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.fragments.event.EventDetailsFragment;
import org.welnovan.androidclient.app.fragments.event.EventInvitationFragment;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest;

public class EventDetailsActivity extends AuthenticatedActivity
{
    /**
     * Set from the summary, from the fetched order, or from the "eventId" extra. fetchEvent reads
     * that extra only while this is null.
     */
    public String eventId;
    public EventSummary eventSummary;
    /**
     * Handed to the fragment as-is. It becomes an empty list in onAuthenticatedStart if the intent
     * has none, and is replaced by the fetched promotions on success.
     */
    public ArrayList promotionList;
    /**
     * Makes onAuthenticatedStart read extras and start loading only once per instance, even if
     * that callback runs again.
     */
    public boolean initialized = false;
    public ProgressBar spinner;
    public String title = "";

    /**
     * Kept so that onStop can cancel an event fetch that is still in progress.
     */
    public request.EventDetailRequest detailsRequest;
    public OrderDetailsRequest orderRequest;

    /**
     * The isNotification flag travels under the "fromOrderSuccess" key, so the fragment sees it as
     * that argument.
     */
    public static void startWithEventId( Context context, String eventId, boolean isNotification )
    {
        Intent intent = new Intent( context, EventDetailsActivity.class );
        intent.putExtra( "eventId", eventId );
        intent.putExtra( "fromOrderSuccess", isNotification );
        context.startActivity( intent );
    }

    public static void startWithUpcomingEvent( Context context, String eventId, boolean isNotification, boolean doShowUpcomingEvent )
    {
        Intent intent = new Intent( context, EventDetailsActivity.class );
        intent.putExtra( "eventId", eventId );
        intent.putExtra( "fromOrderSuccess", isNotification );
        intent.putExtra( "doShowUpcomingEvent", doShowUpcomingEvent );
        context.startActivity( intent );
    }

    /**
     * Also sets showRoktPlacement and forces fromOrderSuccess to true. showContent passes both on
     * as fragment arguments.
     */
    public static void startAfterOrder(Context context, EventSummary eventSummary )
    {
        Intent intent = new Intent( context, EventDetailsActivity.class );
        intent.putExtra( "eventSummary", eventSummary );
        intent.putExtra( "showRoktPlacement", true );
        intent.putExtra( "fromOrderSuccess", true );
        context.startActivity( intent );
    }

    /**
     * The promotions are copied into an ArrayList because putParcelableArrayListExtra takes that
     * type. Each element must be Parcelable.
     */
    public static void startWithPromotions( Context context, EventSummary eventSummary, List promotions )
    {
        Intent intent = new Intent( context, EventDetailsActivity.class );
        intent.putExtra( "eventSummary", eventSummary );
        intent.putParcelableArrayListExtra( "promotionList", new ArrayList( promotions ) );
        context.startActivity( intent );
    }


    public static void startFromInteraction( Context context, EventSummary eventSummary, boolean fromInteraction )
    {
        Intent intent = new Intent( context, EventDetailsActivity.class );
        intent.putExtra( "eventSummary", eventSummary );
        intent.putExtra( "fromUserInteraction", fromInteraction );
        context.startActivity( intent );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( AppResources.layout.event_details );

        spinner = (ProgressBar)findViewById( AppResources.id.loadingSpinner );
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stays null until fetchEvent has built a request, for example when the summary came in
        // the intent.
        if (detailsRequest != null) {
            detailsRequest.cancel();
        }
    }

    @Override
    public void onAuthenticatedStart()
    {
        if ( initialized )
            return;

        // A missing extra yields null here, which sends onNetworkDialogDismissed down one of the
        // fetch paths.
        eventSummary = getIntent().getParcelableExtra( "eventSummary" );
        promotionList = getIntent().getParcelableArrayListExtra( "promotionList" );
        // Defaulting to an empty list means the fragment arguments never carry a null promotion
        // list from this path.
        if(promotionList == null) {
            promotionList = new ArrayList<>();
        }

        // The first load goes through the same method that retries after a network dialog, so both
        // follow one path.
        onNetworkDialogDismissed();

        initialized = true;
    }

    @Override
    public void onNetworkDialogDismissed()
    {
        if ( eventSummary != null )
        {
            eventId = eventSummary.getEventId();
            showContent();
        }
        else if(getIntent().getStringExtra("orderId") != null) {
            // Fetch the order to find its event.
            spinner.setVisibility( View.VISIBLE );
            orderRequest = new OrderDetailsRequest( getIntent().getStringExtra("orderId")) {
                @Override
                public void onSuccess(OrderDetails order) {
                    // Chains into fetchEvent with the order's event id. Because eventId is now
                    // set, the "eventId" extra is ignored.
                    eventId = order.getEventId();
                    fetchEvent();
                }

                @Override
                public boolean handleError( RequestError error) {
                    spinner.setVisibility( View.GONE );
                    showExpiredDialog();
                    return true;
                }
            };
            orderRequest.setActivity(this);
            orderRequest.fetch();
        }

        else
        {
            fetchEvent();
        }
    }

    /**
     * Uses the "eventId" extra only when no id is known yet. With no id at all, it shows the
     * expired dialog instead of sending a request.
     */
    public final void fetchEvent()
    {
        if ( eventId == null )
            eventId = getIntent().getStringExtra( "eventId" );

        if ( eventId != null )
        {
            spinner.setVisibility( View.VISIBLE );
            detailsRequest = new request.EventDetailRequest( this, eventId )
            {
                @Override
                public void onSuccess( EventDetail eventDetail )
                {
                    spinner.setVisibility( View.GONE );
                    // The fetched summary and promotions replace whatever was held before
                    // showContent builds the fragment.
                    eventSummary = eventDetail.getEvent();
                    promotionList = new ArrayList( eventDetail.getPromotions() );
                    showContent();
                }

                @Override
                public boolean handleError( RequestError error )
                {
                    spinner.setVisibility( View.GONE );
                    showExpiredDialog();
                    return true;
                }

                // Only the spinner is hidden here. A lost connection does not show the expired
                // dialog.
                @Override
                public void onNoNetwork( String error )
                {
                    spinner.setVisibility( View.GONE );
                }
            };
        }
        else
             showExpiredDialog();
    }

    public final void showExpiredDialog()
    {
        DialogActivity.startDialogWithMessageRes( this, AppResources.string.eventDetailsExpired, 3 );
    }

    public final void showContent()
    {
        // Returns early when the activity is finishing or its state is already saved, because
        // committing a fragment transaction after the state is saved throws IllegalStateException.
        if ( isFinishing() || getSupportFragmentManager() == null || getSupportFragmentManager().isStateSaved() )
            return;

        Fragment fragment;

        // An expired event gets the dialog and no fragment at all.
        if ( eventSummary.isExpired() )
        {
            showExpiredDialog();
            return;
        }

        Invitation invitation = eventSummary.findCurrentUserInvitation();

        // Only an invitation whose response is "Accepted" opens the details fragment. No
        // invitation, or any other response, leads to the join page.
        if ( invitation != null && invitation.getResponse().equals( "Accepted" ) )
        {
            AtomAnalytics.getInstance();
            AtomAnalytics.logAndSetCategory("EventDetails");
            setTitleText( getResources().getString( AppResources.string.your_order ) );
            fragment = new EventDetailsFragment();
        }
        else
        {
            AtomAnalytics.getInstance();
            AtomAnalytics.logAndSetCategory("EventJoinPage");
            // The join page also sends a page-view hit with production and venue names and ids, so
            // getProduction() and getVenue() must both be non-null here.
            AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.PageViewHit()
                    .setProductionName(eventSummary.getProduction().getTitle())
                    .setProductionId(eventSummary.getProduction().getProductionId())
                    .setVenueName(eventSummary.getVenue().getName())
                    .setVenueId(eventSummary.getVenue().getVenueId())
                    .toMap());

            fragment = new EventInvitationFragment();
        }

        // Each flag is read from the launching intent with a default of false, so a starter that
        // omits a flag passes false. inviterId may be null.
        Bundle args = new Bundle();
        args.putParcelable( "eventSummary", eventSummary );
        args.putParcelableArrayList( "promotionList", promotionList );
        args.putString( "inviterId", getIntent().getStringExtra( "inviterId" ) );
        args.putBoolean( "fromOrderSuccess", getIntent().getBooleanExtra( "fromOrderSuccess", false ) );
        args.putBoolean( "fromUserInteraction", getIntent().getBooleanExtra( "fromUserInteraction", false ) );
        args.putBoolean( "showProductPopup", getIntent().getBooleanExtra( "showProductPopup", false ));
        args.putBoolean( "forwardToConcessions", getIntent().getBooleanExtra( "forwardToConcessions", false ) );
        args.putBoolean( "doShowUpcomingEvent", getIntent().getBooleanExtra( "doShowUpcomingEvent", false ) );
        args.putBoolean( "showRoktPlacement", getIntent().getBooleanExtra( "showRoktPlacement", false ) );
        fragment.setArguments( args );

        // replace drops any earlier fragment, so a reload after requestCode 4 swaps the content
        // instead of stacking a second fragment.
        getSupportFragmentManager().beginTransaction().replace( AppResources.id.fragmentContainer, fragment ).commit();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Handle messages view close
        if ( requestCode == 1 && resultCode == Activity.RESULT_OK && this.eventSummary != null )
        {
            // Falls back to the summary's current count when the result carries no messageCount.
            // This path assumes data is non-null.
            int messageCount = data.getIntExtra( "messageCount", this.eventSummary.getMessageCount() );
            TextView viewCommentsButton = (TextView)findViewById( AppResources.id.viewCommentsButton );
            if ( viewCommentsButton != null )
               viewCommentsButton.setText( getString( AppResources.string.viewMessagesLabel, messageCount ) );
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Forwards RESULT_OK to this screen's own caller before closing.
            setResult(resultCode);
            finish();
        }
        else if (requestCode == 32767 && resultCode == 2) {
            finish();
        }
        else if (requestCode == 2 && resultCode == 2) {
            finish();
        }
        else if (requestCode == 3) {
            // Request code 3 closes this screen whatever the result code is.
            finish();
        }
        else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Clearing the summary makes onNetworkDialogDismissed reload. It goes through the
            // "orderId" extra if present, and otherwise through eventId, which still holds the
            // last event's id.
            eventSummary = null;
            onNetworkDialogDismissed();
        }
        else {
            // Unmatched results go to the base class, including requestCode 1 without RESULT_OK or
            // with no summary.
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    public PageInfo getPageInfo()
    {
        return null;
    }

    @Override
    public String getScreenTitle( )
    {
        return title;
    }
    /**
     * Stores the title for getScreenTitle and pushes it to the action bar if one exists yet.
     */
    public void setTitleText(String titleText)
    {
        this.title = titleText;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
