/*
 * Converts network styling data into layout models: per-state style blocks (default, pressed,
 * hovered, focussed, disabled), stateless wrappers, and their dimension, spacing, flex-child and
 * background parts. The list mappers walk their input in order and keep running values in local
 * variables, so each element's result depends on the elements before it. mapStyles and
 * mapStyleWrappers accumulate whole property sets through mergeElement, while mapPropertyList and
 * mapPropertyWrappers only carry the last non-null background forward. mapStyleProperties then
 * merges each non-null state over the default, and mapStyle turns the four sections into a
 * GeneralPropertiesModel. Colors are parsed as they are mapped, and padding, margin and offset are
 * read from space-separated integer strings.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.utilities.CoreUtils
import com.raltetia.network.model.BackgroundImage
import com.raltetia.network.model.BackgroundImagePosition
import com.raltetia.network.model.BackgroundImageScale
import com.raltetia.network.model.BackgroundStylingProperties
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.DimensionHeightFitValue
import com.raltetia.network.model.DimensionHeightValue
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.DimensionWidthFitValue
import com.raltetia.network.model.DimensionWidthValue
import com.raltetia.network.model.FlexAlignment
import com.raltetia.network.model.FlexChildStylingProperties
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.SpacingStylingProperties
import com.raltetia.network.model.ThemeColor
import com.raltetia.network.model.StyleMergeKt.mergeBackground
import com.raltetia.network.model.StyleMergeKt.mergeDimension
import com.raltetia.network.model.StyleMergeKt.mergeElement
import com.raltetia.network.model.StyleMergeKt.mergeFlexItem
import com.raltetia.network.model.StyleMergeKt.mergeSpacing
import layout.model.BackgroundImageModel
import layout.model.BackgroundPropertiesModel
import layout.model.BasicStateBlock
import layout.model.Chip
import layout.model.ContainerChildPropertiesModel
import layout.model.Dialog2
import layout.model.DimensionPropertiesModel
import layout.model.Menu2
import layout.model.Snackbar
import layout.model.SpacingProperties
import layout.model.Tab
import layout.model.Toast2
import layout.model.GeneralPropertiesModel
import layout.model.Offset
import layout.model.Padding
import layout.model.StatelessStylingBlock
import layout.model.ThemeColorModel
import layout.model.ThemeUrlModel

/**
 * Maps a single block with no carry-over. A missing default becomes an empty background model, but
 * a missing state stays null and does not fall back to the default.
 */
internal fun mapProperties(
    properties: BasicStateStylingBlock<BackgroundStylingProperties?>,
): BasicStateBlock<BackgroundPropertiesModel> {
    // The default slot of BasicStateBlock is filled even when the input has no default state.
    val default = properties.defaultState?.mapStyleProperty() ?: BackgroundPropertiesModel(null, null)

    return BasicStateBlock(
        default,
        properties.pressed?.mapStyleProperty(),
        properties.hovered?.mapStyleProperty(),
        properties.focussed?.mapStyleProperty(),
        properties.disabled?.mapStyleProperty(),
    )
}

// Each state keeps the last non-null value seen so far and falls back to the accumulated default state.
internal fun mapPropertyList(
    properties: List<BasicStateStylingBlock<BackgroundStylingProperties?>>,
): List<BasicStateBlock<BackgroundPropertiesModel>> {
    // These accumulators live outside the lambda, so they persist across elements and depend on
    // the list order. For example, if block 1 has pressed P and block 2 has no pressed, block 2
    // still gets P; if no block ever sets pressed, pressed falls back to the current default. A
    // state given before any default still reaches mapProperties with a null default, so that
    // default maps to an empty model.
    var defaultState: BackgroundStylingProperties? = null
    var pressed: BackgroundStylingProperties? = null
    var hovered: BackgroundStylingProperties? = null
    var focussed: BackgroundStylingProperties? = null
    var disabled: BackgroundStylingProperties? = null

    val map = properties.map { block ->
        block.defaultState?.let { defaultState = it }
        block.pressed?.let { pressed = it }
        block.hovered?.let { hovered = it }
        block.focussed?.let { focussed = it }
        block.disabled?.let { disabled = it }
        mapProperties(
            BasicStateStylingBlock(
                defaultState,
                pressed ?: defaultState,
                hovered ?: defaultState,
                focussed ?: defaultState,
                disabled ?: defaultState,
            )
        )
    }
    return map
}

/**
 * A child with a null value reuses the most recent non-null style. Children before the first value
 * get an empty background model.
 */
