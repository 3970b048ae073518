/* Stand-in for Google Play services' WalletConstants (play-services-wallet is not served). */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
