/*
 * Turns schema layout and style models into UI models, and supplies Compose helpers that render
 * them. Style data flows through toUiModelWithStyle. toComponentStyle calls it once for the
 * default state only, while toComponentUiModels calls it once per pseudo state, each time with a
 * ContainerStyleModel built from that state's slot values. At render time getStateValue picks one
 * state's value out of such a block. The alignment mappers first turn schema enums into
 * AlignmentUiModel and then into Compose Alignment values. multiDimensionalBorder draws a border
 * whose four sides can have their own widths.
 */
@file:JvmName("UiModelKt")

package com.raltetia.core.uimodel

import android.graphics.BlurMaskFilter
import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import binding.DataBinding
import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.ContainerOverflowModel
import com.raltetia.core.model.layout.LinkOpenTarget
import com.raltetia.core.ui.LinkTarget
import com.raltetia.core.utilities.ColorUtils
import kotlin.math.min
import kotlin.math.pow
import schema.BasicTextModel
import schema.BorderModel
import schema.BorderStyleModel
import schema.ButtonModel
import schema.CloseButtonModel
import schema.ComponentStyles
import layout.model.ContainerModel
import schema.ContainerStyleModel
import schema.ContainerStyles
import schema.DistributionModel
import schema.GroupModel
import schema.HeightFitModel
import schema.HorizontalAlignmentModel
import layout.model.ImageModel
import schema.LayoutAlignmentModel
import schema.LayoutNodeModel
import schema.LinkModel
import layout.model.OverlayModel
import schema.ProgressControlModel
import layout.model.ProgressIndicatorModel
import schema.RichTextModel
import schema.SingleStateBlock
import schema.StateBlock
import schema.StylePropertiesModel
import schema.TextAlignmentModel
import schema.TextStyleModel
import schema.ToggleModel
import schema.VerticalAlignmentModel
import layout.model.WhenModel
import schema.WidthFitModel

/**
 * Reads only the default entry of each style slot, so the result holds a single state. Missing
 * slots become null fields in the ContainerStyleModel.
 */
fun toComponentStyle(
    properties: SingleStateBlock<StylePropertiesModel>,
    type: ComponentStyles?,
): DefaultStateUiModel<StyleUiModel> = DefaultStateUiModel(
    toUiModelWithStyle(
        properties.default,
        ContainerStyleModel(
            type?.horizontalAlignment?.default,
            type?.verticalAlignment?.default,
            type?.border?.default,
            type?.shadow?.default,
            blur = type?.blur?.default,
        ),
    ),
)

/**
 * Computes 0.75 raised to the exponent. For example, exponent 0 gives 1, exponent 2 gives 0.5625
 * and exponent -1 gives about 1.333, so positive exponents shrink the value and negative ones grow
 * it.
 */
fun exponentialScale(exponent: Float): Float = 1 * 0.75.pow(exponent.toDouble()).toFloat()

/**
 * Any RuntimeException thrown while parsing yields Color.Unspecified instead of propagating.
 * Callers should therefore treat Unspecified as meaning no usable color.
 */
fun String.toColor(): Color = try {
    Color(ColorUtils.parseColor(this))
} catch (e: RuntimeException) {
    Color.Unspecified
}

/**
 * Null stays null so callers can tell an absent alignment from Start. Every value not listed here
 * maps to Start.
 */
fun toTextAlignment(alignment: TextAlignmentModel?): AlignmentUiModel? = when (alignment) {
    null -> null
    TextAlignmentModel.Center -> AlignmentUiModel.Center
    TextAlignmentModel.End -> AlignmentUiModel.End
    TextAlignmentModel.Stretch -> AlignmentUiModel.Stretch
    else -> AlignmentUiModel.Start
}

/**
 * Picks the value of the state block at [index] that matches the active pseudo state,
 * falling back to the default value.
 */
