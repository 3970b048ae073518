/*
 * Shows an invitation to a group event, built from an EventSummary and a promotions list read from
 * the fragment arguments, and lets the user decline, join, open the map, play the trailer or view
 * production details. onStart binds the views once, guarded by the started flag, and wires the
 * click handlers. Each handler logs an EventHit to the PageHits_prod tracker before it acts.
 * Joining fills a CheckoutDataBundle and opens one of two checkout activities. Declining creates a
 * DeclineInvitationRequest kept in shareRequest, which onStop cancels.
 */
package org.welnovan.androidclient.app.fragments.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.common.ProductionSummary;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;
import org.welnovan.androidclient.app.views.common.contacts.GroupMemberList;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

import request.DeclineInvitationRequest;

public class EventInvitationFragment extends Fragment {

    /**
     * Read from the "eventSummary" argument in onStart. Every handler below dereferences it, and
     * those handlers are only attached in onStart, so they always run after it is set.
     */
    public EventSummary eventSummary;
    /**
     * Set after the first full bind so that later onStart calls return early. Without it,
     * promotion banners and group sections would be added a second time, because they are appended
     * to their containers rather than replacing what is there.
     */
    public boolean started = false;
    /**
     * Raw list from the "promotionList" argument. It is filtered per showtime for the banners and
     * passed unfiltered to checkout.
     */
    public List promotions;

    @Nullable
    public DeclineInvitationRequest shareRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.event_invitation, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        AtomAnalytics.logAndSetCategory(null);
        AtomAnalytics.logAndSetCategory("EventJoinPage");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (started) {
            return;
        }

        // getArguments() must be non-null here; a fragment created without arguments fails with a
        // NullPointerException on this line.
        eventSummary = getArguments().getParcelable("eventSummary");
        promotions = getArguments().getParcelableArrayList("promotionList");

        // Header text
        ((EventDetailsActivity) getActivity()).setTitleText(getString(AppResources.string.invitationHeader));

        // Production info
        final Production production = eventSummary.getProduction();

        // Promotions
        LinearLayout promotionsContainer = (LinearLayout) getView().findViewById(AppResources.id.promotionsContainer);
        // Only promotions that apply to this showtime, venue and production get a banner. One
        // banner layout is inflated for each match.
        List appliedPromotions = PromotionFilter.getApplicablePromotions(eventSummary.getShowtime().getShowtimeId(), eventSummary.getVenue().getVenueId(), production.getProductionId(), promotions);
        for (Object p : appliedPromotions) {
            Promotion promotion = (Promotion) p;
            View.inflate(getActivity(), AppResources.layout.checkout_promotion_banner, promotionsContainer);
            // View.inflate with a root attaches the new view and returns the root, not the new
            // view, so the banner just added is read back as the container's last child.
            PromotionBanner promotionBanner = (PromotionBanner) promotionsContainer.getChildAt(promotionsContainer.getChildCount() - 1);
            promotionBanner.setPromotion(promotion);
        }

        // Title
        TextView titleText = (TextView) getView().findViewById(AppResources.id.title);
        titleText.setText(production.getTitle());
        titleText.setOnClickListener(v -> onTitleClick(production, v));

        // Avatar
        Avatar avatarView = (Avatar) getView().findViewById(AppResources.id.avatar);
        avatarView.setContact(eventSummary.getOrganizer());

        // Invite message
        TextView inviteMessageText = (TextView) getView().findViewById(AppResources.id.inviteMessage);
        // The organizer's display name fills the format argument of the invite message.
        inviteMessageText.setText(getString(AppResources.string.inviteMessage, eventSummary.getOrganizer().getDisplayName()));

        // Showtime info
        ProductionSummary productionSummary = (ProductionSummary) getView().findViewById(AppResources.id.showtimeSummary);
        productionSummary.setProduction(production);
        productionSummary.setVenue(eventSummary.getVenue());
        productionSummary.bindShowtimeInfo(eventSummary.getSimpleShowtime(), true);

        // Venue address
        TextView venueAddress = (TextView) getView().findViewById(AppResources.id.venueAddress);
        venueAddress.setText(eventSummary.getVenue().getAddress());
        // The accessibility description wraps the address in the ada_venue_address string rather
        // than reading the bare address.
        venueAddress.setContentDescription(getResources().getString(AppResources.string.ada_venue_address, eventSummary.getVenue().getAddress()));
        venueAddress.setOnClickListener(v -> onVenueAddressClick(v));

