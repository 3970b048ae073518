/*
 * Declares style binding for a feature and an OfferLayout, either returning a ContainerStyle or
 * returning through an Object, plus a helper that fills in a default argument before delegating to
 * bindValue.
 */
package com.raltetia.data.api;

import com.raltetia.core.model.placement.OfferLayout;

public interface BindValueRepository {
    layout.style.ContainerStyle bindValue(
        String featureName,
        String field,
        OfferLayout layoutPlugin
    );

    Object bindValueAsync(
        String featureName,
        Class<?> classType,
        OfferLayout layoutPlugin
    );

    final class BindValueDefaults {
        // Bits set in defaultsMask mark the arguments that fall back to their default values.
        public static layout.style.ContainerStyle bindValueWithDefaults(
            BindValueRepository bindValueRepository,
            String featureName,
            String field,
            OfferLayout layoutPlugin,
            int defaultsMask,
            Object superCallMarker
        ) {
            // A non-null marker means a super call, which this helper cannot serve, so it throws
            // before delegating.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: bindValue");
            }
            // Bit 2 is the second argument, field; e.g. mask 2 passes null for field while
            // featureName and layoutPlugin go through as given.
            if ((defaultsMask & 2) != 0) {
                field = null;
            }
            return bindValueRepository.bindValue(featureName, field, layoutPlugin);
        }
    }
}
