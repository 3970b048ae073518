/*
 * Shows a marketing offer once its view state loads successfully, and wires it to a view model.
 * Two launched effects run alongside: one asks the view model to load the saved layout for the
 * current light or dark theme, and the other turns one-shot view model effects into calls to the
 * host callbacks. Actions from the rendered components go back to the view model through setEvent.
 * Until the state is Result2.Success, nothing is drawn.
 */
package com.raltetia.marketing.impl.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.Result2
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.RenderComponent
import com.raltetia.core.uimodel.componentVisibilityChange
import com.raltetia.core.utilities.findActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@Composable
internal fun MarketingOfferScreen(
    viewModel: MarketingOfferViewModel,
    mode: PartnerAppConfigMode?,
    onFeatureDone: (Boolean) -> Unit,
    onEvent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null mode passes a null color mode, so the helper picks the theme alone.
    val isDarkModeEnabled: Boolean = isSystemInDarkMode(mode?.colorMode)

    // Keyed on the theme flag, so the saved layout loads again whenever the theme flips.
    LaunchedEffect(key1 = isDarkModeEnabled) {
        viewModel.setEvent(UiAction.LoadSavedLayout(isDarkModeEnabled))
    }

    // Collection lasts while the screen stays composed and restarts only if the effect flow
    // instance changes.
    LaunchedEffect(key1 = viewModel.effect) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is MarketingOfferEffect.Dismiss -> onFeatureDone(true)
                is MarketingOfferEffect.UrlSelected -> {
                    onEvent(
                        UiAction.UrlSelection(
                            url = effect.url,
                            linkTarget = effect.linkTarget,
                        ),
                    )
                }
                is MarketingOfferEffect.ResponseSelected -> {
                    onEvent(
                        UiAction.ResponseButtonSelected(
                            response = effect.responseOption,
                            linkTarget = effect.linkTarget,
                        ),
                    )
                }
            }
        }.collect()
    }

    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    // Copied into a local so the smart cast to Result2.Success works; a delegated property cannot
    // be smart cast.
    val state = viewState
    if (state is Result2.Success) {
        // Breakpoint values come from the model's map, in its iteration order.
        val windowSize = LocalContext.current.findActivity().calculateWindowSize()
        val activity = LocalContext.current.findActivity()
        val windowState =
            rememberMarketingOfferState(
                windowSize = windowSize,
                breakpointIndex =
                    activity.calculateCurrentBreakpoint(
                        state.model.componentState.breakpoints.values.toList(),
                    ),
            )

        // The caller's modifier comes first, then the semantics and visibility tracking are added
        // after it.
        val modifierWithVisibilityChange = Modifier
            .then(modifier)
            .semantics {
                // Makes accessibility services move through the offer's children as one group.
                isTraversalGroup = true
            }
            .componentVisibilityChange(
                callback = { id, visibility ->
                    viewModel.setEvent(UiAction.OfferVisibilityChanged(id, visibility))
                },
                identifier = viewModel.slotIndex,
            )

        RenderComponent(
            uiModel = state.model.data,
            screenConfig = state.model.componentState,
            windowSize = windowState.windowSize,
            breakpointIndex = windowState.breakpointIndex,
            modifier = modifierWithVisibilityChange,
            onEventSent = { action ->
                viewModel.setEvent(action)
            },
        )
    }
}
