/*
 * Sends timings through RoktTimingsRepositoryImpl to a MockWebServer and checks the request path,
 * headers and body, or that no request is made at all. The sdkConfig instance handed to the
 * repository is shared, so each test sets the timings flag on it before calling the repository.
 * The recording steps run in a fixed order: clear, add a page timing, record the session, page and
 * instance ids, start, then fetch.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.models.SdkConfig
import com.raltetia.core.utilities.TimeProvider2
import com.raltetia.network.localDataSource
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The page's timings go to v1/timings with the session and page headers, and only when the flag allows. */
@RunWith(RobolectricTestRunner::class)
class RoktTimingsRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val sdkConfig = SdkConfig()
    private val repository = RoktTimingsRepositoryImpl(
        Dispatchers.IO,
        localDataSource(server),
        TimeProvider2(),
        sdkConfig,
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun recordedTimingsArePostedForThePage() = runBlocking {
        sdkConfig.customFlags["mobile-sdk-use-timings-api"] = true
        server.enqueue(MockResponse())
        // Clearing first starts the test from an empty set of timings.
        repository.clearTimings()
        repository.addTiming("page-1", "Event page")
        repository.recordTimingEvent("session-1", "page-1", "guid-1")
        repository.startTimings()

        repository.fetchTimings()

        // Waits up to five seconds, since the post may run on Dispatchers.IO after fetchTimings
        // returns; a null result fails the test through !!.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/v1/timings", request.path)
        assertEquals("session-1", request.getHeader("rokt-session-id"))
        assertEquals("page-1", request.getHeader("rokt-page-id"))
        assertEquals("guid-1", request.getHeader("rokt-page-instance-guid"))
        assertEquals("msdk", request.getHeader("rokt-integration-type"))
        val body = request.body.readUtf8()
        // The body must carry the page name given to addTiming and a timing named
        // experiencesRequestStart.
        assertTrue(body, body.contains("\"pageEntityName\":\"Event page\"") && body.contains("\"name\":\"experiencesRequestStart\""))
    }

    @Test
    fun nothingIsSentWithoutTheTimingsFlag() = runBlocking {
        sdkConfig.customFlags["mobile-sdk-use-timings-api"] = false
        server.enqueue(MockResponse())
        repository.recordTimingEvent("session-1", "page-1", "guid-1")

        repository.fetchTimings()

        // A short wait that returns null confirms no request reached the server.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
    }
}
