/*
 * Gives implementers an optional database hook whose default body does nothing.
 */
package R;

import app.db.sqlite.SupportDatabase;

public interface MigrationCallback {
  default void onPostMigrate(SupportDatabase dbWrapper) {
  }
}
