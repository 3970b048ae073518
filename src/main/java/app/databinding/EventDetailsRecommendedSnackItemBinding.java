/*
 * Binds the views of one event_details_recommended_snack_item layout to final fields. inflate
 * creates the tree, attaches it to parent on request and calls bind. bind looks up nine children
 * in a fixed order and throws at the first one absent; only after that is the root cast and the
 * instance built. Callers reach the root through the public rootView field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.event.SnackIcon;

public final class EventDetailsRecommendedSnackItemBinding {
  public final ConstraintLayout rootView;

  /**
   * Bound from the addSnackBtn ID, so a missing-view message names addSnackBtn, not this field's
   * name.
   */
  public final TextView addSnackButton;

  /**
   * A Barrier is looked up and null-checked like any other view, so the layout must give it this
   * ID.
   */
  public final Barrier buttonBarrier;

  /**
   * Likewise bound from the confirmSnackBtn ID.
   */
  public final TextView confirmSnackButton;

  public final ProgressBar progressSpinner;

  public final ImageView purchaseSuccessIcon;

  public final SnackIcon snackIcon;

  public final TextView snackListPrice;

  public final TextView snackName;

  public final TextView snackPrice;

  private EventDetailsRecommendedSnackItemBinding(ConstraintLayout rootView,
      TextView addSnackButton, Barrier buttonBarrier,
      TextView confirmSnackButton, ProgressBar progressSpinner,
      ImageView purchaseSuccessIcon, SnackIcon snackIcon,
      TextView snackListPrice, TextView snackName, TextView snackPrice) {
    this.rootView = rootView;
    this.addSnackButton = addSnackButton;
    this.buttonBarrier = buttonBarrier;
    this.confirmSnackButton = confirmSnackButton;
    this.progressSpinner = progressSpinner;
    this.purchaseSuccessIcon = purchaseSuccessIcon;
    this.snackIcon = snackIcon;
    this.snackListPrice = snackListPrice;
    this.snackName = snackName;
    this.snackPrice = snackPrice;
  }

  public static EventDetailsRecommendedSnackItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root itself comes back. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(AppResources.layout.event_details_recommended_snack_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventDetailsRecommendedSnackItemBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each search, so a break leaves it on the missing ID. Example: if
    // purchaseSuccessIcon is absent, four lookups succeed and the message names
    // purchaseSuccessIcon; snackIcon and the later views are never searched.
    missingId: {
      id = AppResources.id.addSnackBtn;
      TextView addSnackButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addSnackButton == null) {
        break missingId;
      }

      id = AppResources.id.buttonBarrier;
      Barrier buttonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = AppResources.id.confirmSnackBtn;
      TextView confirmSnackButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmSnackButton == null) {
        break missingId;
      }

      id = AppResources.id.progressSpinner;
      ProgressBar progressSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = AppResources.id.purchaseSuccessIcon;
      ImageView purchaseSuccessIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessIcon == null) {
        break missingId;
      }

      id = AppResources.id.snackIcon;
      SnackIcon snackIcon = (SnackIcon) ViewBindings.findChildViewById(rootView, id);
      if (snackIcon == null) {
        break missingId;
      }

      id = AppResources.id.snackListPrice;
      TextView snackListPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (snackListPrice == null) {
        break missingId;
      }

      id = AppResources.id.snackName;
      TextView snackName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (snackName == null) {
        break missingId;
      }

      id = AppResources.id.snackPrice;
      TextView snackPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (snackPrice == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all nine lookups; a root of another
      // type throws ClassCastException.
      return new EventDetailsRecommendedSnackItemBinding((ConstraintLayout) rootView, addSnackButton,
          buttonBarrier, confirmSnackButton, progressSpinner, purchaseSuccessIcon, snackIcon,
          snackListPrice, snackName, snackPrice);
    }
    // getResourceName resolves id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
