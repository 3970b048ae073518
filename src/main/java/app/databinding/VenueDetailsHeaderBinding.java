/*
 * Binds the venue details header, a RelativeLayout containing text labels, custom favourite and
 * request views, a LinearLayout for promotions, a nested ConstraintLayout group and a
 * MaintenanceBanner. bind looks up thirteen children by id in a fixed order and casts the passed
 * view for the two root fields. Construction happens only after every lookup succeeds, so each
 * field of a returned holder is non-null. inflate creates the tree, optionally attaches it and
 * then delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.common.DrawableTextView;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;
import org.welnovan.androidclient.app.views.venue.FavoriteView;
import org.welnovan.androidclient.app.views.venue.RequestVenueView;

/**
 * Holds the views of the {@code venue_details_header} layout.
 */
public final class VenueDetailsHeaderBinding {
  @NonNull
  public final DrawableTextView address;

  @NonNull
  public final FavoriteView favoriteLabel;

  @NonNull
  public final TextView nearbyTheatersButton;

  @NonNull
  public final DrawableTextView orderConcessionsLabel;

  @NonNull
  public final LinearLayout promotionsContainer;

  @NonNull
  public final RequestVenueView requestTheaterButton;

  /**
   * The same object as rootContainer; both are the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final DrawableTextView theaterDetailsLabel;

  @NonNull
  public final TextView theaterDistance;

  @NonNull
  public final TextView theaterName;

  @NonNull
  public final TextView ticketingUnavailableMessage;

  @NonNull
  public final DrawableTextView unsupportedLabel;

  @NonNull
  public final ConstraintLayout unsupportedVenueGroup;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final MaintenanceBanner venueDetailsMaintenanceBanner;

  /**
   * Private, so holders come only from bind. Parameters follow the order bind passes them in, with
   * rootContainer second to last rather than beside root.
   */
  private VenueDetailsHeaderBinding(@NonNull final RelativeLayout root,
      @NonNull final DrawableTextView address, @NonNull final FavoriteView favoriteLabel,
      @NonNull final TextView nearbyTheatersButton,
      @NonNull final DrawableTextView orderConcessionsLabel,
      @NonNull final LinearLayout promotionsContainer,
      @NonNull final RequestVenueView requestTheaterButton,
      @NonNull final DrawableTextView theaterDetailsLabel, @NonNull final TextView theaterDistance,
      @NonNull final TextView theaterName,
      @NonNull final TextView ticketingUnavailableMessage,
      @NonNull final DrawableTextView unsupportedLabel,
      @NonNull final ConstraintLayout unsupportedVenueGroup,
      @NonNull final RelativeLayout rootContainer,
      @NonNull final MaintenanceBanner venueDetailsMaintenanceBanner) {
    this.root = root;
    this.address = address;
    this.favoriteLabel = favoriteLabel;
    this.nearbyTheatersButton = nearbyTheatersButton;
    this.orderConcessionsLabel = orderConcessionsLabel;
    this.promotionsContainer = promotionsContainer;
    this.requestTheaterButton = requestTheaterButton;
    this.theaterDetailsLabel = theaterDetailsLabel;
    this.theaterDistance = theaterDistance;
    this.theaterName = theaterName;
    this.ticketingUnavailableMessage = ticketingUnavailableMessage;
    this.unsupportedLabel = unsupportedLabel;
    this.unsupportedVenueGroup = unsupportedVenueGroup;
    this.rootContainer = rootContainer;
    this.venueDetailsMaintenanceBanner = venueDetailsMaintenanceBanner;
  }

