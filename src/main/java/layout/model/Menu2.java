package layout.model;

/**
 * Open or closed, each a single shared instance.
 */
public interface Menu2 {
  public static final class MenuOpen implements Menu2 {
    public static final MenuOpen INSTANCE = new MenuOpen();

    private MenuOpen() {}
  }

  public static final class MenuClosed implements Menu2 {
    public static final MenuClosed INSTANCE = new MenuClosed();

    private MenuClosed() {}
  }
}
