package functions;

/**
 * An interface representing a function with 12 argument.
 *
 * @param P1 type of first argument.
 * @param P2 type of second argument.
 * @param P3 type of third argument.
 * @param P4 type of fourth argument.
 * @param P5 type of fifth argument.
 * @param P6 type of sixth argument.
 * @param P7 type of seventh argument.
 * @param P8 type of eighth argument.
 * @param P9 type of ninth argument.
 * @param P10 type of tenth argument.
 * @param P11 type of eleventh argument.
 * @param P12 type of twelfth argument.
 * @param R return type of the function's result.
 */
public interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> extends kotlin.Function<R> {
}
