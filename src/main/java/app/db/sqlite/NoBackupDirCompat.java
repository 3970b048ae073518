/*
 * Returns the context's no-backup files directory through a direct call on the Context.
 */
package app.db.sqlite;

import android.content.Context;

import java.io.File;

public final class NoBackupDirCompat {
  private NoBackupDirCompat() { }

  public static File getNoBackupFilesDir(Context context) {
    return context.getNoBackupFilesDir();
  }
}
