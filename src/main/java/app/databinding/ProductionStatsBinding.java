/*
 * Binds a layout whose root is a LinearLayout to ten child views found by id, which callers then
 * read as public final fields. The three-argument inflate inflates the layout without attaching
 * it, optionally adds it to the parent, and passes the root to bind. bind looks up the ten ids in
 * a fixed order and creates the object only when all of them are present; the first id it cannot
 * find ends the lookups and is reported by name in a NullPointerException. The root is reachable
 * only through the rootView field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

public final class ProductionStatsBinding {
  /**
   * Set from the view passed to bind after a cast to LinearLayout, so bind must be given the
   * layout root itself.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView zalsanexLogo;

  @NonNull
  public final TextView zalsanexNumReviews;

  @NonNull
  public final TextView zalsanexOutOfFive;

  @NonNull
  public final TextView zalsanexRating;

  @NonNull
  public final LinearLayout zalsanexReviewsSection;

  @NonNull
  public final ImageView metaCriticIcon;

  @NonNull
  public final TextView metaCriticScore;

  @NonNull
  public final ImageView queueIcon;

  @NonNull
  public final TextView queueScore;

  @NonNull
  public final LinearLayout queueScoreSection;

  private ProductionStatsBinding(@NonNull LinearLayout rootView, @NonNull ImageView zalsanexLogo,
      @NonNull TextView zalsanexNumReviews, @NonNull TextView zalsanexOutOfFive,
      @NonNull TextView zalsanexRating, @NonNull LinearLayout zalsanexReviewsSection,
      @NonNull ImageView metaCriticIcon, @NonNull TextView metaCriticScore,
      @NonNull ImageView queueIcon, @NonNull TextView queueScore,
      @NonNull LinearLayout queueScoreSection) {
    this.rootView = rootView;
    this.zalsanexLogo = zalsanexLogo;
    this.zalsanexNumReviews = zalsanexNumReviews;
    this.zalsanexOutOfFive = zalsanexOutOfFive;
    this.zalsanexRating = zalsanexRating;
    this.zalsanexReviewsSection = zalsanexReviewsSection;
    this.metaCriticIcon = metaCriticIcon;
    this.metaCriticScore = metaCriticScore;
    this.queueIcon = queueIcon;
    this.queueScore = queueScore;
    this.queueScoreSection = queueScoreSection;
  }

  /**
   * Only this overload inflates; a caller that wants no parent passes null together with false.
   */
  @NonNull
  public static ProductionStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent, when given, only provides layout params
    // for the root.
    View root = inflater.inflate(R.layout.production_stats_view, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductionStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // not found and stops all later lookups.
    missingId: {
      id = R.id.zalsanexLogo;
      ImageView zalsanexLogo = ViewBindings.findChildViewById(rootView, id);
      if (zalsanexLogo == null) {
        break missingId;
      }

      id = R.id.zalsanexNumReviews;
      TextView zalsanexNumReviews = ViewBindings.findChildViewById(rootView, id);
      if (zalsanexNumReviews == null) {
        break missingId;
      }

      id = R.id.zalsanexOutOfFive;
      TextView zalsanexOutOfFive = ViewBindings.findChildViewById(rootView, id);
      if (zalsanexOutOfFive == null) {
        break missingId;
      }

      id = R.id.zalsanexRating;
      TextView zalsanexRating = ViewBindings.findChildViewById(rootView, id);
      if (zalsanexRating == null) {
        break missingId;
      }

      id = R.id.zalsanexReviewsSection;
      LinearLayout zalsanexReviewsSection = ViewBindings.findChildViewById(rootView, id);
      if (zalsanexReviewsSection == null) {
        break missingId;
      }

      id = R.id.metaCriticIcon;
      ImageView metaCriticIcon = ViewBindings.findChildViewById(rootView, id);
      if (metaCriticIcon == null) {
        break missingId;
      }

      id = R.id.metaCriticScore;
      TextView metaCriticScore = ViewBindings.findChildViewById(rootView, id);
      if (metaCriticScore == null) {
        break missingId;
      }

      id = R.id.queueIcon;
      ImageView queueIcon = ViewBindings.findChildViewById(rootView, id);
      if (queueIcon == null) {
        break missingId;
      }

      id = R.id.queueScore;
      TextView queueScore = ViewBindings.findChildViewById(rootView, id);
      if (queueScore == null) {
        break missingId;
      }

      id = R.id.queueScoreSection;
      LinearLayout queueScoreSection = ViewBindings.findChildViewById(rootView, id);
      if (queueScoreSection == null) {
        break missingId;
      }

      // Runs only after all ten lookups returned non-null, so every field of the new object is
      // set; the root cast fails with a ClassCastException if the root is not a LinearLayout.
      return new ProductionStatsBinding((LinearLayout) rootView, zalsanexLogo, zalsanexNumReviews,
          zalsanexOutOfFive, zalsanexRating, zalsanexReviewsSection, metaCriticIcon,
          metaCriticScore, queueIcon, queueScore, queueScoreSection);
    }
    // Example: if the views before queueIcon exist but queueIcon does not, id equals
    // R.id.queueIcon, and the message ends with a name of the form package:id/queueIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
