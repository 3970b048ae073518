/*
 * Renders a successful SDK view state as a RoktPlacement and reports what happens to it to
 * RoktViewModel. The view state must already be Success when this is composed. A tap modifier and
 * a layout callback each flip a local flag, and each flag, once true, launches a one-shot effect
 * that sends an event to the view model. Events raised inside the placement are forwarded to the
 * same view model.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.navigation.NavHostController

import com.raltetia.core.ui.Result2
import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktSdkContract

import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics

internal class RoktScreenContent(
    private val modifier: Modifier,
    private val navController: NavHostController,
    private val viewState: State<Result2<RoktSdkContract.SdkViewState>>,
    private val viewModel: RoktViewModel,
    private val closePlacement: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val state = this.viewState.value
        // Unchecked cast: this must only be composed while the state is Success, otherwise it
        // throws ClassCastException.
        val sdkViewState = (state as Result2.Success<RoktSdkContract.SdkViewState>).model
        // Keyed on the hash code, so a new uiModel with the same hash keeps the remembered
        // instance.
        val uiModel = remember(sdkViewState.uiModel.hashCode()) {
            sdkViewState.uiModel
        }
        // Set once the user taps inside the placement
        val isInteracted = remember {
            mutableStateOf(false)
        }
        // Set once the placement has been laid out
        val isInteractive = remember {
            mutableStateOf(false)
        }
        val view = LocalView.current
        val sdkConfig = Rokt.roktImplementation.appProvider.roktSdkConfig
        if (sdkConfig.isFlagEnabled("mobile-sdk-use-bounding-box")) {
            // Keyed on Unit, so the bounds check starts once when this enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                checkViewBounds(view, viewModel)
            }
        }
        val pointerModifier = Modifier.pointerInput(Unit) {
            interceptTap {
                isInteracted.value = true
            }
        }
        val onLayoutModifier = pointerModifier.semantics {
            isTraversalGroup = false
        }.onGloballyPositioned {
            isInteractive.value = true
        }
        RoktPlacement(
            uiModel,
            sdkViewState.screenConfig,
            this.closePlacement.value,
            this.navController,
            onLayoutModifier.then(this.modifier),
            { event: UiAction ->
                this.viewModel.setEvent(event)
            },
        )
        // Each effect starts when its flag first turns true and, being keyed on Unit, sends its
        // event once while the flag stays true.
        if (isInteractive.value) {
            LaunchedEffect(Unit) {
                viewModel.setEvent(UiAction.OffersExhausted)
            }
        }
        if (isInteracted.value) {
            LaunchedEffect(Unit) {
                viewModel.setEvent(UiAction.GoBack)
            }
        }
    }
}
