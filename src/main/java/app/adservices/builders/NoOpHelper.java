/*
 * Exposes one static method whose body is empty, so calling it has no effect.
 */
package app.adservices.builders;

public final class NoOpHelper {

    public static void noOp() {

    }
}
