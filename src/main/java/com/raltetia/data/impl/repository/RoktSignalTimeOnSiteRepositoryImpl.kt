/*
 * Measures how long a user stays away on an offer's page and reports it as a SignalTimeOnSite
 * event. recordTimeOnSiteStartTime stores a prepared event and a start timestamp under the
 * parentGuid key, then starts a timeout timer. The measurement ends in one of two ways: an end
 * call (from setTimeOnSiteActive(false), or for external browsers from a resume callback), or the
 * timer firing. Both paths turn the elapsed milliseconds into a string and pass it to
 * sendTosEvent, which posts the event and then clears that key's state. An end call with no
 * recorded start sends nothing.
 */
package com.raltetia.data.impl.repository

import callbacks.ResumeRegistry
import callbacks.Resumable
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.models.SdkConfig
import com.raltetia.data.api.EventRepository
import com.raltetia.data.api.SignalTimeOnSiteRepository
import event.EventAttribute
import event.EventRequestModel
import event.ObjectDataModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RoktSignalTimeOnSiteRepositoryImpl(
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val eventRepository: EventRepository,
    private val lifeCycleObserver: ResumeRegistry,
    private val roktSdkConfig: SdkConfig,
) : SignalTimeOnSiteRepository {
    /**
     * All four maps are keyed by parentGuid and are touched from coroutines on different
     * dispatchers, hence the concurrent maps; the mutex groups the multi-map updates so they
     * happen together.
     */
    private val timerJobs: MutableMap<String, Job> = ConcurrentHashMap()
    private val startTimes: MutableMap<String, Long> = ConcurrentHashMap()
    private val tosEvents: MutableMap<String, EventRequestModel> = ConcurrentHashMap()
    private val lifeCycleCallbacks: MutableMap<String, Resumable> = ConcurrentHashMap()
    private val mutex: Mutex = Mutex()

    companion object {
        // The timer reports 240_000 ms, that is four minutes, after the start if no end call
        // arrives first.
        private const val TIME_OUT_MS = 240_000L
        private const val TRIGGER_TIMEOUT = "timeout"
        private const val TRIGGER_ADVERTISER_PAGE_CLOSED = "advertiserPageClosed"

        private const val IS_SUPPORTED = "true"
        private const val BROWSER_TYPE_INTERNAL = "internal"
        private const val BROWSER_TYPE_EXTERNAL = "external"
    }

    override suspend fun recordTimeOnSiteStartTime(
        sessionId: String,
        parentGuid: String,
        pageInstanceGuid: String,
        token: String,
        attributes: List<EventAttribute>,
        metadata: List<EventAttribute>,
        isExternalBrowser: Boolean,
    ) {
        // With an external browser, the app resuming is treated as the user coming back, so it
        // ends the measurement with browserType "external".
        if (isExternalBrowser) {
            val callback = createResumeCallback(parentGuid)
            lifeCycleObserver.addResumable(callback)

            synchronized(this) {
                lifeCycleCallbacks[parentGuid] = callback
            }
        }
        val tosEvent =
            EventRequestModel(
                sessionId,
                EventTypeModel.SignalTimeOnSite,
                token,
                parentGuid,
                pageInstanceGuid,
                "",
                attributes = attributes,
                metadata = metadata,
            )

        // Cancelling any earlier timer for the same parentGuid keeps that timer from later sending
        // and clearing the state recorded here by a restart.
        mutex.withLock {
            timerJobs[parentGuid]?.cancel()

            tosEvents[parentGuid] = tosEvent
            startTimes[parentGuid] = System.currentTimeMillis()
        }

        startTimer(parentGuid, isExternalBrowser)
    }

    // Marking a placement's time on site inactive ends its measurement, as leaving the offer's page does.
    override fun setTimeOnSiteActive(sessionId: String, active: Boolean) {
        if (!active) recordTimeOnSiteEndTime(sessionId, false)
    }

    fun recordTimeOnSiteEndTime(
        parentGuid: String,
        isExternalBrowser: Boolean,
    ) {
        // Launched in the scope so non-suspending callers such as the resume callback can end a
        // measurement; the timer is cancelled first so the timeout path does not report as well.
        coroutineScope.launch {
            mutex.withLock {
                timerJobs[parentGuid]?.cancel()
            }
            // Null when no start was recorded or the state was already cleared, so a repeated end
            // call sends nothing.
            val durationMs = getElapsedTime(parentGuid)
            if (durationMs != null) {
                sendTosEvent(
                    parentGuid = parentGuid,
                    durationMs = durationMs,
                    trigger = TRIGGER_ADVERTISER_PAGE_CLOSED,
                    isExternalBrowser = isExternalBrowser,
                )
            }
        }
    }

    private fun getElapsedTime(parentGuid: String): String? {
        // Example: a start at 1_000 and a current time of 6_500 gives "5500".
        return startTimes[parentGuid]?.let { startTime ->
            (System.currentTimeMillis() - startTime).toString()
        }
    }

    private fun createResumeCallback(parentGuid: String): Resumable {
        return object : Resumable {
            override fun resume() {
                recordTimeOnSiteEndTime(parentGuid, true)
            }
        }
    }

    private suspend fun sendTosEvent(
        parentGuid: String,
        durationMs: String,
        trigger: String,
        isExternalBrowser: Boolean,
    ) {
        // When the "time-on-site" flag is off, nothing is posted, but the state below is still
        // cleared.
        tosEvents[parentGuid]?.let { tosEvent ->
            if (roktSdkConfig.isFlagEnabled("time-on-site")) {
                eventRepository.postEvent(
                    tosEvent.eventType,
                    tosEvent.sessionId,
                    tosEvent.parentGuid,
                    tosEvent.pageInstanceGuid,
                    null,
                    tosEvent.token,
                    ObjectDataModel(
                        durationMs = durationMs,
                        isSupported = IS_SUPPORTED,
                        trigger = trigger,
                        browserType = if (isExternalBrowser) BROWSER_TYPE_EXTERNAL else BROWSER_TYPE_INTERNAL,
                    ),
                    tosEvent.attributes,
                    tosEvent.metadata,
                )
            }
        }

        // Clearing all three entries ends this measurement, so a later end or timeout for the key
        // finds no start time.
        mutex.withLock {
            timerJobs.remove(parentGuid)
            tosEvents.remove(parentGuid)
            startTimes.remove(parentGuid)
        }
    }

    private fun startTimer(parentGuid: String, isExternalBrowser: Boolean) {
        // delay is cancellable, so cancelling this job before four minutes pass stops the timeout
        // report.
        timerJobs[parentGuid] = coroutineScope.launch(ioDispatcher) {
            delay(TIME_OUT_MS)
            val durationMs = getElapsedTime(parentGuid)
            if (durationMs != null) {
                sendTosEvent(
                    parentGuid = parentGuid,
                    durationMs = durationMs,
                    trigger = TRIGGER_TIMEOUT,
                    isExternalBrowser = isExternalBrowser,
                )
            }
        }
    }
}
