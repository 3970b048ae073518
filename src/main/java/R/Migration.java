/*
 * Holds the schema version range that one migration covers; subclasses apply the change to the
 * given database in migrate.
 */
package R;

import app.db.sqlite.SupportDatabase;

public abstract class Migration {
  public final int startVersion;
  public final int endVersion;

  public Migration(int startVersion, int endVersion) {
    this.startVersion = startVersion;
    this.endVersion = endVersion;
  }

  public abstract void migrate(SupportDatabase dbWrapper);
}
