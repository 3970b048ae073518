/*
 * Returns a new JoinCustomAudienceRequest.Builder on every call; nothing is preset, so callers
 * configure and build it.
 */
package app.adservices.builders;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public final class JoinCustomAudienceRequestBuilders {

    public static JoinCustomAudienceRequest.Builder createBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
