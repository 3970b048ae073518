package functions;

/**
 * An interface representing a function with 2 argument.
 *
 * @param P1 type of first argument.
 * @param P2 type of second argument.
 * @param R return type of the function's result.
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {

    /**
     * Invokes the function with given arguments and returns a result.
     *
     * @param value1 first argument
     * @param value2 second argument
     * @return result of function invocation.
     */
    Object invoke(Object value1, Object value2);
}
