package layout.model;

/**
 * Chip kinds as singletons. equals is Object identity, so == and equals agree.
 */
public interface Chip {
  public static final class ChipFilter implements Chip {
    public static final ChipFilter INSTANCE = new ChipFilter();

    private ChipFilter() {}
  }

  public static final class ChipInput implements Chip {
    public static final ChipInput INSTANCE = new ChipInput();

    private ChipInput() {}
  }

  public static final class ChipSuggestion implements Chip {
    public static final ChipSuggestion INSTANCE = new ChipSuggestion();

    private ChipSuggestion() {}
  }
}
