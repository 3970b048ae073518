/*
 * Declares adding and removing Resumables, plus registering a LifecycleListener.
 */
package callbacks;

public interface ResumeRegistry {
    void addResumable(Resumable resumable);
    void removeResumable(Resumable resumable);

    void register(LifecycleListener listener);
}