fun <T> getStateValue(
    pseudoState: PseudoStateUiModel,
    index: Int,
    stateBlocks: List<StateBlockUiModel<T>>?,
): T? {
    // getOrNull returns null for a negative or out-of-range index, and so does a null list. In
    // either case all five values are null and the function returns null.
    val default = stateBlocks?.getOrNull(index)?.default
    val pressed = stateBlocks?.getOrNull(index)?.pressed
    val hovered = stateBlocks?.getOrNull(index)?.hovered
    val focused = stateBlocks?.getOrNull(index)?.focused
    val disabled = stateBlocks?.getOrNull(index)?.disabled
    // Priority runs pressed, then hovered, then focused, then disabled, and a state only wins if
    // its value is set. For example, if the element is both pressed and hovered but has no pressed
    // value, the hovered value is used. Disabled is checked last, so a disabled element that is
    // also pressed shows its pressed value when one exists.
    return when {
        pseudoState.isPressed && pressed != null -> pressed
        pseudoState.isHovered && hovered != null -> hovered
        pseudoState.isFocused && focused != null -> focused
        pseudoState.isDisabled && disabled != null -> disabled
        else -> default
    }
}

/**
 * The light value is used when dark mode is off, and also when no dark value is defined.
 */
fun ThemeColorUiModel.getColor(isDarkModeEnabled: Boolean): String =
    if (isDarkModeEnabled && dark != null) dark else light

/**
 * Same mapping as toTextAlignment: null stays null and any unlisted value becomes Start.
 */
fun toLayoutAlignment(alignment: LayoutAlignmentModel?): AlignmentUiModel? = when (alignment) {
    null -> null
    LayoutAlignmentModel.End -> AlignmentUiModel.End
    LayoutAlignmentModel.Center -> AlignmentUiModel.Center
    LayoutAlignmentModel.Stretch -> AlignmentUiModel.Stretch
    else -> AlignmentUiModel.Start
}

/**
 * Draws a border whose top, right, bottom and left sides may have different widths,
 * joining them with corner arcs. Equal widths fall back to a plain or dashed border.
 */
