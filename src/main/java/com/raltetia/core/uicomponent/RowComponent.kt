/*
 * Renders a row model as a Compose Row, picking its properties, arrangement, alignment and
 * overflow for the current breakpoint and pseudo state. Each child that unwraps to a column group
 * or item list is laid out with its own align-self, weight and height modifiers; children of other
 * unwrapped types are not drawn. A LaunchedEffect scans the children and sets a remembered flag
 * when any of them aligns with SpacingUiModel.Two. That flag gives the row an intrinsic minimum
 * height, so those children's fillMaxHeight has a bounded height to fill.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ScreenConfig
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ColumnChildGroup
import com.raltetia.core.uimodel.ColumnChildItems
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.RowUiModel
import com.raltetia.core.uimodel.SpacingUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.unwrapFirstChild
import com.raltetia.core.uimodel.resolvePseudoStateValue
import com.raltetia.core.uimodel.toComposeVerticalAlignment

/**
 * The raw breakpointIndex goes unchanged to getStateStyle, the child scan and RenderComponent;
 * only this row's own property lookups use the clamped index.
 */
@Suppress("CYCLOMATIC_COMPLEX_METHOD", "LongMethod", "CFC_TOO_MANY_FUNCTION", "CFC_TOO_MANY_IF_STATEMENTS")
@Composable
internal fun RowComponent(
    uiModel: RowUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    distributionContent: @Composable (DistributionScope, Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamp the breakpoint index to the available properties, falling back to the last one
    val breakpointIndexToAccess = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        // With three property entries, index 1 is used as is and index 5 reads entry 2; null or
        // empty properties give index 0.
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        0
    }

    // Resolve base pseudo-state modifier properties
    val pseudoModifierProps = remember(pseudoState, breakpointIndexToAccess) {
        // The cached value is keyed only on pseudoState and the clamped index, so it is recomputed
        // only when one of those changes.
        resolvePseudoStateValue(pseudoState, breakpointIndexToAccess, uiModel.properties)
    }

    // Merge the descendants' semantics when the row groups them
    val accessibilityModifier = if (uiModel.groupDescendants) {
        Modifier.semantics(mergeDescendants = true) {}
    } else {
        Modifier
    }

    // Resolve the style state for the current window size and component state
    val stateStyle = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )

    // Combine the style state with the base properties
    val updatedStyleProps = updateTransitionData(stateStyle.value, pseudoModifierProps, componentState.isVisible)
    // Arrangement and alignment are resolved again on each recomposition and default to Start and
    // Top when resolution yields null.
    val horizontalArrangement = resolvePseudoStateValue(pseudoState, breakpointIndexToAccess, uiModel.horizontalArrangements)
        ?: Arrangement.Start
    val verticalAlignment = resolvePseudoStateValue(pseudoState, breakpointIndexToAccess, uiModel.verticalAlignments)
        ?: Alignment.Top

    // Whether any child is aligned with SpacingUiModel.Two
    val anyStretchItem = remember { mutableStateOf(false) }

    // Re-run whenever the pseudo state or the accessed breakpoint changes; only ever sets the flag
    LaunchedEffect(pseudoState, breakpointIndexToAccess) {
        // Each child is flattened into its wrapped components, and every component's breakpoint
        // property list is checked.
        uiModel.children.forEach { child ->
            val childPropsList = flattenComponents(child).map { wrapped -> wrapped.breakpointProperties() }
            // The break leaves only this child's inner loop; later children are still scanned even
            // though the flag is already true.
            for (childProps in childPropsList) {
                // Falls back to the child's last entry; a child with no entries reads entry 0.
                val childIndex = if (breakpointIndex <= (childProps?.size ?: 0) - 1) {
                    breakpointIndex
                } else {
                    if (!childProps.isNullOrEmpty()) (childProps?.size ?: 0) - 1 else 0
                }
                // elementAtOrNull turns the index 0 used for an empty or null list into a null
                // alignment instead of an exception.
                val childAlignSelf = childProps?.elementAtOrNull(childIndex)?.alignSelfVertical
                if (childAlignSelf == SpacingUiModel.Two) {
                    anyStretchItem.value = true
                    break
                }
            }
        }
    }

    // Size the row to its minimum intrinsic height when it has a stretched child
    val shouldFillHeight = anyStretchItem.value

    // Order matters: the caller's modifier comes first, then semantics, style, intrinsic height
    // and finally overflow clipping or scrolling along the horizontal axis.
    val styledModifier = Modifier
        .then(modifier)
        .then(accessibilityModifier)
        .then(getModifier(updatedStyleProps, componentState.isVisible, componentState.isDarkModeEnabled))
        .then(
            if (shouldFillHeight) {
                // IntrinsicSize.Min sizes the row to the tallest child's minimum intrinsic height,
                // so fillMaxHeight children stretch to that height rather than to the incoming
                // maximum constraint.
                Modifier.height(IntrinsicSize.Min)
            } else {
                Modifier
            },
        )
        .overflow(
            overflow = uiModel.overflow[breakpointIndexToAccess],
            orientation = Orientation.Horizontal,
        )

    Row(
        modifier = styledModifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // Only children that unwrap to ColumnChildGroup or ColumnChildItems reach RenderComponent;
        // the when has no other branch.
        uiModel.children.forEach { child ->
            when (val wrapped = child.unwrapFirstChild()) {
                is ColumnChildGroup,
                is ColumnChildItems,
                -> {
                    // Properties come from the unwrapped child, but the original child is what
                    // gets rendered below.
                    val currentChildProps: ModifierPropertiesUiModel? = wrapped.breakpointProperties()?.let { allChildProps ->
                        // fall back to the child's last element
                        val fallbackIndex = if (allChildProps.isNotEmpty()) {
                            allChildProps.size - 1
                        } else {
                            0
                        }
                        val nextIndex =
                            if (breakpointIndex <= (allChildProps.size - 1)) breakpointIndex else fallbackIndex
                        // An empty item list yields null, so the child gets no alignment, weight
                        // or stretch.
                        allChildProps.elementAtOrNull(nextIndex)
                    }

                    // align and weight are RowScope modifiers, so they only exist inside this
                    // Row's content lambda.
                    val alignSelfAlignment =
                        currentChildProps?.alignSelfVertical?.let { alignSelf ->
                            Modifier.align(
                                alignSelf.toComposeVerticalAlignment(),
                            )
                        }
                    // A null weight adds no weight modifier, and the child keeps its measured
                    // width.
                    val horizontalWeight = currentChildProps?.weight?.let { weight ->
                        Modifier.weight(
                            weight,
                        )
                    }
                    val heightSizeModifier = when {
                        // Children aligned with SpacingUiModel.Two fill the row's height
                        currentChildProps?.alignSelfVertical == SpacingUiModel.Two -> Modifier.fillMaxHeight()
                        else -> Modifier
                    }
                    // The unclamped breakpointIndex is passed on so the child applies its own
                    // fallback to its own property lists.
                    RenderComponent(
                        uiModel = child,
                        breakpointIndex = breakpointIndex,
                        windowSize = windowSize,
                        screenConfig = componentState,
                        modifier = Modifier
                            .then(alignSelfAlignment ?: Modifier)
                            .then(horizontalWeight ?: Modifier)
                            .then(heightSizeModifier),
                        pseudoState = pseudoState,
                        content = distributionContent,
                        onEventSent = onEventSent,
                    )
                }
            }
        }
    }
}
