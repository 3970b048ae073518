package layout.model;

/**
 * Two singleton outcomes. Test with == against INSTANCE.
 */
public interface Dialog2 {
  public static final class DialogConfirm implements Dialog2 {
    public static final DialogConfirm INSTANCE = new DialogConfirm();

    private DialogConfirm() {}
  }

  public static final class DialogCancel implements Dialog2 {
    public static final DialogCancel INSTANCE = new DialogCancel();

    private DialogCancel() {}
  }
}
