/*
 * Binds the event_rewards_card layout's loyalty label and rewards-card views to final fields.
 * inflate creates the tree, attaches it on request and calls bind. bind looks up each child in
 * order and stops at the first absent one. The container field is not looked up: it is the root
 * itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class EventRewardsCardBinding {
  public final LinearLayout rootView;

  public final TextView loyaltyProgramLabel;

  /**
   * Same object as rootView, set from a cast in bind rather than found by ID.
   */
  public final LinearLayout container;

  public final ConstraintLayout viewRewardsCard;

  public final ImageView viewRewardsCardImage;

  public final ImageView viewRewardsCardLogo;

  public final TextView viewRewardsCardNumber;

  private EventRewardsCardBinding(LinearLayout rootView,
      TextView loyaltyProgramLabel, LinearLayout container,
      ConstraintLayout viewRewardsCard, ImageView viewRewardsCardImage,
      ImageView viewRewardsCardLogo, TextView viewRewardsCardNumber) {
    this.rootView = rootView;
    this.loyaltyProgramLabel = loyaltyProgramLabel;
    this.container = container;
    this.viewRewardsCard = viewRewardsCard;
    this.viewRewardsCardImage = viewRewardsCardImage;
    this.viewRewardsCardLogo = viewRewardsCardLogo;
    this.viewRewardsCardNumber = viewRewardsCardNumber;
  }

  public static EventRewardsCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.event_rewards_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventRewardsCardBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = AppResources.id.loyaltyProgramLabel;
      TextView loyaltyProgramLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramLabel == null) {
        break missingId;
      }

      // findChildViewById never returns rootView itself, so the root is taken directly. This cast
      // runs after loyaltyProgramLabel is found, so a ViewGroup root that is not a LinearLayout
      // throws ClassCastException here, before the remaining lookups.
      LinearLayout container = (LinearLayout) rootView;

      id = AppResources.id.viewRewardsCard;
      ConstraintLayout viewRewardsCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewRewardsCard == null) {
        break missingId;
      }

      id = AppResources.id.viewRewardsCardImage;
      ImageView viewRewardsCardImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewRewardsCardImage == null) {
        break missingId;
      }

      id = AppResources.id.viewRewardsCardLogo;
      ImageView viewRewardsCardLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewRewardsCardLogo == null) {
        break missingId;
      }

      id = AppResources.id.viewRewardsCardNumber;
      TextView viewRewardsCardNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewRewardsCardNumber == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field, and both fields then refer to the
      // same view.
      return new EventRewardsCardBinding((LinearLayout) rootView, loyaltyProgramLabel, container,
          viewRewardsCard, viewRewardsCardImage, viewRewardsCardLogo, viewRewardsCardNumber);
    }
    // id still names the last ID searched, so the message points to the missing view; the
    // container step never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
