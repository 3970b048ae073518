/*
 * Restores a cached placement into the view model. It picks the plugin matching viewModel.pluginId
 * and rebuilds its UI model, viewable items and breakpoints from the layout schema. It then either
 * emits view state or moves on to further offers.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.findLinkAction
import com.raltetia.core.uimodel.toBreakPointUiModels
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import layout.model.PlacementExperience

internal class SavedPlacementHandler(
    private val viewModel: RoktViewModel
) : (PlacementExperience) -> Unit {
    override fun invoke(cachedResponse: PlacementExperience) {
        if (cachedResponse is PlacementExperience.PluginsExperience) {
            viewModel.layoutModel = cachedResponse
            // first throws NoSuchElementException when no cached plugin has this id.
            viewModel.plugin = cachedResponse.plugins.first {
                it.pluginId == viewModel.pluginId
            }
            viewModel.uiModel = viewModel.plugin.layoutSchema.layout.toUiModel(isDarkMode = viewModel.isDarkModeEnabled.get())
            viewModel.uiModel.findLinkAction()?.viewableItems?.let {
                viewModel.viewableItems = it
            }
            viewModel.breakpoint = viewModel.plugin.layoutSchema.layout.breakpoints.toBreakPointUiModels()

            // For example, currentOffer 3 with 3 slot layouts gives 3 >= 3, so
            // NavigateToNextOffers is dispatched instead of emitting view state.
            if (viewModel.currentOffer >= viewModel.plugin.slotLayouts.size) {
                viewModel.setEvent(
                    UiAction.NavigateToNextOffers(
                        null,
                        viewModel.currentOffer
                    )
                )
            } else {
                viewModel.emitCurrentViewState()
            }
        } else {
            // This failure is reported directly here rather than through handleResponseFailure.
            viewModel.eventsCallback?.onUnload(Rokt.UnloadReasons.NO_OFFERS)
            viewModel.roktEventListeners.forEach { listener ->
                listener.onEvent(
                    RoktEvent.PlacementFailure()
                )
            }
        }
    }
}
