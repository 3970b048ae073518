/*
 * Turns the layout schema's node and style models into the UI models that the composables draw.
 * Style mapping runs through toModifierPropertiesUiModel: toBasicStateBlockUiModel calls it once
 * per interaction state, pairing each state of a node with the same state of its container, and
 * toComponentStyle calls it once with a stateless block's default state. Small mappers translate
 * the schema's enums for breakpoints, overflow, arrangement, alignment and links. parseColor reads
 * hex colour strings, and toBindStateUiModel decides where a text's words come from.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import layout.model.TextStylingPropertiesModel
import layout.model.ProgressIndicatorModel
import layout.model.ContainerModel
import com.raltetia.core.model.layout.LinkOpenTarget
import com.raltetia.core.ui.LinkTarget
import layout.model.BaseTextModel
import layout.model.BaseContainerModel
import layout.model.BottomSheetModel
import layout.style.ContainerStyle
import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.ContainerOverflowModel
import layout.model.Avatar2
import layout.model.BasicStateBlock
import layout.model.BorderProperties
import layout.model.ContainerProperties
import layout.model.ContainerPropertiesModel
import layout.model.ContainerPropertiesStateless
import layout.model.StatelessStylingBlock
import layout.model.SizeValue
import layout.model.CarouselModel
import layout.model.GroupedModel
import layout.model.OneByOneModel
import layout.model.OverlayModel
import layout.model.ContainerShadowModel
import layout.model.GeneralPropertiesModel
import layout.model.LayoutModel
import layout.model.Pager
import layout.model.Padding
import layout.model.RowModel
import layout.model.Sheet
import layout.model.Snackbar
import layout.model.ThemeColorModel
import layout.model.Toast2
import layout.model.WhenModel
import layout.model.ColumnModel
import layout.model.ImageModel
import layout.model.ZStackModel

/**
 * Maps one node of the layout tree to its UI model, with the mapper of its kind. [isDarkMode]
 * chooses the dark variant of themed URLs and is handed down to the children.
 */
internal fun LayoutModel.toUiModel(isDarkMode: Boolean): ElementUiModel = when (this) {
    is ColumnModel -> toContainerUiModel(isDarkMode)
    is RowModel -> toRowUiModel(isDarkMode)
    is ZStackModel -> toBoxUiModel(isDarkMode)
    is ImageModel -> toUiModel(isDarkMode)
    is WhenModel -> toUiModel(isDarkMode)
    is OneByOneModel -> toUiModel(isDarkMode)!!
    is CarouselModel -> toUiModel(isDarkMode)
    is GroupedModel -> toLayoutUiModel(isDarkMode)
    is OverlayModel -> toUiModel(isDarkMode)
    is BaseTextModel -> toRichTextUiModel(isDarkMode)!!
    is BaseContainerModel -> toUiModel(isDarkMode)
    is BottomSheetModel -> toTextUiModel(isDarkMode)
    is ProgressIndicatorModel -> toProgressIndicatorUiModel(isDarkMode)
    is ContainerModel -> toIconUiModel(isDarkMode)
}

/**
 * A null map gives an empty one. Each schema breakpoint maps to exactly one UI breakpoint, so no
 * two entries collide and the values are kept unchanged; associate keeps the source map's entry
 * order.
 */
fun <T> Map<BreakPointModel, T>?.toBreakPointUiModels(): Map<BreakPointUiModel, T> =
    this?.entries?.associate { (key, value) ->
        when (key) {
            BreakPointModel.Landscape -> BreakPointUiModel.Landscape
            BreakPointModel.Portrait -> BreakPointUiModel.Portrait
            BreakPointModel.Mobile -> BreakPointUiModel.Mobile
            BreakPointModel.Desktop -> BreakPointUiModel.Desktop
        } to value
    } ?: emptyMap()

/**
 * A missing overflow counts as Visible; this mapping never yields OverflowUiModel.Clip.
 */
