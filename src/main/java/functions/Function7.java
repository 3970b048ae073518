package functions;

/**
 * An interface representing a function with 7 argument.
 *
 * @param P1 type of first argument.
 * @param P2 type of second argument.
 * @param P3 type of third argument.
 * @param P4 type of fourth argument.
 * @param P5 type of fifth argument.
 * @param P6 type of sixth argument.
 * @param P7 type of seventh argument.
 * @param R return type of the function's result.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends kotlin.Function<R> {

    /**
     * Invokes the function with given arguments and returns a result.
     *
     * @param value1 first argument
     * @param value2 second argument
     * @param value3 third argument
     * @param value4 fourth argument
     * @param value5 fifth argument
     * @param value6 sixth argument
     * @param value7 seventh argument
     * @return result of function invocation.
     */
    Object invoke(Object value1, Object value2, Object value3, Object value4, Object value5, Object value6, Object value7);
}