internal fun mapPropertyWrappers(
    properties: List<ChildDto<BackgroundStylingProperties?>>,
): List<StatelessStylingBlock<BackgroundPropertiesModel>> {
    var style: BackgroundStylingProperties? = null

    val wrappers = properties.map { child ->
        child.value?.let { style = it }
        val props = style?.mapStyleProperty() ?: BackgroundPropertiesModel(null, null)
        StatelessStylingBlock(props)
    }

    return wrappers
}

// Each state is merged with the values accumulated from the earlier blocks.
internal fun mapStyles(
    styles: List<BasicStateStylingBlock<NetworkGeneralProperties>>,
): List<BasicStateBlock<GeneralPropertiesModel>> {
    // Each of the five states has its own running value, and mergeElement is called with the
    // current block's value first and the accumulated value second.
    var defaultState: NetworkGeneralProperties? = null
    var pressed: NetworkGeneralProperties? = null
    var hovered: NetworkGeneralProperties? = null
    var focussed: NetworkGeneralProperties? = null
    var disabled: NetworkGeneralProperties? = null

    val map = styles.map { block ->
        val current = block.defaultState
        // Built from just its four fields, so only dimension, spacing, flexChild and background
        // take part in the merge. The cast requires mergeElement to return a non-null
        // NetworkGeneralProperties.
        val mergedDefault = mergeElement(
            NetworkGeneralProperties(current.dimension, current.spacing, current.flexChild, current.background),
            defaultState,
        ) as NetworkGeneralProperties
        // Must be stored before mapStyleProperties runs so that later blocks merge onto this
        // block's result.
        defaultState = mergedDefault
        // States accumulate separately from the default here; they are merged over the default
        // only later, in mapStyleProperties.
        pressed = mergeElement(
            block.pressed?.let { NetworkGeneralProperties(it.dimension, it.spacing, it.flexChild, it.background) },
            pressed,
        )
        hovered = mergeElement(
            block.hovered?.let { NetworkGeneralProperties(it.dimension, it.spacing, it.flexChild, it.background) },
            hovered,
        )
        focussed = mergeElement(
            block.focussed?.let { NetworkGeneralProperties(it.dimension, it.spacing, it.flexChild, it.background) },
            focussed,
        )
        disabled = mergeElement(
            block.disabled?.let { NetworkGeneralProperties(it.dimension, it.spacing, it.flexChild, it.background) },
            disabled,
        )
        // The merged default is non-null, while each state may still be null and then stays null
        // in the result.
        val state = mapStyleProperties(
            BasicStateStylingBlock(mergedDefault, pressed, hovered, focussed, disabled)
        )
        state
    }
    return map
}

/**
 * Same default-only accumulation as mapStyles: the first child merges with null, and each later
 * child merges with everything before it.
 */
internal fun mapStyleWrappers(
    styles: List<ChildDto<NetworkGeneralProperties>>,
): List<StatelessStylingBlock<GeneralPropertiesModel>> {
    var style: NetworkGeneralProperties? = null

    val wrappers = styles.map { child ->
        val current = child.value
        val params = mergeElement(
            NetworkGeneralProperties(current.dimension, current.spacing, current.flexChild, current.background),
            style,
        ) as NetworkGeneralProperties
        style = params
        val props = mapStyle(
            params.dimension,
            params.spacing,
            params.flexChild,
            params.background,
        )
        val state = StatelessStylingBlock(props)
        state
    }
    return wrappers
}

/**
 * The default is mapped as given. Each non-null state has its state value passed first and the
 * default's value second to the matching merge function, section by section. The four state
 * branches are identical, so a change to one must be repeated in the others.
 */
internal fun mapStyleProperties(
    properties: BasicStateStylingBlock<NetworkGeneralProperties>,
): BasicStateBlock<GeneralPropertiesModel> {

    val default = mapStyle(
        properties.defaultState.dimension,
        properties.defaultState.spacing,
        properties.defaultState.flexChild,
        properties.defaultState.background,
    )

    return BasicStateBlock(
        default,
        properties.pressed?.let { params ->
            mapStyle(
                mergeDimension(params.dimension, properties.defaultState.dimension),
                mergeSpacing(params.spacing, properties.defaultState.spacing),
                mergeFlexItem(params.flexChild, properties.defaultState.flexChild),
                mergeBackground(params.background, properties.defaultState.background),
            )
        },
        properties.hovered?.let { params ->
            mapStyle(
                mergeDimension(params.dimension, properties.defaultState.dimension),
                mergeSpacing(params.spacing, properties.defaultState.spacing),
                mergeFlexItem(params.flexChild, properties.defaultState.flexChild),
                mergeBackground(params.background, properties.defaultState.background),
            )
        },
        properties.focussed?.let { params ->
            mapStyle(
                mergeDimension(params.dimension, properties.defaultState.dimension),
                mergeSpacing(params.spacing, properties.defaultState.spacing),
                mergeFlexItem(params.flexChild, properties.defaultState.flexChild),
                mergeBackground(params.background, properties.defaultState.background),
            )
        },
        properties.disabled?.let { params ->
            mapStyle(
                mergeDimension(params.dimension, properties.defaultState.dimension),
                mergeSpacing(params.spacing, properties.defaultState.spacing),
                mergeFlexItem(params.flexChild, properties.defaultState.flexChild),
                mergeBackground(params.background, properties.defaultState.background),
            )
        }
    )
}

