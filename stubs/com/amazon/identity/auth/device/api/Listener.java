/*
 * Stand-in for the Login with Amazon SDK (not served by the registry; sign-in services are not rebuilt): nothing signs in, every authorization ends in an error.
 */
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
