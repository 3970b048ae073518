/*
 * Exposes a single CompletableSource through getSource.
 */
package rx;

public interface CompletableProvider<T> {
    io.reactivex.CompletableSource getSource();
}
