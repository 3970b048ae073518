/*
 * Builds event request models, gives each a random instance id and client metadata, and pushes
 * them into a shared flow. A collector launched at construction groups the flow with chunk and
 * hands each batch to EventCollector, which drops duplicates and already-sent events before
 * calling processEventQueue. That method sends the batch on the IO dispatcher with the current
 * session and records the events so later batches skip them. If sending fails, it posts an error
 * diagnostic instead.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.coroutine.chunk
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.EventRepository
import com.raltetia.data.impl.repository.mapper.NetworkModelMapper
import com.raltetia.network.RoktNetworkDataSource
import event.EventAttribute
import event.EventRequestModel
import event.ObjectDataModel
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RoktEventRepositoryImpl(
    roktCoroutineApplicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: RoktNetworkDataSource,
    private val roktDiagnosticRepository: DiagnosticRepository,
    private val domainMapper: NetworkModelMapper,
    private val sessionStore: SessionStore,
) : EventRepository {
    /**
     * The flow has no replay or buffer, so while the collector is subscribed, emit in postEvent
     * suspends until the event has been taken.
     */
    private val eventFlow: MutableSharedFlow<EventRequestModel> = MutableSharedFlow()
    /**
     * Holds every event from a batch that was sent successfully; filterUnsentEvents checks against
     * it and only processEventQueue adds to it.
     */
    private val sentEvents = mutableSetOf<EventRequestModel>()

    init {
        // Collection lasts as long as the given scope, with the window and size constants below
        // passed to chunk.
        roktCoroutineApplicationScope.launch {
            eventFlow.chunk(THROTTLE_WINDOW_MS, CHUNK_SIZE)
                .collect(EventCollector(this@RoktEventRepositoryImpl))
        }
    }

    override suspend fun postEvent(
        eventType: EventTypeModel,
        sessionId: String,
        parentGuid: String,
        pageInstanceGuid: String,
        timestampMs: Long?,
        token: String,
        objectDataModel: ObjectDataModel?,
        attributes: List<EventAttribute>,
        metadata: List<EventAttribute>,
    ) {
        // A fresh random id on each call, so two posts with identical arguments still carry
        // different instanceGuid values.
        val uid = UUID.randomUUID().toString()

        val clientProvidedMetadata = listOf(
            EventAttribute(
                key = "captureMethod",
                value = "ClientProvided",
            ),
            EventAttribute(
                key = "clientTimeStamp",
                value = CoreUtils.createIsoDateFormat().format(
                    if (timestampMs != null) {
                        // For example, timestampMs = 0 formats as the epoch instant, while a null
                        // timestamp falls back to the current time below.
                        Date(timestampMs)
                    } else {
                        Date()
                    },
                ),
            ),
        )

        // Client-provided entries come first, followed by the caller's metadata in its given
        // order.
        val eventMetadata = clientProvidedMetadata + metadata

        eventFlow.emit(
            EventRequestModel(
                sessionId = sessionId,
                eventType = eventType,
                parentGuid = parentGuid,
                token = token,
                pageInstanceGuid = pageInstanceGuid,
                instanceGuid = uid,
                objectDataModel = objectDataModel,
                attributes = attributes,
                metadata = eventMetadata,
            ),
        )
    }

    internal fun filterUnsentEvents(events: List<EventRequestModel>): List<EventRequestModel> {
        return events.filter { it !in sentEvents }
    }

    internal suspend fun processEventQueue(events: List<EventRequestModel>) {
        withContext(ioDispatcher) {
            runCatching {
                datasource.sendEvents(
                    events.map(domainMapper::transformEventRequest),
                    sessionStore.getSession(),
                )

                // Reached only if sendEvents returns without throwing, so a failed batch is not
                // marked as sent and equal events may go out in a later batch.
                sentEvents.addAll(events)
            }.onFailure {
                // The diagnostic carries the session id of the batch's first event, or null for an
                // empty batch.
                roktDiagnosticRepository.postDiagnostics(
                    DiagnosticErrorTypeModel.EVENT,
                    CoreUtils.describeError(it),
                    SeverityModel.ERROR,
                    events.firstOrNull()?.sessionId,
                    null,
                )
            }
        }
    }

    companion object {
        private const val THROTTLE_WINDOW_MS = 25L

        private const val CHUNK_SIZE = 20
    }
}
