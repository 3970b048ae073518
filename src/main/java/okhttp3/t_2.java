package okhttp3;

public interface t_2 {

    /**
     * This a_2 is the nested chain type below, not e_2.a_2.
     */
    z_2 intercept(a_2 chain);

    interface a_2 {
        x_2 request();

        z_2 a(x_2 request);

        e_2 call();

        i_2 b();
    }
}
