/*
 * Listener for Rokt.UnloadReasons that discards the reasons and does nothing.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.Rokt

internal object RoktScreenUnloadReasonsListener : (Rokt.UnloadReasons) -> Unit {
    override fun invoke(reasons: Rokt.UnloadReasons) {}
}
