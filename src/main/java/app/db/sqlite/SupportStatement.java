package app.db.sqlite;

import java.io.Closeable;

/** Binds values to a statement; indexes are 1-based. */
public interface SupportStatement extends Closeable {
  void bindNull(int index);

  /**
   * SimpleSqlStatement sends every integer type and every boolean through this method.
   */
  void bindLong(int index, long value);

  void bindDouble(int index, double value);

  void bindString(int index, String value);

  void bindBlob(int index, byte[] value);
}
