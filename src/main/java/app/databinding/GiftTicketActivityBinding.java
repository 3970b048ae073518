/*
 * Binds the gift_ticket_activity layout: a ConstraintLayout root holding image views, a button, a
 * progress bar, a CardView, an EventTicketListView and several text views. The inflate overloads
 * build the tree and pass it to bind. bind resolves fourteen ids one after another, then either
 * returns a binding with all fifteen final fields set or throws with the name of the first missing
 * id. The binding holds no state beyond these view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.event.EventTicketListView;

public final class GiftTicketActivityBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull ImageView closeBtn;

  public final @NonNull Button confirmBtn;

  public final @NonNull ProgressBar confirmLoading;

  public final @NonNull ImageView dummyQRCode;

  public final @NonNull CardView dummyQRCodeContainer;

  public final @NonNull EventTicketListView eventsTicketsContainer;

  public final @NonNull ImageView productionPoster;

  public final @NonNull TextView productionTitle;

  public final @NonNull TextView screen;

  public final @NonNull TextView screenLabel;

  public final @NonNull TextView seat;

  public final @NonNull TextView seatLabel;

  public final @NonNull TextView time;

  public final @NonNull TextView timeLabel;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private GiftTicketActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeBtn,
      @NonNull Button confirmBtn, @NonNull ProgressBar confirmLoading,
      @NonNull ImageView dummyQRCode, @NonNull CardView dummyQRCodeContainer,
      @NonNull EventTicketListView eventsTicketsContainer, @NonNull ImageView productionPoster,
      @NonNull TextView productionTitle, @NonNull TextView screen, @NonNull TextView screenLabel,
      @NonNull TextView seat, @NonNull TextView seatLabel, @NonNull TextView time,
      @NonNull TextView timeLabel) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.confirmLoading = confirmLoading;
    this.dummyQRCode = dummyQRCode;
    this.dummyQRCodeContainer = dummyQRCodeContainer;
    this.eventsTicketsContainer = eventsTicketsContainer;
    this.productionPoster = productionPoster;
    this.productionTitle = productionTitle;
    this.screen = screen;
    this.screenLabel = screenLabel;
    this.seat = seat;
    this.seatLabel = seatLabel;
    this.time = time;
    this.timeLabel = timeLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GiftTicketActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form with no parent and no attaching; the returned tree stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftTicketActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself; with true, the inflater
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(AppResources.layout.gift_ticket_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftTicketActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      // Fourteen lookups follow, each under rootView. The first null ends the block, so the order
      // here decides which id is reported when more than one is missing.
      id = AppResources.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = AppResources.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = AppResources.id.confirmLoading;
      ProgressBar confirmLoading = ViewBindings.findChildViewById(rootView, id);
      if (confirmLoading == null) {
        break missingId;
      }

      id = AppResources.id.dummyQRCode;
      ImageView dummyQRCode = ViewBindings.findChildViewById(rootView, id);
      if (dummyQRCode == null) {
        break missingId;
      }

      // The QR image and this CardView are resolved separately, so both ids must be present for
      // bind to succeed.
      id = AppResources.id.dummyQRCodeContainer;
      CardView dummyQRCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dummyQRCodeContainer == null) {
        break missingId;
      }

      // A custom list view type; if the id resolves to a view of another class, the assignment
      // throws ClassCastException rather than reaching the missing-view path.
      id = AppResources.id.eventsTicketsContainer;
      EventTicketListView eventsTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventsTicketsContainer == null) {
        break missingId;
      }

      id = AppResources.id.productionPoster;
      ImageView productionPoster = ViewBindings.findChildViewById(rootView, id);
      if (productionPoster == null) {
        break missingId;
      }

      id = AppResources.id.productionTitle;
      TextView productionTitle = ViewBindings.findChildViewById(rootView, id);
      if (productionTitle == null) {
        break missingId;
      }

      id = AppResources.id.screen;
      TextView screen = ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = AppResources.id.screenLabel;
      TextView screenLabel = ViewBindings.findChildViewById(rootView, id);
      if (screenLabel == null) {
        break missingId;
      }

      id = AppResources.id.seat;
      TextView seat = ViewBindings.findChildViewById(rootView, id);
      if (seat == null) {
        break missingId;
      }

      id = AppResources.id.seatLabel;
      TextView seatLabel = ViewBindings.findChildViewById(rootView, id);
      if (seatLabel == null) {
        break missingId;
      }

      id = AppResources.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen views are non-null; the root cast requires the layout's top
      // view to be a ConstraintLayout.
      return new GiftTicketActivityBinding((ConstraintLayout) rootView, closeBtn, confirmBtn,
          confirmLoading, dummyQRCode, dummyQRCodeContainer, eventsTicketsContainer, productionPoster,
          productionTitle, screen, screenLabel, seat, seatLabel, time, timeLabel);
    }
    // Example: if every view is present except seat, id holds the seat id and the message names
    // it; seatLabel, time and timeLabel are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
