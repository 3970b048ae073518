/*
 * Suspending helper that sends a HideOffers event to the given view model.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal suspend fun hideOffersEffect(viewModel: RoktViewModel) {
    viewModel.setEvent(UiAction.HideOffers)
}
