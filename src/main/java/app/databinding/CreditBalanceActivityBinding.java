/*
 * Wraps one inflated layout so its views are reached through typed final fields instead of
 * repeated id lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or calls bind on a view tree it already holds. bind looks
 * up each required view by id in a fixed order, wraps the nested header view in its own binding,
 * and only then calls the private constructor, so every instance holds all thirteen references.
 * The first view that cannot be found stops the lookups and raises a NullPointerException that
 * names its id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.welnovan.androidclient.app.R;

public final class CreditBalanceActivityBinding {
  /**
   * The top-level view the layout was bound from; bind casts it to RelativeLayout, so a root of
   * any other type fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout addFundsButton;

  @NonNull
  public final ImageView addFundsIcon;

  @NonNull
  public final TextView addFundsLabel;

  @NonNull
  public final TextView addFundsMessage;

  @NonNull
  public final ConstraintLayout appBarScroll;

  @NonNull
  public final CoordinatorLayout balanceContent;

  @NonNull
  public final ViewPager2 creditBalances;

  /**
   * Holds a nested binding rather than a raw view: bind passes the view with id header to
   * WalletHeaderBinding.bind and stores what that call returns.
   */
  @NonNull
  public final WalletHeaderBinding header;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final TextView transactionsHeader;

  @NonNull
  public final RecyclerView transactionsList;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a constructed
   * instance is null.
   */
  private CreditBalanceActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout addFundsButton, @NonNull ImageView addFundsIcon,
      @NonNull TextView addFundsLabel, @NonNull TextView addFundsMessage,
      @NonNull ConstraintLayout appBarScroll, @NonNull CoordinatorLayout balanceContent,
      @NonNull ViewPager2 creditBalances, @NonNull WalletHeaderBinding header,
      @NonNull ContentLoadingProgressBar loadingSpinner, @NonNull TabLayout tabDots,
      @NonNull TextView transactionsHeader, @NonNull RecyclerView transactionsList) {
    this.rootView = rootView;
    this.addFundsButton = addFundsButton;
    this.addFundsIcon = addFundsIcon;
    this.addFundsLabel = addFundsLabel;
    this.addFundsMessage = addFundsMessage;
    this.appBarScroll = appBarScroll;
    this.balanceContent = balanceContent;
    this.creditBalances = creditBalances;
    this.header = header;
    this.loadingSpinner = loadingSpinner;
    this.tabDots = tabDots;
    this.transactionsHeader = transactionsHeader;
    this.transactionsList = transactionsList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static CreditBalanceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditBalanceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent only supplies layout params
    // for the root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.atom_credit_balance_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional attach means the returned object refers to the same views that
    // now sit in the parent.
    return bind(root);
  }

  @NonNull
  public static CreditBalanceActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was not found; the first missing view decides the message and later ones are never
    // checked.
    missingId: {
      id = R.id.addFundsButton;
      ConstraintLayout addFundsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFundsButton == null) {
        break missingId;
      }

      id = R.id.addFundsIcon;
      ImageView addFundsIcon = ViewBindings.findChildViewById(rootView, id);
      if (addFundsIcon == null) {
        break missingId;
      }

      id = R.id.addFundsLabel;
      TextView addFundsLabel = ViewBindings.findChildViewById(rootView, id);
      if (addFundsLabel == null) {
        break missingId;
      }

      id = R.id.addFundsMessage;
      TextView addFundsMessage = ViewBindings.findChildViewById(rootView, id);
      if (addFundsMessage == null) {
        break missingId;
      }

      id = R.id.appBarScroll;
      ConstraintLayout appBarScroll = ViewBindings.findChildViewById(rootView, id);
      if (appBarScroll == null) {
        break missingId;
      }

      id = R.id.balanceContent;
      CoordinatorLayout balanceContent = ViewBindings.findChildViewById(rootView, id);
      if (balanceContent == null) {
        break missingId;
      }

      id = R.id.creditBalances;
      ViewPager2 creditBalances = ViewBindings.findChildViewById(rootView, id);
      if (creditBalances == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs before loadingSpinner and the views after it are looked up, so if
      // that call throws, those lookups never happen.
      WalletHeaderBinding binding_header = WalletHeaderBinding.bind(header);

      id = R.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.transactionsHeader;
      TextView transactionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (transactionsHeader == null) {
        break missingId;
      }

      id = R.id.transactionsList;
      RecyclerView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      return new CreditBalanceActivityBinding((RelativeLayout) rootView, addFundsButton,
          addFundsIcon, addFundsLabel, addFundsMessage, appBarScroll, balanceContent, creditBalances,
          binding_header, loadingSpinner, tabDots, transactionsHeader, transactionsList);
    }
    // Example: if addFundsButton is found but addFundsIcon is not, id is R.id.addFundsIcon here,
    // and getResourceName turns it into a name of the form package:id/addFundsIcon for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
