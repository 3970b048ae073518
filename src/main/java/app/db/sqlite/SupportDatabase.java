/*
 * Declares the database operations that callers use. These cover compiling statements, running
 * queries either as SupportQuery objects or as plain strings, transaction control, cache sizing
 * and status checks. Because it is Closeable, callers can close it when finished.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {
  SupportCompiledStatement compileStatement(String sql);

  /**
   * Takes the same query form as queryWithArgs and adds a CancellationSignal for cancelling the
   * query.
   */
  Cursor queryWithSignal(SupportQuery query, CancellationSignal cancellationSignal);

  Cursor queryWithArgs(SupportQuery query);

  Cursor queryString(String query);

  List getAttachedDbs();

  void beginTransaction();

  void beginTransactionNonExclusive();

  void setTransactionSuccessful();

  void endTransaction();

  void setMaxSqlCacheSize(int cacheSize);

  String getPath();

  void execSql(String sql);

  void execSql(String sql, Object[] bindArgs);

  boolean inTransaction();

  boolean isOpen();

  boolean isWriteAheadLoggingEnabled();
}
