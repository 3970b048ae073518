/*
 * Renders a box model as a Compose Box. It clamps the breakpoint index, resolves per-pseudo-state
 * properties and content alignment, and builds the box modifier from the caller's modifier, merged
 * semantics, transition styling and overflow. Each child then gets its own clamped index, an
 * optional vertical self-alignment converted against the box's alignment, and optional parent-size
 * matching. RenderComponent then draws the child.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ScreenConfig
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.AlignSelf
import com.raltetia.core.uimodel.BoxUiModel
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.SpacingUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.resolvePseudoStateValue
import com.raltetia.core.uimodel.unwrapFirstChild

@Suppress("LongMethod")
@Composable
internal fun BoxComponent(
    uiModel: BoxUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
    distributionContent: (@Composable (DistributionScope, Modifier) -> Unit)? = null
) {
    // Clamps to the last defined breakpoint. With three property entries and breakpointIndex 5 the
    // index is 2, and with no entries it is 0.
    val index = if (breakpointIndex <= ((uiModel.properties?.size ?: 0) - 1)) {
        breakpointIndex
    } else if (uiModel.properties.isNullOrEmpty().not()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        0
    }

    // Cached until the pseudo state or clamped index changes; the result feeds the transition data
    // below.
    val properties = remember(key1 = pseudoState, key2 = index) {
        resolvePseudoStateValue(pseudoState, index, uiModel.properties)
    }

    val background = remember(key1 = pseudoState, key2 = index) {
        // Falls back to Alignment.TopStart when no alignment is defined for this state and breakpoint.
        resolvePseudoStateValue(pseudoState, index, uiModel.alignments) ?: Alignment.TopStart
    }

    // Merging descendants makes accessibility services treat the box and its children as one node.
    val accessibility = if (uiModel.groupDescendants) {
        Modifier.semantics(mergeDescendants = true) {}
    } else {
        Modifier
    }

    val stateStyle = getStateStyle(
        transitionProperty = uiModel.transitionProperty,
        transitionPredicates = uiModel.transitionPredicates,
        windowSize = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex
    )

    val animatedComponent = updateTransitionData(stateStyle.value, properties, componentState.isVisible)

    // Compose applies modifiers outer to inner, so the caller's modifier wraps everything and the
    // vertical overflow for the clamped index sits closest to the children.
    val overflowModifier = Modifier
        .then(modifier)
        .then(accessibility)
        .then(getModifier(animatedComponent, componentState.isVisible, componentState.isDarkModeEnabled))
        .overflow(uiModel.overflow[index], Orientation.Vertical)

    Box(
        modifier = overflowModifier,
        contentAlignment = background
    ) {
        uiModel.children.forEach { child ->
            val childProperties = child.unwrapFirstChild().breakpointProperties()
            val maxIndex = childProperties?.size ?: 0

            // Same clamping as the box itself, but against the child's own breakpoint list, which
            // is read from its first unwrapped child.
            val styleIndex = if (breakpointIndex <= maxIndex - 1) {
                breakpointIndex
            } else if (childProperties.isNullOrEmpty().not()) {
                maxIndex - 1
            } else {
                0
            }

            var banner: Modifier = Modifier
            // Inside a Box, Modifier.align overrides contentAlignment for this child only. Without
            // alignSelfVertical the child keeps the box's alignment.
            childProperties?.getOrNull(styleIndex)?.alignSelfVertical?.let {
                banner = banner.then(Modifier.align(background.resolveComponentState(it.toAlignSelf())))
            }

            // matchParentSize sizes the child to the Box after the other children set its size, so
            // this child does not grow the Box.
            if (childProperties?.getOrNull(styleIndex)?.matchParentSize == true) {
                banner = banner.then(Modifier.matchParentSize())
            }

            // Children receive the raw breakpointIndex rather than the box's clamped index.
            RenderComponent(
                uiModel = child,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                screenConfig = componentState,
                modifier = banner,
                content = distributionContent,
                onEventSent = onEventSent
            )
        }
    }
}

/**
 * Keeps the horizontal column of the box alignment and picks the row from alignSelf. Center gives
 * the middle, End the bottom, and any other value the top. For example CenterEnd with End gives
 * BottomEnd, and any alignment outside the center and end columns falls into the start column.
 */
fun Alignment.resolveComponentState(alignSelf: AlignSelf): Alignment {
    return if (this == Alignment.TopCenter || this == Alignment.Center || this == Alignment.BottomCenter) {
        when (alignSelf) {
            AlignSelf.Center -> {
                Alignment.Center
            }
            AlignSelf.End -> {
                Alignment.BottomCenter
            }
            else -> {
                Alignment.TopCenter
            }
        }
    } else if (this == Alignment.TopEnd || this == Alignment.CenterEnd || this == Alignment.BottomEnd) {
        when (alignSelf) {
            AlignSelf.Center -> {
                Alignment.CenterEnd
            }
            AlignSelf.End -> {
                Alignment.BottomEnd
            }
            else -> {
                Alignment.TopEnd
            }
        }
    } else {
        when (alignSelf) {
            AlignSelf.Center -> {
                Alignment.CenterStart
            }
            AlignSelf.End -> {
                Alignment.BottomStart
            }
            else -> {
                Alignment.TopStart
            }
        }
    }
}

/** A child's own cross-axis alignment: -1 the start, 0 the centre, 1 the end, 2 stretched. */
private fun SpacingUiModel.toAlignSelf(): AlignSelf = when (this) {
    SpacingUiModel.Zero -> AlignSelf.Center
    SpacingUiModel.One -> AlignSelf.End
    // Stretch reaches resolveComponentState through its else branch, so the child is placed at the
    // top.
    SpacingUiModel.Two -> AlignSelf.Stretch
    else -> AlignSelf.Start
}
