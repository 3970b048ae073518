/*
 * Drives the public Rokt entry points as a host app would, under Robolectric, against a placements
 * server started fresh for each test. The init helper points the SDK at that server and pumps the
 * main looper until the init callback reports. The execute tests build a host activity and call
 * Rokt.execute with a recording Callback. They then pump again until a screen is started, a
 * placeholder shows text, or an unload reason is recorded. Rendered Compose content is read
 * through its semantics tree, found by walking the view hierarchy down to the Compose root.
 * Several checks then look at the experience requests and events the server recorded.
 */
package com.raltetia.roktsdk

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import com.google.gson.JsonParser
import com.raltetia.roktsdk.ui.RoktScreen
import com.raltetia.roktsdk.ui.overlay.OverlayActivity
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import layout.model.PlacementExperience
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import placementsserver.PlacementsServer

/** The SDK's front, called as the app calls it, against the placements server on this machine. */
@RunWith(RobolectricTestRunner::class)
class RoktTest {
    private val server = PlacementsServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to twenty seconds. Each pass moves the main looper's clock on by 50 ms so
     * queued and delayed main-thread work runs, then sleeps so network threads can finish. A
     * timeout returns silently, so callers assert afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The environment is set before init so that init's requests go to baseUrl. Returns null if
     * the callback did not arrive within the wait.
     */
    private fun init(baseUrl: String): Boolean? {
        var result: Boolean? = null
        Rokt.setEnvironment(Rokt.Environment.Custom(baseUrl))
        Rokt.init("tag-1", "5.11.0", RuntimeEnvironment.getApplication(), callback = object : Rokt.RoktInitCallback {
            override fun onInitComplete(success: Boolean) {
                result = success
            }
        })
        idleUntil { result != null }
        return result
    }

    /**
     * Counts loads and records unload reasons in order. The loading-indicator callbacks are
     * ignored.
     */
    private class Callback : Rokt.RoktCallback {
        val unloads = mutableListOf<Rokt.UnloadReasons>()
        var loads = 0

        override fun onLoad() {
            loads++
        }

        override fun onUnload(reason: Rokt.UnloadReasons) {
            unloads += reason
        }

        override fun onShouldShowLoadingIndicator() {}

        override fun onShouldHideLoadingIndicator() {}
    }

    @Test
    fun initCompletesAgainstTheServer() {
        assertEquals(true, init(server.baseUrl()))
    }

    @Test
    fun initAgainstAServerThatIsGoneReportsFalse() {
        // The URL is read before stopping, so init then targets an address where nothing listens.
        val gone = server.baseUrl()
        server.stop()
        assertEquals(false, init(gone))
    }

    /** Executes the app's page (an overlay offer) as the app does; returns the screen the SDK asked to start. */
    private fun executeOverlay(callback: Callback): Intent? {
        init(server.baseUrl())
        // The host activity is set up before execute, and its record of started activities is what
        // the wait below reads.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        Rokt.execute("RoktExperience", mapOf("email" to "ann@example.com", "firstname" to "Ann", "country" to "GB"), callback)
        var started: Intent? = null
        // Stops once the host has started an activity or the callback has seen an unload.
        // nextStartedActivity removes the entry it returns, so the intent is kept in started.
        idleUntil { started = shadowOf(host).nextStartedActivity; started != null || callback.unloads.isNotEmpty() }
        return started
    }

    @Test
    fun executeShowsTheOverlayPlacement() {
        val callback = Callback()
        val started = executeOverlay(callback)

        assertEquals(OverlayActivity::class.java.name, started?.component?.className)
        // the activity finds the execute it shows by these
        assertEquals(true, Rokt.roktImplementation.isExecuteSuccess(started!!.getStringExtra("EXECUTE_ID")!!))
        assertEquals("Ann", server.experienceRequests().single().getAsJsonObject("attributes").get("firstname").asString)
        assertEquals(emptyList<Rokt.UnloadReasons>(), callback.unloads)
    }

    @Test
    fun closeEndsTheShownOverlay() {
        // frames come as the test's clock moves on, not at once (the overlay's size animates)
        ShadowChoreographer.setPaused(true)
        val callback = Callback()
        // Robolectric does not launch a started activity by itself, so the overlay is built from
        // the intent the SDK produced.
        val overlay = Robolectric.buildActivity(OverlayActivity::class.java, executeOverlay(callback)).setup()
        idleUntil { callback.loads > 0 }

        Rokt.close()
        idleUntil { overlay.get().isFinishing }
        assertTrue(overlay.get().isFinishing)
        // The activity is taken through pause, stop and destroy so it is torn down before the
        // pending frames are run.
        overlay.pause().stop().destroy()
        // the last frame asked for runs: one left pending would hold up the next test's frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The close reports exactly one unload, FINISHED.
        assertEquals(listOf(Rokt.UnloadReasons.FINISHED), callback.unloads)
    }

