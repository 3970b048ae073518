/*
 * Holds typed references to the views of the my_profile_activity layout, so screen code can use
 * fields instead of repeated id lookups. Construction runs one way: an inflate overload builds the
 * view tree from that layout and may add it to a parent, then hands the root to bind. bind finds
 * each required child by id and stops at the first one that is absent. The private constructor is
 * called only when every lookup has succeeded. All fields are final and set once, so a binding
 * always describes the tree it was built from, and a new tree needs a new bind call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.profile.MoviesIveSeenCard;
import org.welnovan.androidclient.app.views.profile.MyAvailRewardsCard;
import org.welnovan.androidclient.app.views.profile.MyTicketsCard;
import org.welnovan.androidclient.app.views.profile.MyWatchlistCard;
import org.welnovan.androidclient.app.views.profile.ProfileUserInfo;
import org.welnovan.androidclient.app.views.subscriptions.SubsProfilePlanStatusView;

/**
 * Instances come only from bind, so every public field is non-null and points into one tree whose
 * top view is a ConstraintLayout.
 */
public final class MyProfileBinding {
  /**
   * The top view of the tree, the same object that was passed to bind; getRoot hands it out so the
   * whole tree can be attached or shown.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button amazonButton;

  @NonNull
  public final ConstraintLayout availableAccountsContainer;

  @NonNull
  public final ConstraintLayout connectedAccountsContainer;

  @NonNull
  public final CardView connectedAccountsContent;

  @NonNull
  public final View connectedAccountsDivider;

  @NonNull
  public final TextView connectedAccountsTitleText;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final View divider;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final Toolbar header;

  @NonNull
  public final TextView helpMenuButton;

  @NonNull
  public final TabLayout homeTab;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final MoviesIveSeenCard moviesIveSeenCard;

  @NonNull
  public final MyAvailRewardsCard myAvailRewardsCard;

  @NonNull
  public final MyTicketsCard myTicketsCard;

  @NonNull
  public final MyWatchlistCard myWatchlistCard;

  /**
   * Filled from the view whose id is name, so unlike most fields here its name does not match its
   * id.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final RecyclerView profileConnectedAccountsRecyclerview;

  @NonNull
  public final ImageView settingsMenuButton;

  @NonNull
  public final Button snapchatButton;

  @NonNull
  public final SubsProfilePlanStatusView subsPlanStatus;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProfileUserInfo userInfoHeader;

  /**
   * Private so that bind is the only way in, and bind has already null-checked every argument; the
   * constructor only stores the references.
   */
  private MyProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button amazonButton,
      @NonNull ConstraintLayout availableAccountsContainer,
      @NonNull ConstraintLayout connectedAccountsContainer,
      @NonNull CardView connectedAccountsContent, @NonNull View connectedAccountsDivider,
      @NonNull TextView connectedAccountsTitleText, @NonNull NestedScrollView contentView,
      @NonNull View divider, @NonNull Button facebookButton, @NonNull Button googleButton,
      @NonNull Toolbar header, @NonNull TextView helpMenuButton, @NonNull TabLayout homeTab,
      @NonNull ContentLoadingProgressBar loadingSpinner,
      @NonNull MoviesIveSeenCard moviesIveSeenCard, @NonNull MyAvailRewardsCard myAvailRewardsCard,
      @NonNull MyTicketsCard myTicketsCard, @NonNull MyWatchlistCard myWatchlistCard,
      @NonNull TextView nameText, @NonNull RecyclerView profileConnectedAccountsRecyclerview,
      @NonNull ImageView settingsMenuButton, @NonNull Button snapchatButton,
      @NonNull SubsProfilePlanStatusView subsPlanStatus, @NonNull TextView titleText,
      @NonNull ProfileUserInfo userInfoHeader) {
    this.rootView = rootView;
    this.amazonButton = amazonButton;
    this.availableAccountsContainer = availableAccountsContainer;
    this.connectedAccountsContainer = connectedAccountsContainer;
    this.connectedAccountsContent = connectedAccountsContent;
    this.connectedAccountsDivider = connectedAccountsDivider;
    this.connectedAccountsTitleText = connectedAccountsTitleText;
    this.contentView = contentView;
    this.divider = divider;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.header = header;
    this.helpMenuButton = helpMenuButton;
    this.homeTab = homeTab;
    this.loadingSpinner = loadingSpinner;
    this.moviesIveSeenCard = moviesIveSeenCard;
    this.myAvailRewardsCard = myAvailRewardsCard;
    this.myTicketsCard = myTicketsCard;
    this.myWatchlistCard = myWatchlistCard;
    this.nameText = nameText;
    this.profileConnectedAccountsRecyclerview = profileConnectedAccountsRecyclerview;
    this.settingsMenuButton = settingsMenuButton;
    this.snapchatButton = snapchatButton;
    this.subsPlanStatus = subsPlanStatus;
    this.titleText = titleText;
    this.userInfoHeader = userInfoHeader;
  }

  /**
   * Returns the instance held in rootView without any lookup, so repeated calls give the same
   * object.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params for the root, while the addView step below decides whether to attach. Because of
    // this, inflate returns the layout's own top view rather than the parent.
    View root = inflater.inflate(AppResources.layout.my_profile_activity, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException;
    // with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child view is missing, the root is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and returns a binding only when all are found.
   * ViewBindings.findChildViewById searches the descendants of rootView, so the root's own id is
   * never matched.
   */
  @NonNull
  public static MyProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Each failed check breaks out of this labeled block to the error code below it. The success
    // path returns inside the block, so reaching the code after it always means a lookup failed.
    missingId: {
      id = AppResources.id.amazonButton;
      // The generic result is cast to the local's type, so a view that has this id but is of a
      // different class fails with a ClassCastException rather than yielding null.
      Button amazonButton = ViewBindings.findChildViewById(rootView, id);
      if (amazonButton == null) {
        break missingId;
      }

      id = AppResources.id.available_accounts_container;
      ConstraintLayout availableAccountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableAccountsContainer == null) {
        break missingId;
      }

      id = AppResources.id.connected_accounts_container;
      ConstraintLayout connectedAccountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsContainer == null) {
        break missingId;
      }

      id = AppResources.id.connectedAccountsContent;
      CardView connectedAccountsContent = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsContent == null) {
        break missingId;
      }

      id = AppResources.id.connectedAccountsDivider;
      View connectedAccountsDivider = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsDivider == null) {
        break missingId;
      }

      id = AppResources.id.connectedAccountsTitleText;
      TextView connectedAccountsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsTitleText == null) {
        break missingId;
      }

      id = AppResources.id.contentView;
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = AppResources.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.id.facebookButton;
      Button facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = AppResources.id.googleButton;
      Button googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = AppResources.id.header;
      Toolbar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = AppResources.id.helpMenuButton;
      TextView helpMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (helpMenuButton == null) {
        break missingId;
      }

      id = AppResources.id.homeTab;
      TabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = AppResources.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = AppResources.id.moviesIveSeenCard;
      MoviesIveSeenCard moviesIveSeenCard = ViewBindings.findChildViewById(rootView, id);
      if (moviesIveSeenCard == null) {
        break missingId;
      }

      id = AppResources.id.myAvailRewardsCard;
      MyAvailRewardsCard myAvailRewardsCard = ViewBindings.findChildViewById(rootView, id);
      if (myAvailRewardsCard == null) {
        break missingId;
      }

      id = AppResources.id.myTicketsCard;
      MyTicketsCard myTicketsCard = ViewBindings.findChildViewById(rootView, id);
      if (myTicketsCard == null) {
        break missingId;
      }

      id = AppResources.id.myWatchlistCard;
      MyWatchlistCard myWatchlistCard = ViewBindings.findChildViewById(rootView, id);
      if (myWatchlistCard == null) {
        break missingId;
      }

      id = AppResources.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.id.profile_connected_accounts_recyclerview;
      RecyclerView profileConnectedAccountsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (profileConnectedAccountsRecyclerview == null) {
        break missingId;
      }

      id = AppResources.id.settingsMenuButton;
      ImageView settingsMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuButton == null) {
        break missingId;
      }

      id = AppResources.id.snapchatButton;
      Button snapchatButton = ViewBindings.findChildViewById(rootView, id);
      if (snapchatButton == null) {
        break missingId;
      }

      id = AppResources.id.subsPlanStatus;
      SubsProfilePlanStatusView subsPlanStatus = ViewBindings.findChildViewById(rootView, id);
      if (subsPlanStatus == null) {
        break missingId;
      }

      id = AppResources.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.id.userInfoHeader;
      ProfileUserInfo userInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeader == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the top view is a
      // ConstraintLayout and throws a ClassCastException otherwise, even if all children were
      // found.
      return new MyProfileBinding((ConstraintLayout) rootView, amazonButton,
          availableAccountsContainer, connectedAccountsContainer, connectedAccountsContent,
          connectedAccountsDivider, connectedAccountsTitleText, contentView, divider, facebookButton,
          googleButton, header, helpMenuButton, homeTab, loadingSpinner, moviesIveSeenCard,
          myAvailRewardsCard, myTicketsCard, myWatchlistCard, nameText,
          profileConnectedAccountsRecyclerview, settingsMenuButton, snapchatButton, subsPlanStatus,
          titleText, userInfoHeader);
    }
    // id still holds the first id whose lookup returned null, because each step assigns it before
    // searching. getResourceName turns that integer into its package:type/entry name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
