package functions;

/**
 * An interface representing a function with 4 argument.
 *
 * @param P1 type of first argument.
 * @param P2 type of second argument.
 * @param P3 type of third argument.
 * @param P4 type of fourth argument.
 * @param R return type of the function's result.
 */
public interface Function4<P1, P2, P3, P4, R> extends kotlin.Function<R> {

    /**
     * Invokes the function with given arguments and returns a result.
     *
     * @param value1 first argument
     * @param value2 second argument
     * @param value3 third argument
     * @param value4 fourth argument
     * @return result of function invocation.
     */
    Object invoke(Object value1, Object value2, Object value3, Object value4);
}
