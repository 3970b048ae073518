package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Binding for the header that the settings, profile creation, payment method, list management and
 * subscription enrolment bindings include under the header id: a Toolbar with no views of its own,
 * the one that BaseActivity sets up. Only bind is offered, for a view already in a hierarchy.
 */
public final class HeaderBinding2 {
  @NonNull
  public final Toolbar rootView;

  private HeaderBinding2(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /** The root must be a Toolbar, or the cast throws ClassCastException. */
  @NonNull
  public static HeaderBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HeaderBinding2((Toolbar) rootView);
  }
}
