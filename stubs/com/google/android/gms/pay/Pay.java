/*
 * Stand-in for Google Play services' Pay API entry point (play-services-pay is not served by the
 * registry; the wallet service is not rebuilt). It hands out a PayClient that saves no pass.
 */
package com.google.android.gms.pay;

import android.app.Activity;

public final class Pay {
    private Pay() {
    }

    public static PayClient getClient(Activity activity) {
        return new PayClient() {
            @Override
            public void savePassesJwt(String jwt, Activity activity, int requestCode) {
                throw new UnsupportedOperationException("Google Wallet unavailable");
            }
        };
    }
}
