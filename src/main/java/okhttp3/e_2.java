package okhttp3;

public interface e_2 extends Cloneable {
    x_2 request();
    z_2 execute();
    boolean o();
    void cancel();
    void t0(f_2 responseCallback);

    /**
     * Nested factory type that produces an e_2 for a given x_2.
     */
    interface a_2 {
        e_2 a(x_2 request);
    }
}
