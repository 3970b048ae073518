/*
 * Wraps a legacy handler in FirstEngagementHandler so the host's current-style callback can send
 * fulfilment attributes back to it.
 */
package com.raltetia.roktsdk

/** Tells the host's event callback of a legacy first positive engagement. */
internal class LegacyExecuteEventHandler(private val roktEventCallback: Rokt.RoktEventCallback?) {
    fun onFirstPositiveEngagement(roktEventHandler: RoktLegacy.RoktLegacyEventHandler) {
        // With no callback, the event is dropped.
        roktEventCallback?.onEvent(Rokt.RoktEventType.FirstPositiveEngagement, FirstEngagementHandler(roktEventHandler))
    }

    companion object {
        fun sendAttributes(roktEventHandler: RoktLegacy.RoktLegacyEventHandler, attributes: Map<String, String>) {
            roktEventHandler.setFulfillmentAttributes(attributes)
        }
    }
}
