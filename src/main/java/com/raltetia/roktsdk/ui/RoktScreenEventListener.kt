/*
 * No-op RoktEvent listener that ignores every event passed to it.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktEvent

internal object RoktScreenEventListener : (RoktEvent) -> Unit { override fun invoke(event: RoktEvent) {} }
