/*
 * Passes fulfillment attributes to the view model as a CaptureAttributes event.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal suspend fun setFulfillmentEvent(
    viewModel: RoktViewModel,
    fulfillmentAttributes: Map<String, String>
) {
    // The attributes are forwarded unchanged.
    viewModel.setEvent(UiAction.CaptureAttributes(fulfillmentAttributes))
}
