/*
 * Binds the movies_ive_seen_card layout: a CardView root containing text views, a button, a
 * divider View, a ConstraintLayout and a ProfileProductionList. inflate builds the tree and calls
 * bind. bind resolves six child ids in order and takes the card from the root itself, so the root
 * and card fields always hold the same CardView. There is no getRoot accessor, so callers use the
 * root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.profile.ProfileProductionList;

public final class MoviesIveSeenCardBinding {
  public final @NonNull CardView root;

  public final @NonNull TextView addMoviesToListText;

  public final @NonNull Button browseNewReleasesButton;

  /**
   * Held as a plain View, so a view of any class with the divider id satisfies the lookup.
   */
  public final @NonNull View divider;

  public final @NonNull ConstraintLayout emptyLayout;

  public final @NonNull CardView card;

  public final @NonNull ProfileProductionList profileProductionList;

  public final @NonNull TextView titleText;

  private MoviesIveSeenCardBinding(@NonNull CardView root, @NonNull TextView addMoviesToListText,
      @NonNull Button browseNewReleasesButton, @NonNull View divider,
      @NonNull ConstraintLayout emptyLayout, @NonNull CardView card,
      @NonNull ProfileProductionList profileProductionList, @NonNull TextView titleText) {
    this.root = root;
    this.addMoviesToListText = addMoviesToListText;
    this.browseNewReleasesButton = browseNewReleasesButton;
    this.divider = divider;
    this.emptyLayout = emptyLayout;
    this.card = card;
    this.profileProductionList = profileProductionList;
    this.titleText = titleText;
  }

  @NonNull
  public static MoviesIveSeenCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so that the returned view is the CardView itself; it is added to the
    // parent by hand only when asked.
    View root = inflater.inflate(AppResources.layout.movies_ive_seen_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoviesIveSeenCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      id = AppResources.id.addMoviesToListText;
      TextView addMoviesToListText = ViewBindings.findChildViewById(rootView, id);
      if (addMoviesToListText == null) {
        break missingId;
      }

      id = AppResources.id.browseNewReleasesButton;
      Button browseNewReleasesButton = ViewBindings.findChildViewById(rootView, id);
      if (browseNewReleasesButton == null) {
        break missingId;
      }

      id = AppResources.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The card is the root, so it is cast rather than looked up; a root that is not a CardView
      // throws ClassCastException here, after four views were already found.
      CardView card = (CardView) rootView;

      id = AppResources.id.profileProductionList;
      ProfileProductionList profileProductionList = ViewBindings.findChildViewById(rootView, id);
      if (profileProductionList == null) {
        break missingId;
      }

      id = AppResources.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MoviesIveSeenCardBinding((CardView) rootView, addMoviesToListText,
          browseNewReleasesButton, divider, emptyLayout, card, profileProductionList, titleText);
    }
    // If, say, emptyLayout is missing, id still holds its value from the fourth lookup and the
    // exception names it; profileProductionList and titleText are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
