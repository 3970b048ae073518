package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Singular attribution SDK (attribution is a service that is not rebuilt here):
 * init keeps the settings, and events are written to the log; no link is resolved, so the
 * handler is never called.
 */
public class Singular {
    private static SingularConfig config;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    public static boolean eventJSON(String name, JSONObject attributes) {
        Log.d("Singular", name + " " + attributes);
        return config != null;
    }
}
