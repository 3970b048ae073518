package callbacks;

/**
 * Told once when the lifecycle it is registered with (ResumeRegistry.register) is destroyed.
 */
public interface LifecycleListener {
    void onDestroy();
}