    /** Executes the embedded placement for Ann, served from [baseUrl], into a new placeholder, and checks that her offer shows. */
    private fun executeEmbedded(baseUrl: String): Pair<Widget, Callback> {
        init(baseUrl)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The widget becomes the host's content before execute, and it is passed under the
        // RoktEmbedded1 key inside a WeakReference.
        val widget = Widget(host)
        host.setContentView(widget)
        val callback = Callback()

        Rokt.execute("RoktEmbedded", mapOf("email" to "ann@example.com", "firstname" to "Ann"), callback,
            placeholders = mapOf("RoktEmbedded1" to WeakReference(widget)))
        // Ends as soon as any text appears or an unload is recorded. The assertions then show
        // which of the two happened.
        idleUntil { texts(widget).isNotEmpty() || callback.unloads.isNotEmpty() }

        assertEquals(emptyList<Rokt.UnloadReasons>(), callback.unloads)
        assertTrue(texts(widget).toString(), texts(widget).contains("Your next film is on us, Ann"))
        return widget to callback
    }

    @Test
    fun executeFillsTheEmbeddedPlaceholder() {
        val (widget, callback) = executeEmbedded(server.baseUrl())
        idleUntil { callback.loads > 0 }
        assertEquals(1, callback.loads)

        // a tap on the offer's positive response reaches the server as its signal
        val join = allNodes(findRoot(widget)!!.semanticsOwner.unmergedRootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                allNodes(node).any { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> text.text == "Join now" } }
        }
        join.config[SemanticsActions.OnClick].action!!.invoke()
        // Events reach the server asynchronously, so the test waits until the server has recorded
        // the response signal.
        idleUntil { server.events().any { it.get("eventType").asString == "SignalResponse" } }
        assertTrue(server.events().map { it.get("eventType").asString }.toString(),
            server.events().any { it.get("eventType").asString == "SignalResponse" })
    }

    @Test
    fun aClientTriggeredScreenShowsTheSavedOffer() {
        executeEmbedded(server.baseUrl())
        val saved = runBlocking { Rokt.roktImplementation.roktLayoutRepository.getSavedPlacement().first() }
        val pluginId = (saved as PlacementExperience.PluginsExperience).plugins.first().pluginId
        // Registers execute state under the id "client" for RoktEmbedded. The screen below is
        // given the same execute id and view name, along with the saved plugin id.
        Rokt.roktImplementation.applicationStateRepository.addExecuteStateBag("client", "RoktEmbedded", null, null)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val screen = ComposeView(host).apply {
            setContent { RoktScreen(sdkTriggered = false, viewName = "RoktEmbedded", executeId = "client", pluginId = pluginId) }
        }
        host.setContentView(screen)
        idleUntil { texts(screen).isNotEmpty() }

        assertTrue(texts(screen).toString(), texts(screen).contains("Your next film is on us, Ann"))
    }

    @Test
    fun anOfferWithAProgressIndicatorOfNoStylesIsShown() {
        // the same data set, with a bare progress indicator above the offers
        val data = Files.createTempDirectory("placements")
        val source = Paths.get("stubs", "placementsserver", "data")
        Files.walk(source).forEach { Files.copy(it, data.resolve(source.relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) }
        val file = data.resolve("layouts/embedded-offer.json")
        val page = JsonParser.parseString(String(Files.readAllBytes(file))).asJsonObject
        val schema = page.getAsJsonObject("plugin").getAsJsonObject("config").getAsJsonObject("layoutSchema")
        // Wraps the original layout in a Column whose first child is a ProgressIndicator. Its only
        // property is a state binding for the indicator, and it has no styles.
        schema.add("layout", JsonParser.parseString("""{"type": "Column", "node": {"children": [
            {"type": "ProgressIndicator", "node": {"indicator": "%^STATE.IndicatorPosition^%"}}, ${schema.get("layout")}]}}"""))
        Files.write(file, page.toString().toByteArray())
        // A second server serves the edited copy and is stopped in finally even when the embedded
        // check fails.
        val bare = PlacementsServer(data).start()
        try {
            executeEmbedded(bare.baseUrl())
        } finally {
            bare.stop()
        }
    }

    @Test
    fun embeddedPlacementWithoutItsPlaceholderUnloads() {
        init(server.baseUrl())
        // An activity exists, but execute gets no placeholders, so the embedded placement has
        // nowhere to render.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val callback = Callback()

        Rokt.execute("RoktEmbedded", mapOf("email" to "ann@example.com"), callback)
        idleUntil { callback.unloads.isNotEmpty() }

        assertEquals(listOf(Rokt.UnloadReasons.UNKNOWN_PLACEHOLDER), callback.unloads)
    }

    /**
     * Returns an empty list while the view tree has no Compose root, so waits on texts keep
     * polling.
     */
    private fun texts(view: View): List<String> {
        val root = findRoot(view) ?: return emptyList()
        return allNodes(root.semanticsOwner.unmergedRootSemanticsNode).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }
    }

    /**
     * Returns the view itself if it is a Compose root, otherwise the first root found among its
     * children, searched depth first in child order.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    /**
     * Lists the node and all its descendants in pre-order.
     */
    private fun allNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { allNodes(it) }
}
