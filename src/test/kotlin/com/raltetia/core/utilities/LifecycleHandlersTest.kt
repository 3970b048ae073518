/*
 * Drives a LifecycleRegistry by hand through resume, start, resume again and destroy, and counts
 * how often a Resumable and a LifecycleListener registered with LifecycleHandlers fire.
 */
package com.raltetia.core.utilities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import callbacks.LifecycleListener
import callbacks.Resumable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The SDK's lifecycle hooks: a placement resumes its offer once, and its scope ends on destroy. */
@RunWith(RobolectricTestRunner::class)
class LifecycleHandlersTest {
    @Test
    fun aResumableRunsOnTheNextResumeOnlyAndListenersHearTheDestroy() {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the test can set states directly.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // Starting at CREATED makes the later move to RESUMED a fresh resume event.
        owner.registry.currentState = Lifecycle.State.CREATED
        val handlers = LifecycleHandlers(RuntimeEnvironment.getApplication(), owner.registry)
        // Lets any work that LifecycleHandlers posted to the main looper during construction run
        // before the callbacks are added.
        ShadowLooper.idleMainLooper()
        var resumed = 0
        var destroyed = 0
        handlers.addResumable(Resumable { resumed++ })
        handlers.register(LifecycleListener { destroyed++ })

        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.currentState = Lifecycle.State.STARTED
        // This second resume must not call the Resumable again; it runs once, on the first resume
        // after it was added.
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.currentState = Lifecycle.State.DESTROYED

        assertEquals(1, resumed)
        assertEquals(1, destroyed)
    }
}
