package com.google.firebase.sessions

import com.google.firebase.Firebase
import com.google.firebase.app

/**
 * Publishes session data to Firelog.
 */
internal interface SessionFirelogPublisher {
    fun a(sessionDetails: t_2)

    companion object {
        /** Gets the SessionFirelogPublisher instance from the default Firebase app. */
        fun a(): SessionFirelogPublisher {
            // Firebase.app is the default app, which must already be initialized; the instance
            // comes from its component registry.
            return Firebase.app.get(SessionFirelogPublisher::class.java)
        }
    }
}
