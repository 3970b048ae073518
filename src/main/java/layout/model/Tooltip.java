package layout.model;

/**
 * Placement singletons compared by identity. Other classes may also implement this interface.
 */
public interface Tooltip {
  public static final class TooltipAbove implements Tooltip {
    public static final TooltipAbove INSTANCE = new TooltipAbove();

    private TooltipAbove() {}
  }

  public static final class TooltipBelow implements Tooltip {
    public static final TooltipBelow INSTANCE = new TooltipBelow();

    private TooltipBelow() {}
  }

  public static final class TooltipStart implements Tooltip {
    public static final TooltipStart INSTANCE = new TooltipStart();

    private TooltipStart() {}
  }
}
