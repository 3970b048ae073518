package layout.model;

/**
 * Duration kinds and outcome kinds share one interface, so a value is exactly one of them, never
 * both.
 */
public interface Toast2 {
  public static final class ToastShort implements Toast2 {
    public static final ToastShort INSTANCE = new ToastShort();

    private ToastShort() {}
  }

  public static final class ToastLong implements Toast2 {
    public static final ToastLong INSTANCE = new ToastLong();

    private ToastLong() {}
  }

  public static final class ToastSuccess implements Toast2 {
    public static final ToastSuccess INSTANCE = new ToastSuccess();

    private ToastSuccess() {}
  }

  public static final class ToastFailure implements Toast2 {
    public static final ToastFailure INSTANCE = new ToastFailure();

    private ToastFailure() {}
  }
}