fun ContainerOverflowModel?.toOverflowUiModel(): OverflowUiModel = when (this) {
    null, ContainerOverflowModel.Visible -> OverflowUiModel.Visible
    ContainerOverflowModel.Hidden -> OverflowUiModel.Hidden
    ContainerOverflowModel.Scroll -> OverflowUiModel.Scroll
    ContainerOverflowModel.Auto -> OverflowUiModel.Auto
}

/**
 * One state's style: the node's own properties (size, spacing, its place in its parent,
 * background) and its container's (alignment and arrangement of its children, border, shadow,
 * gap, blur), and for a text its style overrides. Any may be missing.
 */
internal fun toModifierPropertiesUiModel(
    general: GeneralPropertiesModel?,
    container: ContainerProperties?,
    overrides: TextStylingPropertiesModel? = null,
): ModifierPropertiesUiModel {
    // Schema numbers are read as dp (font size as sp), and a missing block leaves its fields null.
    // Arrangement and alignment are the exception: their mappers accept null, so a container that
    // sets neither still gets Start and NegativeOne. The child's own alignSelf values, by
    // contrast, stay null when absent.
    val dimension = general?.dimension
    val spacing = general?.spacing
    val child = general?.childPropertiesModel
    return ModifierPropertiesUiModel(
        weight = child?.weight,
        offset = spacing?.offset?.let { DpOffset(it.x.dp, it.y.dp) },
        minHeight = dimension?.minHeight?.dp,
        minWidth = dimension?.minWidth?.dp,
        maxHeight = dimension?.maxHeight?.dp,
        maxWidth = dimension?.maxWidth?.dp,
        fixedHeight = dimension?.fixHeight?.dp,
        fixedWidth = dimension?.fixWidth?.dp,
        percentHeight = dimension?.percentageHeight,
        percentWidth = dimension?.percentageWidth,
        shadow = container?.shadow?.let {
            // A missing blur becomes 0 dp, which coloredShadow takes as no blur; a missing spread
            // becomes 0, so before its offset the shadow is the element's own size.
            ShadowUiModel(
                color = it.color.toUiModel(),
                blurRadius = (it.blurRadius ?: 0f).dp,
                spreadRadius = it.spreadRadius ?: 0f,
                offset = DpOffset(it.offset.x.dp, it.offset.y.dp),
            )
        },
        border = container?.borderPropertiesModel?.let {
            // dashed is true only when borderStyle is Avatar2.AvatarSmall; every other value gives
            // false.
            Background(
                borderRadius = it.borderRadius.dp,
                borderColor = it.borderColor.toUiModel(),
                borderWidth = it.borderWidth.map { width -> width.dp },
                dashed = it.borderStyle == Avatar2.AvatarSmall,
                useTopCornerRadius = it.useTopCornerRadius,
            )
        },
        blurRadius = container?.blur,
        backgroundColor = general?.background?.backgroundColor?.toUiModel(),
        padding = spacing?.padding?.toPaddingValues(),
        margin = spacing?.margin?.toPaddingValues(),
        rotateZ = dimension?.rotateZ,
        arrangementUiModel = container?.arrangement.toAlignmentUiModel(),
        alignmentUiModel = container?.alignment.toSpacingUiModel(),
        alignSelfVertical = child?.verticalAlignSelf?.toSpacingUiModel(),
        alignSelfHorizontal = child?.horizontalAlignSelf?.toSpacingUiModel(),
        gap = container?.gap,
        textColor = overrides?.textColor?.toUiModel(),
        fontSize = overrides?.fontSize?.sp,
        fontWeight = overrides?.fontWeight.toFontWeight(),
        maxLines = overrides?.lineLimit,
    )
}

/**
 * A distribution's style, which has one state: its own properties and its container's.
 */
