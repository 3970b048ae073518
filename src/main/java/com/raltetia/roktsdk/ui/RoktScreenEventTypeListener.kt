/*
 * Listener for Rokt.RoktEventType values that ignores each type it receives.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.Rokt

internal object RoktScreenEventTypeListener : (Rokt.RoktEventType) -> Unit {
    override fun invoke(eventType: Rokt.RoktEventType) {}
}