fun Modifier.multiDimensionalBorder(
    strokeWidths: List<Float>,
    color: Color,
    cornerRadiusDp: Dp,
    strokeStyle: BorderStyleUiModel,
    shape: Shape,
): Modifier {
    // Any list that does not hold exactly four widths only clips to the shape and adds a 0.dp
    // border, which Compose draws as a hairline in the given color.
    if (strokeWidths.size != 4) {
        return clip(shape).then(border(0.dp, color, shape))
    }
    // The per-side drawing path runs only when at least one width differs from the first. Widths
    // are indexed top, right, bottom, left, which matches where each line below is drawn.
    if (strokeWidths.any { it != strokeWidths[0] }) {
        return clip(shape).then(
            composed {
                val density = LocalDensity.current
                // Widths are read as dp values. For example, 2f at density 2.0 becomes 4px.
                val strokeWidthsPx = strokeWidths.map { with(density) { it.dp.toPx() } }
                val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
                // Dash and gap lengths are 10 pixels each with no phase. They do not scale with
                // density.
                val pathEffect = if (strokeStyle == BorderStyleUiModel.Dashed) {
                    PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                } else {
                    null
                }
                // Appends the drawing modifier to the composed receiver, so the border is drawn
                // after the clip applied above.
                then(
                    Modifier.drawWithCache {
                        // The content is drawn first so that the border strokes paint over it.
                        onDrawWithContent {
                            drawContent()
                            val width = size.width
                            val height = size.height
                            // Top edge. Each stroke is inset by half its width so it stays inside
                            // the bounds, and it stops short of the corner arcs. For example, with
                            // width 100, radius 8, top 6, right 4 and left 2, the line runs from
                            // x=9 to x=90 at y=3. A side of width zero is drawn transparent rather
                            // than skipped.
                            drawLine(
                                color = if (strokeWidthsPx[0] > 0f) color else Color.Transparent,
                                start = Offset(cornerRadiusPx + strokeWidthsPx[3] / 2, strokeWidthsPx[0] / 2),
                                end = Offset(width - cornerRadiusPx - strokeWidthsPx[1] / 2, strokeWidthsPx[0] / 2),
                                strokeWidth = strokeWidthsPx[0],
                                pathEffect = pathEffect,
                            )
                            // Top-right corner. In Compose, angle 270 is the top of the oval and
                            // the arc sweeps clockwise to 0. Its stroke uses the thinner of the
                            // two adjacent sides, and the arc turns transparent if either side is
                            // zero.
                            drawArc(
                                color = if (min(strokeWidthsPx[0], strokeWidthsPx[1]) > 0f) color else Color.Transparent,
                                startAngle = 270f,
                                sweepAngle = 90f,
                                useCenter = false,
                                topLeft = Offset(
                                    width - cornerRadiusPx * 2 - strokeWidthsPx[1] / 2,
                                    strokeWidthsPx[0] / 2,
                                ),
                                size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                                style = Stroke(
                                    width = min(strokeWidthsPx[0], strokeWidthsPx[1]),
                                    pathEffect = pathEffect,
                                ),
                            )
                            // Right edge, drawn vertically between the top and bottom corner radii
                            // and centred half the right width in from the edge.
                            drawLine(
                                color = if (strokeWidthsPx[1] > 0f) color else Color.Transparent,
                                start = Offset(width - strokeWidthsPx[1] / 2, cornerRadiusPx),
                                end = Offset(width - strokeWidthsPx[1] / 2, height - cornerRadiusPx),
                                strokeWidth = strokeWidthsPx[1],
                                pathEffect = pathEffect,
                            )
                            // Bottom-right corner, sweeping from 0 to 90 degrees inside a box that
                            // is two radii square.
                            drawArc(
                                color = if (min(strokeWidthsPx[1], strokeWidthsPx[2]) > 0f) color else Color.Transparent,
                                startAngle = 0f,
                                sweepAngle = 90f,
                                useCenter = false,
                                topLeft = Offset(
                                    width - cornerRadiusPx * 2 - strokeWidthsPx[1] / 2,
                                    height - cornerRadiusPx * 2 - strokeWidthsPx[2] / 2,
                                ),
                                size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                                style = Stroke(
                                    width = min(strokeWidthsPx[1], strokeWidthsPx[2]),
                                    pathEffect = pathEffect,
                                ),
                            )
                            // Bottom edge, drawn from right to left. Its end points mirror those
                            // of the top edge.
                            drawLine(
                                color = if (strokeWidthsPx[2] > 0f) color else Color.Transparent,
                                start = Offset(
                                    width - cornerRadiusPx - strokeWidthsPx[1] / 2,
                                    height - strokeWidthsPx[2] / 2,
                                ),
                                end = Offset(cornerRadiusPx + strokeWidthsPx[3] / 2, height - strokeWidthsPx[2] / 2),
                                strokeWidth = strokeWidthsPx[2],
                                pathEffect = pathEffect,
                            )
                            // Bottom-left corner, sweeping from 90 to 180 degrees.
                            drawArc(
                                color = if (min(strokeWidthsPx[2], strokeWidthsPx[3]) > 0f) color else Color.Transparent,
                                startAngle = 90f,
                                sweepAngle = 90f,
                                useCenter = false,
                                topLeft = Offset(
                                    strokeWidthsPx[3] / 2,
                                    height - cornerRadiusPx * 2 - strokeWidthsPx[2] / 2,
                                ),
                                size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                                style = Stroke(
                                    width = min(strokeWidthsPx[2], strokeWidthsPx[3]),
                                    pathEffect = pathEffect,
                                ),
                            )
                            // Left edge, drawn from bottom to top.
                            drawLine(
                                color = if (strokeWidthsPx[3] > 0f) color else Color.Transparent,
                                start = Offset(strokeWidthsPx[3] / 2, height - cornerRadiusPx),
                                end = Offset(strokeWidthsPx[3] / 2, cornerRadiusPx),
                                strokeWidth = strokeWidthsPx[3],
                                pathEffect = pathEffect,
                            )
                            // Top-left corner, sweeping from 180 to 270 degrees. This closes the
                            // outline where the top edge begins.
                            drawArc(
                                color = if (min(strokeWidthsPx[3], strokeWidthsPx[0]) > 0f) color else Color.Transparent,
                                startAngle = 180f,
                                sweepAngle = 90f,
                                useCenter = false,
                                topLeft = Offset(strokeWidthsPx[3] / 2, strokeWidthsPx[0] / 2),
                                size = Size(cornerRadiusPx * 2, cornerRadiusPx * 2),
                                style = Stroke(
                                    width = min(strokeWidthsPx[3], strokeWidthsPx[0]),
                                    pathEffect = pathEffect,
                                ),
                            )
                        }
                    },
                )
            },
        )
    }
    // All four widths are equal here. A zero width becomes Dp.Unspecified rather than 0.dp.
    val strokeWidth = if (strokeWidths[0] == 0f) Dp.Unspecified else strokeWidths[0].dp
    // The dashed variant takes the corner radius, while the solid variant follows the shape. Both
    // clip to the shape first.
    return if (strokeStyle == BorderStyleUiModel.Dashed) {
        clip(shape).then(dashedBorder(strokeWidth, color, cornerRadiusDp))
    } else {
        clip(shape).then(border(strokeWidth, color, shape))
    }
}

