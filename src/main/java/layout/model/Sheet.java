package layout.model;

/**
 * Four sheet positions as singletons. Hidden differs from Collapsed, and neither is represented by
 * null.
 */
public interface Sheet {
  public static final class SheetCollapsed implements Sheet {
    public static final SheetCollapsed INSTANCE = new SheetCollapsed();

    private SheetCollapsed() {}
  }

  public static final class SheetExpanded implements Sheet {
    public static final SheetExpanded INSTANCE = new SheetExpanded();

    private SheetExpanded() {}
  }

  public static final class SheetHalfExpanded implements Sheet {
    public static final SheetHalfExpanded INSTANCE = new SheetHalfExpanded();

    private SheetHalfExpanded() {}
  }

  public static final class SheetHidden implements Sheet {
    public static final SheetHidden INSTANCE = new SheetHidden();

    private SheetHidden() {}
  }
}
