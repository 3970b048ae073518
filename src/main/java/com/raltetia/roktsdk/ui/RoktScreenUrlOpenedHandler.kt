/*
 * Reports a successful external URL open to the view model as UrlOpenedSuccessfully, carrying the
 * effect's moveToNextOffer flag.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.RoktSdkContract

internal class RoktScreenUrlOpenedHandler(
    private val viewModel: RoktViewModel,
    private val effect: RoktSdkContract.Effect.OpenUrlExternal
) : () -> Unit {
    override fun invoke() = viewModel.setEvent(UiAction.UrlOpenedSuccessfully(effect.moveToNextOffer))
}
