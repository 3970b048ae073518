/*
 * Drives the viewed and time-on-site signal repositories and checks which signals they post, using
 * a recording event repository in place of a real one. The viewed test starts two visibility
 * reports at once and withdraws one of them while both are still pending. Only the component that
 * stays visible should then produce a SignalViewed event. The time-on-site test builds its
 * repository on its own supervisor scope, with a lifecycle registry whose methods do nothing. It
 * flips the shared SdkConfig flag between two rounds, to show that the flag gates sending and that
 * one ending sends at most once.
 */
package com.raltetia.data.impl.repository

import callbacks.LifecycleListener
import callbacks.Resumable
import callbacks.ResumeRegistry
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.models.SdkConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Viewed and time-on-site signals: what reaches the event repository, and when. */
class SignalRepositoriesTest {
    @Test
    fun componentIsReportedViewedOnlyWhenStillVisibleAfterASecond() = runBlocking {
        val events = RecordingEventRepository()
        val repository = RoktSignalViewedRepositoryImpl(Dispatchers.IO, events)

        // Each async call stays suspended while the repository waits. Awaiting both below means
        // the posted events are read only after both waits have finished.
        val stays = async { repository.reportComponentVisibility(true, "s", "offer-1", "page", "t", emptyList(), emptyList()) }
        val leaves = async { repository.reportComponentVisibility(true, "s", "offer-2", "page", "t", emptyList(), emptyList()) }
        // 300 ms falls well inside the one-second window, so the invisible report for offer-2
        // lands while its first report is still waiting.
        delay(300)
        repository.reportComponentVisibility(false, "s", "offer-2", "page", "t", emptyList(), emptyList())
        stays.await()
        leaves.await()

        assertEquals(listOf("offer-1"), events.posted.map { it.parentId })
        assertEquals(EventTypeModel.SignalViewed, events.posted.single().eventType)
    }

    @Test
    fun timeOnSiteIsSentOnceWhenEndedAndOnlyWithItsFlag() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val lifecycle = object : ResumeRegistry {
            override fun addResumable(resumable: Resumable) = Unit
            override fun removeResumable(resumable: Resumable) = Unit
            override fun register(listener: LifecycleListener) = Unit
        }
        val config = SdkConfig()
        val events = RecordingEventRepository()
        val repository = RoktSignalTimeOnSiteRepositoryImpl(scope, Dispatchers.IO, events, lifecycle, config)

        repository.recordTimeOnSiteStartTime("s", "offer-1", "page", "t", emptyList(), emptyList(), false)
        repository.setTimeOnSiteActive("offer-1", false)
        delay(300)
        assertTrue("flag off: nothing is sent", events.posted.isEmpty())

        // The repository was built with this same config instance, so setting the flag here
        // changes the behaviour of the repository that already exists.
        config.customFlags["time-on-site"] = true
        repository.recordTimeOnSiteStartTime("s", "offer-1", "page", "t", emptyList(), emptyList(), false)
        delay(200)
        repository.setTimeOnSiteActive("offer-1", false)
        delay(300)
        // A second end for the same offer must not send again. The single() call below fails if
        // two events were posted.
        repository.setTimeOnSiteActive("offer-1", false)
        delay(300)
        // Cancelling the scope cancels any work the repository launched in it, so nothing keeps
        // running past the test.
        scope.cancel()

        val sent = events.posted.single()
        assertEquals(EventTypeModel.SignalTimeOnSite, sent.eventType)
        assertEquals("advertiserPageClosed", sent.objectData!!.trigger)
        assertEquals("internal", sent.objectData!!.browserType)
        // The 200 ms delay between the start and the first end gives the lower bound on the
        // reported duration.
        assertTrue(sent.objectData!!.durationMs.toLong() >= 200)
    }
}
