/*
 * Reports a signal-viewed event only when a component stays visible for one second. A visible
 * report adds the event to a shared set, waits outside the lock, then posts and removes the event
 * if it is still there. A hidden report removes it, which cancels a pending post. The mutex
 * serialises every read and write of the set.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.data.api.EventRepository
import com.raltetia.data.api.SignalViewedRepository
import event.EventAttribute
import event.EventRequestModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class RoktSignalViewedRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val eventRepository: EventRepository,
) : SignalViewedRepository {
    /**
     * Held around each set access, including the postEvent call, so a concurrent report for the
     * same event waits until posting has finished.
     */
    private val mutex = Mutex()
    /**
     * Holds the events that are waiting out their delay; whether an event is still present after
     * the delay decides if it is posted.
     */
    private val viewedSignals = mutableSetOf<EventRequestModel>()

    override suspend fun reportComponentVisibility(
        visible: Boolean,
        sessionId: String,
        parentGuid: String,
        pageInstanceGuid: String,
        token: String,
        attributes: List<EventAttribute>,
        metadata: List<EventAttribute>,
    ) {
        withContext(ioDispatcher) {
            val event =
                EventRequestModel(
                    sessionId = sessionId,
                    eventType = EventTypeModel.SignalViewed,
                    token = token,
                    parentGuid = parentGuid,
                    pageInstanceGuid = pageInstanceGuid,
                    "",
                    metadata = metadata,
                    attributes = attributes,
                )
            // A hidden report cancels only if its event equals the pending one by
            // EventRequestModel equality, so every field passed must match the visible report.
            if (!visible) {
                mutex.withLock {
                    viewedSignals.remove(event)
                }
            } else {
                mutex.withLock {
                    viewedSignals.add(event)
                }
                // The delay runs without the lock so that a hide call can remove the event during
                // that second.
                delay(1000L)

                // Only report if the component is still marked visible after the delay
                mutex.withLock {
                    // If the same visible event is reported twice within the second, the set keeps
                    // one entry. The first waiter posts it and removes it, so the second waiter
                    // finds nothing and does not post.
                    if (viewedSignals.contains(event)) {
                        eventRepository.postEvent(
                            event.eventType,
                            event.sessionId,
                            event.parentGuid,
                            event.pageInstanceGuid,
                            null,
                            event.token,
                            null,
                            event.attributes,
                            event.metadata,
                        )
                        viewedSignals.remove(event)
                    }
                }
            }
        }
    }
}
