/*
 * Provides static pass-through helpers over SQLiteDatabase and SQLiteOpenHelper. Each method makes
 * one framework call and returns its result unchanged.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;

import java.io.File;

public final class SQLiteDatabaseCompat {
  private SQLiteDatabaseCompat() { }

  public static boolean deleteDatabase(File file) {
    return SQLiteDatabase.deleteDatabase(file);
  }

  public static boolean isWriteAheadLoggingEnabled(SQLiteDatabase db) {
    return db.isWriteAheadLoggingEnabled();
  }

  /**
   * Takes the cursor factory as its last parameter but passes it first to the framework method;
   * the other arguments keep their order.
   */
  public static Cursor rawQueryWithFactory(SQLiteDatabase db, String sql,
      String[] selectionArgs, String editTable, CancellationSignal cancellationSignal,
      SQLiteDatabase.CursorFactory cursorFactory) {
    return db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
  }

  public static void setWriteAheadLoggingEnabled(SQLiteOpenHelper openHelper, boolean enabled) {
    openHelper.setWriteAheadLoggingEnabled(enabled);
  }
}
