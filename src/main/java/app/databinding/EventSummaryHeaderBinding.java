/*
 * Wraps the event_summary_header layout. inflate builds its view tree and passes the root to bind,
 * which finds thirteen required children by id and keeps them, with the root, in final fields. One
 * labeled block stops at the first absent child and leaves its id in the local variable, so the
 * code after the block can name it in the thrown NullPointerException. The root must be a
 * ConstraintLayout, because bind casts rootView to that type when it builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.IconTextButton;
import org.welnovan.androidclient.app.views.event.SaveToGooglePlayOutlineButton;
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletOutlineButton;

public final class EventSummaryHeaderBinding {
  /**
   * Holds the rootView passed to bind. The cast to ConstraintLayout happens only after all
   * thirteen lookups succeed, so a root of another class fails with ClassCastException at that
   * point.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final IconTextButton cancelOrderBtn;

  /**
   * Filled from the view whose id is container_for_wallets. The field name does not follow the id,
   * so search the layout for the id, not for the field name.
   */
  @NonNull
  public final ConstraintLayout containerForWallets;

  @NonNull
  public final IconTextButton inviteFriendsBtn;

  @NonNull
  public final TextView orderAddToCalendar;

  @NonNull
  public final ImageView productionImage;

  @NonNull
  public final TextView productionStart;

  @NonNull
  public final TextView productionTitle;

  @NonNull
  public final SaveToGooglePlayOutlineButton saveToGpayMenuBtn;

  @NonNull
  public final SaveToSamsungWalletOutlineButton saveToSamsungWalletBtn;

  /**
   * A ConstraintLayout Barrier, a helper that draws nothing and sits at the outermost edge of the
   * views it references, so other views can constrain against it.
   */
  @NonNull
  public final Barrier venueBottomBarrier;

  @NonNull
  public final TextView venueMap;

  @NonNull
  public final TextView venueName;

  @NonNull
  public final IconTextButton viewTicketsBtn;

  /**
   * Private; bind is its only caller, and it passes views that have already passed their null
   * checks.
   */
  private EventSummaryHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull IconTextButton cancelOrderBtn, @NonNull ConstraintLayout containerForWallets,
      @NonNull IconTextButton inviteFriendsBtn, @NonNull TextView orderAddToCalendar,
      @NonNull ImageView productionImage, @NonNull TextView productionStart,
      @NonNull TextView productionTitle, @NonNull SaveToGooglePlayOutlineButton saveToGpayMenuBtn,
      @NonNull SaveToSamsungWalletOutlineButton saveToSamsungWalletBtn,
      @NonNull Barrier venueBottomBarrier, @NonNull TextView venueMap, @NonNull TextView venueName,
      @NonNull IconTextButton viewTicketsBtn) {
    this.root = root;
    this.cancelOrderBtn = cancelOrderBtn;
    this.containerForWallets = containerForWallets;
    this.inviteFriendsBtn = inviteFriendsBtn;
    this.orderAddToCalendar = orderAddToCalendar;
    this.productionImage = productionImage;
    this.productionStart = productionStart;
    this.productionTitle = productionTitle;
    this.saveToGpayMenuBtn = saveToGpayMenuBtn;
    this.saveToSamsungWalletBtn = saveToSamsungWalletBtn;
    this.venueBottomBarrier = venueBottomBarrier;
    this.venueMap = venueMap;
    this.venueName = venueName;
    this.viewTicketsBtn = viewTicketsBtn;
  }

  /**
   * Inflates without attaching, so parent, if given, can supply layout parameters. A true
   * attachToParent then adds the root with addView, which requires parent to be non-null.
   */
  @NonNull
  public static EventSummaryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.event_summary_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventSummaryHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the exception below.
    int id;
    // A break out of this block skips the return. Because each break comes right after its id is
    // assigned, id always holds the id whose lookup just returned null. If every lookup before
    // venueMap succeeds and venueMap fails, id is AppResources.id.venueMap when the block exits.
    missingId: {
      id = AppResources.id.cancelOrderBtn;
      // findChildViewById searches below rootView and returns null if no view there has the id.
      // The assignment casts the result, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      IconTextButton cancelOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderBtn == null) {
        break missingId;
      }

      id = AppResources.id.container_for_wallets;
      ConstraintLayout containerForWallets = ViewBindings.findChildViewById(rootView, id);
      if (containerForWallets == null) {
        break missingId;
      }

      id = AppResources.id.inviteFriendsBtn;
      IconTextButton inviteFriendsBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsBtn == null) {
        break missingId;
      }

      id = AppResources.id.orderAddToCalendar;
      TextView orderAddToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (orderAddToCalendar == null) {
        break missingId;
      }

      id = AppResources.id.productionImage;
      ImageView productionImage = ViewBindings.findChildViewById(rootView, id);
      if (productionImage == null) {
        break missingId;
      }

      id = AppResources.id.productionStart;
      TextView productionStart = ViewBindings.findChildViewById(rootView, id);
      if (productionStart == null) {
        break missingId;
      }

      id = AppResources.id.productionTitle;
      TextView productionTitle = ViewBindings.findChildViewById(rootView, id);
      if (productionTitle == null) {
        break missingId;
      }

      id = AppResources.id.saveToGpayMenuBtn;
      SaveToGooglePlayOutlineButton saveToGpayMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToGpayMenuBtn == null) {
        break missingId;
      }

      id = AppResources.id.saveToSamsungWalletBtn;
      SaveToSamsungWalletOutlineButton saveToSamsungWalletBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToSamsungWalletBtn == null) {
        break missingId;
      }

      id = AppResources.id.venueBottomBarrier;
      Barrier venueBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (venueBottomBarrier == null) {
        break missingId;
      }

      id = AppResources.id.venueMap;
      TextView venueMap = ViewBindings.findChildViewById(rootView, id);
      if (venueMap == null) {
        break missingId;
      }

      id = AppResources.id.venueName;
      TextView venueName = ViewBindings.findChildViewById(rootView, id);
      if (venueName == null) {
        break missingId;
      }

      id = AppResources.id.viewTicketsBtn;
      IconTextButton viewTicketsBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewTicketsBtn == null) {
        break missingId;
      }

      return new EventSummaryHeaderBinding((ConstraintLayout) rootView, cancelOrderBtn,
          containerForWallets, inviteFriendsBtn, orderAddToCalendar, productionImage,
          productionStart, productionTitle, saveToGpayMenuBtn, saveToSamsungWalletBtn,
          venueBottomBarrier, venueMap, venueName, viewTicketsBtn);
    }
    // getResourceName maps the id to its full package:id/entry name for the message; in the
    // example above, the name ends in id/venueMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
