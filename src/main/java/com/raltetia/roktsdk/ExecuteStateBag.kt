package com.raltetia.roktsdk

import java.lang.ref.WeakReference

/** What one execute call keeps: its page, attributes, callbacks and timestamps. */
class ExecuteStateBag(
    val executeId: String,
    val viewName: String,
    val attributes: Map<String, String>,
    val callback: WeakReference<Rokt.RoktCallback>?,
    val placeholders: Map<String, WeakReference<Widget>>?,
    private val eventCallback: Rokt.RoktEventCallback?,
) {
    val eventStartTimestamp: Long = System.currentTimeMillis()
    var eventEndTimeStamp: Long = eventStartTimestamp
        private set

    /** The host's event callback, or one that drops the events when the host gave none. */
    val roktEventCallback: Rokt.RoktEventCallback
        get() = eventCallback ?: object : Rokt.RoktEventCallback {
            override fun onEvent(eventType: Rokt.RoktEventType, roktEventHandler: Rokt.RoktEventHandler) {}
        }

    fun setEventEndTimeStamp(timestamp: Long) {
        eventEndTimeStamp = timestamp
    }
}
