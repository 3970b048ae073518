package app.callbacks;

import functions.CallbackResult;

/**
 * Single-method interface, so a lambda can receive the CallbackResult.
 */
public interface ResultCallback<T> {
    void onResult(CallbackResult result);
}
