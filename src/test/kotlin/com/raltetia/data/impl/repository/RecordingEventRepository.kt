/*
 * A test double for EventRepository whose postEvent stores only the event type, parent id and
 * object data of each call and drops the other arguments.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.data.api.EventRepository
import event.EventAttribute
import event.ObjectDataModel
import java.util.Collections

/** Keeps the events that the signal repositories hand on, in the order they arrive. */
class RecordingEventRepository : EventRepository {
    class Posted(val eventType: EventTypeModel, val parentId: String, val objectData: ObjectDataModel?)

    /**
     * Synchronized so posts from several coroutines can be added concurrently; iterating it still
     * needs a lock on the list itself.
     */
    val posted: MutableList<Posted> = Collections.synchronizedList(mutableListOf())

    override suspend fun postEvent(
        eventType: EventTypeModel,
        sessionId: String,
        parentId: String,
        instanceId: String,
        timestamp: Long?,
        token: String,
        objectData: ObjectDataModel?,
        attributes: List<EventAttribute>,
        metadata: List<EventAttribute>,
    ) {
        posted += Posted(eventType, parentId, objectData)
    }
}
