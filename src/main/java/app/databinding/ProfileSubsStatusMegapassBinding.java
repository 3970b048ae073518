/*
 * Binds a layout whose root is a LinearLayout to sixteen typed fields: fifteen children found by
 * id, plus the root stored a second time as outerLayout. The three-argument inflate inflates the
 * layout without attaching it, optionally adds it to the parent, and passes the root to bind. bind
 * checks the fifteen ids in a fixed order and constructs the object only when all are present, so
 * every field is non-null. The first id it cannot find ends the lookups and is named in a
 * NullPointerException. Callers reach the root through rootView or outerLayout, which always refer
 * to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

public final class ProfileSubsStatusMegapassBinding {
  /**
   * Cast from the view given to bind, so bind must receive this layout's LinearLayout root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView billingDetailsLink;

  @NonNull
  public final TextView cancelPlanLink;

  /**
   * A constraintlayout Group, found by id like the other children, so callers get it typed as
   * Group rather than as a plain View.
   */
  @NonNull
  public final Group concessionsDiscount;

  /**
   * Kept as a plain View because bind looks it up without a more specific type; the same holds for
   * concessionsDiscountDividerBottom.
   */
  @NonNull
  public final View concessionsDiscountDivider;

  @NonNull
  public final View concessionsDiscountDividerBottom;

  @NonNull
  public final TextView concessionsDiscountLabel;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView planEndDate;

  @NonNull
  public final TextView planErrorMessage;

  @NonNull
  public final ImageView planLogo;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView planRemainingPasses;

  @NonNull
  public final TextView planRenewalDate;

  @NonNull
  public final ConstraintLayout planStatusContainer;

  @NonNull
  public final TextView renewMembership;

  /**
   * The same object as rootView: bind sets both from one cast of its argument, so a change made
   * through either field shows on the other.
   */
  @NonNull
  public final LinearLayout outerLayout;

  /**
   * Private so instances only come from bind, which passes the root twice, as rootView and as
   * outerLayout.
   */
  private ProfileSubsStatusMegapassBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingDetailsLink, @NonNull TextView cancelPlanLink,
      @NonNull Group concessionsDiscount, @NonNull View concessionsDiscountDivider,
      @NonNull View concessionsDiscountDividerBottom,
      @NonNull TextView concessionsDiscountLabel, @NonNull ImageView infoButton,
      @NonNull TextView planEndDate, @NonNull TextView planErrorMessage,
      @NonNull ImageView planLogo, @NonNull TextView planPrice,
      @NonNull TextView planRemainingPasses, @NonNull TextView planRenewalDate,
      @NonNull ConstraintLayout planStatusContainer, @NonNull TextView renewMembership,
      @NonNull LinearLayout outerLayout) {
    this.rootView = rootView;
    this.billingDetailsLink = billingDetailsLink;
    this.cancelPlanLink = cancelPlanLink;
    this.concessionsDiscount = concessionsDiscount;
    this.concessionsDiscountDivider = concessionsDiscountDivider;
    this.concessionsDiscountDividerBottom = concessionsDiscountDividerBottom;
    this.concessionsDiscountLabel = concessionsDiscountLabel;
    this.infoButton = infoButton;
    this.planEndDate = planEndDate;
    this.planErrorMessage = planErrorMessage;
    this.planLogo = planLogo;
    this.planPrice = planPrice;
    this.planRemainingPasses = planRemainingPasses;
    this.planRenewalDate = planRenewalDate;
    this.planStatusContainer = planStatusContainer;
    this.renewMembership = renewMembership;
    this.outerLayout = outerLayout;
  }

  @NonNull
  public static ProfileSubsStatusMegapassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a given parent only supplies layout params for the
    // root, and attaching happens below.
    View root = inflater.inflate(R.layout.profile_subs_status_megapass, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSubsStatusMegapassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step sets id before its lookup, so a break leaves id holding the first id not found;
    // the lookups after it never run.
    missingId: {
      id = R.id.billingDetailsLink;
      TextView billingDetailsLink = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsLink == null) {
        break missingId;
      }

      id = R.id.cancelPlanLink;
      TextView cancelPlanLink = ViewBindings.findChildViewById(rootView, id);
      if (cancelPlanLink == null) {
        break missingId;
      }

      id = R.id.concessionsDiscount;
      Group concessionsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (concessionsDiscount == null) {
        break missingId;
      }

      id = R.id.concessionsDiscountDivider;
      View concessionsDiscountDivider = ViewBindings.findChildViewById(rootView, id);
      if (concessionsDiscountDivider == null) {
        break missingId;
      }

      id = R.id.concessionsDiscountDividerBottom;
      View concessionsDiscountDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (concessionsDiscountDividerBottom == null) {
        break missingId;
      }

      id = R.id.concessionsDiscountLabel;
      TextView concessionsDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (concessionsDiscountLabel == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.planEndDate;
      TextView planEndDate = ViewBindings.findChildViewById(rootView, id);
      if (planEndDate == null) {
        break missingId;
      }

      id = R.id.planErrorMessage;
      TextView planErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (planErrorMessage == null) {
        break missingId;
      }

      id = R.id.planLogo;
      ImageView planLogo = ViewBindings.findChildViewById(rootView, id);
      if (planLogo == null) {
        break missingId;
      }

      id = R.id.planPrice;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.planRemainingPasses;
      TextView planRemainingPasses = ViewBindings.findChildViewById(rootView, id);
      if (planRemainingPasses == null) {
        break missingId;
      }

      id = R.id.planRenewalDate;
      TextView planRenewalDate = ViewBindings.findChildViewById(rootView, id);
      if (planRenewalDate == null) {
        break missingId;
      }

      id = R.id.planStatusContainer;
      ConstraintLayout planStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (planStatusContainer == null) {
        break missingId;
      }

      id = R.id.renewMembership;
      TextView renewMembership = ViewBindings.findChildViewById(rootView, id);
      if (renewMembership == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so it cannot be missing and needs no
      // null check.
      LinearLayout outerLayout = (LinearLayout) rootView;

      // Reached only after all fifteen lookups succeeded; a root that is not a LinearLayout fails
      // with a ClassCastException in the casts, not with the missing-view error.
      return new ProfileSubsStatusMegapassBinding((LinearLayout) rootView, billingDetailsLink,
          cancelPlanLink, concessionsDiscount, concessionsDiscountDivider,
          concessionsDiscountDividerBottom, concessionsDiscountLabel, infoButton, planEndDate,
          planErrorMessage, planLogo, planPrice, planRemainingPasses, planRenewalDate,
          planStatusContainer, renewMembership, outerLayout);
    }
    // Example: if everything up to planLogo is found but planPrice is not, id equals
    // R.id.planPrice, and the message ends with a name of the form package:id/planPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
