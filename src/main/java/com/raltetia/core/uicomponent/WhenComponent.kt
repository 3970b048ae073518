/*
 * Shows or hides a WhenUiModel's children based on its condition tree, which is checked against
 * the window size, selection, item count, clamped viewable index, dark mode flag, custom states
 * and creative copy. The result is cached and recomputed only when componentState, windowSize or
 * breakpointIndex changes. A visibility flag derived from that result drives one
 * AnimatedVisibility per child, and each child is rendered through RenderComponent with the same
 * screen state, breakpoint and event callback.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.unit.DpSize
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.clampViewableIndex
import com.raltetia.core.uimodel.WhenUiModel
import com.raltetia.core.uimodel.evaluate

/**
 * Renders a `WhenComponent` by evaluating its conditions and rendering
 * its child components if the conditions are met.
 */
@Composable
internal fun WhenComponent(
    uiModel: WhenUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    distributionContent: (@Composable (DistributionScope, Modifier) -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Check the evaluation result of the conditions tree.
    val isEvaluationResult by remember(
        componentState,
        windowSize,
        breakpointIndex
    ) {
        // Recomputed when componentState, windowSize or breakpointIndex changes.
        mutableStateOf(
            uiModel.evaluate(
                windowSize,
                componentState.selectedIndex,
                componentState.itemCount,
                clampViewableIndex(breakpointIndex, componentState.viewableItems),
                uiModel.isDarkMode,
                componentState.customStateMap,
                componentState.creativeCopy
            )
        )
    }
    // Re-created whenever the evaluation result changes, so a false result resets it to false and
    // the children animate out. It starts true on the first frame only when the conditions hold
    // and both transitions are None, which shows the children at once with nothing to animate.
    var isVisible by remember(isEvaluationResult) {
        mutableStateOf(
            isEvaluationResult &&
                uiModel.enterTransition == EnterTransition.None &&
                uiModel.exitTransition == ExitTransition.None
        )
    }

    // Runs after composition each time the result changes. For example, if the result is true and
    // the enter transition is a fade, isVisible starts false and is set true here, so
    // AnimatedVisibility sees false then true and plays the enter animation.
    LaunchedEffect(isEvaluationResult) {
        // Set visibility to true immediately if the evaluation result is true.
        if (isEvaluationResult && !isVisible) {
            isVisible = true
        }
    }

    // Each child gets its own AnimatedVisibility with the caller's modifier and the same
    // transitions, so an empty children list renders nothing.
    uiModel.children.forEach { item ->
        AnimatedVisibility(
            visible = isVisible,
            modifier = Modifier.then(modifier),
            enter = uiModel.enterTransition,
            exit = uiModel.exitTransition,
            content = {
                RenderComponent(
                    uiModel = item,
                    screenConfig = componentState,
                    windowSize = windowSize,
                    breakpointIndex = breakpointIndex,
                    onEventSent = onEventSent,
                    modifier = Modifier,
                    pseudoState = pseudoState,
                    content = distributionContent,
                )
            }
        )
    }
}
