/*
 * Minimal queue contract: offer, poll, isEmpty and clear, with no blocking methods.
 */
package rx;

public interface SimpleQueue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T t);

    T poll();
}
