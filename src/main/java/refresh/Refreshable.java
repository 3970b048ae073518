package refresh;

/**
 * A screen part that its host can ask to load its content again (a tab reselected, a new location).
 */
public interface Refreshable {
    void onRefresh();
}
