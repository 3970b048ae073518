package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Crashlytics (crash reporting is a service that is not rebuilt here): keeps
 * the custom keys and writes recorded exceptions and breadcrumbs to the log, so that callers run.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            Log.w("Crashlytics", "non-fatal " + customKeys, throwable);
        }
    }

    public void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }

    public void setCustomKey(String key, String value) {
        if (key != null) {
            customKeys.put(key, String.valueOf(value));
        }
    }
}
