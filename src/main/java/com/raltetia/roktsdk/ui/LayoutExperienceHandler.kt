/*
 * Applies a loaded placement experience to the view model. For a plugins experience it first hides
 * the loading indicator, then routes each plugin by its converted UI model: overlay and
 * bottom-sheet layouts become open effects, and other layouts are shown inline only when the
 * plugin location matches currentLocation. Any other experience type ends as a NO_OFFERS response
 * failure.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.findLinkAction
import com.raltetia.core.uimodel.toBreakPointUiModels
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import layout.model.PlacementExperience

internal class LayoutExperienceHandler(
    private val viewModel: RoktViewModel,
    private val currentLocation: String
) : (PlacementExperience) -> Unit {

    override fun invoke(layout: PlacementExperience) {
        if (layout is PlacementExperience.PluginsExperience) {
            viewModel.eventsCallback?.onShouldHideLoadingIndicator()
            viewModel.roktEventListeners.forEach { listener ->
                listener.onEvent(
                    RoktEvent.HideLoadingIndicator
                )
            }
            viewModel.layoutModel = layout
            // An empty list reports NO_WIDGET and a placement failure here, and the loop below
            // then does nothing.
            if (layout.plugins.isEmpty()) {
                viewModel.eventsCallback?.onUnload(Rokt.UnloadReasons.NO_WIDGET)
                viewModel.roktEventListeners.forEach { listener ->
                    listener.onEvent(RoktEvent.PlacementFailure())
                }
            }
            val plugins = layout.plugins

            // The label makes the return below skip only the current plugin, so the loop continues
            // with the next one.
            plugins.forEach something@{ plugIn ->
                when (plugIn.layout.content.toUiModel(isDarkMode = viewModel.isDarkModeEnabled.get())) {
                    is OverlayUiModel -> viewModel.setEffect(OpenOverlayLayoutEffect(viewModel, plugIn))
                    is BottomSheetUiModel -> viewModel.setEffect(OpenBottomSheetLayoutEffect(viewModel, plugIn))
                    else -> when (currentLocation != plugIn.location) {
                        // For example, with currentLocation "A" and plugin location "B", that
                        // plugin reports NO_WIDGET and a failure while the other plugins still
                        // run.
                        true -> {
                            viewModel.eventsCallback?.onUnload(Rokt.UnloadReasons.NO_WIDGET)
                            viewModel.roktEventListeners.forEach { listener ->
                                listener.onEvent(RoktEvent.PlacementFailure())
                            }
                            return@something
                        }
                        else -> {
                            // plugin must be set before the breakpoint line reads it, and each
                            // further matching plugin overwrites these fields and emits again.
                            viewModel.uiModel = plugIn.layout.content.toUiModel(isDarkMode = viewModel.isDarkModeEnabled.get())
                            viewModel.plugin = plugIn
                            viewModel.breakpoint = viewModel.plugin.layout.content.breakpoints.toBreakPointUiModels()
                            // Without a link action, viewableItems keeps its previous value.
                            viewModel.uiModel.findLinkAction()?.viewableItems?.let {
                                viewModel.viewableItems = it
                            }
                            viewModel.emitCurrentViewState()
                        }
                    }
                }
            }
        } else {
            viewModel.handleResponseFailure(Rokt.UnloadReasons.NO_OFFERS)
        }
    }
}
