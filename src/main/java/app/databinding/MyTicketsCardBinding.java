/*
 * Binds the my_tickets_card layout, whose top view is a CardView, to typed fields. This includes
 * two nested bindings, built for the pollSummary and showtimeSummary subtrees. inflate builds the
 * tree, optionally attaches it, and passes the root to bind. bind looks up each id under the root
 * and hands the two summary views to PollSummaryBinding.bind and ProductionSummaryBinding.bind. It
 * throws a NullPointerException naming the first id it does not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class MyTicketsCardBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Button browseNewButton;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView movieNightText;

  @NonNull
  public final PollSummaryBinding pollSummary;

  @NonNull
  public final ConstraintLayout rallyPreviewLayout;

  @NonNull
  public final ProductionSummaryBinding showtimeSummary;

  @NonNull
  public final ConstraintLayout ticketPreviewLayout;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup, so the
   * two fields always refer to one instance.
   */
  @NonNull
  public final CardView view;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewAllButton;

  private MyTicketsCardBinding(@NonNull CardView rootView, @NonNull Button browseNewButton,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView movieNightText,
      @NonNull PollSummaryBinding pollSummary, @NonNull ConstraintLayout rallyPreviewLayout,
      @NonNull ProductionSummaryBinding showtimeSummary,
      @NonNull ConstraintLayout ticketPreviewLayout, @NonNull CardView view,
      @NonNull TextView titleText, @NonNull TextView viewAllButton) {
    this.rootView = rootView;
    this.browseNewButton = browseNewButton;
    this.emptyLayout = emptyLayout;
    this.movieNightText = movieNightText;
    this.pollSummary = pollSummary;
    this.rallyPreviewLayout = rallyPreviewLayout;
    this.showtimeSummary = showtimeSummary;
    this.ticketPreviewLayout = ticketPreviewLayout;
    this.view = view;
    this.titleText = titleText;
    this.viewAllButton = viewAllButton;
  }

  /**
   * Passes parent only for layout params, then adds the root itself when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static MyTicketsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.my_tickets_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only beneath rootView, in the written order, and reports only the first id it cannot
   * find.
   */
  @NonNull
  public static MyTicketsCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = AppResources.id.browseNewButton;
      Button browseNewButton = ViewBindings.findChildViewById(rootView, id);
      if (browseNewButton == null) {
        break missingId;
      }

      id = AppResources.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = AppResources.id.movieNightText;
      TextView movieNightText = ViewBindings.findChildViewById(rootView, id);
      if (movieNightText == null) {
        break missingId;
      }

      id = AppResources.id.pollSummary;
      View pollSummary = ViewBindings.findChildViewById(rootView, id);
      if (pollSummary == null) {
        break missingId;
      }
      // Called only once the pollSummary view exists. An exception from the nested bind leaves
      // this method directly, without the resource-name message.
      PollSummaryBinding binding_pollSummary = PollSummaryBinding.bind(pollSummary);

      id = AppResources.id.rallyPreviewLayout;
      ConstraintLayout rallyPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rallyPreviewLayout == null) {
        break missingId;
      }

      id = AppResources.id.showtimeSummary;
      View showtimeSummary = ViewBindings.findChildViewById(rootView, id);
      if (showtimeSummary == null) {
        break missingId;
      }
      // Same pattern as pollSummary: the nested binding, not the found view, is what reaches the
      // constructor.
      ProductionSummaryBinding binding_showtimeSummary = ProductionSummaryBinding.bind(showtimeSummary);

      id = AppResources.id.ticketPreviewLayout;
      ConstraintLayout ticketPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketPreviewLayout == null) {
        break missingId;
      }

      // No lookup and no null check here, because the card is the root itself. The cast throws a
      // ClassCastException if the root is not a CardView, even after the earlier lookups
      // succeeded.
      CardView view = (CardView) rootView;

      id = AppResources.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.id.viewAllButton;
      TextView viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      return new MyTicketsCardBinding((CardView) rootView, browseNewButton, emptyLayout,
          movieNightText, binding_pollSummary, rallyPreviewLayout, binding_showtimeSummary,
          ticketPreviewLayout, view, titleText, viewAllButton);
    }
    // id holds the failing lookup's id, which is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
