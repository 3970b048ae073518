/*
 * Binds the venue header, a RelativeLayout holding a FavoriteView, a RequestVenueView, three
 * DrawableTextViews and two TextViews. bind looks up seven children by id and only then casts the
 * passed view for the root fields. inflate builds the tree and hands it to bind. There is no
 * getRoot accessor, so callers use the public root or rootContainer field, which refer to the same
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.common.DrawableTextView;
import org.welnovan.androidclient.app.views.venue.FavoriteView;
import org.welnovan.androidclient.app.views.venue.RequestVenueView;

/**
 * Holds the views of the {@code venue_header} layout.
 */
public final class VenueHeaderBinding {
  @NonNull
  public final FavoriteView favoriteLabel;

  @NonNull
  public final DrawableTextView orderConcessionsLabel;

  @NonNull
  public final RequestVenueView requestTheaterButton;

  /**
   * Set to the same cast view as rootContainer; the two fields never differ.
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
  public final DrawableTextView unsupportedLabel;

  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Private, so holders exist only after bind has found every child. rootContainer comes last
   * here, matching its position in the call from bind.
   */
  private VenueHeaderBinding(@NonNull final RelativeLayout root,
      @NonNull final FavoriteView favoriteLabel,
      @NonNull final DrawableTextView orderConcessionsLabel,
      @NonNull final RequestVenueView requestTheaterButton,
      @NonNull final DrawableTextView theaterDetailsLabel, @NonNull final TextView theaterDistance,
      @NonNull final TextView theaterName, @NonNull final DrawableTextView unsupportedLabel,
      @NonNull final RelativeLayout rootContainer) {
    this.root = root;
    this.favoriteLabel = favoriteLabel;
    this.orderConcessionsLabel = orderConcessionsLabel;
    this.requestTheaterButton = requestTheaterButton;
    this.theaterDetailsLabel = theaterDetailsLabel;
    this.theaterDistance = theaterDistance;
    this.theaterName = theaterName;
    this.unsupportedLabel = unsupportedLabel;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static VenueHeaderBinding bind(@NonNull final View view) {
    // Lookups run in this order, and the first absent child is named in the error. For example, a
    // tree missing both orderConcessionsLabel and theaterName reports orderConcessionsLabel.
    final int id = R.id.favoriteLabel;
    final FavoriteView favoriteLabel = ViewBindings.findChildViewById(view, id);
    if (favoriteLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    final int id_orderConcessionsLabel = R.id.orderConcessionsLabel;
    final DrawableTextView orderConcessionsLabel = ViewBindings.findChildViewById(view, id_orderConcessionsLabel);
    if (orderConcessionsLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_orderConcessionsLabel)));
    }

    final int id_requestTheaterButton = R.id.requestTheaterButton;
    // The generic lookup result is cast on assignment, so a view with this id that is not a
    // RequestVenueView throws ClassCastException rather than reaching the null check.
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

    final int id_unsupportedLabel = R.id.unsupportedLabel;
    final DrawableTextView unsupportedLabel = ViewBindings.findChildViewById(view, id_unsupportedLabel);
    if (unsupportedLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_unsupportedLabel)));
    }

    // Here the root is cast only after every lookup, so a missing child is reported before a wrong
    // root type would be. In the details-header binding, by contrast, the cast comes before the
    // last lookup.
    final RelativeLayout rootContainer = (RelativeLayout) view;
    // orderConcessionsLabel, theaterDetailsLabel and unsupportedLabel share the DrawableTextView
    // type, and theaterDistance and theaterName are both TextViews. Reordering arguments of the
    // same type compiles but wires the wrong views.
    return new VenueHeaderBinding((RelativeLayout) view, favoriteLabel, orderConcessionsLabel, requestTheaterButton, theaterDetailsLabel, theaterDistance, theaterName, unsupportedLabel, rootContainer);
  }

  @NonNull
  public static VenueHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent contributes only layout parameters during inflation. Attaching is left to addView,
    // which requires parent to be non-null when attachToParent is true.
    final View view = inflater.inflate(R.layout.venue_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
