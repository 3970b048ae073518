/*
 * Contract for a cancellable, cloneable call made from a request; a_2 creates calls.
 */
package okhttp3;

public interface e_2 extends Cloneable {
    Request request();
    Response execute();
    boolean o();
    void cancel();
    void t0(Callback responseCallback);

    interface a_2 {
        e_2 a(Request request);
    }
}
