/*
 * Declares how listeners subscribe to and unsubscribe from events of a given class, optionally
 * passing an Executor.
 */
package events;

import java.util.concurrent.Executor;

public interface EventBus {

    void subscribe(Class type, EventListener listener);

    void subscribe(Class type, Executor executor, EventListener listener);

    void unsubscribe(Class type, EventListener listener);
}
