/*
 * Forwards each UrlError action it receives, unchanged, to RoktViewModel as an event.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal class UrlErrorListener(private val viewModel: RoktViewModel) : (UiAction.UrlError) -> Unit {
    override fun invoke(urlError: UiAction.UrlError) {
        this.viewModel.setEvent(urlError)
    }
}
