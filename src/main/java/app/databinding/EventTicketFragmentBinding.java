/*
 * Wraps the event_ticket_fragment layout. inflate builds the tree, and bind collects twenty-nine
 * required children by resource id into final fields, with the root also reachable through
 * getRoot. All lookups share one labeled block and one local id. The first null result exits the
 * block with that id intact, and the code after the block resolves the id to a resource name and
 * throws a NullPointerException. A binding is therefore returned only when every lookup succeeded
 * and the root is a ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lyft.lyftbutton.LyftButton;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.IconTextButton;
import org.welnovan.androidclient.app.views.event.QRCode;
import org.welnovan.androidclient.app.views.event.SaveToGooglePlayOutlineButton;
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletBlackButton;

/**
 * Every field is final and set once in the private constructor, so a binding always refers to the
 * views of the single tree it was built from.
 */
public final class EventTicketFragmentBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout after all lookups. It is exposed both
   * directly and through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class with the backdrop id satisfies the lookup; the
   * other fields require a specific class.
   */
  @NonNull
  public final View backdrop;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView concessionsDiscountLabel;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView loyaltyCustomerName;

  @NonNull
  public final ImageView loyaltyIcon;

  @NonNull
  public final ImageView planLogo;

  @NonNull
  public final IconTextButton prepareOrderButton;

  @NonNull
  public final RelativeLayout preparerSection;

  @NonNull
  public final ImageView productionPoster;

  @NonNull
  public final CardView productionPosterContainer;

  @NonNull
  public final TextView productionTitle;

  @NonNull
  public final QRCode qrCode;

  @NonNull
  public final ProgressBar qrProgressBar;

  @NonNull
  public final ConstraintLayout qrTicketContainer;

  @NonNull
  public final ScrollView qrTicketScrollView;

  @NonNull
  public final SaveToGooglePlayOutlineButton saveToGpayMenuBtn;

  @NonNull
  public final SaveToSamsungWalletBlackButton saveToSamsungWalletBtn;

  @NonNull
  public final TextView screen;

  @NonNull
  public final TextView screenLabel;

  @NonNull
  public final TextView seat;

  @NonNull
  public final TextView seatLabel;

  /**
   * A ConstraintLayout child, not the root. It and qrTicketContainer share the root's class, so
   * only the id tells them apart.
   */
  @NonNull
  public final ConstraintLayout subsConcessionsDiscountBadge;

  @NonNull
  public final LyftButton ticketLyftButton;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView vendorOrderNumbers;

  /**
   * A ConstraintLayout Barrier, a helper that draws nothing and is positioned at the outermost
   * edge of the views it references, so other views can constrain against it.
   */
  @NonNull
  public final Barrier venueBottomBarrier;

  /**
   * Private, so instances come only from bind, which passes each argument only after its null
   * check.
   */
  private EventTicketFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View backdrop,
      @NonNull ImageView closeBtn, @NonNull TextView concessionsDiscountLabel,
      @NonNull TextView date, @NonNull TextView dateLabel, @NonNull TextView loyaltyCustomerName,
      @NonNull ImageView loyaltyIcon, @NonNull ImageView planLogo,
      @NonNull IconTextButton prepareOrderButton, @NonNull RelativeLayout preparerSection,
      @NonNull ImageView productionPoster, @NonNull CardView productionPosterContainer,
      @NonNull TextView productionTitle, @NonNull QRCode qrCode, @NonNull ProgressBar qrProgressBar,
      @NonNull ConstraintLayout qrTicketContainer, @NonNull ScrollView qrTicketScrollView,
      @NonNull SaveToGooglePlayOutlineButton saveToGpayMenuBtn,
      @NonNull SaveToSamsungWalletBlackButton saveToSamsungWalletBtn, @NonNull TextView screen,
      @NonNull TextView screenLabel, @NonNull TextView seat, @NonNull TextView seatLabel,
      @NonNull ConstraintLayout subsConcessionsDiscountBadge, @NonNull LyftButton ticketLyftButton,
      @NonNull TextView time, @NonNull TextView timeLabel, @NonNull TextView vendorOrderNumbers,
      @NonNull Barrier venueBottomBarrier) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.closeBtn = closeBtn;
    this.concessionsDiscountLabel = concessionsDiscountLabel;
    this.date = date;
    this.dateLabel = dateLabel;
    this.loyaltyCustomerName = loyaltyCustomerName;
    this.loyaltyIcon = loyaltyIcon;
    this.planLogo = planLogo;
    this.prepareOrderButton = prepareOrderButton;
    this.preparerSection = preparerSection;
    this.productionPoster = productionPoster;
    this.productionPosterContainer = productionPosterContainer;
    this.productionTitle = productionTitle;
    this.qrCode = qrCode;
    this.qrProgressBar = qrProgressBar;
    this.qrTicketContainer = qrTicketContainer;
    this.qrTicketScrollView = qrTicketScrollView;
    this.saveToGpayMenuBtn = saveToGpayMenuBtn;
    this.saveToSamsungWalletBtn = saveToSamsungWalletBtn;
    this.screen = screen;
    this.screenLabel = screenLabel;
    this.seat = seat;
    this.seatLabel = seatLabel;
    this.subsConcessionsDiscountBadge = subsConcessionsDiscountBadge;
    this.ticketLyftButton = ticketLyftButton;
    this.time = time;
    this.timeLabel = timeLabel;
    this.vendorOrderNumbers = vendorOrderNumbers;
    this.venueBottomBarrier = venueBottomBarrier;
  }

  /**
   * Returns the same object as the public rootView field.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets parent with attach false, which lets parent provide layout parameters
   * without adding the view. When attachToParent is true, the root is then added by addView, so
   * parent must be non-null in that case.
   */
  @NonNull
  public static EventTicketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.event_ticket_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only within root, so attaching first does not change what it finds.
    return bind(root);
  }

  /**
   * rootView must be the root of an event_ticket_fragment tree. Each child must be present under
   * its id and be of the declared class, and the root must be a ConstraintLayout for the final
   * cast.
   */
  @NonNull
  public static EventTicketFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the exception below.
    int id;
    // Leaving this block by break skips the return. Because id is reassigned just before each
    // lookup, it holds the id of the first lookup that came back null. For instance, with backdrop
    // and closeBtn present and concessionsDiscountLabel absent, the third check breaks with id
    // equal to AppResources.id.concessionsDiscountLabel.
    missingId: {
      id = AppResources.id.backdrop;
      // findChildViewById searches beneath rootView and returns null when no view there carries
      // the id.
      View backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = AppResources.id.closeBtn;
      // The assignment casts the found view to ImageView, so a view of another class under
      // closeBtn's id throws ClassCastException instead of breaking out of the block.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = AppResources.id.concessionsDiscountLabel;
      TextView concessionsDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (concessionsDiscountLabel == null) {
        break missingId;
      }

      id = AppResources.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = AppResources.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = AppResources.id.loyaltyCustomerName;
      TextView loyaltyCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerName == null) {
        break missingId;
      }

      id = AppResources.id.loyaltyIcon;
      ImageView loyaltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyIcon == null) {
        break missingId;
      }

      id = AppResources.id.planLogo;
      ImageView planLogo = ViewBindings.findChildViewById(rootView, id);
      if (planLogo == null) {
        break missingId;
      }

      id = AppResources.id.prepareOrderButton;
      IconTextButton prepareOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (prepareOrderButton == null) {
        break missingId;
      }

      id = AppResources.id.preparerSection;
      RelativeLayout preparerSection = ViewBindings.findChildViewById(rootView, id);
      if (preparerSection == null) {
        break missingId;
      }

      id = AppResources.id.productionPoster;
      ImageView productionPoster = ViewBindings.findChildViewById(rootView, id);
      if (productionPoster == null) {
        break missingId;
      }

      id = AppResources.id.productionPosterContainer;
      CardView productionPosterContainer = ViewBindings.findChildViewById(rootView, id);
      if (productionPosterContainer == null) {
        break missingId;
      }

      id = AppResources.id.productionTitle;
      TextView productionTitle = ViewBindings.findChildViewById(rootView, id);
      if (productionTitle == null) {
        break missingId;
      }

      id = AppResources.id.qrCode;
      QRCode qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = AppResources.id.qrProgressBar;
      ProgressBar qrProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (qrProgressBar == null) {
        break missingId;
      }

      id = AppResources.id.qrTicketContainer;
      ConstraintLayout qrTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrTicketContainer == null) {
        break missingId;
      }

      id = AppResources.id.qrTicketScrollView;
      ScrollView qrTicketScrollView = ViewBindings.findChildViewById(rootView, id);
      if (qrTicketScrollView == null) {
        break missingId;
      }

      id = AppResources.id.saveToGpayMenuBtn;
      SaveToGooglePlayOutlineButton saveToGpayMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToGpayMenuBtn == null) {
        break missingId;
      }

      id = AppResources.id.saveToSamsungWalletBtn;
      SaveToSamsungWalletBlackButton saveToSamsungWalletBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToSamsungWalletBtn == null) {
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

      id = AppResources.id.subsConcessionsDiscountBadge;
      ConstraintLayout subsConcessionsDiscountBadge = ViewBindings.findChildViewById(rootView, id);
      if (subsConcessionsDiscountBadge == null) {
        break missingId;
      }

      id = AppResources.id.ticketLyftButton;
      // Required like every other child: a layout without this id fails the whole bind, even when
      // all other ticket views are present.
      LyftButton ticketLyftButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketLyftButton == null) {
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

      id = AppResources.id.vendorOrderNumbers;
      TextView vendorOrderNumbers = ViewBindings.findChildViewById(rootView, id);
      if (vendorOrderNumbers == null) {
        break missingId;
      }

      id = AppResources.id.venueBottomBarrier;
      Barrier venueBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (venueBottomBarrier == null) {
        break missingId;
      }

      // The rootView cast happens here, after all twenty-nine lookups, so a root of another class
      // fails with ClassCastException only once every child has been found.
      return new EventTicketFragmentBinding((ConstraintLayout) rootView, backdrop, closeBtn,
          concessionsDiscountLabel, date, dateLabel, loyaltyCustomerName, loyaltyIcon, planLogo,
          prepareOrderButton, preparerSection, productionPoster, productionPosterContainer,
          productionTitle, qrCode, qrProgressBar, qrTicketContainer, qrTicketScrollView,
          saveToGpayMenuBtn, saveToSamsungWalletBtn, screen, screenLabel, seat, seatLabel,
          subsConcessionsDiscountBadge, ticketLyftButton, time, timeLabel, vendorOrderNumbers,
          venueBottomBarrier);
    }
    // getResourceName turns the saved id into its package:id/entry form; for the example above,
    // the message ends in id/concessionsDiscountLabel.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returned, so callers receive either a complete binding or an exception,
    // never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
