/*
 * Receives the outcome of an operation through one success method and one error method.
 */
package app.callback;

public interface Callback<T, U> {
    void onSuccess(Object result);
    void onError(Object error);
}
