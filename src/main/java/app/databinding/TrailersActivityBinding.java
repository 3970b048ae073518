/*
 * Binds the trailers screen layout: a ConstraintLayout holding a nested header binding, two
 * TabLayouts, a loading bar, a Group and a NoSwipeViewPager. The one-argument inflate delegates
 * with no parent, leaving the view detached; the three-argument form can attach it. Both paths end
 * in bind, which either fills every field or throws, so no partly filled holder is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.NoSwipeViewPager;

import com.google.android.material.tabs.TabLayout;

import org.welnovan.androidclient.app.R;

public final class TrailersActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; bind builds it from the child found under the header id.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final TabLayout homeTab;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final Group trailersContent;

  @NonNull
  public final TabLayout trailersTab;

  @NonNull
  public final NoSwipeViewPager trailersViewPager;

  private TrailersActivityBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull TabLayout homeTab, @NonNull ContentLoadingProgressBar loadingSpinner,
      @NonNull Group trailersContent, @NonNull TabLayout trailersTab,
      @NonNull NoSwipeViewPager trailersViewPager) {
    this.rootView = rootView;
    this.header = header;
    this.homeTab = homeTab;
    this.loadingSpinner = loadingSpinner;
    this.trailersContent = trailersContent;
    this.trailersTab = trailersTab;
    this.trailersViewPager = trailersViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give the root no container layout parameters and leave it unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trailers_activity, parent, false);
    if (attachToParent) {
      // Reached only with a true flag, and parent must then be non-null because addView is called
      // on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailersActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested header binding is built as soon as its view is found, before the remaining
      // checks. A later missing view therefore discards it along with everything else, and any
      // exception from this nested bind leaves the method directly.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.homeTab;
      TabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.trailersContent;
      Group trailersContent = ViewBindings.findChildViewById(rootView, id);
      if (trailersContent == null) {
        break missingId;
      }

      id = R.id.trailersTab;
      TabLayout trailersTab = ViewBindings.findChildViewById(rootView, id);
      if (trailersTab == null) {
        break missingId;
      }

      id = R.id.trailersViewPager;
      NoSwipeViewPager trailersViewPager = ViewBindings.findChildViewById(rootView, id);
      if (trailersViewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs only after all six lookups
      // have succeeded.
      return new TrailersActivityBinding((ConstraintLayout) rootView, binding_header, homeTab,
          loadingSpinner, trailersContent, trailersTab, trailersViewPager);
    }
    // id still holds the lookup that failed. For example, a missing tab strip yields a message
    // ending in id/homeTab, because Resources.getResourceName returns the full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
