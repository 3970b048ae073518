/*
 * Runs every ResumeHandler queued here on the lifecycle's next resume, then empties the queue, so
 * each registration fires once.
 */
package com.raltetia.core.utilities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class RoktLifeCycleObserver(private val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private val handlers: MutableSet<ResumeHandler> = mutableSetOf()

    override fun onResume(owner: LifecycleOwner) {
        synchronized(this) {
            handlers.forEach {
                it.resume()
            }

            // Another thread's addHandler waits on this lock, so its handler is kept for a later
            // resume.
            handlers.clear()
        }
    }

    fun addHandler(handler: ResumeHandler) {
        lifecycle.addObserver(this)

        synchronized(this) {
            handlers.add(handler)
        }
    }
}
