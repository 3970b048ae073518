/*
 * Stand-in for Google Play services' PayClient (see Pay): saving a pass to Google Wallet. With no
 * wallet service here the save is refused with an exception, which the callers report.
 */
package com.google.android.gms.pay;

import android.app.Activity;

public interface PayClient {
    void savePassesJwt(String jwt, Activity activity, int requestCode);
}
