/*
 * Turns listener callbacks into a channel producer. A listener registered under a key forwards
 * each event, and it is unregistered when the producer closes.
 */
package com.raltetia.roktsdk

import com.raltetia.core.utilities.EventKeys
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<RoktEvent>.roktEvents(viewName: String, isGlobal: Boolean) {
    // An empty viewName with isGlobal set uses a fixed default key; otherwise the view name itself
    // is the key.
    val key = EventKeys.create(
        if (viewName.isEmpty() && isGlobal) {
            "DEFAULT_ROKT_INIT_EVENT"
        } else {
            viewName
        }
    )
    val listener = object : RoktEventListener {
        override fun onEvent(event: RoktEvent) {
            trySend(event)
        }
    }
    Rokt.roktImplementation.registerRoktEventListener(listener, key)
    awaitClose {
        Rokt.roktImplementation.unregisterRoktEventListener(key)
    }
}
