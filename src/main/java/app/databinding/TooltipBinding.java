/*
 * Binds a tooltip layout that has a message text and a triangle image under a ConstraintLayout
 * root. Only bind is offered, and it takes a view that is already inflated, such as the one
 * CheckoutSeatsFragmentBinding finds and passes in. It throws, naming the first child that is
 * missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class TooltipBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tooltipMessage;

  @NonNull
  public final ImageView tooltipTriangle;

  private TooltipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tooltipMessage,
      @NonNull ImageView tooltipTriangle) {
    this.rootView = rootView;
    this.tooltipMessage = tooltipMessage;
    this.tooltipTriangle = tooltipTriangle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks tooltipMessage before tooltipTriangle, so if both are absent the error names
   * tooltipMessage.
   */
  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.tooltipMessage;
      TextView tooltipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tooltipMessage == null) {
        break missingId;
      }

      id = AppResources.id.tooltipTriangle;
      ImageView tooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTriangle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws.
      return new TooltipBinding((ConstraintLayout) rootView, tooltipMessage, tooltipTriangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
