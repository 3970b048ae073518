package com.raltetia.roktsdk.ui.overlay

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.n_2
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.OverlayComponent
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.utilities.findActivity
import com.raltetia.roktsdk.ui.DistributionComponent
import com.raltetia.roktsdk.ui.rememberRoktSdkState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OverlayScreen(
    uiModel: OverlayUiModel,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    navController: n_2,
    modifier: Modifier = Modifier,
) {
    // Flags are kept across recompositions and never set back to false, so each one triggers its
    // event at most once.
    var isInteracted by remember { mutableStateOf(false) }
    var isInteractive by remember { mutableStateOf(false) }
    var isClosedByBackdrop by remember { mutableStateOf(false) }
    val windowSize = calculateWindowSize(LocalContext.current.findActivity())
    val breakpoint = calculateCurrentBreakpoint(
        LocalContext.current.findActivity(),
        componentState.breakpoints.values.toList()
    )

    val state = rememberRoktSdkState(
        windowSize = windowSize,
        breakpoint = breakpoint,
        navController = navController
    )

    // Back sends EmptyOffers only if the backdrop has not already requested closing; after that,
    // back does nothing here.
    BackHandler(onBack = { if (!isClosedByBackdrop) onEventSent(UiAction.EmptyOffers) })

    // The pointer filter returns false so touches still reach the content; it and the layout
    // callback only set flags.
    OverlayComponent(
        uiModel = uiModel,
        windowSize = state.windowSize,
        componentState = componentState,
        event = onEventSent,
        breakpoint = state.breakpoint,
        onCloseRequest = { isClosedByBackdrop = true },
        content = { item, childModifier ->
            DistributionComponent(
                item = item,
                windowSize = state.windowSize,
                componentState = componentState,
                event = onEventSent,
                breakpoint = state.breakpoint,
                state = state,
                modifier = childModifier
            )
        },
        modifier = modifier
            .pointerInteropFilter { isInteracted = true; false }
            .onGloballyPositioned { isInteractive = true }
    )

    // Reported once the overlay has been laid out.
    if (isInteractive) {
        // Keyed on Unit, so later layouts that keep the flag true do not resend the event.
        LaunchedEffect(Unit) {
            onEventSent(UiAction.OffersExhausted)
        }
    }

    // Reported once the user has touched the overlay.
    if (isInteracted) {
        LaunchedEffect(Unit) {
            onEventSent(UiAction.GoBack)
        }
    }
}

/**
 * Uses the class-typed lookup on API 33 and above, the deprecated untyped one below; a null bundle
 * yields null.
 */
inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this?.getParcelable(key, T::class.java)
    else @Suppress("DEPRECATION") this?.getParcelable(key)
