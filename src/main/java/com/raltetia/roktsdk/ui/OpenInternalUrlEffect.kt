/*
 * Turns a URL selection action into an OpenUrlInternal effect carrying that action's URL.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.RoktSdkContract

internal class OpenInternalUrlEffect(
    private val event: UiAction.UrlSelection
) : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.OpenUrlInternal(event.url)
}
