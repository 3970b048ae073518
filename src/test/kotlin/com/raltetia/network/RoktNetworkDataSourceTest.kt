/*
 * Runs the SDK's network data source, wired by localDataSource, against a MockWebServer that
 * starts before each test and shuts down after it. Each test queues canned replies in the order
 * the client will use them, then calls fetchInit or fetchExperiences. It checks the parsed result
 * and what takeRequest or requestCount shows about the requests sent. Together the tests fix the
 * paths and headers and the parsing of the layout schema. They also fix the retry rules: init
 * retries server errors for at most three attempts, experiences never retry, and a 404 is not
 * retried.
 */
package com.raltetia.network

import com.raltetia.network.api.LayoutRequest
import com.raltetia.network.model.BasicTextModel
import com.raltetia.network.model.LayoutSchemaModel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The SDK's requests reach a server on this machine through its own Retrofit client, and the replies are parsed. */
@RunWith(RobolectricTestRunner::class)
class RoktNetworkDataSourceTest {
    private val server = MockWebServer()
    private lateinit var dataSource: RoktNetworkDataSource

    @Before
    fun setUp() {
        server.start()
        dataSource = localDataSource(server)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun fetchInitGetsTheConfigurationWithTheSdkHeaders() = runBlocking {
        // MockWebServer answers with the queued responses in order, one for each request.
        server.enqueue(MockResponse().setBody(INIT_REPLY))

        val init = dataSource.fetchInit()

        assertEquals(5000, init.clientTimeoutMilliseconds)
        assertEquals(60000, init.clientSessionTimeoutMilliseconds)
        assertEquals("Roboto", init.fonts!!.single().fontName)
        assertEquals(true, init.featureFlags.getValue("time-on-site").match)
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/v1/init", request.path)
        // The tag id comes from the PartnerAppConfig built in localDataSource. The SDK version
        // header is not the 5.11.0 app version passed in that config.
        assertEquals("tag-1", request.getHeader("rokt-tag-id"))
        assertEquals("4.6.0", request.getHeader("rokt-sdk-version"))
    }

    @Test
    fun fetchExperiencesParsesTheLayoutSchemaAndTheExperienceType() = runBlocking {
        // The experience type is read from this response header, not from the body.
        server.enqueue(MockResponse().setBody(EXPERIENCE_REPLY).setHeader("rokt-experience-type", "layouts"))

        val reply = dataSource.fetchExperiences(LayoutRequest("RoktExperience", mapOf("email" to "a@b.c")), "session-1")

        assertEquals("layouts", reply.experienceTypeHeader)
        assertEquals("page-1", reply.page?.pageId)
        // The casts follow the JSON: a Column node whose only child is a BasicText node.
        val root = reply.plugins!!.single().plugin.config.layoutSchema.layout as LayoutSchemaModel.ColumnModel
        val text = root.node.children.single() as LayoutSchemaModel.BasicTextModel
        assertEquals(BasicTextModel<Any>(value = "Hello"), text.node)
        val request = server.takeRequest()
        assertEquals("/v1/experiences", request.path)
        assertEquals("session-1", request.getHeader("rokt-session-id"))
        assertTrue(request.body.readUtf8().contains("\"pageIdentifier\":\"RoktExperience\""))
    }

    @Test
    fun fetchInitRetriesServerErrorsAndThenSucceeds() = runBlocking {
        // Two server errors and then a success make three requests, so each 5xx led to exactly one
        // more attempt.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(502))
        server.enqueue(MockResponse().setBody(INIT_REPLY))

        assertEquals(5000, dataSource.fetchInit().clientTimeoutMilliseconds)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun fetchInitGivesUpAfterThreeTriesAndDoesNotRetryClientErrors() = runBlocking {
        // Three 500s use up the first call's tries and leave the 404 queued for the second call.
        // The count then rises by only one, so the 404 is not retried.
        repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }
        server.enqueue(MockResponse().setResponseCode(404))

        assertEquals(500, codeOf { dataSource.fetchInit() })
        assertEquals(3, server.requestCount)
        assertEquals(404, codeOf { dataSource.fetchInit() })
        assertEquals(4, server.requestCount)
    }

    @Test
    fun fetchExperiencesFailsOnAnErrorStatusWithoutRetrying() = runBlocking {
        // Unlike fetchInit, an error status here surfaces as IllegalStateException, not
        // HttpException. A request count of one shows that no retry happened.
        server.enqueue(MockResponse().setResponseCode(503))
        try {
            dataSource.fetchExperiences(LayoutRequest("RoktExperience", emptyMap()), null)
            fail("an error status must fail the request")
        } catch (expected: IllegalStateException) {
        }
        assertEquals(1, server.requestCount)
    }

    /**
     * Returns the status code of the HttpException that the call throws, or -1 if the call
     * completes. Any other exception propagates and fails the test.
     */
    private suspend fun codeOf(call: suspend () -> Unit): Int =
        try {
            call()
            -1
        } catch (e: HttpException) {
            e.code()
        }

    private companion object {
        /**
         * The unknownField entry checks that the parser skips fields it does not know instead of
         * failing.
         */
        const val INIT_REPLY = """{"clientTimeoutMilliseconds":5000,"clientSessionTimeoutMilliseconds":60000,
            "fonts":[{"fontName":"Roboto","fontUrl":"http://127.0.0.1/roboto.ttf"}],
            "featureFlags":{"time-on-site":{"match":true}},"unknownField":1}"""
        const val EXPERIENCE_REPLY = """{"sessionId":"s-1","token":"t-1",
            "placementContext":{"roktTagId":"tag-1","pageInstanceGuid":"pig-1","token":"c-1"},
            "page":{"pageId":"page-1"},
            "plugins":[{"plugin":{"id":"plugin-1","name":"Layout","targetElementSelector":"RoktExperience",
              "config":{"token":"pt-1","layoutSchema":{"breakpoints":{"mobile":1.0},
                "layout":{"type":"Column","node":{"children":[{"type":"BasicText","node":{"value":"Hello"}}]}}}}}}]}"""
    }
}
