/*
 * Turns a component's style into a Compose modifier in three linked steps. getStateStyle checks
 * the screen metrics and screen config against the transition predicates and returns a State that
 * holds the transition style or null. updateTransitionData takes that style and merges it,
 * property by property, over the base style. getModifier then builds a modifier chain from the
 * merged style, where the order of the chain decides what is drawn over what. toColor picks a
 * theme colour for the current mode and falls back to the other mode's colour. The last two
 * helpers flatten WhenUiModel wrappers and read the default style per breakpoint for either node
 * kind.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ColumnChildGroup
import com.raltetia.core.uimodel.ColumnChildItems
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.WhenUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.ThemeColorUiModel
import com.raltetia.core.uimodel.WhenCondition
import com.raltetia.core.uimodel.coloredShadow
import com.raltetia.core.uimodel.dashedBorder
import com.raltetia.core.uimodel.evaluatePredicates
import com.raltetia.core.uimodel.parseColor

/**
 * The styling engine of the components. A component's style for one breakpoint and interaction
 * state comes from its UI model ([com.raltetia.core.uimodel.resolvePseudoStateValue]); where the
 * component's transition predicates hold on this screen, [getStateStyle] gives its transition
 * style, [updateTransitionData] lays that over the base style, and [getModifier] turns the result
 * into a Compose modifier.
 */
@Composable
internal fun getStateStyle(
    transitionProperty: ModifierPropertiesUiModel?,
    transitionPredicates: List<WhenCondition>?,
    windowSize: DpSize,
    componentState: ScreenConfig,
    breakpointIndex: Int,
): State<ModifierPropertiesUiModel?> {
    // Width and height are passed to the predicates in pixels, as the configuration's dp size
    // times the density. For example, 360dp at density 3 gives 1080.
    val configuration = LocalConfiguration.current
    // Density is a Float, and the scale below truncates it, so 2.75 gives 2. coerceAtLeast keeps a
    // density below 1 from giving a scale of 0.
    val density = LocalDensity.current.density
    // If the property or the predicates are null, evaluatePredicates is never called and no
    // transition style applies. The check runs again on every recomposition.
    val holds = transitionProperty != null && transitionPredicates != null &&
        evaluatePredicates(
            predicates = transitionPredicates,
            sizeCode = windowSize,
            width = (configuration.screenWidthDp * density).toInt(),
            height = (configuration.screenHeightDp * density).toInt(),
            scale = density.toInt().coerceAtLeast(1),
            isDarkMode = componentState.isDarkModeEnabled,
            breakpoints = componentState.breakpoints,
            customStateMap = componentState.customStateMap,
            creativeCopy = componentState.creativeCopy,
        )
    // rememberUpdatedState keeps one State object across recompositions and writes the latest
    // result into it, so readers always see the current value. Null means only the base style is
    // drawn.
    return rememberUpdatedState(if (holds) transitionProperty else null)
}

/**
 * The style that is drawn: each property the state style sets, over the base style. A hidden
 * component keeps its base style.
 */
internal fun updateTransitionData(
    stateStyle: ModifierPropertiesUiModel?,
    properties: ModifierPropertiesUiModel?,
    isVisible: Boolean,
): ModifierPropertiesUiModel? {
    // If either style is missing, or the component is hidden, the base style is returned
    // unchanged. The state style is used alone only when there is no base style, and this holds
    // even for a hidden component.
    if (stateStyle == null || properties == null || !isVisible) return properties ?: stateStyle
    // Each non-null state value wins over the base value. For example, a state fixedWidth of 120dp
    // over a base of 80dp gives 120dp, and a null state padding keeps the base padding.
    // matchParentSize is true if either style sets it. The arrangement and alignment of children
    // always come from the base style.
    return ModifierPropertiesUiModel(
        weight = stateStyle.weight ?: properties.weight,
        offset = stateStyle.offset ?: properties.offset,
        minHeight = stateStyle.minHeight ?: properties.minHeight,
        minWidth = stateStyle.minWidth ?: properties.minWidth,
        maxHeight = stateStyle.maxHeight ?: properties.maxHeight,
        maxWidth = stateStyle.maxWidth ?: properties.maxWidth,
        fixedHeight = stateStyle.fixedHeight ?: properties.fixedHeight,
        fixedWidth = stateStyle.fixedWidth ?: properties.fixedWidth,
        percentHeight = stateStyle.percentHeight ?: properties.percentHeight,
        percentWidth = stateStyle.percentWidth ?: properties.percentWidth,
        width = stateStyle.width ?: properties.width,
        height = stateStyle.height ?: properties.height,
        shadow = stateStyle.shadow ?: properties.shadow,
        border = stateStyle.border ?: properties.border,
        blurRadius = stateStyle.blurRadius ?: properties.blurRadius,
        backgroundColor = stateStyle.backgroundColor ?: properties.backgroundColor,
        padding = stateStyle.padding ?: properties.padding,
        margin = stateStyle.margin ?: properties.margin,
        matchParentSize = stateStyle.matchParentSize || properties.matchParentSize,
        rotateZ = stateStyle.rotateZ ?: properties.rotateZ,
        arrangementUiModel = properties.arrangementUiModel,
        alignmentUiModel = properties.alignmentUiModel,
        alignSelfVertical = stateStyle.alignSelfVertical ?: properties.alignSelfVertical,
        alignSelfHorizontal = stateStyle.alignSelfHorizontal ?: properties.alignSelfHorizontal,
        gap = stateStyle.gap ?: properties.gap,
        textColor = stateStyle.textColor ?: properties.textColor,
        fontSize = stateStyle.fontSize ?: properties.fontSize,
        fontWeight = stateStyle.fontWeight ?: properties.fontWeight,
        maxLines = stateStyle.maxLines ?: properties.maxLines,
    )
}

