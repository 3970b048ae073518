/*
 * Wraps an already inflated ListTarget view and exposes its children: a text label, an inner
 * ConstraintLayout, three images, a button, two Guidelines and a view held as a plain View. Only
 * bind is provided, so the caller supplies the view. bind resolves nine ids under it in order,
 * then either fills every field or throws with the first missing id's resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.ads.ListTarget;

public final class ListTargetBinding {
  /**
   * The view passed to bind; getRoot returns this same object.
   */
  public final @NonNull ListTarget root;

  public final @NonNull TextView advertisementLabel;

  public final @NonNull ConstraintLayout constraintContainer;

  public final @NonNull ImageView creativeImage;

  public final @NonNull Button ctaGetTicketsButton;

  /**
   * Guidelines are looked up like any other view and are required; a layout without this id fails
   * bind.
   */
  public final @NonNull Guideline leftGuide;

  /**
   * Declared as a plain View, so a view of any class with this id passes the lookup; using a more
   * specific type needs a cast at the call site.
   */
  public final @NonNull View listTargetVideo;

  public final @NonNull Guideline rightGuide;

  public final @NonNull ImageView trailerAdFullScreenImageView;

  public final @NonNull ImageView trailerCloseButton;

  private ListTargetBinding(@NonNull ListTarget root, @NonNull TextView advertisementLabel,
      @NonNull ConstraintLayout constraintContainer, @NonNull ImageView creativeImage,
      @NonNull Button ctaGetTicketsButton, @NonNull Guideline leftGuide,
      @NonNull View listTargetVideo, @NonNull Guideline rightGuide,
      @NonNull ImageView trailerAdFullScreenImageView, @NonNull ImageView trailerCloseButton) {
    this.root = root;
    this.advertisementLabel = advertisementLabel;
    this.constraintContainer = constraintContainer;
    this.creativeImage = creativeImage;
    this.ctaGetTicketsButton = ctaGetTicketsButton;
    this.leftGuide = leftGuide;
    this.listTargetVideo = listTargetVideo;
    this.rightGuide = rightGuide;
    this.trailerAdFullScreenImageView = trailerAdFullScreenImageView;
    this.trailerCloseButton = trailerCloseButton;
  }

  @NonNull
  public ListTarget getRoot() {
    return root;
  }

  @NonNull
  public static ListTargetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      // Lookups follow the field order, so when several ids are absent, the one reported is the
      // earliest here, starting with advertisementLabel.
      id = AppResources.id.advertisementLabel;
      TextView advertisementLabel = ViewBindings.findChildViewById(rootView, id);
      if (advertisementLabel == null) {
        break missingId;
      }

      id = AppResources.id.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = AppResources.id.creativeImage;
      ImageView creativeImage = ViewBindings.findChildViewById(rootView, id);
      if (creativeImage == null) {
        break missingId;
      }

      id = AppResources.id.ctaGetTicketsButton;
      Button ctaGetTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaGetTicketsButton == null) {
        break missingId;
      }

      id = AppResources.id.leftGuide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = AppResources.id.listTargetVideo;
      View listTargetVideo = ViewBindings.findChildViewById(rootView, id);
      if (listTargetVideo == null) {
        break missingId;
      }

      id = AppResources.id.rightGuide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = AppResources.id.trailerAdFullScreenImageView;
      ImageView trailerAdFullScreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailerAdFullScreenImageView == null) {
        break missingId;
      }

      id = AppResources.id.trailerCloseButton;
      ImageView trailerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (trailerCloseButton == null) {
        break missingId;
      }

      // The root must be a ListTarget. The cast runs only after all nine lookups succeed, so a
      // wrong root type yields ClassCastException, not the missing-view message.
      return new ListTargetBinding((ListTarget) rootView, advertisementLabel, constraintContainer,
          creativeImage, ctaGetTicketsButton, leftGuide, listTargetVideo, rightGuide,
          trailerAdFullScreenImageView, trailerCloseButton);
    }
    // Example: a view containing everything but trailerCloseButton passes eight checks, then id
    // holds trailerCloseButton's id and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
