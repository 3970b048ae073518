package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Binding for the header that CreditBalanceActivityBinding includes under the header id: a Toolbar with no
 * views of its own, the one that BaseActivity sets up. Only bind is offered.
 */
public final class WalletHeaderBinding {
  @NonNull
  public final Toolbar rootView;

  private WalletHeaderBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /** The root must be a Toolbar, or the cast throws ClassCastException. */
  @NonNull
  public static WalletHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new WalletHeaderBinding((Toolbar) rootView);
  }
}
