/*
 * Turns a URL failure from an external open attempt into a view-model event: it copies the
 * UrlError with the effect's moveToNextOffer flag and incrementOffer set to true.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.RoktSdkContract

internal class RoktScreenUrlErrorHandler(
    private val viewModel: RoktViewModel,
    private val effect: RoktSdkContract.Effect.OpenUrlExternal
) : (UiAction.UrlError) -> Unit {
    override fun invoke(urlError: UiAction.UrlError) = viewModel.setEvent(
        urlError.copy(
            moveToNextOffer = effect.moveToNextOffer,
            incrementOffer = true
        )
    )
}
