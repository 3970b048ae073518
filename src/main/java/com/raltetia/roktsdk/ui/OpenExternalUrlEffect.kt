/*
 * Wraps the URL from a selection action in an OpenUrlExternal effect, reading it on each call.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.RoktSdkContract

internal class OpenExternalUrlEffect(
    private val event: UiAction.UrlSelection
) : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.OpenUrlExternal(event.url)
}
