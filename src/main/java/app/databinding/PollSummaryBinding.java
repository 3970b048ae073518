/*
 * Binds a view tree whose root is a PollSummaryView to four typed child views found by id. bind is
 * the only way in: it looks the four ids up in order, builds the object when all are present, and
 * otherwise throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.event.PollSummaryView;

public final class PollSummaryBinding {
  /**
   * Typed as PollSummaryView because bind casts its argument to that class; any other root fails
   * the cast.
   */
  @NonNull
  public final PollSummaryView rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView timeRemaining;

  @NonNull
  public final TextView voteSummary;

  private PollSummaryBinding(@NonNull PollSummaryView rootView,
      @NonNull LinearLayout avatarContainer, @NonNull TextView message,
      @NonNull TextView timeRemaining, @NonNull TextView voteSummary) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.message = message;
    this.timeRemaining = timeRemaining;
    this.voteSummary = voteSummary;
  }

  @NonNull
  public PollSummaryView getRoot() {
    return rootView;
  }

  @NonNull
  public static PollSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first failed lookup breaks out with id still set to that view's id, so only one missing
    // view is ever reported.
    missingId: {
      id = R.id.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.timeRemaining;
      TextView timeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (timeRemaining == null) {
        break missingId;
      }

      id = R.id.voteSummary;
      TextView voteSummary = ViewBindings.findChildViewById(rootView, id);
      if (voteSummary == null) {
        break missingId;
      }

      return new PollSummaryBinding((PollSummaryView) rootView, avatarContainer, message,
          timeRemaining, voteSummary);
    }
    // getResourceName converts the numeric id into its package:id/entry name, for example
    // package:id/timeRemaining when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
