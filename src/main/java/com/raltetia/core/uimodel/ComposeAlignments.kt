package com.raltetia.core.uimodel

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Shape

/**
 * A child's own cross-axis alignment in a row: -1 the top, 0 the centre, 1 the bottom; a
 * stretched child (2) starts at the top.
 */
fun SpacingUiModel.toComposeVerticalAlignment(): Alignment.Vertical = when (this) {
    SpacingUiModel.Zero -> Alignment.CenterVertically
    SpacingUiModel.One -> Alignment.Bottom
    else -> Alignment.Top
}

/** A [WhenUiModel] stands for its first child, where it has one; any other node for itself. */
fun ElementUiModel.unwrapFirstChild(): ElementUiModel =
    (this as? WhenUiModel)?.children?.firstOrNull() ?: this

/**
 * This has to be composable because the scroll branches remember their ScrollState at the call
 * site.
 */
@Composable
fun Modifier.overflow(
    overflow: OverflowUiModel,
    orientation: Orientation,
    shape: Shape? = null,
): Modifier = when (overflow) {
    OverflowUiModel.Visible -> this
    // Hidden always clips to a rectangle, while Clip uses the given shape when there is one.
    OverflowUiModel.Hidden -> then(Modifier.clipToBounds())
    OverflowUiModel.Clip -> if (shape != null) {
        then(Modifier.clip(shape))
    } else {
        then(Modifier.clipToBounds())
    }
    // Scroll and Auto behave the same here. Any orientation other than Vertical scrolls
    // horizontally.
    OverflowUiModel.Scroll, OverflowUiModel.Auto -> if (orientation == Orientation.Vertical) {
        then(Modifier.verticalScroll(rememberScrollState()))
    } else {
        then(Modifier.horizontalScroll(rememberScrollState()))
    }
}

/**
 * A child's own cross-axis alignment in a column: -1 the start, 0 the centre, 1 the end; a
 * stretched child (2) starts at the start.
 */
fun SpacingUiModel.toColumnCrossAxisAlignment(): Alignment.Horizontal = when (this) {
    SpacingUiModel.Zero -> Alignment.CenterHorizontally
    SpacingUiModel.One -> Alignment.End
    else -> Alignment.Start
}
