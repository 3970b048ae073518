/*
 * SimpleQueue that redeclares poll with the same signature.
 */
package rx;

public interface FusedQueue<T> extends SimpleQueue<T> {
    T poll();
}
