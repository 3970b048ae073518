/*
 * Binds a two-line button whose title and subtitle TextViews are inflated directly into a
 * caller-supplied parent, with no root of their own. inflate adds the layout's children to parent
 * and then binds the parent itself, so root is that parent. bind searches the given view for both
 * labels and throws if either is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

/**
 * Holds the views of the {@code two_line_button} layout, which is merged into its parent.
 */
public final class TwoLineButtonBinding {
  /**
   * Typed as a plain View because it is whatever container the labels were added to, not a view
   * created by this layout.
   */
  @NonNull
  public final View root;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private TwoLineButtonBinding(@NonNull final View root, @NonNull final TextView subtitleLabel,
      @NonNull final TextView titleLabel) {
    this.root = root;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @NonNull
  public static TwoLineButtonBinding bind(@NonNull final View view) {
    final int id = R.id.subtitleLabel;
    final TextView subtitleLabel = ViewBindings.findChildViewById(view, id);
    if (subtitleLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    final int id_titleLabel = R.id.titleLabel;
    final TextView titleLabel = ViewBindings.findChildViewById(view, id_titleLabel);
    if (titleLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_titleLabel)));
    }

    return new TwoLineButtonBinding(view, subtitleLabel, titleLabel);
  }

  @NonNull
  public static TwoLineButtonBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // A parent is mandatory because the layout's children need a container to go into; a null
    // parent fails at once with an exception whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent, so there is no separate
    // addView step and no attachToParent flag.
    inflater.inflate(R.layout.two_line_button, parent);
    // bind runs on the parent, so root ends up as the caller's container rather than a new view.
    return bind(parent);
  }
}
