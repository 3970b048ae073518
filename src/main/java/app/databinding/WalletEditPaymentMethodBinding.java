/*
 * Holds typed references into the view tree inflated from the wallet_edit_payment_method layout: a
 * RelativeLayout root, text fields, logo images, buttons, a checkbox, and the binding of an
 * included header. inflate builds the tree and hands its root to bind. bind looks up each child by
 * id in a fixed order. It either builds the binding or throws NullPointerException naming the
 * first id not found. After construction no field changes, and none of them is null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

import app.databinding.ViewFinder;

public final class WalletEditPaymentMethodBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView amazonPayLogo;

  @NonNull
  public final ImageView amexLogo;

  @NonNull
  public final RoundedEditText areaCode;

  @NonNull
  public final LinearLayout cardLogoContainer;

  @NonNull
  public final LinearLayout creditCardSection;

  @NonNull
  public final RoundedEditText cvv;

  @NonNull
  public final ImageView cvvIcon;

  @NonNull
  public final CheckBox defaultCardToggle;

  @NonNull
  public final ImageView discoverLogo;

  @NonNull
  public final RoundedEditText editCardExpDate;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView googlePayLogo;

  /**
   * Not a view but the HeaderBinding2 built from the child with id header.
   */
  @NonNull
  public final HeaderBinding2 header;

  @NonNull
  public final ImageView mastercardLogo;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView paypalLogo;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView venmoLogo;

  @NonNull
  public final ImageView visaLogo;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a view.
   */
  private WalletEditPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView amazonPayLogo, @NonNull ImageView amexLogo,
      @NonNull RoundedEditText areaCode, @NonNull LinearLayout cardLogoContainer,
      @NonNull LinearLayout creditCardSection, @NonNull RoundedEditText cvv,
      @NonNull ImageView cvvIcon, @NonNull CheckBox defaultCardToggle,
      @NonNull ImageView discoverLogo, @NonNull RoundedEditText editCardExpDate,
      @NonNull TextView errorMessage, @NonNull ImageView googlePayLogo,
      @NonNull HeaderBinding2 header, @NonNull ImageView mastercardLogo, @NonNull TextView number,
      @NonNull ImageView paypalLogo, @NonNull Button removeButton, @NonNull Button submitButton,
      @NonNull ImageView venmoLogo, @NonNull ImageView visaLogo) {
    this.rootView = rootView;
    this.amazonPayLogo = amazonPayLogo;
    this.amexLogo = amexLogo;
    this.areaCode = areaCode;
    this.cardLogoContainer = cardLogoContainer;
    this.creditCardSection = creditCardSection;
    this.cvv = cvv;
    this.cvvIcon = cvvIcon;
    this.defaultCardToggle = defaultCardToggle;
    this.discoverLogo = discoverLogo;
    this.editCardExpDate = editCardExpDate;
    this.errorMessage = errorMessage;
    this.googlePayLogo = googlePayLogo;
    this.header = header;
    this.mastercardLogo = mastercardLogo;
    this.number = number;
    this.paypalLogo = paypalLogo;
    this.removeButton = removeButton;
    this.submitButton = submitButton;
    this.venmoLogo = venmoLogo;
    this.visaLogo = visaLogo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEditPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEditPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate would otherwise return the parent rather than
    // the new root, which bind needs; parent is still passed so the root's layout params are made
    // for it.
    View root = inflater.inflate(AppResources.layout.wallet_edit_payment_method, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEditPaymentMethodBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, and the
    // lines after the block turn that into the error; only a full pass reaches the return.
    missingId: {
      // The order of these lookups decides the message: if amexLogo is found but areaCode is not,
      // the break leaves id set to areaCode, and that name is reported even when cvv or later
      // views are missing too.
      id = AppResources.id.amazonPayLogo;
      ImageView amazonPayLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (amazonPayLogo == null) {
        break missingId;
      }

      id = AppResources.id.amexLogo;
      ImageView amexLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (amexLogo == null) {
        break missingId;
      }

      id = AppResources.id.areaCode;
      // Each cast throws ClassCastException if a view with this id exists but has another type,
      // which is a separate failure from the null check.
      RoundedEditText areaCode = (RoundedEditText) ViewFinder.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = AppResources.id.cardLogoContainer;
      LinearLayout cardLogoContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (cardLogoContainer == null) {
        break missingId;
      }

      id = AppResources.id.creditCardSection;
      LinearLayout creditCardSection = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (creditCardSection == null) {
        break missingId;
      }

      id = AppResources.id.cvv;
      RoundedEditText cvv = (RoundedEditText) ViewFinder.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = AppResources.id.cvvIcon;
      ImageView cvvIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (cvvIcon == null) {
        break missingId;
      }

      id = AppResources.id.defaultCardToggle;
      CheckBox defaultCardToggle = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (defaultCardToggle == null) {
        break missingId;
      }

      id = AppResources.id.discoverLogo;
      ImageView discoverLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (discoverLogo == null) {
        break missingId;
      }

      id = AppResources.id.editCardExpDate;
      RoundedEditText editCardExpDate = (RoundedEditText) ViewFinder.findChildViewById(rootView, id);
      if (editCardExpDate == null) {
        break missingId;
      }

      id = AppResources.id.errorMessage;
      TextView errorMessage = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = AppResources.id.googlePayLogo;
      ImageView googlePayLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (googlePayLogo == null) {
        break missingId;
      }

      id = AppResources.id.header;
      // Kept as a plain View because it is handed whole to HeaderBinding2.bind rather than used
      // directly.
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // If HeaderBinding2.bind throws, the exception leaves this method at once, before
      // mastercardLogo and the views after it are looked up.
      HeaderBinding2 binding_header = HeaderBinding2.bind(header);

      id = AppResources.id.mastercardLogo;
      ImageView mastercardLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (mastercardLogo == null) {
        break missingId;
      }

      id = AppResources.id.number;
      TextView number = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = AppResources.id.paypalLogo;
      ImageView paypalLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (paypalLogo == null) {
        break missingId;
      }

      id = AppResources.id.removeButton;
      Button removeButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = AppResources.id.submitButton;
      Button submitButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = AppResources.id.venmoLogo;
      ImageView venmoLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (venmoLogo == null) {
        break missingId;
      }

      id = AppResources.id.visaLogo;
      ImageView visaLogo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (visaLogo == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is given a view that is not a
      // RelativeLayout.
      return new WalletEditPaymentMethodBinding((RelativeLayout) rootView, amazonPayLogo, amexLogo,
          areaCode, cardLogoContainer, creditCardSection, cvv, cvvIcon, defaultCardToggle,
          discoverLogo, editCardExpDate, errorMessage, googlePayLogo, binding_header,
          mastercardLogo, number, paypalLogo, removeButton, submitButton, venmoLogo, visaLogo);
    }
    // getResourceName gives the full package:type/entry name, so for a missing cvv the message
    // ends with id/cvv after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
