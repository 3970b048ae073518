/*
 * Runs a Job and returns its typed result through runTask.
 */
package task;

public interface TaskRunner {

    public interface Job<T> {
        T execute();
    }

    <T> T runTask(Job<T> job);
}
