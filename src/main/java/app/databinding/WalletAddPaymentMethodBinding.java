/*
 * Binds the add-payment-method screen, a RelativeLayout with four RoundedEditText inputs, eight
 * ImageViews, two LinearLayouts, text views, a submit Button, a progress bar and two nested
 * bindings. bind walks twenty lookups inside a labelled block; any miss breaks out with that id
 * kept. The method then throws a NullPointerException naming the id, and a holder is built only
 * when every lookup succeeds. Both inflate overloads create the tree and end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public final class WalletAddPaymentMethodBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RoundedEditText addCardExpDate;

  @NonNull
  public final ImageView amazonPayButton;

  @NonNull
  public final ImageView amexLogo;

  @NonNull
  public final RoundedEditText areaCode;

  @NonNull
  public final LinearLayout cardLogoContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RoundedEditText cvv;

  @NonNull
  public final ImageView cvvIcon;

  @NonNull
  public final ImageView discoverLogo;

  @NonNull
  public final TextView errorMessage;

  /**
   * A nested binding built by bind from the child view found under the header id.
   */
  @NonNull
  public final HeaderBinding2 header;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final ImageView mastercardLogo;

  @NonNull
  public final RoundedEditText number;

  @NonNull
  public final TextView orSeparator;

  /**
   * Another nested binding, built from the child found under the paymentMethodPromoBanner id.
   */
  @NonNull
  public final PromotionBannerBinding paymentMethodPromoBanner;

  @NonNull
  public final ImageView paypalButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView venmoButton;

  @NonNull
  public final ImageView visaLogo;

  /**
   * Private, so every instance has passed all twenty lookups. Eight parameters are ImageViews and
   * four are RoundedEditTexts, so the argument order in bind must match this list exactly.
   */
  private WalletAddPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedEditText addCardExpDate, @NonNull ImageView amazonPayButton,
      @NonNull ImageView amexLogo, @NonNull RoundedEditText areaCode,
      @NonNull LinearLayout cardLogoContainer, @NonNull LinearLayout contentContainer,
      @NonNull RoundedEditText cvv, @NonNull ImageView cvvIcon, @NonNull ImageView discoverLogo,
      @NonNull TextView errorMessage, @NonNull HeaderBinding2 header,
      @NonNull ContentLoadingProgressBar loadingSpinner, @NonNull ImageView mastercardLogo,
      @NonNull RoundedEditText number, @NonNull TextView orSeparator,
      @NonNull PromotionBannerBinding paymentMethodPromoBanner, @NonNull ImageView paypalButton,
      @NonNull Button submitButton, @NonNull ImageView venmoButton,
      @NonNull ImageView visaLogo) {
    this.rootView = rootView;
    this.addCardExpDate = addCardExpDate;
    this.amazonPayButton = amazonPayButton;
    this.amexLogo = amexLogo;
    this.areaCode = areaCode;
    this.cardLogoContainer = cardLogoContainer;
    this.contentContainer = contentContainer;
    this.cvv = cvv;
    this.cvvIcon = cvvIcon;
    this.discoverLogo = discoverLogo;
    this.errorMessage = errorMessage;
    this.header = header;
    this.loadingSpinner = loadingSpinner;
    this.mastercardLogo = mastercardLogo;
    this.number = number;
    this.orSeparator = orSeparator;
    this.paymentMethodPromoBanner = paymentMethodPromoBanner;
    this.paypalButton = paypalButton;
    this.submitButton = submitButton;
    this.venmoButton = venmoButton;
    this.visaLogo = visaLogo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root stays detached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_add_payment_method, parent, false);
    if (attachToParent) {
      // Runs only with a true flag; parent must then be non-null for addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletAddPaymentMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.addCardExpDate;
      RoundedEditText addCardExpDate = ViewBindings.findChildViewById(rootView, id);
      if (addCardExpDate == null) {
        break missingId;
      }

      id = R.id.amazonPayButton;
      ImageView amazonPayButton = ViewBindings.findChildViewById(rootView, id);
      if (amazonPayButton == null) {
        break missingId;
      }

      id = R.id.amexLogo;
      ImageView amexLogo = ViewBindings.findChildViewById(rootView, id);
      if (amexLogo == null) {
        break missingId;
      }

      id = R.id.areaCode;
      RoundedEditText areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.cardLogoContainer;
      LinearLayout cardLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardLogoContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.cvv;
      RoundedEditText cvv = ViewBindings.findChildViewById(rootView, id);
      if (cvv == null) {
        break missingId;
      }

      id = R.id.cvvIcon;
      ImageView cvvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvvIcon == null) {
        break missingId;
      }

      id = R.id.discoverLogo;
      ImageView discoverLogo = ViewBindings.findChildViewById(rootView, id);
      if (discoverLogo == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View with no type requirement; any type checking is left to
      // HeaderBinding2.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before the later lookups, so a missing view further down discards it. An exception
      // thrown by this nested bind leaves the method directly, without the missing-id message
      // below.
      HeaderBinding2 binding_header = HeaderBinding2.bind(header);

      id = R.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.mastercardLogo;
      ImageView mastercardLogo = ViewBindings.findChildViewById(rootView, id);
      if (mastercardLogo == null) {
        break missingId;
      }

      id = R.id.number;
      RoundedEditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.orSeparator;
      TextView orSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orSeparator == null) {
        break missingId;
      }

      id = R.id.paymentMethodPromoBanner;
      // Like the header, this child is found as a plain View and handed to its own binding class.
      View paymentMethodPromoBanner = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodPromoBanner == null) {
        break missingId;
      }
      PromotionBannerBinding binding_paymentMethodPromoBanner = PromotionBannerBinding.bind(paymentMethodPromoBanner);

      id = R.id.paypalButton;
      ImageView paypalButton = ViewBindings.findChildViewById(rootView, id);
      if (paypalButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.venmoButton;
      ImageView venmoButton = ViewBindings.findChildViewById(rootView, id);
      if (venmoButton == null) {
        break missingId;
      }

      id = R.id.visaLogo;
      ImageView visaLogo = ViewBindings.findChildViewById(rootView, id);
      if (visaLogo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast runs only after all twenty lookups and both
      // nested binds have succeeded.
      return new WalletAddPaymentMethodBinding((RelativeLayout) rootView, addCardExpDate,
          amazonPayButton, amexLogo, areaCode, cardLogoContainer, contentContainer, cvv, cvvIcon,
          discoverLogo, errorMessage, binding_header, loadingSpinner, mastercardLogo, number,
          orSeparator, binding_paymentMethodPromoBanner, paypalButton, submitButton, venmoButton,
          visaLogo);
    }
    // id holds the first lookup that failed. For example, if cvv and errorMessage are both
    // missing, cvv is checked first, so the message ends in id/cvv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
