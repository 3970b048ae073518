/*
 * Sends a GET as soon as it is constructed and ignores the response body; any exception thrown
 * while starting it is recorded in Crashlytics.
 */
package org.welnovan.androidclient.app.request;

import android.util.JsonReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class ErrorRequest extends SimpleRequest<Void> {

    public ErrorRequest(String url) {
        try {
            get(url);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
