/*
 * Binds the ff_pass_activate_fragment layout, whose root is a ScrollView, to typed fields for a
 * container, two text views, a RoundedEditText input and a submit button. inflate builds the tree
 * and passes it to bind. bind finds each view under the root by id in a fixed order, then either
 * returns a fully filled binding or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public final class FfPassActivateFragmentBinding {
  public final @NonNull ScrollView root;

  public final @NonNull ConstraintLayout activateContainer;

  public final @NonNull TextView description;

  public final @NonNull RoundedEditText identity;

  public final @NonNull Button submitButton;

  public final @NonNull TextView title;

  private FfPassActivateFragmentBinding(@NonNull ScrollView root,
      @NonNull ConstraintLayout activateContainer, @NonNull TextView description,
      @NonNull RoundedEditText identity, @NonNull Button submitButton, @NonNull TextView title) {
    this.root = root;
    this.activateContainer = activateContainer;
    this.description = description;
    this.identity = identity;
    this.submitButton = submitButton;
    this.title = title;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FfPassActivateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the new layout root even when a parent is
    // given; the parent then serves only for layout parameters.
    View root = inflater.inflate(AppResources.layout.ff_pass_activate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FfPassActivateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      // The ids are checked in the order container, description, identity, submit button, title;
      // when several are absent, only the first in this order is reported.
      id = AppResources.id.ffPassActivateContainer;
      ConstraintLayout activateContainer = ViewBindings.findChildViewById(rootView, id);
      if (activateContainer == null) {
        break missingId;
      }

      id = AppResources.id.ffPassDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = AppResources.id.ffPassIdentity;
      RoundedEditText identity = ViewBindings.findChildViewById(rootView, id);
      if (identity == null) {
        break missingId;
      }

      id = AppResources.id.ffPassSubmitBtn;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = AppResources.id.ffPassTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ScrollView gives a
      // ClassCastException instead of the missing-view message.
      return new FfPassActivateFragmentBinding((ScrollView) rootView, activateContainer, description,
          identity, submitButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
