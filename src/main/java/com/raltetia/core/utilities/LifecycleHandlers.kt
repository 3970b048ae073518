/*
 * Keeps destroy listeners and one-shot resumables and drives them from a Lifecycle it observes.
 * Adding the observer is posted to the main looper, since Lifecycle observers must be added on the
 * main thread, so listeners can be registered before that takes effect. Every set access holds the
 * instance lock, and listeners run while the lock is held.
 */
package com.raltetia.core.utilities

import android.content.Context
import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import callbacks.LifecycleListener
import callbacks.ResumeRegistry
import callbacks.Resumable

internal class LifecycleHandlers(
    context: Context,
    private val lifecycle: Lifecycle
) : DefaultLifecycleObserver, ResumeRegistry {
    private val destroyHandlers = mutableSetOf<LifecycleListener>()
    private val resumeHandlers = mutableSetOf<Resumable>()

    init {
        val handler = Handler(context.mainLooper)
        // Adding the observer replays events up to the current state, so a lifecycle that is
        // already resumed fires onResume right away.
        handler.post {
            registerObserver()
        }
    }

    private fun registerObserver() {
        lifecycle.addObserver(this)
    }

    override fun register(destroyHandler: LifecycleListener) {
        synchronized(this) {
            destroyHandlers.add(destroyHandler)
        }
    }

    override fun addResumable(resumeHandler: Resumable) {
        synchronized(this) {
            resumeHandlers.add(resumeHandler)
        }
    }

    override fun removeResumable(resumeHandler: Resumable) {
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
        synchronized(this) {
            // The copy lets a resumable call removeResumable during its own resume without
            // changing the set mid-iteration. Each resumable runs once and is then dropped.
            resumeHandlers.toList().forEach { it.resume() }
            resumeHandlers.clear()
        }
    }
}
