package app.db.sqlite;

/**
 * getSql and bindTo must agree, with one bound value for each placeholder.
 */
public interface SupportQuery {
  /**
   * @return The SQL query. It may include ? in place of every unknown value
   */
  String getSql();

  /**
   * Binds values to the ? placeholders of the query.
   *
   * <p>See {@link SimpleSqlStatement} for a simple implementation of this interface.
   *
   * @param statement The statement to bind to.
   */
  void bindTo(SupportStatement statement);
}
