/*
 * Holds two unrelated static pass-throughs: one asks the ActivityManager whether the device is low
 * on RAM, and the other reads a cursor's single notification URI.
 */
package app.db.sqlite;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;

public final class SystemCompat {
  private SystemCompat() { }

  public static boolean isLowRamDevice(ActivityManager activityManager) {
    return activityManager.isLowRamDevice();
  }

  public static Uri getNotificationUri(Cursor cursor) {
    return cursor.getNotificationUri();
  }
}
