package layout.model;

/**
 * Data-free singletons. ProgressDeterminate holds no fraction, so any progress amount must be
 * carried separately.
 */
public interface Progress {
  public static final class ProgressIndeterminate implements Progress {
    public static final ProgressIndeterminate INSTANCE = new ProgressIndeterminate();

    private ProgressIndeterminate() {}
  }

  public static final class ProgressDeterminate implements Progress {
    public static final ProgressDeterminate INSTANCE = new ProgressDeterminate();

    private ProgressDeterminate() {}
  }

  public static final class ProgressBuffering implements Progress {
    public static final ProgressBuffering INSTANCE = new ProgressBuffering();

    private ProgressBuffering() {}
  }

  public static final class ProgressComplete implements Progress {
    public static final ProgressComplete INSTANCE = new ProgressComplete();

    private ProgressComplete() {}
  }
}
