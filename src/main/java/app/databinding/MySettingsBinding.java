/*
 * Binds the views of the my_settings_activity layout to typed, final fields. An inflate overload
 * builds the tree from the layout, optionally adds it to a parent, and passes the root to bind.
 * bind walks the required ids in order, throws a NullPointerException naming the first one it
 * cannot find, and otherwise builds the instance. The header entry differs from the rest: the view
 * found under that id is handed to HeaderBinding2.bind, and the resulting nested binding, not the
 * raw view, is what this class stores.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import org.welnovan.androidclient.app.AppResources;

/**
 * Instances exist only through bind, so every field is non-null and refers into one tree rooted at
 * a RelativeLayout.
 */
public final class MySettingsBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView atomCreditBalance;

  @NonNull
  public final ConstraintLayout atomCreditButton;

  @NonNull
  public final ImageView atomCreditIcon;

  @NonNull
  public final TextView atomCreditLabel;

  @NonNull
  public final ImageView atomCreditLoadingIndicator;

  @NonNull
  public final RelativeLayout commPrefsButton;

  @NonNull
  public final ImageView commPrefsIcon;

  @NonNull
  public final RelativeLayout deleteAccountButton;

  @NonNull
  public final ImageView deleteAccountIcon;

  @NonNull
  public final RelativeLayout giftCardsButton;

  @NonNull
  public final ImageView giftCardsIcon;

  /**
   * Holds the binding that HeaderBinding2.bind returned for the view with id header, not that view
   * itself.
   */
  @NonNull
  public final HeaderBinding2 header;

  @NonNull
  public final RelativeLayout helpButtonLayout;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TabLayout homeTab;

  @NonNull
  public final RelativeLayout logoutButton;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final RelativeLayout myOrdersButton;

  @NonNull
  public final ImageView myOrdersIcon;

  @NonNull
  public final RelativeLayout paymentMethodsButton;

  @NonNull
  public final ImageView paymentMethodsIcon;

  @NonNull
  public final RelativeLayout rewardProgramsButton;

  @NonNull
  public final ImageView rewardProgramsIcon;

  /**
   * Only bind calls this, after all of its checks, so each argument is already non-null; header
   * arrives as the nested binding.
   */
  private MySettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView atomCreditBalance,
      @NonNull ConstraintLayout atomCreditButton, @NonNull ImageView atomCreditIcon,
      @NonNull TextView atomCreditLabel, @NonNull ImageView atomCreditLoadingIndicator,
      @NonNull RelativeLayout commPrefsButton, @NonNull ImageView commPrefsIcon,
      @NonNull RelativeLayout deleteAccountButton, @NonNull ImageView deleteAccountIcon,
      @NonNull RelativeLayout giftCardsButton, @NonNull ImageView giftCardsIcon,
      @NonNull HeaderBinding2 header, @NonNull RelativeLayout helpButtonLayout,
      @NonNull ImageView helpIcon, @NonNull TabLayout homeTab,
      @NonNull RelativeLayout logoutButton, @NonNull ImageView logoutIcon,
      @NonNull RelativeLayout myOrdersButton, @NonNull ImageView myOrdersIcon,
      @NonNull RelativeLayout paymentMethodsButton, @NonNull ImageView paymentMethodsIcon,
      @NonNull RelativeLayout rewardProgramsButton, @NonNull ImageView rewardProgramsIcon) {
    this.rootView = rootView;
    this.atomCreditBalance = atomCreditBalance;
    this.atomCreditButton = atomCreditButton;
    this.atomCreditIcon = atomCreditIcon;
    this.atomCreditLabel = atomCreditLabel;
    this.atomCreditLoadingIndicator = atomCreditLoadingIndicator;
    this.commPrefsButton = commPrefsButton;
    this.commPrefsIcon = commPrefsIcon;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteAccountIcon = deleteAccountIcon;
    this.giftCardsButton = giftCardsButton;
    this.giftCardsIcon = giftCardsIcon;
    this.header = header;
    this.helpButtonLayout = helpButtonLayout;
    this.helpIcon = helpIcon;
    this.homeTab = homeTab;
    this.logoutButton = logoutButton;
    this.logoutIcon = logoutIcon;
    this.myOrdersButton = myOrdersButton;
    this.myOrdersIcon = myOrdersIcon;
    this.paymentMethodsButton = paymentMethodsButton;
    this.paymentMethodsIcon = paymentMethodsIcon;
    this.rewardProgramsButton = rewardProgramsButton;
    this.rewardProgramsIcon = rewardProgramsIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent-derived layout params and is not attached
   * anywhere until the caller adds it.
   */
  @NonNull
  public static MySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attachment is left to the explicit addView
    // so that inflate returns the layout's top view.
    View root = inflater.inflate(AppResources.layout.my_settings_activity, parent, false);
    // A true attachToParent with a null parent reaches addView on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in the written order and reports only the first one missing, so adding that
   * view back can reveal the next missing one on the following run.
   */
  @NonNull
  public static MySettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks to the error code after this block; a complete set of views
    // returns from inside the block.
    missingId: {
      id = AppResources.id.atomCreditBalance;
      TextView atomCreditBalance = ViewBindings.findChildViewById(rootView, id);
      if (atomCreditBalance == null) {
        break missingId;
      }

      id = AppResources.id.atomCreditButton;
      ConstraintLayout atomCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (atomCreditButton == null) {
        break missingId;
      }

      id = AppResources.id.atomCreditIcon;
      ImageView atomCreditIcon = ViewBindings.findChildViewById(rootView, id);
      if (atomCreditIcon == null) {
        break missingId;
      }

      id = AppResources.id.atomCreditLabel;
      TextView atomCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (atomCreditLabel == null) {
        break missingId;
      }

      id = AppResources.id.atomCreditLoadingIndicator;
      ImageView atomCreditLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (atomCreditLoadingIndicator == null) {
        break missingId;
      }

      id = AppResources.id.commPrefsButton;
      RelativeLayout commPrefsButton = ViewBindings.findChildViewById(rootView, id);
      if (commPrefsButton == null) {
        break missingId;
      }

      id = AppResources.id.commPrefsIcon;
      ImageView commPrefsIcon = ViewBindings.findChildViewById(rootView, id);
      if (commPrefsIcon == null) {
        break missingId;
      }

      id = AppResources.id.deleteAccountButton;
      RelativeLayout deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = AppResources.id.deleteAccountIcon;
      ImageView deleteAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountIcon == null) {
        break missingId;
      }

      id = AppResources.id.giftCardsButton;
      RelativeLayout giftCardsButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardsButton == null) {
        break missingId;
      }

      id = AppResources.id.giftCardsIcon;
      ImageView giftCardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftCardsIcon == null) {
        break missingId;
      }

      id = AppResources.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the header view was found, and gets that view as its own root. Anything
      // HeaderBinding2.bind throws passes straight out of this method and skips the missing-id
      // message below.
      HeaderBinding2 binding_header = HeaderBinding2.bind(header);

      id = AppResources.id.helpButtonLayout;
      RelativeLayout helpButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonLayout == null) {
        break missingId;
      }

      id = AppResources.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = AppResources.id.homeTab;
      TabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = AppResources.id.logoutButton;
      RelativeLayout logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = AppResources.id.logoutIcon;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = AppResources.id.myOrdersButton;
      RelativeLayout myOrdersButton = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersButton == null) {
        break missingId;
      }

      id = AppResources.id.myOrdersIcon;
      ImageView myOrdersIcon = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersIcon == null) {
        break missingId;
      }

      id = AppResources.id.paymentMethodsButton;
      RelativeLayout paymentMethodsButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsButton == null) {
        break missingId;
      }

      id = AppResources.id.paymentMethodsIcon;
      ImageView paymentMethodsIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsIcon == null) {
        break missingId;
      }

      id = AppResources.id.rewardProgramsButton;
      RelativeLayout rewardProgramsButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgramsButton == null) {
        break missingId;
      }

      id = AppResources.id.rewardProgramsIcon;
      ImageView rewardProgramsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardProgramsIcon == null) {
        break missingId;
      }

      // The cast expects the top view to be a RelativeLayout. The nested header binding is passed
      // in the header position instead of the raw view.
      return new MySettingsBinding((RelativeLayout) rootView, atomCreditBalance, atomCreditButton,
          atomCreditIcon, atomCreditLabel, atomCreditLoadingIndicator, commPrefsButton,
          commPrefsIcon, deleteAccountButton, deleteAccountIcon, giftCardsButton, giftCardsIcon,
          binding_header, helpButtonLayout, helpIcon, homeTab, logoutButton, logoutIcon,
          myOrdersButton, myOrdersIcon, paymentMethodsButton, paymentMethodsIcon,
          rewardProgramsButton, rewardProgramsIcon);
    }
    // id was last assigned by the lookup that failed, so this names exactly that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly found set of views never becomes a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
