package layout.model;

/**
 * Singleton styles. equals and hashCode come from Object, so identity is the only comparison.
 */
public interface Card2 {
  public static final class CardCompact implements Card2 {
    public static final CardCompact INSTANCE = new CardCompact();

    private CardCompact() {}
  }

  public static final class CardExpanded implements Card2 {
    public static final CardExpanded INSTANCE = new CardExpanded();

    private CardExpanded() {}
  }

  public static final class CardOutlined implements Card2 {
    public static final CardOutlined INSTANCE = new CardOutlined();

    private CardOutlined() {}
  }
}
