package rx;

import org.reactivestreams.Subscription;

/**
 * Only combines SimpleQueue and Subscription; it declares no members of its own.
 */
public interface Pipe<T> extends SimpleQueue<T>, Subscription {
}
