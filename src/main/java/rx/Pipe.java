package rx;

import streams.Subscription;

/**
 * Only combines ElementWrapper and Subscription; it declares no members of its own.
 */
public interface Pipe<T> extends ElementWrapper<T>, Subscription {
}
