/*
 * Collects timestamps and page context for one timing report and sends them through the network
 * data source. Each override either stamps one field with timeProvider.now() or stores
 * identifiers, in whatever order callers invoke them. fetchTimings builds a payload from the
 * current field values on the IO dispatcher and sends it only when the mobile-sdk-use-timings-api
 * flag is enabled. endTimings clears the per-request fields, but the init timestamps, page id,
 * page name and session identifiers persist across it. All of this state lives in plain vars that
 * these calls share.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.core.utilities.TimeProvider2
import com.raltetia.data.api.TimingsRepository
import com.raltetia.network.RoktNetworkDataSource
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timings.Timing
import timings.TimingsPayload

internal class RoktTimingsRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: RoktNetworkDataSource,
    private val timeProvider: TimeProvider2,
    private val roktSdkConfig: SdkConfig,
) : TimingsRepository {
    /**
     * This session context is sent alongside the payload and stays null until recordTimingEvent
     * sets it.
     */
    private var sessionId: String? = null
    private var token: String? = null
    private var pageInstanceGuid: String? = null
    private var pageId: String? = null
    private var pageName: String? = null

    /**
     * Zero means never stamped, and buildPayload still sends these non-null fields as zero.
     */
    private var initStartTime: Long = 0
    private var initEndTime: Long = 0
    /**
     * When null, these optional timings are left out of the payload rather than sent as zero.
     */
    private var pageInitTime: Long? = null

    private var selectionStartTime: Long = 0
    private var selectionEndTime: Long = 0

    private var experiencesRequestStartTime: Long = 0
    private var experiencesRequestEndTime: Long = 0

    private var placementInteractiveTime: Long? = null
    private var loadingIndicatorShownTime: Long? = null

    override fun addTiming(
        id: String,
        name: String,
    ) {
        pageId = id
        pageName = name
    }

    override fun clearTimings() {
        // Stamps initStartTime. endTimings does not reset it, so it keeps its value until this is
        // called again.
        initStartTime = timeProvider.now()
    }

    override fun startTimer() {
        experiencesRequestEndTime = timeProvider.now()
    }

    override fun recordTimingEvent(
        sessionId: String,
        token: String?,
        pageInstanceGuid: String,
    ) {
        this.sessionId = sessionId
        this.token = token
        this.pageInstanceGuid = pageInstanceGuid
    }

    override fun stopTimer() {
        selectionStartTime = timeProvider.now()
    }

    override suspend fun fetchTimings() {
        withContext(ioDispatcher) {
            // When the flag is off, no payload is built and nothing is sent.
            if (roktSdkConfig.isFlagEnabled("mobile-sdk-use-timings-api")) {
                datasource.sendTimings(
                    buildPayload(),
                    this@RoktTimingsRepositoryImpl.sessionId,
                    this@RoktTimingsRepositoryImpl.token,
                    this@RoktTimingsRepositoryImpl.pageInstanceGuid,
                )
            }
        }
    }

    override fun setTimeout(timeout: Long) {
        // A timeout is stored only when it is positive and no greater than selectionStartTime.
        // With selectionStartTime 5000, 3000 is kept and 6000 is ignored. While selectionStartTime
        // is 0, the range is empty and every value is dropped.
        if (timeout in 1..selectionStartTime) {
            pageInitTime = timeout
        }
    }

    override fun startTimings() {
        experiencesRequestStartTime = timeProvider.now()
    }

    /**
     * Leaves initStartTime, initEndTime and the page and session fields intact, so they carry into
     * the next payload.
     */
    override fun endTimings() {
        experiencesRequestStartTime = 0
        experiencesRequestEndTime = 0
        selectionStartTime = 0
        selectionEndTime = 0
        pageInitTime = null
        placementInteractiveTime = null
        loadingIndicatorShownTime = null
    }

    override fun pauseTimings() {
        initEndTime = timeProvider.now()
    }

    override fun resumeTimings() {
        selectionEndTime = timeProvider.now()
    }

    override fun resetTimings() {
        placementInteractiveTime = timeProvider.now()
    }

    override fun recordLoadingIndicatorShown() {
        loadingIndicatorShownTime = timeProvider.now()
    }

    private fun buildPayload(): TimingsPayload {
        // systemTime is the wall clock at build time, not a timeProvider value.
        val captured = CoreUtils.createIsoDateFormat().format(Date())
        val pageIdentifier = pageId
        val pageEntityName = pageName

        // Entries always come in this fixed order, and the optional ones appear only when
        // non-null.
        val timings = buildList<Timing> {
            add(Timing(name = "initStart", time = initStartTime))
            add(Timing(name = "initEnd", time = initEndTime))
            pageInitTime?.let {
                add(Timing(name = "pageInit", time = it))
            }
            add(Timing(name = "selectionStart", time = selectionStartTime))
            add(Timing(name = "selectionEnd", time = selectionEndTime))
            add(Timing(name = "experiencesRequestStart", time = experiencesRequestStartTime))
            add(Timing(name = "experiencesRequestEnd", time = experiencesRequestEndTime))
            placementInteractiveTime?.let {
                add(Timing(name = "placementInteractive", time = it))
            }
            loadingIndicatorShownTime?.let {
                add(Timing(name = "loadingIndicatorShown", time = it))
            }
        }

        return TimingsPayload(
            systemTime = captured,
            pageId = pageIdentifier,
            pageEntityName = pageEntityName,
            timings = timings,
        )
    }
}
