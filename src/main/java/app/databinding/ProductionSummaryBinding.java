/*
 * Wraps an inflated ProductionSummary view and the five children that bind finds by resource id,
 * so callers get typed fields instead of repeated lookups. bind checks the children in a fixed
 * order and returns a binding only when all of them are present. Otherwise it throws
 * NullPointerException naming the first id it could not find. No field changes after construction,
 * and getRoot hands back the same view that was given to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

import app.databinding.ViewFinder;

public final class ProductionSummaryBinding {
  /**
   * The view given to bind, cast to ProductionSummary; getRoot returns this same object.
   */
  @NonNull
  public final ProductionSummary rootView;

  @NonNull
  public final ImageView productionImage;

  @NonNull
  public final CardView productionImageBox;

  @NonNull
  public final TextView productionTitle;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView venueName;

  /**
   * Private, so bind is the only source of instances and every field has passed its null check
   * there.
   */
  private ProductionSummaryBinding(@NonNull ProductionSummary rootView,
      @NonNull ImageView productionImage, @NonNull CardView productionImageBox,
      @NonNull TextView productionTitle, @NonNull TextView startDate, @NonNull TextView venueName) {
    this.rootView = rootView;
    this.productionImage = productionImage;
    this.productionImageBox = productionImageBox;
    this.productionTitle = productionTitle;
    this.startDate = startDate;
    this.venueName = venueName;
  }

  @NonNull
  public ProductionSummary getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductionSummaryBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id it was looking for,
    // so the code after the block knows which view was missing.
    missingId: {
      id = AppResources.id.productionImage;
      ImageView productionImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (productionImage == null) {
        break missingId;
      }

      id = AppResources.id.productionImageBox;
      CardView productionImageBox = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (productionImageBox == null) {
        break missingId;
      }

      id = AppResources.id.productionTitle;
      TextView productionTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (productionTitle == null) {
        break missingId;
      }

      id = AppResources.id.startDate;
      TextView startDate = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = AppResources.id.venueName;
      TextView venueName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (venueName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ProductionSummary, just as each child cast
      // does when a non-null view has another type.
      return new ProductionSummaryBinding((ProductionSummary) rootView, productionImage,
          productionImageBox, productionTitle, startDate, venueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