/**
 * Only dimension is never null in the result. With no dimension, a model is built from
 * mapWidthFit(null) and mapHeightFit(null), both null, and the other fields keep their defaults.
 * Missing spacing, flex-child or background sections stay null.
 */
internal fun mapStyle(
    dimension: DimensionStylingProperties?,
    spacing: SpacingStylingProperties?,
    flexChild: FlexChildStylingProperties?,
    background: BackgroundStylingProperties?,
): GeneralPropertiesModel {

    val dimensionModel = dimension?.toDimensionProperties() ?: DimensionPropertiesModel(
        width = mapWidthFit(null),
        height = mapHeightFit(null),
    )

    val spacingModel = spacing?.toSpacingProperties()

    val flexChildModel = flexChild?.toFlexChildProperties()

    val backgroundModel = background?.mapStyleProperty()

    return GeneralPropertiesModel(dimensionModel, spacingModel, flexChildModel, backgroundModel)
}

/**
 * The safe call means a missing color gives null here, not ThemeColorModel(null, null).
 */
internal fun BackgroundStylingProperties.mapStyleProperty(): BackgroundPropertiesModel =
    BackgroundPropertiesModel(
        backgroundColor?.mapColor(),
        backgroundImage?.toModel(),
    )

/**
 * Light and dark URLs are copied into ThemeUrlModel as is. Position and scale map through the
 * helpers below, where null stays null.
 */
internal fun BackgroundImage.toModel(): BackgroundImageModel = BackgroundImageModel(
    ThemeUrlModel(url.light, url.dark),
    position.mapPosition(),
    scale.mapScale(),
)

// Both colors are parsed up front so that an invalid value fails here rather than at render time.
internal fun ThemeColor?.mapColor() = when (this) {
    // Only reached when mapColor is called directly on a null receiver.
    null -> ThemeColorModel(null, null)
    else -> try {
        // The parsed result is discarded; the calls only validate the strings. A null dark value
        // is skipped, but light is always parsed.
        CoreUtils.parseHexColor(light)
        dark?.let { CoreUtils.parseHexColor(it) }
        ThemeColorModel(light, dark)
    } catch (e: Exception) {
        // Any exception from either parse is replaced with this IllegalArgumentException, whose
        // message includes the ThemeColor's string form.
        throw IllegalArgumentException("Error parsing color $this")
    }
}

/**
 * Padding and margin both use the one-to-four-value shorthand; offset uses the two-value form.
 */
private fun SpacingStylingProperties.toSpacingProperties() = SpacingProperties(
    padding.mapBoxValues(),
    margin.mapBoxValues(),
    offset.mapSize(),
)

/**
 * alignSelf is mapped twice, into a Toast2 value and a Snackbar value, and both go into the model.
 */
private fun FlexChildStylingProperties.toFlexChildProperties() = ContainerChildPropertiesModel(
    weight,
    order,
    alignSelf.mapAlignment(),
    alignSelf.mapItemsAlignment(),
)

/**
 * The casts fill at most one of the fit, fixed and percentage slots for each axis, leaving the
 * others null. toInt drops any fraction from fixed and min/max sizes. Percentages are divided by
 * 100, so 100 becomes 1.
 */
private fun DimensionStylingProperties.toDimensionProperties() = DimensionPropertiesModel(
    mapWidthFit(width as? DimensionWidthValue.Fit),
    (width as? DimensionWidthValue.Fixed)?.let { it.value.toInt() },
    (width as? DimensionWidthValue.Percentage)?.let { it.value / 100 },
    minWidth?.toInt(),
    maxWidth?.toInt(),
    mapHeightFit(height as? DimensionHeightValue.Fit),
    (height as? DimensionHeightValue.Fixed)?.let { it.value.toInt() },
    (height as? DimensionHeightValue.Percentage)?.let { it.value / 100 },
    minHeight?.toInt(),
    maxHeight?.toInt(),
    rotateZ,
)

/**
 * Both a null fit and a fit with a null value give null.
 */
private fun mapWidthFit(fit: DimensionWidthValue.Fit?): Menu2? = when (fit?.value) {
    null -> null
    DimensionWidthFitValue.WrapContent -> Menu2.MenuOpen
    DimensionWidthFitValue.FitWidth -> Menu2.MenuClosed
}

