/*
 * Supplies SQLite database handles, one for writing and one for reading.
 */
package app.storage;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {

    public SQLiteDatabase getWritableDatabase();
    public SQLiteDatabase getReadableDatabase();
}
