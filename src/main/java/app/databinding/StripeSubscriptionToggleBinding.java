/*
 * Binds a toggle layout rooted in a ConstraintLayout, finding an ImageView, a message TextView and
 * a SwitchCompat by id. inflate builds the view with parent used only for layout parameters, then
 * calls bind. bind checks each child in turn and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

/**
 * Holds the views of the {@code checkout_ticket_subscription_toggle_stripe} layout.
 */
public final class StripeSubscriptionToggleBinding {
  @NonNull
  public final ImageView planLogo;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the same object as root: bind casts the single passed view for both fields, so either
   * field reaches the outer layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView stripeMessage;

  @NonNull
  public final SwitchCompat subscriptionSwitch;

  private StripeSubscriptionToggleBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView planLogo, @NonNull final ConstraintLayout container,
      @NonNull final TextView stripeMessage, @NonNull final SwitchCompat subscriptionSwitch) {
    this.root = root;
    this.planLogo = planLogo;
    this.container = container;
    this.stripeMessage = stripeMessage;
    this.subscriptionSwitch = subscriptionSwitch;
  }

  @NonNull
  public static StripeSubscriptionToggleBinding bind(@NonNull final View view) {
    final int id = R.id.planLogo;
    final ImageView planLogo = ViewBindings.findChildViewById(view, id);
    if (planLogo == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    // Taken from the passed view itself rather than looked up, so no null check applies. If the
    // root is not a ConstraintLayout, the cast throws ClassCastException here, before
    // stripeMessage is looked up.
    final ConstraintLayout container = (ConstraintLayout) view;
    final int id_stripeMessage = R.id.stripeMessage;
    final TextView stripeMessage = ViewBindings.findChildViewById(view, id_stripeMessage);
    if (stripeMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_stripeMessage)));
    }

    final int id_subscriptionSwitch = R.id.subscriptionSwitch;
    final SwitchCompat subscriptionSwitch = ViewBindings.findChildViewById(view, id_subscriptionSwitch);
    if (subscriptionSwitch == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_subscriptionSwitch)));
    }

    // root and container both receive the cast view, so the holder keeps no separate inner
    // container.
    return new StripeSubscriptionToggleBinding((ConstraintLayout) view, planLogo, container, stripeMessage, subscriptionSwitch);
  }

  @NonNull
  public static StripeSubscriptionToggleBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(R.layout.checkout_ticket_subscription_toggle_stripe, parent, false);
    // A true flag with a null parent would fail on addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
