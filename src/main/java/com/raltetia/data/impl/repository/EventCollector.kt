package com.raltetia.data.impl.repository

import event.EventRequestModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Callback that calls [RoktEventRepositoryImpl.processEventQueue] when [chunk] is called with a new [List] of
 * [EventRequestModel]
 */
internal class EventCollector(
    private val impl: RoktEventRepositoryImpl,
) : FlowCollector<List<EventRequestModel>> {
    /**
     * This is where the side effects of sending events happen for a batch ([chunk])
     *
     * @param value [List] of [EventRequestModel]
     */
    override suspend fun emit(value: List<EventRequestModel>) {
        handleEvents(value)
    }

    /**
     * Called when the [chunk] operator returns a new [List] of [EventRequestModel] to process
     *
     * @param eventList [List] of [EventRequestModel]
     */
    suspend fun handleEvents(eventList: List<EventRequestModel>) {
        // distinct drops duplicates within this batch, and filterUnsentEvents drops events already
        // sent in earlier batches.
        val filteredEvents = impl.filterUnsentEvents(eventList.distinct())
        // No request is made when nothing is left.
        if (filteredEvents.isNotEmpty()) {
            impl.processEventQueue(filteredEvents)
        }
    }
}