/**
 * Null defaults to Start, unlike toTextAlignment. The when has no else branch, so it must cover
 * every enum value.
 */
fun toHorizontalAlignment(alignment: HorizontalAlignmentModel?): AlignmentUiModel = when (alignment) {
    null, HorizontalAlignmentModel.Start -> AlignmentUiModel.Start
    HorizontalAlignmentModel.Center -> AlignmentUiModel.Center
    HorizontalAlignmentModel.End -> AlignmentUiModel.End
    HorizontalAlignmentModel.Stretch -> AlignmentUiModel.Stretch
}

/**
 * Null defaults to Top.
 */
fun toVerticalAlignment(alignment: VerticalAlignmentModel?): VerticalAlignmentUiModel = when (alignment) {
    null, VerticalAlignmentModel.Top -> VerticalAlignmentUiModel.Top
    VerticalAlignmentModel.Center -> VerticalAlignmentUiModel.Center
    VerticalAlignmentModel.Bottom -> VerticalAlignmentUiModel.Bottom
}

/**
 * Compose horizontal alignment has no stretch, so Stretch and Start both map to Start.
 */
fun AlignmentUiModel.toComposeHorizontalAlignment(): Alignment.Horizontal = when (this) {
    AlignmentUiModel.Center -> Alignment.CenterHorizontally
    AlignmentUiModel.End -> Alignment.End
    else -> Alignment.Start
}

/**
 * Converts a layout node into its element UI model.
 */
fun LayoutNodeModel.toUiModel(isSelected: Boolean = false): ElementUiModel =
    when (this) {
        is ContainerModel.Row -> toContainerUiModel(this, isSelected)
        is ContainerModel.Column -> toContainerUiModel(this, isSelected)
        is ContainerModel.ZStack -> toContainerUiModel(this, isSelected)
        is ContainerModel.ScrollableRow -> toContainerUiModel(this, isSelected)
        is ContainerModel.ScrollableColumn -> toContainerUiModel(this, isSelected)
        is BasicTextModel -> toBasicTextUiModel(this, isSelected)
        is ProgressIndicatorModel -> toProgressIndicatorUiModel(this, isSelected)
        is RichTextModel.Static -> toRichTextUiModel(this, isSelected)
        is RichTextModel.Dynamic -> toRichTextUiModel(this, isSelected)
        is ImageModel -> toImageUiModel(this, isSelected)
        is LinkModel -> toLinkUiModel(this, isSelected)
        is ButtonModel -> toButtonUiModel(this, isSelected)
        is CloseButtonModel -> toCloseButtonUiModel(this, isSelected)
        is DistributionModel -> toDistributionUiModel(this, isSelected)
        is WhenModel -> toWhenUiModel(this, isSelected)
        is ToggleModel -> toToggleUiModel(this, isSelected)
        is OverlayModel -> toOverlayUiModel(this, isSelected)
        is ProgressControlModel -> toProgressControlUiModel(this, isSelected)
        is GroupModel -> toGroupUiModel(this, isSelected)
    }

