/*
 * Returns a fresh, unconfigured AdData.Builder on every call for callers to fill in.
 */
package app.adservices.builders;

import android.adservices.common.AdData;

public final class AdDataBuilders {

    public static AdData.Builder createBuilder() {
        return new AdData.Builder();
    }
}
