/*
 * Shows a page of offers inside a navigation host and moves to another page when the selected
 * index changes. Grouped reads the marketing feature from the SDK provider and keeps remembered
 * state: the start index of the page shown, a fade state and a first-run flag. An effect keyed on
 * the selected index calls onNextOffer, either directly or once a fade-out ends. onNextOffer
 * rounds the index down to a page start, swaps the top destination for that page's route, reports
 * NextOfferLoaded and records the page start.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.unit.DpSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import com.raltetia.api.MarketingEntry
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.AnimationType
import com.raltetia.core.uimodel.GroupedUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.clampViewableIndex
import com.raltetia.roktsdk.di.LocalSdkProvider

@Composable
internal fun Grouped(
    uiModel: GroupedUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val features = LocalSdkProvider.current.features
    val partnerAppConfigMode = LocalSdkProvider.current.partnerInfo.partnerAppConfigMode
    // If no MarketingEntry is registered in the features map, error throws IllegalStateException
    // and composition fails.
    val featureOne = features[MarketingEntry::class.java] as? MarketingEntry
        ?: error("Unable to find '${MarketingEntry::class.java}' feature.")
    // Clamp the breakpoint index to the last available child
    val index = if (breakpointIndex <= ((uiModel.children?.size ?: 0) - 1)) {
        breakpointIndex
    } else {
        // For example, with 3 children and breakpointIndex 5 the index becomes 2; with null or
        // empty children it falls back to 0, and the later getOrNull lookups then return null and
        // use their defaults.
        if (!uiModel.children.isNullOrEmpty()) {
            (uiModel.children?.size ?: 0) - 1
        } else {
            0
        }
    }
    // Holds the first index of the page last navigated to, starting at 0.
    val currentOfferShown = remember { mutableStateOf(0) }
    var animationState by remember { mutableStateOf(AnimationState.Show) }
    // Remembered, so it survives recomposition and tells the first run of the effect below apart
    // from later selection changes.
    val firstCompose = remember { mutableStateOf(true) }
    LaunchedEffect(componentState.selectedIndex) {
        // After the first run, a selection change starts the fade-out when the fade transition is
        // used, and the fade's finished listener does the navigation; otherwise it navigates here.
        if (!firstCompose.value) {
            if (uiModel.transitionUiModel.enterType == AnimationType.FadeInOutWithTween &&
                uiModel.transitionUiModel.exitType == AnimationType.FadeInOutWithTween
            ) {
                animationState = AnimationState.Hide
            } else {
                onNextOffer(
                    breakpointIndex,
                    uiModel,
                    componentState,
                    sdkState,
                    featureOne,
                    onEventSent,
                    currentOfferShown
                )
            }
        } else {
            val numberOfOffers = clampViewableIndex(breakpointIndex, uiModel.viewableItems)
            // Rounds the selection down to its page start. With selectedIndex 5 and 2 offers per
            // page this gives 4, which differs from 0, so it navigates; with selectedIndex 1 it
            // gives 0 and nothing happens.
            if (componentState.selectedIndex - componentState.selectedIndex % numberOfOffers != currentOfferShown.value) {
                onNextOffer(
                    breakpointIndex,
                    uiModel,
                    componentState,
                    sdkState,
                    featureOne,
                    onEventSent,
                    currentOfferShown
                )
            }
            // Cleared only after the check above, so every later change of selectedIndex takes the
            // animated or direct branch instead.
            firstCompose.value = false
        }
    }
    val selectedStateModifier =
        if (uiModel.transitionUiModel.enterType == AnimationType.FadeInOutWithTween &&
            uiModel.transitionUiModel.exitType == AnimationType.FadeInOutWithTween
        ) {
            // Animates alpha toward 1 or 0 over the model's duration in milliseconds with linear
            // easing. The listener acts only on Hide, so a finished fade-in does nothing.
            val hideAlpha by animateFloatAsState(
                targetValue = when (animationState) {
                    AnimationState.Show -> 1f
                    AnimationState.Hide -> 0f
                },
                animationSpec = tween(durationMillis = uiModel.transitionUiModel.duration, easing = LinearEasing),
                label = "",
                finishedListener = {
                    // Once the fade out finishes, move to the next offer and fade it back in
                    if (animationState == AnimationState.Hide) {
                        onNextOffer(
                            breakpointIndex,
                            uiModel,
                            componentState,
                            sdkState,
                            featureOne,
                            onEventSent,
                            currentOfferShown
                        )
                        // Switching back to Show makes the animation run toward 1, fading in the
                        // page just navigated to.
                        animationState = AnimationState.Show
                    }
                }
            )
            // The alpha is applied to the NavHost below, so the whole offer content fades.
            Modifier.then(Modifier.graphicsLayer(alpha = hideAlpha))
        } else {
            Modifier
        }
    // Delegating to the returned State makes this function recompose when the style for the
    // current state changes.
    val currentState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    // Uses the clamped index. A missing entry yields null rather than throwing.
    val contentModifierUiModel = uiModel.groupedProperties?.getOrNull(
        index
    )?.default as ModifierPropertiesUiModel?

    val contentModifier = modifier.then(
        getModifier(
            updateTransitionData(currentState, contentModifierUiModel, componentState.isVisible),
            componentState.isVisible
        )
    )
    Box(modifier = contentModifier, contentAlignment = uiModel.contentAlignments.getOrNull(index)?.default ?: Alignment.TopStart) {
        // NavHost needs a ViewModelStoreOwner. Without one the box is drawn empty.
        if (LocalViewModelStoreOwner.current != null) {
            NavHost(
                navController = sdkState.navController,
                startDestination = featureOne.route,
                modifier = selectedStateModifier
            ) {
                with(featureOne) { addOffersDestination(
                    navController = sdkState.navController,
                    features = features,
                    partnerAppConfigMode = partnerAppConfigMode,
                    viewableOffers = clampViewableIndex(breakpointIndex, uiModel.viewableItems),
                    onFeatureDone = { openInAppBrowser ->
                        if (openInAppBrowser) {
                            onEventSent(UiAction.CustomTabOpened)
                        }
                    }
                ) { event: UiAction ->
                    if (event is UiAction.ResponseButtonSelected) {
                        // moveToNextOffer is true only when a single offer is shown per page.
                        onEventSent(
                            event.copy(
                                moveToNextOffer = clampViewableIndex(breakpointIndex, uiModel.viewableItems) == 1
                            )
                        )
                    } else {
                        onEventSent(event)
                    }
                } }
            }
        }
    }
    // Keyed on Unit, so it runs once each time Grouped enters composition and reports the page
    // size.
    LaunchedEffect(Unit) {
        onEventSent(
            UiAction.FirstOfferLoaded(
                viewableItems = clampViewableIndex(breakpointIndex, uiModel.viewableItems)
            )
        )
    }
}

private fun onNextOffer(
    breakpointIndex: Int,
    uiModel: GroupedUiModel,
    componentState: ScreenConfig,
    sdkState: RoktSdkState,
    featureOne: MarketingEntry,
    onEventSent: (UiAction) -> Unit,
    currentOfferShown: MutableState<Int>
) {
    val numberOfOffers = clampViewableIndex(breakpointIndex, uiModel.viewableItems)
    // Same rounding as the first-run check, e.g. selectedIndex 7 with 3 per page gives 6.
    val selectedIndex = componentState.selectedIndex - (componentState.selectedIndex % numberOfOffers)
    // Popping before navigating replaces the current destination, so the back stack does not grow
    // with each page.
    sdkState.navController.popBackStack()
    sdkState.navController.navigate(
        route = featureOne.buildRoute(
            placementId = selectedIndex
        )
    )
    onEventSent(
        UiAction.NextOfferLoaded(
            offerId = selectedIndex,
            viewableItems = numberOfOffers
        )
    )
    // Stored so the first-run check can compare the current page start against it.
    currentOfferShown.value = selectedIndex
}
