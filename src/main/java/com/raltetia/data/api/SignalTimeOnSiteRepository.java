/*
 * Declares time-on-site handling per session: setTimeOnSiteActive takes a session id and an active
 * flag, and recordTimeOnSiteStartTime records a start with ids, token, two attribute lists and a
 * force flag through a kotlin Continuation. A nested helper fills masked trailing arguments with
 * defaults before delegating.
 */
package com.raltetia.data.api;

import event.EventAttribute;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public interface SignalTimeOnSiteRepository {
    void setTimeOnSiteActive(
        String sessionId,
        boolean active
    );

    Object recordTimeOnSiteStartTime(
        String sessionId,
        String parentId,
        String instanceId,
        String token,
        List<EventAttribute> attributes,
        List<EventAttribute> metadata,
        boolean force, Continuation continuation);

    /**
     * Bits 1, 2, 4 and 8 are never tested, so sessionId, parentId, instanceId and token always
     * reach the repository as passed; only attributes, metadata and force can be rewritten.
     */
    final class RecordTimeOnSiteDefaults {
        // Bits set in defaultsMask mark the arguments that fall back to their default values.
        public static Object recordTimeOnSiteStartTimeWithDefaults(
            SignalTimeOnSiteRepository signalTimeOnSiteRepository,
            String sessionId,
            String parentId,
            String instanceId,
            String token,
            List attributes,
            List metadata,
            boolean force,
            Continuation continuation,
            int defaultsMask,
            Object superCallMarker
        ) {
            // A non-null marker is rejected with UnsupportedOperationException before any
            // delegation.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: recordTimeOnSiteStartTime");
            }
            // Bit order: sessionId 1, parentId 2, instanceId 4, token 8, attributes 16, metadata
            // 32, force 64; e.g. mask 96 replaces metadata with CollectionsKt.emptyList() and force with false,
            // keeping attributes.
            return signalTimeOnSiteRepository.recordTimeOnSiteStartTime(
                    sessionId, parentId, instanceId, token,
                    (defaultsMask & 16) != 0 ? CollectionsKt.emptyList() : attributes,
                    (defaultsMask & 32) != 0 ? CollectionsKt.emptyList() : metadata,
                    (defaultsMask & 64) != 0 ? false : force, continuation);
        }
    }
}