internal fun StatelessStylingBlock<GeneralPropertiesModel>.toComponentStyle(
    container: ContainerPropertiesStateless?,
): StatelessStyleUiModel<ModifierPropertiesUiModel> = StatelessStyleUiModel(
    toModifierPropertiesUiModel(
        defaultState,
        container?.let {
            // A stateless block has only a default state, so each container block is read at
            // defaultState. Alignments and arrangements must be present; the rest may be absent.
            ContainerProperties(
                alignment = it.alignments.defaultState,
                arrangement = it.arrangements.defaultState,
                borderPropertiesModel = it.borderPropertiesModels?.defaultState,
                shadow = it.shadows?.defaultState,
                overflow = it.overflow?.defaultState,
                gap = it.gaps?.defaultState,
                blur = it.blurs?.defaultState,
            )
        },
    ),
)

/** How a distribution moves from one offer to the next: a fade of the given length in milliseconds. */
internal object TransitionUiModelMapper {
    // The when has one branch, PixelSize, and its pixels value is the duration of both the enter
    // fade and the exit fade.
    fun toTransitionUiModel(transition: SizeValue): TransitionUiModel = when (transition) {
        is SizeValue.PixelSize ->
            TransitionUiModel(AnimationType.FadeInOutWithTween, AnimationType.FadeInOutWithTween, transition.pixels)
    }
}

/**
 * A node's style per interaction state: each state pairs the node's properties with its
 * container's properties of the same state; a state that sets neither stays null.
 */
internal fun BasicStateBlock<GeneralPropertiesModel>.toBasicStateBlockUiModel(
    container: ContainerPropertiesModel?,
    borders: BasicStateBlock<BorderProperties>? = null,
): BasicStateBlockUiModel<ModifierPropertiesUiModel> {
    // Builds one state. pick takes the same state out of every block, so pressed pairs with
    // pressed in each container block, and its Any? result is cast back to each field's type. The
    // border comes from the container's own border blocks, and from the borders argument only when
    // the container is null or has no border blocks.
    fun state(general: GeneralPropertiesModel?, pick: (BasicStateBlock<*>) -> Any?): ModifierPropertiesUiModel? {
        val border = (container?.borderPropertiesModels ?: borders)?.let(pick) as BorderProperties?
        val own = container?.let {
            ContainerProperties(
                alignment = pick(it.alignments) as Sheet?,
                arrangement = pick(it.arrangements) as Pager?,
                borderPropertiesModel = border,
                shadow = it.shadows?.let(pick) as ContainerShadowModel?,
                overflow = it.overflow?.let(pick) as ContainerOverflowModel?,
                gap = it.gaps?.let(pick) as Float?,
                blur = it.blurs?.let(pick) as Float?,
            )
        }
        // True when the container sets any value other than the border in this state; the border
        // is tested on its own below.
        val containerSet = own != null && (own.alignment != null || own.arrangement != null ||
            own.shadow != null || own.overflow != null || own.gap != null || own.blur != null)
        // A state with no node properties, no container values and no border gives null. For
        // example, a node whose schema, container included, sets only a default state gets null
        // for pressed, hovered, focussed and disabled.
        return if (general == null && !containerSet && border == null) {
            null
        } else {
            // With no container but a border found in borders, the border alone is wrapped into a
            // ContainerProperties so it still reaches the style. With a container that sets only a
            // border, own is passed, and it already holds that border.
            toModifierPropertiesUiModel(general, own ?: border?.let { ContainerProperties(borderPropertiesModel = it) })
        }
    }
    // Each of the five states is mapped independently; none takes values from the default state
    // here.
    return BasicStateBlockUiModel(
        default = state(defaultState) { it.defaultState },
        pressed = state(pressed) { it.pressed },
        hovered = state(hovered) { it.hovered },
        focussed = state(focussed) { it.focussed },
        disabled = state(disabled) { it.disabled },
    )
}

private fun ThemeColorModel.toUiModel() = ThemeColorUiModel(light = light, dark = dark)

