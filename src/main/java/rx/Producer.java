/*
 * Callable whose call is redeclared without a checked exception.
 */
package rx;

import java.util.concurrent.Callable;

public interface Producer<T> extends Callable<T> {
    T call();
}