/**
 * End maps to Bottom, and Stretch and Start both fall through to Top.
 */
fun AlignmentUiModel.toComposeVerticalAlignment(): Alignment.Vertical = when (this) {
    AlignmentUiModel.Center -> Alignment.CenterVertically
    AlignmentUiModel.End -> Alignment.Bottom
    else -> Alignment.Top
}

/**
 * Builds StyleUiModel from positional arguments, so their order must match its constructor. A
 * widthFit or heightFit of WrapContent becomes 0f, any other fit becomes 1f, and an absent fit
 * stays null. A missing shadow blur defaults to 0.dp and a missing spread to 0. Padding and margin
 * pass left, top, right, bottom into PaddingValues as start, top, end, bottom. The vertical and
 * horizontal alignments are never null here, but alignSelf and textAlignment can be. When
 * textStyle is omitted, the text color, size and max lines are null.
 */
fun toUiModelWithStyle(
    properties: StylePropertiesModel?,
    containerStyle: ContainerStyleModel?,
    textStyle: TextStyleModel? = null,
): StyleUiModel = StyleUiModel(
    properties?.flexChild?.weight,
    properties?.spacing?.offset?.let { DpOffset(it.x.dp, it.y.dp) },
    properties?.dimension?.minWidth?.dp,
    properties?.dimension?.maxWidth?.dp,
    properties?.dimension?.minHeight?.dp,
    properties?.dimension?.maxHeight?.dp,
    properties?.dimension?.width?.dp,
    properties?.dimension?.height?.dp,
    properties?.dimension?.widthPercentage,
    properties?.dimension?.heightPercentage,
    properties?.dimension?.widthFit?.let { if (it is WidthFitModel.WrapContent) 0f else 1f },
    properties?.dimension?.heightFit?.let { if (it is HeightFitModel.WrapContent) 0f else 1f },
    containerStyle?.shadow?.let { shadow ->
        ShadowUiModel(
            ThemeColorUiModel(shadow.color.light, shadow.color.dark),
            shadow.blurRadius?.dp ?: 0.dp,
            shadow.spread ?: 0f,
            DpOffset(shadow.offset.x.dp, shadow.offset.y.dp),
        )
    },
    containerStyle?.border?.let { border ->
        BorderUiModel(
            ThemeColorUiModel(border.color.light, border.color.dark),
            border.width.dp,
            border.cornerRadius,
            if (border.style == BorderStyleModel.Dashed) BorderStyleUiModel.Dashed else BorderStyleUiModel.Solid,
            border.borderWidths,
        )
    },
    containerStyle?.blur,
    properties?.background?.color?.let { ThemeColorUiModel(it.light, it.dark) },
    properties?.spacing?.padding?.let { PaddingValues(it.left.dp, it.top.dp, it.right.dp, it.bottom.dp) },
    properties?.spacing?.margin?.let { PaddingValues(it.left.dp, it.top.dp, it.right.dp, it.bottom.dp) },
    false,
    properties?.dimension?.rotateZ,
    toVerticalAlignment(containerStyle?.verticalAlignment),
    toHorizontalAlignment(containerStyle?.horizontalAlignment),
    toLayoutAlignment(properties?.flexChild?.alignSelf),
    toTextAlignment(properties?.flexChild?.textAlignment),
    containerStyle?.gap,
    textStyle?.textColor?.let { ThemeColorUiModel(it.light, it.dark) },
    textStyle?.fontSize?.sp,
    toFontWeight(textStyle?.fontWeight),
    textStyle?.maxLines,
)

