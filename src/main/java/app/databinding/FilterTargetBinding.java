/*
 * Wraps an already inflated FilterTarget view, exposing it as root together with its creativeImage
 * child. bind is the only way to build it, and it throws, naming the id, when that child is
 * absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.ads.FilterTarget;

public final class FilterTargetBinding {
  public final @NonNull FilterTarget root;

  public final @NonNull ImageView creativeImage;

  private FilterTargetBinding(@NonNull FilterTarget root, @NonNull ImageView creativeImage) {
    this.root = root;
    this.creativeImage = creativeImage;
  }

  @NonNull
  public FilterTarget getRoot() {
    return root;
  }

  @NonNull
  public static FilterTargetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named.
    int id;
    missingId: {
      id = AppResources.id.creativeImage;
      ImageView creativeImage = ViewBindings.findChildViewById(rootView, id);
      if (creativeImage == null) {
        break missingId;
      }

      // The root itself must be a FilterTarget; any other view type fails this cast after the
      // image was found.
      return new FilterTargetBinding((FilterTarget) rootView, creativeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
