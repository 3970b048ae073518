/*
 * Declares posting of an event built from a type, session, parent and instance ids, a timestamp, a
 * token, object data and two attribute lists, completed through a kotlin Continuation, and a
 * helper that replaces masked trailing arguments with defaults before delegating to postEvent.
 */
package com.raltetia.data.api;

import com.raltetia.core.model.event.EventTypeModel;

import event.EventAttribute;
import event.ObjectDataModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public interface EventRepository {
    Object postEvent(
        EventTypeModel eventType,
        String sessionId,
        String parentId,
        String instanceId,
        Long timestamp,
        String token,
        ObjectDataModel objectData,
        List<EventAttribute> attributes,
        List<EventAttribute> metadata, Continuation continuation);

    public static final class PostEventDefaults {
        // Bits set in defaultsMask mark the arguments that fall back to their default values.
        public static Object postEventWithDefaults(
            EventRepository eventRepository,
            EventTypeModel eventType,
            String sessionId,
            String parentId,
            String instanceId,
            Long timestamp,
            String token,
            ObjectDataModel objectData,
            List attributes,
            List metadata,
            Continuation continuation, int defaultsMask, Object superCallMarker
        ) {
            // A non-null marker throws UnsupportedOperationException, so the repository is never
            // reached in that case.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: postEvent");
            }
            // Bits 16 to 256 cover timestamp through metadata; lower bits are not tested, so
            // eventType and the three ids always pass through. E.g. mask 48 (16 + 32) sends a null
            // timestamp and an empty token and keeps the rest.
            Long resolvedTimestamp = (defaultsMask & 16) != 0 ? null : timestamp;
            String resolvedToken = (defaultsMask & 32) != 0 ? "" : token;
            ObjectDataModel resolvedObjectData = (defaultsMask & 64) != 0 ? null : objectData;
            List resolvedAttributes = (defaultsMask & 128) != 0 ? CollectionsKt.emptyList() : attributes;
            List resolvedMetadata = (defaultsMask & 256) != 0 ? CollectionsKt.emptyList() : metadata;
            return eventRepository.postEvent(
                    eventType, sessionId, parentId, instanceId, resolvedTimestamp, resolvedToken,
                    resolvedObjectData, resolvedAttributes, resolvedMetadata, continuation
            );
        }
    }
}
