/*
 * Binds the subscription stripe layout and exposes its guideline, logo, info button and three text
 * views. The root is stored twice, as root and as rootLayout. inflate produces the view tree and
 * delegates to bind, which checks each child by id in a fixed order and throws on the first absent
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class CheckoutSubscriptionStripeBinding {

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Guideline guideline;

  /**
   * Always the same object as root. bind casts rootView into both fields instead of searching for
   * it, because child lookup never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView subsProgramLogo;

  @NonNull
  public final TextView subscriptionEndDate;

  @NonNull
  public final ImageView subscriptionInfoButton;

  @NonNull
  public final TextView subscriptionMessage;

  @NonNull
  public final TextView subscriptionTitle;

  private CheckoutSubscriptionStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView subsProgramLogo, @NonNull TextView subscriptionEndDate,
      @NonNull ImageView subscriptionInfoButton, @NonNull TextView subscriptionMessage,
      @NonNull TextView subscriptionTitle) {
    this.root = rootView;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
    this.subsProgramLogo = subsProgramLogo;
    this.subscriptionEndDate = subscriptionEndDate;
    this.subscriptionInfoButton = subscriptionInfoButton;
    this.subscriptionMessage = subscriptionMessage;
    this.subscriptionTitle = subscriptionTitle;
  }

  @NonNull
  public static CheckoutSubscriptionStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.checkout_subscription_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutSubscriptionStripeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Taken directly from rootView with no null check, because findChildViewById only searches
      // descendants. The cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.id.subsProgramLogo;
      ImageView subsProgramLogo = ViewBindings.findChildViewById(rootView, id);
      if (subsProgramLogo == null) {
        break missingId;
      }

      id = AppResources.id.subscriptionEndDate;
      TextView subscriptionEndDate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEndDate == null) {
        break missingId;
      }

      id = AppResources.id.subscriptionInfoButton;
      ImageView subscriptionInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfoButton == null) {
        break missingId;
      }

      id = AppResources.id.subscriptionMessage;
      TextView subscriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMessage == null) {
        break missingId;
      }

      id = AppResources.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      return new CheckoutSubscriptionStripeBinding((ConstraintLayout) rootView, guideline,
          rootLayout, subsProgramLogo, subscriptionEndDate, subscriptionInfoButton,
          subscriptionMessage, subscriptionTitle);
    }
    // id is the first view, in lookup order, that was absent. For example, it is
    // subscriptionEndDate if the guideline and logo were found but the end date was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
