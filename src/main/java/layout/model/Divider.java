package layout.model;

/**
 * Inset is its own variant, not a modifier, so an inset vertical divider cannot be represented.
 */
public interface Divider {
  public static final class DividerHorizontal implements Divider {
    public static final DividerHorizontal INSTANCE = new DividerHorizontal();

    private DividerHorizontal() {}
  }

  public static final class DividerVertical implements Divider {
    public static final DividerVertical INSTANCE = new DividerVertical();

    private DividerVertical() {}
  }

  public static final class DividerInset implements Divider {
    public static final DividerInset INSTANCE = new DividerInset();

    private DividerInset() {}
  }
}