        // Trailer
        if (!TextUtils.isEmpty(production.getPlayableVideoUrl())) {
            ImageView playButton = (ImageView) getView().findViewById(AppResources.id.playButton);
            if (playButton != null) {
                playButton.setOnClickListener(v -> onTrailerClick(production, v));
                playButton.setVisibility(View.VISIBLE);
            }
        }

        // Invitation buttons
        Button declineButton = (Button) getView().findViewById(AppResources.id.declineButton);
        // Null means the current user has no invitation in this event, and the decline button then
        // keeps its listener.
        Invitation currentUserInvitation = eventSummary.findCurrentUserInvitation();
        // Treated as sold out when no seats remain or there is no offer to sell tickets at. Both
        // buttons are then hidden and get no click listeners.
        if (eventSummary.getShowtime().getAvailableInventory() == 0 || eventSummary.getShowtime().getOffer() == null) {
            getView().findViewById(AppResources.id.invitationButtons).setVisibility(View.GONE);
            getView().findViewById(AppResources.id.soldOutMessage).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(AppResources.id.invitationButtons).setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.soldOutMessage).setVisibility(View.GONE);
            // A previous decline disables the decline button and relabels it. The join button
            // still gets its listener below, so joining stays possible after a decline.
            if (currentUserInvitation != null && currentUserInvitation.getResponse().equals("Declined")) {
                declineButton.setEnabled(false);
                declineButton.setText(getString(AppResources.string.declined));
            } else {
                declineButton.setOnClickListener(v -> onDeclineClick(production, v));
            }
            getView().findViewById(AppResources.id.joinButton).setOnClickListener(v -> onJoinClick(production, v));
        }

        // Group members
        showGroupMembers(eventSummary);
        // Set only after every view is bound, so an exception partway through leaves it false.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling here pairs with the request created in sendInvitationResponse. Nulling the
        // field lets a later decline tap create a new request.
        if (shareRequest != null) {
            shareRequest.cancel();
            shareRequest = null;
        }
    }

    private void onVenueAddressClick(View v) {
        openMap();
    }

    /**
     * Logs a ShowMap hit, then opens the venue in a map app through a geo: URI that carries the
     * coordinates plus a name-and-address query.
     */
    private void openMap() {
        Venue theater = eventSummary.getVenue();
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                .setClickLabel("ShowMap")
                .setVenueName(theater.getName())
                .setVenueId(theater.getVenueId())
                .toMap());
        // Spaces become '+' over the whole URI; other reserved characters are encoded. For
        // example, "Main St Cinema" at "1 Main St", 40.7,-74.0 gives
        // "geo:40.7,-74.0?q=Main+St+Cinema,1+Main+St".
        String nameAndAddress = theater.getName() + "," + theater.getAddress();
        // Spaces in the query are encoded as '+'
        Uri geoUri = Uri.parse(("geo:" + theater.getLatitude() + "," + theater.getLongitude() + "?q=" + Uri.encode(nameAndAddress, " ,")).replace(" ", "+"));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
        // resolveActivity returns null when no installed app handles geo: URIs, and the tap then
        // does nothing. A failure to start the activity is recorded in Crashlytics instead of
        // crashing the screen.
        if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
            try {
                startActivity(mapIntent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Logs a MovieDetails hit with production and venue, then opens production details scoped to
     * this event's venue id.
     */
    public final void onTitleClick(Production production, View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                .setClickLabel("MovieDetails")
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        ProductionDetailsActivity.launchForProduction(getContext(), production, eventSummary.getVenue().getVenueId());
    }

    /**
     * Only reachable when onStart found a non-empty playable video URL, which is the URL passed to
     * TrailerActivity.
     */
    public final void onTrailerClick(Production production, View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                .setClickLabel("TrailerPlay")
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        TrailerActivity.start(getContext(), production.getPlayableVideoUrl(), production);
    }

    /**
     * Logs a Decline hit, then hands off to sendInvitationResponse. It is only wired when the user
     * has not already declined and the showtime is not sold out.
     */
    public final void onDeclineClick(Production production, View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                .setClickLabel("Decline")
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());

        sendInvitationResponse();
    }

    /**
     * value2 marks exclusive showings. isPrimex is checked first, so a showtime flagged both ways
     * is logged as PrimeExclusive. A showtime with neither flag is logged with no value2.
     */
    public final void onJoinClick(Production production, View view) {
        EventHit eventHit = new EventHit()
                .setClickLabel("Join")
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId());
        if (eventSummary.getShowtime().isPrimex()) {
            eventHit.setCustomParam("value2", "PrimeExclusive");
        } else if (eventSummary.getShowtime().isTarget()) {
            eventHit.setCustomParam("value2", "TargetExclusiveShowing");
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());
        openCheckout();
    }

    /**
     * Sections are added in the order Going, Declined, Invited. Each one appears only if its
     * filter returns at least one invitation.
     */
    public final void showGroupMembers(EventSummary eventSummary) {
        addGroupSection(getString(AppResources.string.invitationGoing), "Accepted", eventSummary);
        addGroupSection(getString(AppResources.string.invitationDeclined), "Declined", eventSummary);
        addGroupSection(getString(AppResources.string.invitationInvited), "", eventSummary);
    }

    /**
     * An empty filter result adds nothing. Otherwise one member list is inflated into groupDetails
     * and, as with the banners, read back as the container's last child before being bound with
     * the event's seats.
     */
    public final void addGroupSection(String header, String invitationStatus, EventSummary eventSummary) {
        LinearLayout groupDetails = (LinearLayout) getView().findViewById(AppResources.id.groupDetails);
        List invitationList = eventSummary.filterInvitationsByResponse(invitationStatus, false);
        if (invitationList.size() > 0) {
            View.inflate(getActivity(), AppResources.layout.common_group_member_list_no_background, groupDetails);
            GroupMemberList groupMemberList = (GroupMemberList) groupDetails.getChildAt(groupDetails.getChildCount() - 1);
            groupMemberList.bindInvitations(header, invitationList, eventSummary.getEventSeats());
        }
    }

    /**
     * Always carries production, venue, showtime and the unfiltered promotions. The EventSummary
     * is added only when the event status is not "Closed", so checkout for a closed event gets no
     * event attached.
     */
    public final void openCheckout() {
        CheckoutDataBundle checkoutData = new CheckoutDataBundle();
        checkoutData.setProduction(eventSummary.getProduction());
        checkoutData.setVenue(eventSummary.getVenue());
        checkoutData.setShowtimeInfo(eventSummary.getSimpleShowtime());
        checkoutData.setPromotions(promotions);

        if (!eventSummary.getStatus().equals("Closed")) {
            checkoutData.setEventSummary(eventSummary);
        }

        // The inviterId argument is passed through as the promo code. A missing argument gives
        // null.
        checkoutData.setPromoCode(getArguments().getString("inviterId"));

        // Target showtimes go to TargetExclusiveShowtimeActivity and all others to
        // TicketsCheckoutActivity. The Primex flag only affects analytics, not this routing.
        if (eventSummary.getShowtime().isTarget()) {
            TargetExclusiveShowtimeActivity.start(getActivity(), checkoutData);
        } else {
            TicketsCheckoutActivity.launch(getActivity(), checkoutData);
        }
    }

    /**
     * With an invitation for the current user, a DeclineInvitationRequest for its id is created
     * and stored in shareRequest, and the thank-you dialog waits for onSuccess. Without an
     * invitation, the dialog opens at once.
     */
    public final void sendInvitationResponse() {
        if (eventSummary.findCurrentUserInvitation() != null) {
            shareRequest = new DeclineInvitationRequest(getActivity(), eventSummary.findCurrentUserInvitation().getInvitationId()) {
                @Override
                public void onSuccess(Boolean result) {
                    // The request can finish after the fragment has left its activity. The dialog
                    // is skipped then, since getString and the dialog launch both need an attached
                    // activity.
                    if (EventInvitationFragment.this.getActivity() != null) {
                        DialogActivity.startDialogWithDefaultRequestCode(EventInvitationFragment.this.getActivity(), EventInvitationFragment.this.getString(AppResources.string.invitationThanks),
                                EventInvitationFragment.this.getString(AppResources.string.invitationDeclinedMessage));
                    }
                }
            };
        } else {
            DialogActivity.startDialogWithDefaultRequestCode(getActivity(), getString(AppResources.string.invitationThanks),
                    getString(AppResources.string.invitationDeclinedMessage));
        }
    }
}
