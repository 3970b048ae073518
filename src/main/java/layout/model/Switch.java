package layout.model;

/**
 * Two singletons standing for on and off. Compare by identity.
 */
public interface Switch {
  public static final class SwitchOn implements Switch {
    public static final SwitchOn INSTANCE = new SwitchOn();

    private SwitchOn() {}
  }

  public static final class SwitchOff implements Switch {
    public static final SwitchOff INSTANCE = new SwitchOff();

    private SwitchOff() {}
  }
}
