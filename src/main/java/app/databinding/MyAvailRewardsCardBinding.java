/*
 * Binds the my_avail_rewards_card layout: a CardView root with a LinearLayout and a title text
 * view. inflate builds the tree unattached and passes it to bind. bind resolves the two child ids
 * and reuses the root as the card, so root and card hold the same object. There is no getRoot
 * accessor, so callers use the root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class MyAvailRewardsCardBinding {
  public final @NonNull CardView root;

  public final @NonNull LinearLayout availableRewardsLayout;

  public final @NonNull CardView card;

  public final @NonNull TextView titleText;

  private MyAvailRewardsCardBinding(@NonNull CardView root,
      @NonNull LinearLayout availableRewardsLayout, @NonNull CardView card,
      @NonNull TextView titleText) {
    this.root = root;
    this.availableRewardsLayout = availableRewardsLayout;
    this.card = card;
    this.titleText = titleText;
  }

  @NonNull
  public static MyAvailRewardsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.my_avail_rewards_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAvailRewardsCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      id = AppResources.id.availableRewardsLayout;
      LinearLayout availableRewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableRewardsLayout == null) {
        break missingId;
      }

      // Cast instead of looked up, because the card is the root; a wrong root type therefore shows
      // as ClassCastException, while missing children produce the named NullPointerException
      // below.
      CardView card = (CardView) rootView;

      id = AppResources.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MyAvailRewardsCardBinding((CardView) rootView, availableRewardsLayout, card,
          titleText);
    }
    // Example: if availableRewardsLayout is absent, titleText is never checked and the message
    // names availableRewardsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
