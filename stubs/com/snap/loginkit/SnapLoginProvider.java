/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

import android.content.Context;

public final class SnapLoginProvider {
    private static SnapLogin instance;

    private SnapLoginProvider() {
    }

    public static synchronized SnapLogin get(Context context) {
        if (instance == null) {
            instance = new SnapLogin();
        }
        return instance;
    }
}
