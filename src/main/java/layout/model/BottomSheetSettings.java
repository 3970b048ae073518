/*
 * Immutable value holding a single allowBackdropToClose flag for a bottom sheet. Equality and
 * hashing depend on that flag alone.
 */
package layout.model;

public final class BottomSheetSettings {
  public final boolean allowBackdropToClose;

  public BottomSheetSettings(boolean allowBackdropToClose) {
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

    // Null fails here, and so does an OverlaySettings, even one with the same flag.
    if (!(other instanceof BottomSheetSettings)) {
      return false;
    }

    BottomSheetSettings bottomSheetSettings = (BottomSheetSettings) other;
    return allowBackdropToClose == bottomSheetSettings.allowBackdropToClose;
  }

  @Override
  public int hashCode() {
    int result = 0;

    // Starting from 0, true gives 1 and false gives 0, matching equals.
    result = result * 31 + (allowBackdropToClose ? 1 : 0);

    return result;
  }

  @Override
  public String toString() {
    return "BottomSheetSettings(allowBackdropToClose=" + allowBackdropToClose + ")";
  }
}
