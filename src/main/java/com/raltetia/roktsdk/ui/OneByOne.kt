/*
 * Shows a marketing entry's offers one at a time inside a NavHost, switching to the offer at
 * componentState.selectedIndex whenever that index changes. A change first sets animationState to
 * Hide. When the fade-out ends, or at once if the fade pair is not configured, onNextOffer swaps
 * the destination and the state returns to Show. currentOfferShown, animationState and
 * firstCompose are shared between these effects. Composition throws if the provider has no
 * MarketingEntry feature.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.ui.unit.DpSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import com.raltetia.api.MarketingEntry
import com.raltetia.core.ui.UiAction
import com.raltetia.core.ui.UiAction.CustomTabOpened
import com.raltetia.core.ui.UiAction.FirstOfferLoaded
import com.raltetia.core.ui.UiAction.NextOfferLoaded
import com.raltetia.core.ui.UiAction.ResponseButtonSelected
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.AnimationType
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.roktsdk.di.LocalSdkProvider

/**
 * Filled with the 1-based selected index and the item count, so selectedIndex 0 with itemCount 3
 * reads "Offer 1 of 3".
 */
private const val ACCESSIBILITY_READOUT_TEXT = "Offer %d of %d"

@Suppress("ComplexMethod", "LongMethod")
@Composable
internal fun OneByOne(
    uiModel: OneByOneUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val sdkProvider = LocalSdkProvider.current
    val features = sdkProvider.features
    val partnerAppConfigMode = sdkProvider.partnerInfo.partnerAppConfigMode
    // The feature map is keyed by class, so a missing or wrongly typed entry stops composition
    // with IllegalStateException.
    val featureOne = (features[MarketingEntry::class.java] as? MarketingEntry)
        ?: throw IllegalStateException("Unable to find '${MarketingEntry::class.java}' feature.")

    // Clamp the breakpoint index to the last available child
    val index = if (breakpointIndex <= (uiModel.children?.size ?: 0) - 1) {
        // A breakpoint no greater than the last child index is kept as is: with 3 children,
        // breakpoint 1 stays 1, while breakpoint 5 falls through to 2.
        breakpointIndex
    } else if (!uiModel.children.isNullOrEmpty()) {
        (uiModel.children?.size ?: 0) - 1
    } else {
        // Reached when children is null or empty.
        0
    }

    // Stores the current offer shown
    val currentOfferShown = rememberSaveable {
        // Saved across recreation, so a restored selection can be compared with the offer already
        // on screen. It starts at 0.
        mutableStateOf(0)
    }

    // Track the animation state
    var animationState by remember { mutableStateOf(AnimationState.Show) }

    // Store the first time composition
    val firstCompose = remember { mutableStateOf(true) }

    // Focus is requested after each later selection change, so the container's offer description
    // can be announced again.
    val focusRequester = remember { FocusRequester() }

    // Next Offer
    LaunchedEffect(key1 = componentState.selectedIndex) {
        // After the first run, a selection change only starts the hide phase; navigation waits for
        // that phase to finish.
        if (!firstCompose.value) {
            animationState = AnimationState.Hide
            focusRequester.requestFocus()
        } else {
            // On the first run, a restored selection that differs from the shown offer is
            // navigated to directly, with no animation.
            if (componentState.selectedIndex != currentOfferShown.value) {
                onNextOffer(sdkState, featureOne, componentState, onEventSent, currentOfferShown)
            }
            firstCompose.value = false
        }
    }

    // Animation for the transition between offers
    val modifierWithTransition = if (uiModel.transitionUiModel.enterType == AnimationType.FadeInOutWithTween &&
        uiModel.transitionUiModel.exitType == AnimationType.FadeInOutWithTween
    ) {
        // Alpha moves to 0 for Hide and to 1 for Show, over the configured duration.
        val hideAlpha: Float by animateFloatAsState(
            targetValue = when (animationState) {
                AnimationState.Hide -> 0f
                AnimationState.Show -> 1f
            },
            animationSpec = tween(
                durationMillis = uiModel.transitionUiModel.duration,
                easing = FastOutSlowInEasing
            ),
            label = "",
            finishedListener = {
                if (animationState == AnimationState.Hide) {
                    // Runs only once the fade-out finishes: the offer is swapped, then Show fades
                    // the new offer back in.
                    onNextOffer(sdkState, featureOne, componentState, onEventSent, currentOfferShown)
                    animationState = AnimationState.Show
                }
            }
        )
        Modifier.graphicsLayer(alpha = hideAlpha)
    } else {
        // Without the fade pair, the effect keyed on animationState swaps the offer as soon as
        // Hide is set.
        LaunchedEffect(animationState) {
            if (animationState == AnimationState.Hide) {
                onNextOffer(sdkState, featureOne, componentState, onEventSent, currentOfferShown)
                animationState = AnimationState.Show
            }
        }
        Modifier
    }

    // Style is resolved from the transition predicates for the current window size, state and
    // breakpoint.
    val style by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )

    // Uses the properties for this breakpoint, or the last entry when the breakpoint is past the
    // end.
    val styleProperties = updateTransitionData(
        style,
        uiModel.properties?.let { it.getOrNull(breakpointIndex) ?: it.lastOrNull() }?.default,
        componentState.isVisible,
    )

    val internalModifier = (modifier then getModifier(
        styleProperties, componentState.isVisible
    )).semantics {
        this.contentDescription = ACCESSIBILITY_READOUT_TEXT.format(
            componentState.selectedIndex + 1,
            componentState.itemCount
        )
    }.focusRequester(focusRequester).focusable()

    // Uses the clamped index and falls back to TopStart when no alignment exists.
    val contentAlignement = uiModel.contentAlignments.getOrNull(index)?.default ?: Alignment.TopStart

    Box(modifier = internalModifier, contentAlignment = contentAlignement) {
        // Without a ViewModelStoreOwner the box stays empty and no NavHost is created.
        if (LocalViewModelStoreOwner.current != null) {
            NavHost(
                navController = sdkState.navController,
                startDestination = featureOne.route,
                modifier = modifierWithTransition,
                builder = {
                    with(featureOne) {
                      addFeatureDestination(
                        navController = sdkState.navController,
                        features = features,
                        partnerAppConfigMode = partnerAppConfigMode,
                        onFeatureDone = {
                            if (it) {
                                // Only a true result is reported, as CustomTabOpened; false is
                                // ignored.
                                onEventSent(CustomTabOpened)
                            }
                        },
                        onEvent = {
                            if (it is ResponseButtonSelected) {
                                // Response button selections are forwarded with moveToNextOffer
                                // set to true; every other event is passed through unchanged.
                                onEventSent(
                                    it.copy(
                                        moveToNextOffer = true
                                    )
                                )
                            } else {
                                onEventSent(it)
                            }
                        }
                      )
                    }
                }
            )
        }
    }
    // Keyed on Unit, so it is sent each time this composable enters composition, always with offer
    // number 1.
    LaunchedEffect(Unit) {
        onEventSent(FirstOfferLoaded(1))
    }
}

/**
 * Pops the current destination before navigating, so offers replace one another instead of piling
 * up on the back stack.
 */
private fun onNextOffer(
    sdkState: RoktSdkState,
    featureOne: MarketingEntry,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    currentOfferShown: MutableState<Int>
) {
    sdkState.navController.popBackStack()
    sdkState.navController.navigate(
        route = featureOne.buildRoute(componentState.selectedIndex),
    )
    // Reports the 0-based selected index after the navigation call.
    onEventSent(
        NextOfferLoaded(componentState.selectedIndex)
    )

    // Store the current offer shown
    currentOfferShown.value = componentState.selectedIndex
}
