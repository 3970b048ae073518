/*
 * Binds a layout whose root is a ConstraintLayout to eighteen typed fields, seventeen of them
 * found by id under the root and the last one being the root itself. Both inflate overloads
 * inflate the layout without attaching it, optionally add it to the parent, and hand it to bind.
 * bind checks the seventeen ids one after another, turns the view with id view_order_target into a
 * nested ListTargetBinding, and builds the object only when everything was found. The first id
 * that cannot be found becomes part of a NullPointerException message, so a layout that lacks any
 * of these views can never yield a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

public final class OrderAdSuccessBinding {
  /**
   * The layout root; bind casts the view it is given to ConstraintLayout, so bind must receive the
   * root of this layout and not one of its children or another view type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout horizontalStack;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final TextView orderSuccessAdLabel;

  @NonNull
  public final TextView orderSuccessMessage;

  @NonNull
  public final LinearLayout orderSuccessMessageSection;

  @NonNull
  public final TextView orderSuccessTitle;

  @NonNull
  public final TextView shareDismissLink;

  @NonNull
  public final ConstraintLayout shareShowtimeButton;

  @NonNull
  public final ImageView shareShowtimeButtonIcon;

  @NonNull
  public final TextView shareShowtimeButtonText;

  @NonNull
  public final ConstraintLayout shareShowtimeSection;

  @NonNull
  public final ConstraintLayout shareToSnapButton;

  @NonNull
  public final ImageView shareToSnapButtonIcon;

  @NonNull
  public final TextView shareToSnapButtonText;

  @NonNull
  public final RelativeLayout successOrderTopContainer;

  /**
   * Stored as a ListTargetBinding built from the child with id view_order_target, not as the child
   * view itself, so its inner views are reached through that binding.
   */
  @NonNull
  public final ListTargetBinding viewOrderTarget;

  /**
   * Private so that instances only come from bind, which passes in views it has already checked
   * for null.
   */
  private OrderAdSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout horizontalStack, @NonNull ContentLoadingProgressBar loadingSpinner,
      @NonNull TextView orderSuccessAdLabel, @NonNull TextView orderSuccessMessage,
      @NonNull LinearLayout orderSuccessMessageSection, @NonNull TextView orderSuccessTitle,
      @NonNull TextView shareDismissLink, @NonNull ConstraintLayout shareShowtimeButton,
      @NonNull ImageView shareShowtimeButtonIcon, @NonNull TextView shareShowtimeButtonText,
      @NonNull ConstraintLayout shareShowtimeSection,
      @NonNull ConstraintLayout shareToSnapButton, @NonNull ImageView shareToSnapButtonIcon,
      @NonNull TextView shareToSnapButtonText, @NonNull RelativeLayout successOrderTopContainer,
      @NonNull ListTargetBinding viewOrderTarget) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.horizontalStack = horizontalStack;
    this.loadingSpinner = loadingSpinner;
    this.orderSuccessAdLabel = orderSuccessAdLabel;
    this.orderSuccessMessage = orderSuccessMessage;
    this.orderSuccessMessageSection = orderSuccessMessageSection;
    this.orderSuccessTitle = orderSuccessTitle;
    this.shareDismissLink = shareDismissLink;
    this.shareShowtimeButton = shareShowtimeButton;
    this.shareShowtimeButtonIcon = shareShowtimeButtonIcon;
    this.shareShowtimeButtonText = shareShowtimeButtonText;
    this.shareShowtimeSection = shareShowtimeSection;
    this.shareToSnapButton = shareToSnapButton;
    this.shareToSnapButtonIcon = shareToSnapButtonIcon;
    this.shareToSnapButtonText = shareToSnapButtonText;
    this.successOrderTopContainer = successOrderTopContainer;
    this.viewOrderTarget = viewOrderTarget;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root has no
   * container layout params.
   */
  @NonNull
  public static OrderAdSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAdSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching; parent is used only for the root's
    // layout params here.
    View root = inflater.inflate(R.layout.order_ad_success, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAdSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and each one sets id first, so a break leaves id holding the
    // first id that was not found; later ids are not checked.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The resource id is horizontal_stack while the local and the field use the camel-case form;
      // the same pattern holds for success_order_top_container and view_order_target below.
      id = R.id.horizontal_stack;
      ConstraintLayout horizontalStack = ViewBindings.findChildViewById(rootView, id);
      if (horizontalStack == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.orderSuccessAdLabel;
      TextView orderSuccessAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessAdLabel == null) {
        break missingId;
      }

      id = R.id.orderSuccessMessage;
      TextView orderSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessMessage == null) {
        break missingId;
      }

      id = R.id.orderSuccessMessageSection;
      LinearLayout orderSuccessMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessMessageSection == null) {
        break missingId;
      }

      id = R.id.orderSuccessTitle;
      TextView orderSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessTitle == null) {
        break missingId;
      }

      id = R.id.shareDismissLink;
      TextView shareDismissLink = ViewBindings.findChildViewById(rootView, id);
      if (shareDismissLink == null) {
        break missingId;
      }

      id = R.id.shareShowtimeButton;
      ConstraintLayout shareShowtimeButton = ViewBindings.findChildViewById(rootView, id);
      if (shareShowtimeButton == null) {
        break missingId;
      }

      id = R.id.shareShowtimeButtonIcon;
      ImageView shareShowtimeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareShowtimeButtonIcon == null) {
        break missingId;
      }

      id = R.id.shareShowtimeButtonText;
      TextView shareShowtimeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (shareShowtimeButtonText == null) {
        break missingId;
      }

      id = R.id.shareShowtimeSection;
      ConstraintLayout shareShowtimeSection = ViewBindings.findChildViewById(rootView, id);
      if (shareShowtimeSection == null) {
        break missingId;
      }

      id = R.id.shareToSnapButton;
      ConstraintLayout shareToSnapButton = ViewBindings.findChildViewById(rootView, id);
      if (shareToSnapButton == null) {
        break missingId;
      }

      id = R.id.shareToSnapButtonIcon;
      ImageView shareToSnapButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareToSnapButtonIcon == null) {
        break missingId;
      }

      id = R.id.shareToSnapButtonText;
      TextView shareToSnapButtonText = ViewBindings.findChildViewById(rootView, id);
      if (shareToSnapButtonText == null) {
        break missingId;
      }

      id = R.id.success_order_top_container;
      RelativeLayout successOrderTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (successOrderTopContainer == null) {
        break missingId;
      }

      id = R.id.view_order_target;
      View viewOrderTarget = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderTarget == null) {
        break missingId;
      }
      // This nested bind runs last, after all other lookups have succeeded, so any failure inside
      // it can only come once the sixteen views before it are known to exist.
      ListTargetBinding binding_viewOrderTarget = ListTargetBinding.bind(viewOrderTarget);

      // The cast is what fixes the root type: a root that is not a ConstraintLayout throws a
      // ClassCastException here instead of the missing-view error.
      return new OrderAdSuccessBinding((ConstraintLayout) rootView, closeButton, horizontalStack,
          loadingSpinner, orderSuccessAdLabel, orderSuccessMessage, orderSuccessMessageSection,
          orderSuccessTitle, shareDismissLink, shareShowtimeButton, shareShowtimeButtonIcon,
          shareShowtimeButtonText, shareShowtimeSection, shareToSnapButton, shareToSnapButtonIcon,
          shareToSnapButtonText, successOrderTopContainer, binding_viewOrderTarget);
    }
    // Example: if closeButton is found but horizontal_stack is not, id equals
    // R.id.horizontal_stack, and the message ends with that id's full resource name of the form
    // package:id/horizontal_stack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
