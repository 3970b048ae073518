/*
 * Forwards a Bundle of extras to the cursor's own setExtras and adds nothing else.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.os.Bundle;

public final class CursorExtrasCompat {
  private CursorExtrasCompat() { }

  public static void setExtras(Cursor cursor, Bundle extras) {
    cursor.setExtras(extras);
  }
}
