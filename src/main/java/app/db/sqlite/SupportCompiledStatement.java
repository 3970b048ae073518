/*
 * Extends the binding statement with two execute calls, returning an int and a long.
 */
package app.db.sqlite;

public interface SupportCompiledStatement extends SupportStatement {
  int executeUpdateDelete();

  long executeInsert();
}
