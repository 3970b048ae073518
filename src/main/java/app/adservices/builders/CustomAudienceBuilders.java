/*
 * Returns a new, empty CustomAudience.Builder on every call, leaving all configuration to callers.
 */
package app.adservices.builders;

import android.adservices.customaudience.CustomAudience;

public final class CustomAudienceBuilders {

    public static CustomAudience.Builder createBuilder() {
        return new CustomAudience.Builder();
    }
}
