package layout.model;

/**
 * Two variants, each limited to its one INSTANCE by a private constructor.
 */
public interface Badge2 {
  public static final class BadgeCount implements Badge2 {
    public static final BadgeCount INSTANCE = new BadgeCount();

    private BadgeCount() {}
  }

  public static final class BadgeDot implements Badge2 {
    public static final BadgeDot INSTANCE = new BadgeDot();

    private BadgeDot() {}
  }
}
