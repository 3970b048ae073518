/*
 * Declares reporting of a component's visibility flag with session, parent and instance ids, a
 * token and two attribute lists through a kotlin Continuation, plus a helper that fills masked
 * trailing arguments with defaults before delegating.
 */
package com.raltetia.data.api;

import event.EventAttribute;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public interface SignalViewedRepository {
    Object reportComponentVisibility(
        boolean visible,
        String sessionId,
        String parentId,
        String instanceId,
        String token,
        List<EventAttribute> attributes,
        List<EventAttribute> metadata, Continuation continuation);

    final class ReportVisibilityDefaults {
        // Bits set in defaultsMask mark the arguments that fall back to their default values.
        public static Object reportComponentVisibilityWithDefaults(
            SignalViewedRepository signalViewedRepository,
            boolean visible,
            String sessionId,
            String parentId,
            String instanceId,
            String token,
            List attributes,
            List metadata,
            Continuation continuation,
            int defaultsMask,
            Object superCallMarker
        ) {
            // Any non-null marker throws UnsupportedOperationException, and nothing is reported.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: reportComponentVisibility");
            }
            // Bit 16 is the fifth argument, token, which becomes the empty string; bits 1 to 8 are
            // never tested, so visible and the three ids always pass through unchanged.
            if ((defaultsMask & 16) != 0) {
                token = "";
            }
            // Bits 32 and 64 swap attributes and metadata for CollectionsKt.emptyList(); e.g. mask 48 changes token
            // and attributes only.
            return signalViewedRepository.reportComponentVisibility(
                    visible, sessionId, parentId, instanceId, token,
                    (defaultsMask & 32) != 0 ? CollectionsKt.emptyList() : attributes,
                    (defaultsMask & 64) != 0 ? CollectionsKt.emptyList() : metadata, continuation);
        }
    }
}
