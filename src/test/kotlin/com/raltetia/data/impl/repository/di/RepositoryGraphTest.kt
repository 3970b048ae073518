/*
 * Builds the repository component through its generated Dagger factory on top of the SDK's core
 * component. It uses a fixed partner app config and the base URL of a placements server started
 * for each test instance. Each test calls one repository, the init, layout, event or diagnostic
 * one. It then checks the returned value, the requests the server recorded, or both. Event posting
 * runs on the Robolectric main looper, which the test pumps by hand until the server has seen the
 * batch.
 */
package com.raltetia.data.impl.repository.di

import com.raltetia.core.di.DaggerRoktComponent
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.models.PartnerAppConfig
import event.EventAttribute
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import layout.model.BaseTextModel
import layout.model.ColumnModel
import layout.model.LayoutModel
import layout.model.OneByOneModel
import layout.model.OverlayModel
import layout.model.PlacementExperience
import layout.style.ContainerStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import placementsserver.PlacementsServer

/** The repository graph, built as the SDK builds it, against the placements server on this machine. */
@RunWith(RobolectricTestRunner::class)
class RepositoryGraphTest {
    /**
     * JUnit makes a new instance for every test method, so each test starts its own server with
     * empty request records, and tearDown stops it.
     */
    private val server = PlacementsServer().start()
    private val repositories = DaggerRepositoryComponent.factory().create(
        DaggerRoktComponent.factory().create(RuntimeEnvironment.getApplication(), emptyMap<String, String>()),
        PartnerAppConfig("org.welnovan.androidclient.app", "5.11.0", "tag-1", "android"),
        server.baseUrl(),
        "",
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun initFetchesTheConfiguration() = runBlocking {
        // first() takes the first configuration the flow emits and then stops collecting.
        val config = repositories.initRepository.initialize().first()

        assertEquals(5000, config.clientTimeoutMilliseconds)
        assertEquals(1800000, config.clientSessionTimeoutMilliseconds)
        assertEquals(true, config.featureFlags["time-on-site"])
    }

    @Test
    fun experienceReplyBecomesTheLayoutTreeWithTheOfferInside() = runBlocking {
        // The call passes a page identifier, attributes that include a noTargeting entry, and a
        // colour mode. The cast fails the test if the reply maps to anything other than a plugins
        // experience.
        val experience = repositories.layoutRepository
            .getExperience("RoktExperience", mapOf("firstname" to "Ann", "noTargeting" to "true"), "LIGHT")
            .first() as PlacementExperience.PluginsExperience

        // The expected tree is an overlay with one one-by-one child holding one column. Each
        // single() and cast fails the test if the shape differs.
        val overlay = experience.plugins.single().layoutSchema.layout as OverlayModel
        val offers = overlay.children.single() as OneByOneModel
        // the slot's layout variant is attached to the distribution, mapped from its own schema
        val offer = offers.children.single() as ColumnModel
        // texts collects the column's resolved strings depth first. Only the first two are
        // compared, in order.
        assertEquals(listOf("Your next film is on us, Ann", "Join the rewards club and your fifth ticket is free."),
            texts(offer).take(2))
        // The server keeps each request body as JSON. The checks show that the colour mode is sent
        // inside attributes as colormode, and that noTargeting moves into privacyControl as a
        // boolean.
        val request = server.experienceRequests().single()
        assertEquals("RoktExperience", request.get("pageIdentifier").asString)
        assertEquals("LIGHT", request.getAsJsonObject("attributes").get("colormode").asString)
        assertTrue(request.getAsJsonObject("privacyControl").get("noTargeting").asBoolean)
        // the saved placement is the one just mapped
        assertEquals(experience, repositories.layoutRepository.getSavedPlacement().first())
        // the next request carries the session the reply opened
        val next = repositories.layoutRepository.getExperience("RoktExperience", emptyMap(), "LIGHT").first()!!
        assertEquals(experience.sessionId, next.sessionId)
    }

    @Test
    fun postedEventsReachTheServerWithTheClientMetadata() {
        val events = repositories.eventRepository
        // the batching collector runs in the SDK's application scope on the main thread, as do the
        // callers; it listens from its first turn on
        shadowOf(Looper.getMainLooper()).idle()
        // MainScope launches onto the main dispatcher. Under Robolectric nothing in this block
        // runs until the main looper is idled in the loop below.
        MainScope().launch {
            events.postEvent(
                EventTypeModel.SignalImpression, "s-1", "offer-1", "page-1", 1_000L, "t", null,
                emptyList(), listOf(EventAttribute("k", "v")),
            )
            events.postEvent(
                EventTypeModel.SignalViewed, "s-1", "offer-2", "page-1", null, "t", null, emptyList(), emptyList(),
            )
        }
        // Polls for up to five seconds. Each pass moves the main looper's clock on 30 ms so the
        // batching collector can run, then sleeps so HTTP work on other threads can finish.
        val deadline = System.currentTimeMillis() + 5_000
        while (server.events().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            Thread.sleep(20)
        }

        // The server sees the two events in the order they were posted. The first one's metadata
        // names two entries added by the SDK before the caller's own attribute k.
        assertEquals(listOf("SignalImpression", "SignalViewed"), server.events().map { it.get("eventType").asString })
        val metadata = server.events().first().getAsJsonArray("metadata").map { it.asJsonObject.get("name").asString }
        assertEquals(listOf("captureMethod", "clientTimeStamp", "k"), metadata)
    }

    @Test
    fun diagnosticsReachTheServerNamingTheirErrorType() = runBlocking {
        // The checks below show how the arguments are sent. The error type goes out in brackets as
        // the message, the exception text as shortError, the severity by name, and the last
        // argument as parentGuid.
        repositories.diagnosticRepository.postDiagnostics(
            DiagnosticErrorTypeModel.EVENT, "java.lang.IllegalStateException: no layout", SeverityModel.WARNING, "s-1", "c-1",
        )

        val diagnostic = server.diagnostics().single()
        assertEquals("[EVENT]", diagnostic.get("message").asString)
        assertEquals("java.lang.IllegalStateException: no layout", diagnostic.get("shortError").asString)
        assertEquals("WARNING", diagnostic.get("severity").asString)
        assertEquals("c-1", diagnostic.get("parentGuid").asString)
    }

    /**
     * Collects text depth first. A text model counts only when its text resolved to a fixed
     * ContainerAlignment string, so state bindings and empty texts add nothing. Columns recurse,
     * and every other model adds nothing.
     */
    private fun texts(model: LayoutModel): List<String> = when (model) {
        is BaseTextModel -> listOfNotNull((model.text as? ContainerStyle.ContainerAlignment)?.text)
        is ColumnModel -> model.children.flatMap(::texts)
        else -> emptyList()
    }
}
