/*
 * Holds final references to the 23 required child views of the event_details_fragment layout plus
 * its ConstraintLayout root. inflate creates the tree, attaches it to parent on request, and
 * passes the root to bind. bind looks up each ID in turn and fails on the first absent view, so
 * every field of a constructed instance is non-null. No child is wrapped in a nested binding; each
 * field is the looked-up view itself, cast to its declared type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.lyft.lyftbutton.LyftButton;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.event.EventRewardsCardView;
import org.welnovan.androidclient.app.views.event.EventSnacksView;
import org.welnovan.androidclient.app.views.event.EventSummaryHeader;
import org.welnovan.androidclient.app.views.event.EventTicketListView;
import org.welnovan.androidclient.app.views.subscriptions.SubsConcessionsDiscountCard;

public final class EventDetailsFragmentBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout only after all 23 lookups succeed; getRoot
   * returns it.
   */
  public final ConstraintLayout rootView;

  /**
   * Looked up by its own ID like any other child. Views nested inside it are still found, because
   * each search covers a child's whole subtree.
   */
  public final NestedScrollView eventContent;

  public final ConstraintLayout eventContentContainer;

  public final View eventInfoBackground;

  public final LyftButton eventLyftButton;

  public final EventRewardsCardView eventRewardsCard;

  public final EventSnacksView eventSnacks;

  public final EventSummaryHeader eventSummaryHeader;

  /**
   * eventsJoiningContainer and eventsTicketsContainer share the EventTicketListView type but come
   * from distinct IDs, so swapping their ID constants would bind each field to the other view
   * without any error.
   */
  public final EventTicketListView eventsJoiningContainer;

  public final EventTicketListView eventsTicketsContainer;

  public final LinearLayout goingTicketContainer;

  public final Button helpCenterButton;

  public final ImageView howToScanTickets;

  public final TextView joiningCountLabel;

  public final TextView manageOrderLabel;

  public final TextView pendingOrderMessage;

  public final TextView rideShareLabel;

  public final LinearLayout rideShareLayout;

  public final SubsConcessionsDiscountCard subsDiscountCard;

  public final TextView ticketCountLabel;

  public final Button viewReceiptBtn;

  public final TextView whatToDoLabel;

  public final TextView yourSubsLabel;

  public final Group yourSubscriptions;

  /**
   * Private and called only from bind after every lookup has passed, so it needs no null checks of
   * its own.
   */
  private EventDetailsFragmentBinding(ConstraintLayout rootView,
      NestedScrollView eventContent, ConstraintLayout eventContentContainer,
      View eventInfoBackground, LyftButton eventLyftButton,
      EventRewardsCardView eventRewardsCard, EventSnacksView eventSnacks,
      EventSummaryHeader eventSummaryHeader,
      EventTicketListView eventsJoiningContainer,
      EventTicketListView eventsTicketsContainer,
      LinearLayout goingTicketContainer, Button helpCenterButton,
      ImageView howToScanTickets, TextView joiningCountLabel,
      TextView manageOrderLabel, TextView pendingOrderMessage,
      TextView rideShareLabel, LinearLayout rideShareLayout,
      SubsConcessionsDiscountCard subsDiscountCard, TextView ticketCountLabel,
      Button viewReceiptBtn, TextView whatToDoLabel,
      TextView yourSubsLabel, Group yourSubscriptions) {
    this.rootView = rootView;
    this.eventContent = eventContent;
    this.eventContentContainer = eventContentContainer;
    this.eventInfoBackground = eventInfoBackground;
    this.eventLyftButton = eventLyftButton;
    this.eventRewardsCard = eventRewardsCard;
    this.eventSnacks = eventSnacks;
    this.eventSummaryHeader = eventSummaryHeader;
    this.eventsJoiningContainer = eventsJoiningContainer;
    this.eventsTicketsContainer = eventsTicketsContainer;
    this.goingTicketContainer = goingTicketContainer;
    this.helpCenterButton = helpCenterButton;
    this.howToScanTickets = howToScanTickets;
    this.joiningCountLabel = joiningCountLabel;
    this.manageOrderLabel = manageOrderLabel;
    this.pendingOrderMessage = pendingOrderMessage;
    this.rideShareLabel = rideShareLabel;
    this.rideShareLayout = rideShareLayout;
    this.subsDiscountCard = subsDiscountCard;
    this.ticketCountLabel = ticketCountLabel;
    this.viewReceiptBtn = viewReceiptBtn;
    this.whatToDoLabel = whatToDoLabel;
    this.yourSubsLabel = yourSubsLabel;
    this.yourSubscriptions = yourSubscriptions;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers must state a parent and an attach flag. A null
   * parent with attachToParent false is allowed and attaches nothing.
   */
  public static EventDetailsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the root itself, which bind needs. A
    // non-null parent still supplies layout params for the root.
    View root = inflater.inflate(AppResources.layout.event_details_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, so when several views are missing only the first in
   * that order is reported. Example: with both helpCenterButton and ticketCountLabel absent, the
   * break happens at helpCenterButton, id keeps that value, and the message names helpCenterButton
   * alone. Fixing that view then reveals ticketCountLabel on the next call.
   */
  public static EventDetailsFragmentBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = AppResources.id.eventContent;
      // If rootView is not a ViewGroup, findChildViewById returns null here, so such a root is
      // reported as a missing eventContent.
      NestedScrollView eventContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (eventContent == null) {
        break missingId;
      }

      id = AppResources.id.eventContentContainer;
      ConstraintLayout eventContentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (eventContentContainer == null) {
        break missingId;
      }

      id = AppResources.id.eventInfoBackground;
      View eventInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (eventInfoBackground == null) {
        break missingId;
      }

      id = AppResources.id.eventLyftButton;
      LyftButton eventLyftButton = (LyftButton) ViewBindings.findChildViewById(rootView, id);
      if (eventLyftButton == null) {
        break missingId;
      }

      id = AppResources.id.eventRewardsCard;
      EventRewardsCardView eventRewardsCard = (EventRewardsCardView) ViewBindings.findChildViewById(rootView, id);
      if (eventRewardsCard == null) {
        break missingId;
      }

      id = AppResources.id.eventSnacks;
      EventSnacksView eventSnacks = (EventSnacksView) ViewBindings.findChildViewById(rootView, id);
      if (eventSnacks == null) {
        break missingId;
      }

      id = AppResources.id.eventSummaryHeader;
      EventSummaryHeader eventSummaryHeader = (EventSummaryHeader) ViewBindings.findChildViewById(rootView, id);
      if (eventSummaryHeader == null) {
        break missingId;
      }

      id = AppResources.id.eventsJoiningContainer;
      // If two descendants share an ID, the first one reached while walking rootView's children in
      // order is the one bound.
      EventTicketListView eventsJoiningContainer = (EventTicketListView) ViewBindings.findChildViewById(rootView, id);
      if (eventsJoiningContainer == null) {
        break missingId;
      }

      id = AppResources.id.eventsTicketsContainer;
      EventTicketListView eventsTicketsContainer = (EventTicketListView) ViewBindings.findChildViewById(rootView, id);
      if (eventsTicketsContainer == null) {
        break missingId;
      }

      id = AppResources.id.goingTicketContainer;
      LinearLayout goingTicketContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goingTicketContainer == null) {
        break missingId;
      }

      id = AppResources.id.helpCenterButton;
      Button helpCenterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (helpCenterButton == null) {
        break missingId;
      }

      id = AppResources.id.howToScanTickets;
      ImageView howToScanTickets = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (howToScanTickets == null) {
        break missingId;
      }

      id = AppResources.id.joiningCountLabel;
      TextView joiningCountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (joiningCountLabel == null) {
        break missingId;
      }

      id = AppResources.id.manageOrderLabel;
      TextView manageOrderLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (manageOrderLabel == null) {
        break missingId;
      }

      id = AppResources.id.pendingOrderMessage;
      TextView pendingOrderMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pendingOrderMessage == null) {
        break missingId;
      }

      id = AppResources.id.rideShareLabel;
      TextView rideShareLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rideShareLabel == null) {
        break missingId;
      }

      id = AppResources.id.rideShareLayout;
      LinearLayout rideShareLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rideShareLayout == null) {
        break missingId;
      }

      id = AppResources.id.subsDiscountCard;
      SubsConcessionsDiscountCard subsDiscountCard = (SubsConcessionsDiscountCard) ViewBindings.findChildViewById(rootView, id);
      if (subsDiscountCard == null) {
        break missingId;
      }

      id = AppResources.id.ticketCountLabel;
      TextView ticketCountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketCountLabel == null) {
        break missingId;
      }

      id = AppResources.id.viewReceiptBtn;
      Button viewReceiptBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptBtn == null) {
        break missingId;
      }

      id = AppResources.id.whatToDoLabel;
      TextView whatToDoLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whatToDoLabel == null) {
        break missingId;
      }

      id = AppResources.id.yourSubsLabel;
      TextView yourSubsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourSubsLabel == null) {
        break missingId;
      }

      id = AppResources.id.yourSubscriptions;
      Group yourSubscriptions = (Group) ViewBindings.findChildViewById(rootView, id);
      if (yourSubscriptions == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails with ClassCastException only
      // after every child was found.
      return new EventDetailsFragmentBinding((ConstraintLayout) rootView, eventContent,
          eventContentContainer, eventInfoBackground, eventLyftButton, eventRewardsCard, eventSnacks,
          eventSummaryHeader, eventsJoiningContainer, eventsTicketsContainer, goingTicketContainer,
          helpCenterButton, howToScanTickets, joiningCountLabel, manageOrderLabel,
          pendingOrderMessage, rideShareLabel, rideShareLayout, subsDiscountCard, ticketCountLabel,
          viewReceiptBtn, whatToDoLabel, yourSubsLabel, yourSubscriptions);
    }
    // id still holds the value set just before the failed lookup, since every step assigns it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes out through inflate to the caller unless caught there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
