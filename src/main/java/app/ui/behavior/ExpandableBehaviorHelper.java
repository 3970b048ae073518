/*
 * Tracks whether an expandable widget is expanded, along with an integer component-id hint, and
 * saves or restores both through a Bundle. saveState writes the two values under fixed keys, and
 * restoreState reads them back. If the restored state is expanded, restoreState asks a
 * CoordinatorLayout parent to update views that depend on this one.
 */
package app.ui.behavior;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandableBehaviorHelper {

  public final View view;
  public boolean expanded = false;
  public int expandedComponentIdHint = 0;

  public ExpandableBehaviorHelper(ExpandableWidget view) {
    // The cast assumes every ExpandableWidget is also a View; otherwise construction throws
    // ClassCastException.
    this.view = (View) view;
  }

  /**
   * Does nothing unless the direct parent is a CoordinatorLayout; in that case it notifies the
   * views that depend on this view.
   */
  public final void notifyParentLayoutChanged() {
    final ViewParent parent = view.getParent();
    if (parent instanceof CoordinatorLayout) {
      ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
    }
  }

  public int getExpandedComponentIdHint() {
    return expandedComponentIdHint;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void restoreState(Bundle bundle) {
    // Missing keys fall back to collapsed and hint 0, so restoring from an empty Bundle yields the
    // initial state.
    expanded = bundle.getBoolean(KEY_EXPANDED, false);
    expandedComponentIdHint = bundle.getInt(KEY_EXPANDED_COMPONENT_ID_HINT, 0);

    // Only an expanded restore notifies the parent; restoring to collapsed leaves the layout
    // untouched.
    if (expanded) {
      notifyParentLayoutChanged();
    }
  }

  /**
   * Returns a new Bundle on each call, holding exactly the keys that restoreState reads.
   */
  public Bundle saveState() {
    final Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_EXPANDED, expanded);
    bundle.putInt(KEY_EXPANDED_COMPONENT_ID_HINT, expandedComponentIdHint);
    return bundle;
  }

  public void setExpandedComponentIdHint(int expandedComponentIdHint) {
    this.expandedComponentIdHint = expandedComponentIdHint;
  }

  /**
   * These keys link saveState and restoreState, so renaming either one makes a previously saved
   * Bundle restore as defaults.
   */
  private static final String KEY_EXPANDED = "expanded";
  private static final String KEY_EXPANDED_COMPONENT_ID_HINT = "expandedComponentIdHint";

}
