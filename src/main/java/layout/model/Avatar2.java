package layout.model;

/**
 * Only two sizes, each a singleton with a private constructor.
 */
public interface Avatar2 {
  public static final class AvatarSmall implements Avatar2 {
    public static final AvatarSmall INSTANCE = new AvatarSmall();

    private AvatarSmall() {}
  }

  public static final class AvatarLarge implements Avatar2 {
    public static final AvatarLarge INSTANCE = new AvatarLarge();

    private AvatarLarge() {}
  }
}
