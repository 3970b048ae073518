package layout.model;

/**
 * Nine tab singletons. No index or ordinal is defined, so declaration order carries no meaning.
 */
public interface Tab {
  public static final class TabHome implements Tab {
    public static final TabHome INSTANCE = new TabHome();

    private TabHome() {}
  }

  public static final class TabSearch implements Tab {
    public static final TabSearch INSTANCE = new TabSearch();

    private TabSearch() {}
  }

  public static final class TabProfile implements Tab {
    public static final TabProfile INSTANCE = new TabProfile();

    private TabProfile() {}
  }

  public static final class TabSettings implements Tab {
    public static final TabSettings INSTANCE = new TabSettings();

    private TabSettings() {}
  }

  public static final class TabHelp implements Tab {
    public static final TabHelp INSTANCE = new TabHelp();

    private TabHelp() {}
  }

  public static final class TabNotifications implements Tab {
    public static final TabNotifications INSTANCE = new TabNotifications();

    private TabNotifications() {}
  }

  public static final class TabChat implements Tab {
    public static final TabChat INSTANCE = new TabChat();

    private TabChat() {}
  }

  public static final class TabSupport implements Tab {
    public static final TabSupport INSTANCE = new TabSupport();

    private TabSupport() {}
  }

  /**
   * Adding a tab means adding a class. Since the interface is open, code that branches on tabs
   * needs a default case.
   */
  public static final class TabArchive implements Tab {
    public static final TabArchive INSTANCE = new TabArchive();

    private TabArchive() {}
  }
}
