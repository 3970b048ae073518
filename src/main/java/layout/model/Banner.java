package layout.model;

/**
 * Position, severity and hidden variants share one interface, so a value names only one of them. A
 * warning at the top cannot be expressed.
 */
public interface Banner {
  public static final class BannerTop implements Banner {
    public static final BannerTop INSTANCE = new BannerTop();

    private BannerTop() {}
  }

  public static final class BannerBottom implements Banner {
    public static final BannerBottom INSTANCE = new BannerBottom();

    private BannerBottom() {}
  }

  public static final class BannerInfo implements Banner {
    public static final BannerInfo INSTANCE = new BannerInfo();

    private BannerInfo() {}
  }

  public static final class BannerWarning implements Banner {
    public static final BannerWarning INSTANCE = new BannerWarning();

    private BannerWarning() {}
  }

  public static final class BannerError implements Banner {
    public static final BannerError INSTANCE = new BannerError();

    private BannerError() {}
  }

  /**
   * Hidden is a variant like the others, separate from null.
   */
  public static final class BannerHidden implements Banner {
    public static final BannerHidden INSTANCE = new BannerHidden();

    private BannerHidden() {}
  }
}
