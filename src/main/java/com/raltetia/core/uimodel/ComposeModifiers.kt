/*
 * Turns a node's layout values into Compose drawing, clipping, scrolling and alignment. The
 * alignment mappers read a SpacingUiModel as a row or column cross-axis alignment. overflow picks
 * a clip or a remembered scroll for a container's axis. coloredShadow and dashedBorder paint
 * around the element's bounds. componentVisibilityChange measures, after each placement, how much
 * of the element lies in the window's visible frame, and reports each time it crosses one half.
 */
package com.raltetia.core.uimodel

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import android.graphics.BlurMaskFilter
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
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

@Composable
fun Modifier.overflow(
    overflow: OverflowUiModel,
    orientation: Orientation,
    shape: Shape? = null,
): Modifier = when (overflow) {
    OverflowUiModel.Visible -> this
    OverflowUiModel.Hidden -> then(Modifier.clipToBounds())
    // With a shape, such as rounded corners, content is clipped to that outline; without one this
    // is the same rectangular clip as Hidden.
    OverflowUiModel.Clip -> if (shape != null) {
        then(Modifier.clip(shape))
    } else {
        then(Modifier.clipToBounds())
    }
    // Scroll and Auto are treated alike: both always add a scroll on the given axis.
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

/**
 * Paints a square-cornered rectangle behind the content, grown by spread on every side and shifted
 * by the offsets; spread is a plain Float read as dp. Example at density 2, on a 100×50 px element
 * with spread 4, offsetX 2.dp and offsetY 0: spreadPixel is 8, left is −8+4 = −4, top −8, right
 * 100+8+4 = 112, bottom 58.
 */
fun Modifier.coloredShadow(
    color: Color,
    blurRadius: Dp,
    offsetY: Dp,
    offsetX: Dp,
    spread: Float,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val spreadPixel = spread.dp.toPx()
        val leftPixel = (0f - spreadPixel) + offsetX.toPx()
        val topPixel = (0f - spreadPixel) + offsetY.toPx()
        val rightPixel = size.width + spreadPixel + offsetX.toPx()
        val bottomPixel = size.height + spreadPixel + offsetY.toPx()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = color.toArgb()
        // At zero blur no mask filter is set, so the edges stay hard; a fresh Paint each pass
        // means no earlier filter carries over.
        if (blurRadius != 0.dp) {
            frameworkPaint.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
        // Drawn without a clip, so spread, offset and blur that reach past the element's edges
        // are painted.
        canvas.drawRect(leftPixel, topPixel, rightPixel, bottomPixel, paint)
    }
}

/**
 * composed is used so LocalDensity can turn the dp width and radius into pixels. drawContent runs
 * first, so the border lies over the children, and the stroke is centred on the element's edge, so
 * half its width falls outside the bounds.
 */
fun Modifier.dashedBorder(strokeWidth: Dp, color: Color, cornerRadiusDp: Dp): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
    then(
        Modifier.drawWithCache {
            onDrawWithContent {
                drawContent()
                // The 10 and 10 dash and gap lengths are pixels, not dp, so the dashes look
                // shorter on denser screens.
                val stroke = Stroke(
                    width = strokeWidthPx,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f),
                )
                drawRoundRect(
                    color = color,
                    cornerRadius = CornerRadius(cornerRadiusPx),
                    style = stroke,
                )
            }
        },
    )
}

/**
 * Returns the share of the element's area that lies inside the window's visible frame.
 */
private fun getVisiblePercentage(coordinates: LayoutCoordinates, view: View): Float {
    if (view.isAttachedToWindow && coordinates.isAttached) {
        val totalArea = (coordinates.size.width * coordinates.size.height).toFloat()
        // A zero-size element would divide by zero below, so it counts as not visible.
        if (totalArea == 0f) return 0f
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val bounds = coordinates.boundsInWindow()
        val visibleBounds = rect.toComposeRect().intersect(bounds)
        // intersect of two rectangles that do not overlap gives a non-positive width or height.
        // Example: a 200×100 element with 200×40 of it inside the frame gives 8000 / 20000 = 0.4.
        if (visibleBounds.width <= 0f || visibleBounds.height <= 0f) return 0f
        return visibleBounds.width * visibleBounds.height / totalArea
    }
    return 0f
}

/**
 * Calls [callback] with [identifier] whenever the element crosses the half-visible threshold.
 */
fun Modifier.componentVisibilityChange(callback: (Int, Boolean) -> Unit, identifier: Int): Modifier = composed {
    // The callback fires only on a change. Because the flag starts false, an element that is never
    // half visible causes no call, and the first call is always (identifier, true). A share of
    // 0.49 reports nothing; a share of 0.5 reports true.
    val view = LocalView.current
    // This flag is remembered, so it survives when the factory runs again.
    var visibility by remember { mutableStateOf(false) }
    onGloballyPositioned { coordinates ->
        val isVisible = getVisiblePercentage(coordinates, view) >= 0.5f
        if (isVisible != visibility) {
            visibility = isVisible
            callback(identifier, visibility)
        }
    }
}
