/*
 * Passes notification URI lists straight through to the Cursor's own setter and getter. The static
 * methods hold no state and add no checks, so their behaviour on null or empty lists is whatever
 * the framework cursor does.
 */
package app.db.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.List;

public final class CursorNotificationUrisCompat {
  private CursorNotificationUrisCompat() { }

  public static void setNotificationUris(Cursor cursor, ContentResolver cr, List uris) {
    cursor.setNotificationUris(cr, uris);
  }

  public static List getNotificationUris(Cursor cursor) {
    return cursor.getNotificationUris();
  }
}