/**
 * Mirrors mapWidthFit for height: a null fit gives null, and each fit value maps to one Dialog2
 * constant.
 */
private fun mapHeightFit(fit: DimensionHeightValue.Fit?): Dialog2? = fit?.let {
    when (it.value) {
        DimensionHeightFitValue.WrapContent -> Dialog2.DialogConfirm
        DimensionHeightFitValue.FitHeight -> Dialog2.DialogCancel
    }
}

// Accepts one to four space-separated values in CSS shorthand order (top, right, bottom, left).
private fun String?.mapBoxValues(): Padding {
    // A missing string means zero on all four sides.
    this ?: return Padding(0, 0, 0, 0)
    // Tokens that are not plain integers become null and are read as 0 below.
    val parts = splitSpaceSeparated()

    // Worked cases: "8" gives (8, 8, 8, 8), "4 8" gives (4, 8, 4, 8), and "1 2 3" gives (1, 2, 3,
    // 2). A double space adds an empty token, so "1  2" has three parts and gives (1, 0, 2, 0).
    // Values past the fourth are ignored.
    return when (parts.size) {
        1 -> (parts.getOrNull(0) ?: 0).let { first -> Padding(first, first, first, first) }
        2 -> (parts.getOrNull(0) ?: 0).let { first ->
            (parts.getOrNull(1) ?: 0).let { second -> Padding(first, second, first, second) }
        }
        3 -> (parts.getOrNull(0) ?: 0).let { first ->
            (parts.getOrNull(1) ?: 0).let { second ->
                (parts.getOrNull(2) ?: 0).let { third -> Padding(first, second, third, second) }
            }
        }
        4 -> Padding(
            parts.getOrNull(0) ?: 0,
            parts.getOrNull(1) ?: 0,
            parts.getOrNull(2) ?: 0,
            parts.getOrNull(3) ?: 0,
        )
        else -> Padding(0, 0, 0, 0)
    }
}

/**
 * Splits on single space characters and keeps at most count tokens. Tokens such as "4.5" or "4px"
 * convert to null.
 */
private fun String.splitSpaceSeparated(count: Int = 4): List<Int?> =
    split(' ').take(count).map { it.toIntOrNull() }

/**
 * "10 -5" gives Offset(10, -5), a single "10" gives Offset(10, 0), and a null string gives
 * Offset(0, 0).
 */
private fun String?.mapSize(): Offset {
    this ?: return Offset(0, 0)
    val parts = splitSpaceSeparated(2)

    return Offset(
        parts.getOrNull(0) ?: 0,
        parts.getOrNull(1) ?: 0,
    )
}

/**
 * Each FlexAlignment maps to exactly one Toast2 constant, and null stays null.
 */
private fun FlexAlignment?.mapAlignment() = when (this) {
    null -> null
    FlexAlignment.Center -> Toast2.ToastShort
    FlexAlignment.FlexStart -> Toast2.ToastSuccess
    FlexAlignment.FlexEnd -> Toast2.ToastLong
    FlexAlignment.Stretch -> Toast2.ToastFailure
}

/**
 * Each FlexAlignment maps to exactly one Snackbar constant, and null stays null.
 */
private fun FlexAlignment?.mapItemsAlignment() = when (this) {
    null -> null
    FlexAlignment.Center -> Snackbar.SnackbarInfo
    FlexAlignment.FlexStart -> Snackbar.SnackbarDanger
    FlexAlignment.FlexEnd -> Snackbar.SnackbarWarning
    FlexAlignment.Stretch -> Snackbar.SnackbarSuccess
}

/**
 * Each of the nine positions maps to one Tab constant, and null stays null.
 */
private fun BackgroundImagePosition?.mapPosition() = when (this) {
    null -> null
    BackgroundImagePosition.Top -> Tab.TabChat
    BackgroundImagePosition.Right -> Tab.TabNotifications
    BackgroundImagePosition.Bottom -> Tab.TabHome
    BackgroundImagePosition.Left -> Tab.TabHelp
    BackgroundImagePosition.Center -> Tab.TabSettings
    BackgroundImagePosition.TopRight -> Tab.TabArchive
    BackgroundImagePosition.TopLeft -> Tab.TabSupport
    BackgroundImagePosition.BottomLeft -> Tab.TabSearch
    BackgroundImagePosition.BottomRight -> Tab.TabProfile
}

/**
 * Each scale maps to one Chip constant, and null stays null.
 */
private fun BackgroundImageScale?.mapScale() = when (this) {
    null -> null
    BackgroundImageScale.Crop -> Chip.ChipFilter
    BackgroundImageScale.Fit -> Chip.ChipInput
    BackgroundImageScale.Fill -> Chip.ChipSuggestion
}
