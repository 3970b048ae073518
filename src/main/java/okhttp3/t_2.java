/*
 * Interceptor contract: intercept gets a chain exposing the current request and call.
 */
package okhttp3;

public interface t_2 {

    Response intercept(a_2 chain);

    interface a_2 {
        Request request();

        Response a(Request request);

        e_2 call();

        Connection b();
    }
}