/**
 * A Value binding with a null value becomes an empty string. A State binding is parsed from the
 * state's name.
 */
fun toBindStateUiModel(data: DataBinding): DataBindingUiModel = when (data) {
    is DataBinding.State -> DataBindingUiModel.State(BindStateUiModel.parse(data.state.name))
    is DataBinding.Value -> DataBindingUiModel.Value(data.value ?: "")
    is DataBinding.None -> DataBindingUiModel.None
}

/**
 * Builds the style of every pseudo state; a missing border falls back to [placements].
 */
fun toComponentUiModels(
    properties: StateBlock<StylePropertiesModel>,
    slot: ContainerStyles?,
    placements: StateBlock<BorderModel>? = null,
): StateBlockUiModel<StyleUiModel> {
    // The default style is always built. For each state, a border missing from the slot falls back
    // to the matching state of placements.
    val default = toUiModelWithStyle(
        properties.default,
        ContainerStyleModel(
            slot?.horizontalAlignment?.default,
            slot?.verticalAlignment?.default,
            slot?.border?.default ?: placements?.default,
            slot?.shadow?.default,
            gap = slot?.gap?.default,
            blur = slot?.blur?.default,
        ),
    )
    // The pressed style exists only when pressed properties exist. Pressed slot values such as
    // border or gap are ignored otherwise.
    val pressed = properties.pressed?.let { pressedProperties ->
        toUiModelWithStyle(
            pressedProperties,
            ContainerStyleModel(
                slot?.horizontalAlignment?.pressed,
                slot?.verticalAlignment?.pressed,
                slot?.border?.pressed ?: placements?.pressed,
                slot?.shadow?.pressed,
                gap = slot?.gap?.pressed,
                blur = slot?.blur?.pressed,
            ),
        )
    }
    // Hovered follows the same rule: no hovered properties means no hovered style, whatever the
    // slot holds.
    val hovered = properties.hovered?.let { hoveredProperties ->
        toUiModelWithStyle(
            hoveredProperties,
            ContainerStyleModel(
                slot?.horizontalAlignment?.hovered,
                slot?.verticalAlignment?.hovered,
                slot?.border?.hovered ?: placements?.hovered,
                slot?.shadow?.hovered,
                gap = slot?.gap?.hovered,
                blur = slot?.blur?.hovered,
            ),
        )
    }
    // Focused is built the same way, using the focused entry of each slot and of placements.
    val focused = properties.focused?.let { focusedProperties ->
        toUiModelWithStyle(
            focusedProperties,
            ContainerStyleModel(
                slot?.horizontalAlignment?.focused,
                slot?.verticalAlignment?.focused,
                slot?.border?.focused ?: placements?.focused,
                slot?.shadow?.focused,
                gap = slot?.gap?.focused,
                blur = slot?.blur?.focused,
            ),
        )
    }
    // Disabled is built the same way, using the disabled entry of each slot and of placements.
    val disabled = properties.disabled?.let { disabledProperties ->
        toUiModelWithStyle(
            disabledProperties,
            ContainerStyleModel(
                slot?.horizontalAlignment?.disabled,
                slot?.verticalAlignment?.disabled,
                slot?.border?.disabled ?: placements?.disabled,
                slot?.shadow?.disabled,
                gap = slot?.gap?.disabled,
                blur = slot?.blur?.disabled,
            ),
        )
    }
    // The argument order is default, pressed, hovered, focused, disabled. These are the same
    // fields that getStateValue reads.
    return StateBlockUiModel(default, pressed, hovered, focused, disabled)
}
