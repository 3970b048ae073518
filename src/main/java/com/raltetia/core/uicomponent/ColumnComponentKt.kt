/*
 * Renders a ColumnUiModel as a Compose Column, choosing each per-breakpoint value by clamping the
 * breakpoint index to the lists that exist. getStateStyle supplies a style state, which
 * updateTransitionData combines with the resolved pseudo-state value, and getModifier turns the
 * result into the column's styling. A LaunchedEffect scans the flattened children for a horizontal
 * alignSelf of SpacingUiModel.Two and, if one is found, limits the column's height to its minimum
 * intrinsic height. Each child then gets align, weight and fill-width modifiers from its own
 * breakpoint entry and is drawn through RenderComponent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ScreenConfig
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ColumnUiModel
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.SpacingUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.resolvePseudoStateValue
import com.raltetia.core.uimodel.toColumnCrossAxisAlignment
import com.raltetia.core.uimodel.unwrapFirstChild

@Suppress("LongParameterList")
@Composable
internal fun ColumnComponent(
    uiModel: ColumnUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    distributionContent: @Composable (DistributionScope, Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to the last available entry when the breakpoint index is out of range
    val breakpointIndexToAccess = remember(breakpointIndex) {
        // For example, with 3 property entries and breakpointIndex 5, the test 5 <= 2 fails and
        // index 2 is used. With null properties the size counts as 0, so the index is 0.
        if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
            breakpointIndex
        } else if (!uiModel.properties.isNullOrEmpty()) {
            (uiModel.properties?.size ?: 0) - 1
        } else {
            0
        }
    }

    // Recomputed only when pseudoState or the clamped index changes, and passed to
    // updateTransitionData.
    val currentPseudoState = remember(pseudoState, breakpointIndexToAccess) {
        resolvePseudoStateValue(
            pseudoState,
            breakpointIndexToAccess,
            uiModel.properties
        )
    }
    // When groupDescendants is set, the column's descendants are merged into one semantics node
    // for accessibility services.
    val accessibilityModifier = if (uiModel.groupDescendants) {
        Modifier.semantics(mergeDescendants = true) {}
    } else {
        Modifier
    }

    // Receives the unclamped breakpointIndex, unlike most other lookups in this function.
    val stylePropertiesState = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    val style = updateTransitionData(stylePropertiesState.value, currentPseudoState, componentState.isVisible)
    // Falls back to Top and Start when no value resolves for the current pseudo state and index.
    val verticalArrangement = resolvePseudoStateValue(pseudoState, breakpointIndexToAccess, uiModel.verticalArrangements)
        ?: Arrangement.Top
    val horizontalAlignment = resolvePseudoStateValue(pseudoState, breakpointIndexToAccess, uiModel.horizontalAlignments)
        ?: Alignment.Start
    // Starts false, so the first frame is laid out without the intrinsic-height cap. A later scan
    // that sets it triggers a recomposition.
    var anyStretchItem by remember { mutableStateOf(false) }
    // Re-scans children whenever the pseudo state or resolved index changes. The flag is cleared
    // before each scan and set to true when a stretch child is found.
    LaunchedEffect(pseudoState, breakpointIndexToAccess) {
        anyStretchItem = false
        for (child in uiModel.children) {
            // One child can expand into several groups, and each group's breakpoint list is
            // checked on its own.
            val childPropertiesList = flattenComponents(child).map { childGroup -> childGroup.breakpointProperties() }
            for (childProperties in childPropertiesList) {
                val index = if (breakpointIndex <= (childProperties?.size ?: 0) - 1) {
                    breakpointIndex
                } else if (!childProperties.isNullOrEmpty()) {
                    (childProperties?.size ?: 0) - 1
                } else {
                    0
                }
                // getOrNull returns null for an empty list, so that child does not count as stretch.
                if (childProperties?.getOrNull(index)?.alignSelfHorizontal == SpacingUiModel.Two) {
                    anyStretchItem = true
                    // Ends only the inner loop. The outer loop keeps going, but the flag stays
                    // true.
                    break
                }
            }
        }
    }

    // The caller's modifier is applied first, then semantics, styling, the optional height cap and
    // finally overflow handling.
    Column(
        modifier = Modifier
            .then(modifier)
            .then(accessibilityModifier)
            .then(getModifier(style, componentState.isVisible, componentState.isDarkModeEnabled))
            .then(
                if (anyStretchItem) {
                    // Caps the column at its children's minimum intrinsic height while a child
                    // stretches across its width.
                    Modifier.height(IntrinsicSize.Min)
                } else {
                    Modifier
                }
            )
            .overflow(
                overflow = uiModel.overflow[breakpointIndexToAccess],
                orientation = Orientation.Vertical
            ),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        for (group in uiModel.children) {
            // The alignment and weight for this child come from the breakpoint properties of its
            // first wrapped child.
            val containerPseudoState = group.unwrapFirstChild().breakpointProperties()

            // Falls back to the last available entry when the breakpoint index is out of range
            val safeContainerPseudoState = if (breakpointIndex <= (containerPseudoState?.size ?: 0) - 1) {
                breakpointIndex
            } else if (!containerPseudoState.isNullOrEmpty()) {
                (containerPseudoState?.size ?: 0) - 1
            } else {
                0
            }

            var additionalModifier: Modifier = Modifier
            // The alignment is converted to a column cross-axis alignment and applied through
            // ColumnScope.
            containerPseudoState?.getOrNull(safeContainerPseudoState)?.alignSelfHorizontal?.let { alignment ->
                additionalModifier = additionalModifier.then(Modifier.align(alignment.toColumnCrossAxisAlignment()))
            }
            containerPseudoState?.getOrNull(safeContainerPseudoState)?.weight?.let {
                // The child takes a share of the column's remaining vertical space in proportion
                // to its weight.
                additionalModifier = additionalModifier.then(Modifier.weight(it))
            }

            // Only children whose alignSelf is Stretch fill the width.
            containerPseudoState?.getOrNull(safeContainerPseudoState)?.alignSelfHorizontal?.let {
                if (it == SpacingUiModel.Two) {
                    additionalModifier = additionalModifier.then(Modifier.fillMaxWidth())
                }
            }
            // Gets the unclamped breakpointIndex and the same pseudoState, so each child resolves
            // its own entries.
            RenderComponent(
                uiModel = group,
                screenConfig = componentState,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
                modifier = additionalModifier,
                pseudoState = pseudoState,
                content = distributionContent,
            )
        }
    }
}
