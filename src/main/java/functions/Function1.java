package functions;

/**
 * An interface representing a function with 1 argument.
 *
 * @param P1 type of first argument.
 * @param R return type of the function's result.
 */
public interface Function1<P1, R> extends kotlin.Function<R> {

    /**
     * Invokes the function with given argument and returns a result.
     *
     * @param value first argument
     * @return result of function invocation.
     */
    Object invoke(Object value);
}