  /**
   * The first failing lookup in this order determines the error. For example, if both theaterName
   * and the banner are absent, the message names theaterName, because the banner is checked last.
   */
  @NonNull
  public static VenueDetailsHeaderBinding bind(@NonNull final View view) {
    final int id = R.id.address;
    final DrawableTextView address = ViewBindings.findChildViewById(view, id);
    if (address == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    // findChildViewById is generic, so each result is cast to the declared type when it is
    // assigned. A child that has the right id but a different class causes a ClassCastException
    // here, not the NullPointerException below.
    final int id_favoriteLabel = R.id.favoriteLabel;
    final FavoriteView favoriteLabel = ViewBindings.findChildViewById(view, id_favoriteLabel);
    if (favoriteLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_favoriteLabel)));
    }

    final int id_nearbyTheatersButton = R.id.nearbyTheatersButton;
    final TextView nearbyTheatersButton = ViewBindings.findChildViewById(view, id_nearbyTheatersButton);
    if (nearbyTheatersButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_nearbyTheatersButton)));
    }

    final int id_orderConcessionsLabel = R.id.orderConcessionsLabel;
    final DrawableTextView orderConcessionsLabel = ViewBindings.findChildViewById(view, id_orderConcessionsLabel);
    if (orderConcessionsLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_orderConcessionsLabel)));
    }

    final int id_promotionsContainer = R.id.promotionsContainer;
    final LinearLayout promotionsContainer = ViewBindings.findChildViewById(view, id_promotionsContainer);
    if (promotionsContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_promotionsContainer)));
    }

    final int id_requestTheaterButton = R.id.requestTheaterButton;
    final RequestVenueView requestTheaterButton = ViewBindings.findChildViewById(view, id_requestTheaterButton);
    if (requestTheaterButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_requestTheaterButton)));
    }

    final int id_theaterDetailsLabel = R.id.theaterDetailsLabel;
    final DrawableTextView theaterDetailsLabel = ViewBindings.findChildViewById(view, id_theaterDetailsLabel);
    if (theaterDetailsLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_theaterDetailsLabel)));
    }

    final int id_theaterDistance = R.id.theaterDistance;
    final TextView theaterDistance = ViewBindings.findChildViewById(view, id_theaterDistance);
    if (theaterDistance == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_theaterDistance)));
    }

    final int id_theaterName = R.id.theaterName;
    final TextView theaterName = ViewBindings.findChildViewById(view, id_theaterName);
    if (theaterName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_theaterName)));
    }

    final int id_ticketingUnavailableMessage = R.id.ticketingUnavailableMessage;
    final TextView ticketingUnavailableMessage = ViewBindings.findChildViewById(view, id_ticketingUnavailableMessage);
    if (ticketingUnavailableMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_ticketingUnavailableMessage)));
    }

    final int id_unsupportedLabel = R.id.unsupportedLabel;
    final DrawableTextView unsupportedLabel = ViewBindings.findChildViewById(view, id_unsupportedLabel);
    if (unsupportedLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_unsupportedLabel)));
    }

    final int id_unsupportedVenueGroup = R.id.unsupportedVenueGroup;
    // This is a ConstraintLayout found as a child inside the root; it is a separate view from the
    // RelativeLayout root fields.
    final ConstraintLayout unsupportedVenueGroup = ViewBindings.findChildViewById(view, id_unsupportedVenueGroup);
    if (unsupportedVenueGroup == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_unsupportedVenueGroup)));
    }

    // The cast comes before the banner lookup. A root that is not a RelativeLayout therefore
    // throws ClassCastException here, even when the banner is also missing.
    final RelativeLayout rootContainer = (RelativeLayout) view;
    final int id_venueDetailsMaintenanceBanner = R.id.venueDetailsMaintenanceBanner;
    // Checked last, so a missing banner is reported only when all twelve earlier children were
    // found.
    final MaintenanceBanner venueDetailsMaintenanceBanner = ViewBindings.findChildViewById(view, id_venueDetailsMaintenanceBanner);
    if (venueDetailsMaintenanceBanner == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_venueDetailsMaintenanceBanner)));
    }

    // Several parameters share a type: address, orderConcessionsLabel, theaterDetailsLabel and
    // unsupportedLabel are DrawableTextViews, and four others are TextViews. Swapping two of the
    // same type here would still compile but would store the wrong view in each field.
    return new VenueDetailsHeaderBinding((RelativeLayout) view, address, favoriteLabel, nearbyTheatersButton, orderConcessionsLabel, promotionsContainer, requestTheaterButton, theaterDetailsLabel, theaterDistance, theaterName, ticketingUnavailableMessage, unsupportedLabel, unsupportedVenueGroup, rootContainer, venueDetailsMaintenanceBanner);
  }

  @NonNull
  public static VenueDetailsHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only provides layout parameters at this point. The view joins parent only through the
    // addView below, which needs parent to be non-null when attachToParent is true.
    final View view = inflater.inflate(R.layout.venue_details_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
