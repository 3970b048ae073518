/*
 * Pairs a SQL string with an optional array of positional arguments and binds them to a
 * SupportStatement when asked. bindArgs walks the array in order and passes each element to
 * bindValue with a 1-based index. bindValue picks the binding call from the value's runtime type.
 * The static helpers can also be used without an instance.
 */
package app.db.sqlite;

public final class SimpleSqlStatement implements SupportQuery {
  public final String sql;
  /**
   * May be null, meaning the statement has no arguments; bindTo then binds nothing.
   */
  public final Object[] bindArgs;

  public SimpleSqlStatement(String sql) {
    this(sql, null);
  }

  public SimpleSqlStatement(String sql, Object[] bindArgs) {
    this.sql = sql;
    this.bindArgs = bindArgs;
  }

  @Override
  public String getSql() {
    return sql;
  }

  @Override
  public void bindTo(SupportStatement statement) {
    bindArgs(statement, bindArgs);
  }

  public static void bindArgs(SupportStatement statement, Object[] args) {
    if (args == null) return;
    for (int i = 0, size = args.length; i < size; i++) {
      final Object arg = args[i];
      // Array index 0 maps to placeholder 1, so {"x", 5, null} binds string x at 1, long 5 at 2
      // and null at 3.
      bindValue(statement, i + 1, arg);
    }
  }

  public static void bindValue(SupportStatement statement, int index, Object value) {
    if (value == null) {
      statement.bindNull(index);
    } else if (value instanceof byte[]) {
      statement.bindBlob(index, (byte[]) value);
    } else if (value instanceof Float) {
      // Float is widened to double; Integer, Short and Byte further down are all widened to long.
      statement.bindDouble(index, (Float) value);
    } else if (value instanceof Double) {
      statement.bindDouble(index, (Double) value);
    } else if (value instanceof Long) {
      statement.bindLong(index, (Long) value);
    } else if (value instanceof Integer) {
      statement.bindLong(index, (Integer) value);
    } else if (value instanceof Short) {
      statement.bindLong(index, (Short) value);
    } else if (value instanceof Byte) {
      statement.bindLong(index, (Byte) value);
    } else if (value instanceof String) {
      statement.bindString(index, (String) value);
    } else if (value instanceof Boolean) {
      // Booleans are bound as integers: true binds 1 and false binds 0.
      boolean bool = (Boolean) value;
      statement.bindLong(index, bool ? 1 : 0);
    } else {
      // Any other type, such as a Character or a Date, is rejected with IllegalArgumentException,
      // and nothing is bound at this index.
      throw new IllegalArgumentException("Cannot bind " + value + " at index " + index
          + " Supported types: null, byte[], float, double, long, int, short, byte, string");
    }
  }
}
