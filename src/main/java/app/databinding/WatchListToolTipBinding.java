/*
 * Binds a watch list tooltip layout whose ConstraintLayout root contains a CardView. Only bind
 * exists, and TrailerBinding calls it with its included tooltip view. It throws, naming the card
 * view's id, if that child is missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class WatchListToolTipBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView watchListToolTipCardView;

  private WatchListToolTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView watchListToolTipCardView) {
    this.rootView = rootView;
    this.watchListToolTipCardView = watchListToolTipCardView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchListToolTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.watchListToolTipCardView;
      // The search covers descendants only and never matches the root itself, so the card view
      // must be a child at some depth.
      CardView watchListToolTipCardView = ViewBindings.findChildViewById(rootView, id);
      if (watchListToolTipCardView == null) {
        break missingId;
      }

      return new WatchListToolTipBinding((ConstraintLayout) rootView, watchListToolTipCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
