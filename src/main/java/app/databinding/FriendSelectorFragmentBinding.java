/*
 * Gives typed access to the views of friend_selector_fragment under a ScrollView root: text views,
 * a ConstraintLayout, and linear layouts. inflate creates the tree and calls bind. bind walks nine
 * ids in a fixed order, stops at the first one not found under the root, and throws with its
 * resource name. When every id resolves, all ten final fields are set together in the private
 * constructor and never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class FriendSelectorFragmentBinding {
  /**
   * The same object that getRoot returns; every other field is a view found inside it.
   */
  public final @NonNull ScrollView root;

  public final @NonNull TextView accessContactsLabel;

  public final @NonNull TextView browseContactsButton;

  public final @NonNull TextView closeLabel;

  public final @NonNull ConstraintLayout contactsPermissionButton;

  public final @NonNull LinearLayout contactsPermissionSection;

  public final @NonNull LinearLayout recentFriendsList;

  public final @NonNull TextView searchField;

  public final @NonNull LinearLayout selectedFriend;

  public final @NonNull TextView selectorTitle;

  private FriendSelectorFragmentBinding(@NonNull ScrollView root,
      @NonNull TextView accessContactsLabel, @NonNull TextView browseContactsButton,
      @NonNull TextView closeLabel, @NonNull ConstraintLayout contactsPermissionButton,
      @NonNull LinearLayout contactsPermissionSection, @NonNull LinearLayout recentFriendsList,
      @NonNull TextView searchField, @NonNull LinearLayout selectedFriend,
      @NonNull TextView selectorTitle) {
    this.root = root;
    this.accessContactsLabel = accessContactsLabel;
    this.browseContactsButton = browseContactsButton;
    this.closeLabel = closeLabel;
    this.contactsPermissionButton = contactsPermissionButton;
    this.contactsPermissionSection = contactsPermissionSection;
    this.recentFriendsList = recentFriendsList;
    this.searchField = searchField;
    this.selectedFriend = selectedFriend;
    this.selectorTitle = selectorTitle;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FriendSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so that the inflater returns the new ScrollView
    // rather than the parent; bind requires that view.
    View root = inflater.inflate(AppResources.layout.friend_selector_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent assumes a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendSelectorFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    // A break here skips the return and reaches the throw with id set to the failing lookup; the
    // block cannot end normally, because its last statement returns.
    missingId: {
      id = AppResources.id.accessContactsLabel;
      TextView accessContactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (accessContactsLabel == null) {
        break missingId;
      }

      id = AppResources.id.browseContactsButton;
      TextView browseContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (browseContactsButton == null) {
        break missingId;
      }

      id = AppResources.id.closeLabel;
      TextView closeLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeLabel == null) {
        break missingId;
      }

      // If a view with this id has a class other than the declared one, this assignment fails with
      // a ClassCastException, not with the missing-view message.
      id = AppResources.id.contactsPermissionButton;
      ConstraintLayout contactsPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsPermissionButton == null) {
        break missingId;
      }

      id = AppResources.id.contactsPermissionSection;
      LinearLayout contactsPermissionSection = ViewBindings.findChildViewById(rootView, id);
      if (contactsPermissionSection == null) {
        break missingId;
      }

      id = AppResources.id.recentFriendsList;
      LinearLayout recentFriendsList = ViewBindings.findChildViewById(rootView, id);
      if (recentFriendsList == null) {
        break missingId;
      }

      id = AppResources.id.searchField;
      TextView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = AppResources.id.selectedFriend;
      LinearLayout selectedFriend = ViewBindings.findChildViewById(rootView, id);
      if (selectedFriend == null) {
        break missingId;
      }

      id = AppResources.id.selectorTitle;
      TextView selectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectorTitle == null) {
        break missingId;
      }

      return new FriendSelectorFragmentBinding((ScrollView) rootView, accessContactsLabel,
          browseContactsButton, closeLabel, contactsPermissionButton, contactsPermissionSection,
          recentFriendsList, searchField, selectedFriend, selectorTitle);
    }
    // Example: if accessContactsLabel and browseContactsButton exist but closeLabel does not, id
    // equals closeLabel's id and the exception names it, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
