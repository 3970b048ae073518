package callbacks;

/**
 * Registered with a ResumeRegistry; told when the lifecycle that it watches is destroyed.
 */
public interface LifecycleListener {
    void onDestroy();
}
