/*
 * Binds the my_watchlist_card layout to typed fields, holding its CardView root twice, as rootView
 * and as view. inflate creates the tree, adds it to parent only on request, and passes the root to
 * bind. bind finds the children by id in a fixed order and throws a NullPointerException naming
 * the first one that is missing.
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

public final class MyWatchlistCardBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView addMoviesToListText;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ProfileProductionList profileProductionList;

  @NonNull
  public final Button seeWhatsComingButton;

  @NonNull
  public final TextView titleText;

  /**
   * Always the same instance as rootView, because it comes from casting the root, not from an id
   * lookup.
   */
  @NonNull
  public final CardView view;

  private MyWatchlistCardBinding(@NonNull CardView rootView,
      @NonNull TextView addMoviesToListText, @NonNull View divider,
      @NonNull ConstraintLayout emptyLayout, @NonNull ProfileProductionList profileProductionList,
      @NonNull Button seeWhatsComingButton, @NonNull TextView titleText, @NonNull CardView view) {
    this.rootView = rootView;
    this.addMoviesToListText = addMoviesToListText;
    this.divider = divider;
    this.emptyLayout = emptyLayout;
    this.profileProductionList = profileProductionList;
    this.seeWhatsComingButton = seeWhatsComingButton;
    this.titleText = titleText;
    this.view = view;
  }

  /**
   * Uses parent only for layout params and attaches through addView when asked, which then
   * requires parent to be non-null.
   */
  @NonNull
  public static MyWatchlistCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.my_watchlist_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only beneath rootView, so the root's own id is never required. The card reference is
   * taken from the root after the child lookups.
   */
  @NonNull
  public static MyWatchlistCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = AppResources.id.addMoviesToListText;
      TextView addMoviesToListText = ViewBindings.findChildViewById(rootView, id);
      if (addMoviesToListText == null) {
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

      id = AppResources.id.profileProductionList;
      ProfileProductionList profileProductionList = ViewBindings.findChildViewById(rootView, id);
      if (profileProductionList == null) {
        break missingId;
      }

      id = AppResources.id.seeWhatsComingButton;
      Button seeWhatsComingButton = ViewBindings.findChildViewById(rootView, id);
      if (seeWhatsComingButton == null) {
        break missingId;
      }

      id = AppResources.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No null check is needed, since this is rootView itself. A root that is not a CardView
      // fails here with a ClassCastException.
      CardView view = (CardView) rootView;

      return new MyWatchlistCardBinding((CardView) rootView, addMoviesToListText, divider,
          emptyLayout, profileProductionList, seeWhatsComingButton, titleText, view);
    }
    // Names the first missing view by its full resource name, because id was set just before the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
