package layout.model;

/**
 * Severity singletons. Danger and Warning are unrelated types, so instanceof on one never matches
 * the other.
 */
public interface Snackbar {
  public static final class SnackbarInfo implements Snackbar {
    public static final SnackbarInfo INSTANCE = new SnackbarInfo();

    private SnackbarInfo() {}
  }

  public static final class SnackbarWarning implements Snackbar {
    public static final SnackbarWarning INSTANCE = new SnackbarWarning();

    private SnackbarWarning() {}
  }

  public static final class SnackbarDanger implements Snackbar {
    public static final SnackbarDanger INSTANCE = new SnackbarDanger();

    private SnackbarDanger() {}
  }

  public static final class SnackbarSuccess implements Snackbar {
    public static final SnackbarSuccess INSTANCE = new SnackbarSuccess();

    private SnackbarSuccess() {}
  }
}
