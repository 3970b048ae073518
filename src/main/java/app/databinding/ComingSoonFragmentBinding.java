/*
 * Wraps an inflated coming-soon layout rooted in a RelativeLayout, finding a message TextView, a
 * ProgressBar and a DateProductionListView child by resource id. Callers either go through
 * inflate, which builds the view tree and then runs bind, or pass an existing view straight to
 * bind. Both paths yield one holder with every field set, because bind throws before construction
 * if any child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.browse.DateProductionListView;

/**
 * Holds the views of the {@code coming_soon_fragment} layout.
 */
public final class ComingSoonFragmentBinding {
  @NonNull
  public final TextView emptyContentMessage;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final DateProductionListView productionListView;

  @NonNull
  public final RelativeLayout root;

  /**
   * Private, so every instance comes from bind after each child has passed its null check.
   */
  private ComingSoonFragmentBinding(@NonNull final RelativeLayout root,
      @NonNull final TextView emptyContentMessage, @NonNull final ProgressBar loadingSpinner,
      @NonNull final DateProductionListView productionListView) {
    this.root = root;
    this.emptyContentMessage = emptyContentMessage;
    this.loadingSpinner = loadingSpinner;
    this.productionListView = productionListView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return this.root;
  }

  @NonNull
  public static ComingSoonFragmentBinding bind(@NonNull final View view) {
    // Children are checked in this order, so when several are absent the error names the first.
    // For example, a tree lacking both the message and the spinner reports emptyContentMessage.
    final int id = R.id.emptyContentMessage;
    final TextView emptyContentMessage = ViewBindings.findChildViewById(view, id);
    if (emptyContentMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    final int id_loadingSpinner = R.id.loadingSpinner;
    final ProgressBar loadingSpinner = ViewBindings.findChildViewById(view, id_loadingSpinner);
    if (loadingSpinner == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_loadingSpinner)));
    }

    final int id_productionListView = R.id.productionListView;
    final DateProductionListView productionListView = ViewBindings.findChildViewById(view, id_productionListView);
    if (productionListView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id_productionListView)));
    }

    // The passed view itself becomes root, so it must be a RelativeLayout; otherwise a
    // ClassCastException is thrown after all three lookups succeed.
    return new ComingSoonFragmentBinding((RelativeLayout) view, emptyContentMessage, loadingSpinner, productionListView);
  }

  @NonNull
  public static ComingSoonFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With false, parent only supplies layout parameters and the new view is not attached. The
    // addView below does any attaching, so a true attachToParent needs a non-null parent.
    final View view = inflater.inflate(R.layout.coming_soon_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
