/*
 * Runs RoktFontRepositoryImpl.downloadFontData against a MockWebServer with queued replies and
 * checks both the returned result and the requests the server saw. Each test queues responses in
 * the order the repository asks for them: first the HEAD reply with the etag, then, only when that
 * etag differs from the known one, the body for the GET.
 */
package com.raltetia.data.impl.repository

import app.events.Event
import com.raltetia.network.localDataSource
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The icon font is fetched (HEAD, then GET) only when its etag has changed. */
@RunWith(RobolectricTestRunner::class)
class RoktFontRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val repository = RoktFontRepositoryImpl(localDataSource(server))
    private val fontUrl = server.url("/icons/app-icons.otf").toString()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun changedEtagDownloadsTheFont() = runBlocking {
        // The quoted etag v2 differs from the known v1, so a download follows; the returned eTag
        // has the quotes removed.
        server.enqueue(MockResponse().setHeader("etag", "\"v2\""))
        server.enqueue(MockResponse().setBody("font-bytes"))

        val icons = repository.downloadFontData(fontUrl, "v1")

        assertSame(Event.EventSecondary.INSTANCE, icons.updatedStatus)
        assertEquals("v2", icons.eTag)
        assertEquals("font-bytes", icons.fontInputStream!!.reader().readText())
        assertEquals("HEAD", server.takeRequest().method)
        assertEquals("GET", server.takeRequest().method)
    }

    @Test
    fun unchangedEtagSkipsTheDownload() = runBlocking {
        server.enqueue(MockResponse().setHeader("etag", "\"v2\""))

        val icons = repository.downloadFontData(fontUrl, "v2")

        assertSame(Event.EventPrimary.INSTANCE, icons.updatedStatus)
        assertNull(icons.fontInputStream)
        // Only the HEAD request was made; with a matching etag there is no GET.
        assertEquals(1, server.requestCount)
    }
}
