package com.raltetia.core.utilities;

public final class TimeProvider2 {
  /** @return milliseconds since epoch. */
  public final long now() {
    // Wall clock, so the value can jump backwards when the device time changes.
    return System.currentTimeMillis();
  }
}
