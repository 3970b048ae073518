/*
 * Immutable value holding a single allowBackdropToClose flag for an overlay, compared and hashed
 * by that flag.
 */
package layout.model;

public final class OverlaySettings {
  public final boolean allowBackdropToClose;

  public OverlaySettings(boolean allowBackdropToClose) {
    this.allowBackdropToClose = allowBackdropToClose;
  }

  public final boolean getAllowBackdropToClose() {
    return this.allowBackdropToClose;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    // Null and BottomSheetSettings fail here, even with an equal flag.
    if (!(other instanceof OverlaySettings)) {
      return false;
    }

    OverlaySettings overlaySettings = (OverlaySettings) other;
    return allowBackdropToClose == overlaySettings.allowBackdropToClose;
  }

  @Override
  public int hashCode() {
    int result = 0;

    // Starting from 0, true yields 0*31+1 = 1 and false yields 0.
    result = result * 31 + (allowBackdropToClose ? 1 : 0);

    return result;
  }

  @Override
  public String toString() {
    return "OverlaySettings(allowBackdropToClose=" + allowBackdropToClose + ")";
  }
}