/**
 * The modifier of a style, outside in: margin, offset, size, shadow, border (dashed or solid),
 * background, padding, rotation; a hidden component is drawn fully transparent.
 */
@Composable
internal fun getModifier(properties: ModifierPropertiesUiModel?, isVisible: Boolean, isDarkMode: Boolean = false): Modifier {
    // Alpha 0 makes everything in the chain invisible, but the component still takes up its layout
    // space.
    var modifier: Modifier = if (isVisible) Modifier else Modifier.alpha(0f)
    if (properties == null) return modifier
    // Margin is padding placed before the size modifiers, so it lies outside the width and height.
    // The padding further down lies inside the background.
    properties.margin?.let { modifier = modifier.padding(it) }
    // The offset shifts everything drawn inside it without changing the space the component takes.
    properties.offset?.let { modifier = modifier.offset(it.x, it.y) }
    properties.fixedWidth?.let { modifier = modifier.width(it) }
    properties.fixedHeight?.let { modifier = modifier.height(it) }
    // Percentages run from 0 to 100, so 50 becomes the fraction 0.5 and fills half the available
    // width. If a fixed width is also set, its exact constraint comes first, so the fixed width
    // wins.
    properties.percentWidth?.let { modifier = modifier.fillMaxWidth(it / 100f) }
    properties.percentHeight?.let { modifier = modifier.fillMaxHeight(it / 100f) }
    // Either bound alone is enough. The other bound stays Dp.Unspecified, which widthIn treats as
    // no limit.
    if (properties.minWidth != null || properties.maxWidth != null) {
        modifier = modifier.widthIn(properties.minWidth ?: Dp.Unspecified, properties.maxWidth ?: Dp.Unspecified)
    }
    if (properties.minHeight != null || properties.maxHeight != null) {
        modifier = modifier.heightIn(properties.minHeight ?: Dp.Unspecified, properties.maxHeight ?: Dp.Unspecified)
    }
    // One shape, built from the border radius or with square corners, is shared by the solid
    // border and the background so their corners match. The shadow and the dashed border take no
    // shape.
    val shape = RoundedCornerShape(properties.border?.borderRadius ?: Dp(0f))
    // The shadow comes before the border and background, so it is drawn behind them, and a missing
    // colour falls back to black. coloredShadow takes the y offset before the x offset, which is
    // why the arguments read y, x.
    properties.shadow?.let { shadow ->
        val color = shadow.color?.toColor(isDarkMode) ?: Color.Black
        modifier = modifier.coloredShadow(color, shadow.blurRadius, shadow.offset.y, shadow.offset.x, shadow.spreadRadius)
    }
    // Only the largest width in the list is used, so per-side widths of 1, 2, 0 and 4dp draw a
    // uniform 4dp border. An empty list draws no border.
    properties.border?.let { border ->
        val borderWidth = border.borderWidth.maxOrNull()
        val color = border.borderColor.toColor(isDarkMode)
        if (borderWidth != null) {
            // The dashed border takes the radius directly and draws on top of the content, while
            // the solid border uses the shared shape.
            modifier = if (border.dashed) {
                modifier.dashedBorder(borderWidth, color, border.borderRadius)
            } else {
                modifier.border(borderWidth, color, shape)
            }
        }
    }
    // The background is drawn in the same rounded shape as the solid border. Because the padding
    // comes after it, the padding lies inside the coloured area.
    properties.backgroundColor?.let { modifier = modifier.background(it.toColor(isDarkMode), shape) }
    properties.padding?.let { modifier = modifier.padding(it) }
    // Rotation, in degrees, comes last, so it turns only what lies inside the padding and leaves
    // the background, border and shadow unrotated.
    properties.rotateZ?.let { modifier = modifier.rotate(it) }
    return modifier
}

/**
 * The current mode's colour is tried first, then the other mode's. For example, in dark mode with
 * dark null and light set to "#FF0000", the light colour is used.
 */
internal fun ThemeColorUiModel.toColor(isDarkMode: Boolean) =
    ((if (isDarkMode) dark ?: light else light ?: dark) ?: "").parseColor()

/**
 * The nodes a container lays out for [component]: a [WhenUiModel] stands for its children (each
 * flattened in turn), any other node for itself.
 */
internal fun flattenComponents(component: ElementUiModel): List<ElementUiModel> =
    (component as? WhenUiModel)?.children?.flatMap { flattenComponents(it) } ?: listOf(component)

/** The modifier properties per breakpoint of a node, whatever its kind. */
internal fun ElementUiModel.breakpointProperties(): List<ModifierPropertiesUiModel?>? = when (this) {
    is ColumnChildGroup -> properties?.map { it.default }
    is ColumnChildItems -> properties?.map { it.default }
}
