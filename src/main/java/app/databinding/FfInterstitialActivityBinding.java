/*
 * Holds typed references to the views of the ff_interstial_activity layout: a ConstraintLayout
 * root, two image views and a frame layout. The inflate overloads build the view tree and pass it
 * to bind. bind looks up each child by id and either returns a binding with every field set or
 * throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class FfInterstitialActivityBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull ImageView closeButton;

  public final @NonNull FrameLayout ffContent;

  public final @NonNull ImageView ffLogo;

  private FfInterstitialActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeButton,
      @NonNull FrameLayout ffContent, @NonNull ImageView ffLogo) {
    this.root = root;
    this.closeButton = closeButton;
    this.ffContent = ffContent;
    this.ffLogo = ffLogo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FfInterstitialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned tree stays detached and the caller places
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FfInterstitialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; attaching is done by hand next, and bind then searches the right tree.
    View root = inflater.inflate(AppResources.layout.ff_interstial_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FfInterstitialActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      id = AppResources.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = AppResources.id.ffContent;
      FrameLayout ffContent = ViewBindings.findChildViewById(rootView, id);
      if (ffContent == null) {
        break missingId;
      }

      id = AppResources.id.ffLogo;
      ImageView ffLogo = ViewBindings.findChildViewById(rootView, id);
      if (ffLogo == null) {
        break missingId;
      }

      return new FfInterstitialActivityBinding((ConstraintLayout) rootView, closeButton, ffContent,
          ffLogo);
    }
    // id still holds the value from the lookup that failed, so if only ffLogo is absent, the
    // message ends with ffLogo's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
