/*
 * Adapts a Boolean callback for a closed custom tab into a CustomTabClosed event on RoktViewModel,
 * passing the flag as moveToNextOffer.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal class CustomTabClosedListener(private val viewModel: RoktViewModel) : (Boolean) -> Unit {
    override fun invoke(switchToWebView: Boolean) {
        this.viewModel.setEvent(
            UiAction.CustomTabClosed(
                moveToNextOffer = switchToWebView,
            ),
        )
    }
}
