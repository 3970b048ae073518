package functions;

/**
 * An interface representing a function with 0 arguments.
 *
 * @param R return type of the function's result.
 */
public interface Function0<R> extends kotlin.Function<R> {

    /**
     * Invokes the function with no arguments and returns a result.
     *
     * @return result of function invocation.
     */
    Object invoke();
}
