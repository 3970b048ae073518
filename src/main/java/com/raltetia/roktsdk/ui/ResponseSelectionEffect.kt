/*
 * Maps a response button selection to an OpenUrlExternal effect. It takes the URL from the model
 * cast to ResponseOptionUiModel, using an empty string when that URL is null, and copies
 * moveToNextOffer from the action.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.ButtonResponse
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ResponseOptionUiModel
import com.raltetia.roktsdk.RoktSdkContract

internal class ResponseSelectionEffect(
    private val responseModel: ButtonResponse,
    private val event: UiAction.ResponseButtonSelected
) : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.OpenUrlExternal(
        url = (responseModel as ResponseOptionUiModel).url ?: "",
        moveToNextOffer = event.moveToNextOffer
    )
}
