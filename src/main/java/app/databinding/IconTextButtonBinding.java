/*
 * Binds the icon_text_button layout: an icon and a label inside a ConstraintLayout root. inflate
 * creates the tree, and bind resolves the two child ids. bind uses the root itself as the
 * container, so root and container always refer to the same object. There is no getRoot accessor,
 * so callers read the root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class IconTextButtonBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull ImageView icon;

  public final @NonNull ConstraintLayout container;

  public final @NonNull TextView label;

  private IconTextButtonBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull ConstraintLayout container, @NonNull TextView label) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  @NonNull
  public static IconTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.icon_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      id = AppResources.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The container is the root view, so it is taken by a cast rather than an id lookup and can
      // never be the reported missing view; a root of another type throws ClassCastException here,
      // after the icon was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AppResources.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Passing the same root for both root and container makes the two fields identical.
      return new IconTextButtonBinding((ConstraintLayout) rootView, icon, container, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
