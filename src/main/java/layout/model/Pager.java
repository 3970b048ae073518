package layout.model;

/**
 * Fixed is a third variant beside the two orientations, not a flag on either.
 */
public interface Pager {
  public static final class PagerHorizontal implements Pager {
    public static final PagerHorizontal INSTANCE = new PagerHorizontal();

    private PagerHorizontal() {}
  }

  public static final class PagerVertical implements Pager {
    public static final PagerVertical INSTANCE = new PagerVertical();

    private PagerVertical() {}
  }

  public static final class PagerFixed implements Pager {
    public static final PagerFixed INSTANCE = new PagerFixed();

    private PagerFixed() {}
  }
}
