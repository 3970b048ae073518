/*
 * Declares a single resume callback with no arguments or result.
 */
package callbacks;

public interface Resumable {
    void resume();
}
