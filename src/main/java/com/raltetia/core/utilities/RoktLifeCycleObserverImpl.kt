/*
 * Relays AndroidX Lifecycle resume and destroy events to registered handlers. The instance
 * registers itself through a post to the main looper, and guards both handler sets with its own
 * lock so handlers can be added from any thread. Resume handlers fire once on the next resume; on
 * destroy, destroy handlers fire, both sets empty and the observer unregisters.
 */
package com.raltetia.core.utilities

import android.content.Context
import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import handlers.DestroyHandler
import handlers.LifeCycleObserver
import handlers.ResumeHandler

internal class RoktLifeCycleObserverImpl(
    context: Context,
    private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver,
    LifeCycleObserver {
    /**
     * Sets, so adding the same handler twice still runs it only once per event.
     */
    private val resumeHandlers = mutableSetOf<ResumeHandler>()
    private val destroyHandlers = mutableSetOf<DestroyHandler>()

    init {
        // Observers must be added on the main thread
        Handler(context.mainLooper).post {
            registerLifecycleObserver(this)
        }
    }

    private fun registerLifecycleObserver(observer: RoktLifeCycleObserverImpl) {
        observer.lifecycle.addObserver(observer)
    }

    override fun addDestroyHandler(destroyHandler: DestroyHandler) {
        synchronized(this) {
            destroyHandlers.add(destroyHandler)
        }
    }

    override fun addResumeHandler(resumeHandler: ResumeHandler) {
        synchronized(this) {
            resumeHandlers.add(resumeHandler)
        }
    }

    override fun removeResumeHandler(resumeHandler: ResumeHandler) {
        synchronized(this) {
            resumeHandlers.remove(resumeHandler)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        synchronized(this) {
            destroyHandlers.forEach { it.onDestroy() }
            resumeHandlers.clear()
            destroyHandlers.clear()
            lifecycle.removeObserver(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resume handlers run once and are then discarded
        synchronized(this) {
            // Iterates a copy so that a handler which adds or removes resume handlers during its
            // call, as the reentrant lock permits, does not change the set being looped over.
            resumeHandlers.toList().forEach { it.resume() }
            resumeHandlers.clear()
        }
    }
}
