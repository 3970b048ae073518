package layout.model;

/**
 * Each state is a data-free singleton with a private constructor, so compare with == or
 * instanceof. Loading, Refreshing and Content are separate types.
 */
public interface ScreenState {
  public static final class ScreenStateLoading implements ScreenState {
    public static final ScreenStateLoading INSTANCE = new ScreenStateLoading();

    private ScreenStateLoading() {}
  }

  public static final class ScreenStateError implements ScreenState {
    public static final ScreenStateError INSTANCE = new ScreenStateError();

    private ScreenStateError() {}
  }

  public static final class ScreenStateEmpty implements ScreenState {
    public static final ScreenStateEmpty INSTANCE = new ScreenStateEmpty();

    private ScreenStateEmpty() {}
  }

  public static final class ScreenStateContent implements ScreenState {
    public static final ScreenStateContent INSTANCE = new ScreenStateContent();

    private ScreenStateContent() {}
  }

  public static final class ScreenStateIdle implements ScreenState {
    public static final ScreenStateIdle INSTANCE = new ScreenStateIdle();

    private ScreenStateIdle() {}
  }

  public static final class ScreenStateRefreshing implements ScreenState {
    public static final ScreenStateRefreshing INSTANCE = new ScreenStateRefreshing();

    private ScreenStateRefreshing() {}
  }

  public static final class ScreenStatePaused implements ScreenState {
    public static final ScreenStatePaused INSTANCE = new ScreenStatePaused();

    private ScreenStatePaused() {}
  }

  public static final class ScreenStateStopped implements ScreenState {
    public static final ScreenStateStopped INSTANCE = new ScreenStateStopped();

    private ScreenStateStopped() {}
  }

  /**
   * The interface is not sealed, so any class may implement it. Branching on states needs a
   * default case, and Dismissed is distinct from Stopped.
   */
  public static final class ScreenStateDismissed implements ScreenState {
    public static final ScreenStateDismissed INSTANCE = new ScreenStateDismissed();

    private ScreenStateDismissed() {}
  }
}