private fun Padding.toPaddingValues() = PaddingValues(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

/** The children's arrangement on the main axis, as the row and column mappers read it. */
private fun Pager?.toAlignmentUiModel(): AlignmentUiModel = when (this) {
    // Null or any other value gives Start.
    Pager.PagerHorizontal -> AlignmentUiModel.Center
    Pager.PagerVertical -> AlignmentUiModel.End
    else -> AlignmentUiModel.Start
}

/** The children's alignment on the cross axis: start, center, end, or stretched. */
private fun Sheet?.toSpacingUiModel(): SpacingUiModel = when (this) {
    // Null or any other value gives NegativeOne. Passed to toComposeVerticalAlignment,
    // SheetCollapsed (Zero) centres a child in a row, while a missing alignment (NegativeOne)
    // places it at the top.
    Sheet.SheetCollapsed -> SpacingUiModel.Zero
    Sheet.SheetExpanded -> SpacingUiModel.One
    Sheet.SheetHidden -> SpacingUiModel.Two
    else -> SpacingUiModel.NegativeOne
}

/**
 * Unlike the Sheet mapping, the receiver here is not nullable; any value beyond the three named
 * gives Two.
 */
private fun Toast2.toSpacingUiModel(): SpacingUiModel = when (this) {
    Toast2.ToastSuccess -> SpacingUiModel.NegativeOne
    Toast2.ToastShort -> SpacingUiModel.Zero
    Toast2.ToastLong -> SpacingUiModel.One
    else -> SpacingUiModel.Two
}

private fun Snackbar.toSpacingUiModel(): SpacingUiModel = when (this) {
    Snackbar.SnackbarInfo -> SpacingUiModel.NegativeOne
    Snackbar.SnackbarWarning -> SpacingUiModel.Zero
    Snackbar.SnackbarDanger -> SpacingUiModel.One
    else -> SpacingUiModel.Two
}

/**
 * A colour written as hex, "#RRGGBB" or "#AARRGGBB"; a string that is no such colour gives
 * [Color.Unspecified].
 */
internal fun String.parseColor(): Color {
    // Only one leading # is removed, and the rest must read as a base-16 number. Six digits get a
    // fully opaque alpha: "#FF8800" gives 0xFF8800 or 0xFF000000, which is 0xFFFF8800. Eight
    // digits keep their own alpha, so "#80FF8800" is about half transparent. Any other length,
    // such as "#FFF", gives Color.Unspecified.
    val hex = removePrefix("#")
    val value = hex.toLongOrNull(16) ?: return Color.Unspecified
    return when (hex.length) {
        6 -> Color(0xFF000000 or value)
        8 -> Color(value)
        else -> Color.Unspecified
    }
}

/**
 * A missing target gives External, the same as Externally.
 */
fun toLinkTarget(target: LinkOpenTarget?): LinkTarget = when (target) {
    LinkOpenTarget.Internally -> LinkTarget.Internal
    LinkOpenTarget.Passthrough -> LinkTarget.Passthrough
    else -> LinkTarget.External
}

/**
 * Where a text's words come from: its own text, a state of the placement it is bound to (such
 * as the offer's position), a value of the offer's data by key, or nothing.
 */
internal fun ContainerStyle.toBindStateUiModel(): ContentSource = when (this) {
    is ContainerStyle.ContainerAlignment -> ContentSource.Text(text ?: "")
    is ContainerStyle.ContainerBinding ->
        if (BindStateUiModel.values().any { it.value == key }) {
            // This branch runs only when some BindStateUiModel has key as its value, so fromValue
            // always gets a key it knows; any other key is looked up in the offer's data.
            ContentSource.StateBound(BindStateUiModel.fromValue(key))
        } else {
            ContentSource.DataBound(key)
        }
    ContainerStyle.ContainerEmpty -> ContentSource.Empty
}
