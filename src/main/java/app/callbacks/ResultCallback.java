package app.callbacks;

import com.google.android.gms.common.api.Result;

/**
 * Single-method interface, so a lambda can receive the Result.
 */
public interface ResultCallback<T> {
    void onResult(Result result);
}
