/*
 * Returns a new TrustedBiddingData.Builder on every call, with no fields set, for callers to
 * configure before building.
 */
package app.adservices.builders;

import android.adservices.customaudience.TrustedBiddingData;

public final class TrustedBiddingDataBuilders {

    public static TrustedBiddingData.Builder createBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
