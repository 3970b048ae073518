/*
 * Converts network text element descriptions, plain and rich, into layout text models by resolving
 * per-state styling, conditional transitions, breakpoints and bound text values. Both builders
 * split each own style entry into a text part and a general layout part. Text parts go through
 * mergeStyleProperties, which folds entries cumulatively and fills missing states from the
 * default. They then go through toTextStyles and toTextStyle, where small when-based mappers
 * translate each network enum into its layout-model counterpart. General parts go to mapStyles or
 * mapStyleProperties, transitions go to buildElementModel, and the text comes from the
 * BindValueRepository, with ContainerEmpty used when it yields null.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BasicTextModel
import com.raltetia.network.model.FontBaselineAlignment
import com.raltetia.network.model.FontJustification
import com.raltetia.network.model.FontStyle
import com.raltetia.network.model.FontWeight
import com.raltetia.network.model.InlineTextStylingProperties
import com.raltetia.network.model.LinkOpenTarget
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.RichTextModel
import com.raltetia.network.model.TextDecoration
import com.raltetia.network.model.TextStylingProperties
import com.raltetia.network.model.TextTransform
import com.raltetia.network.model.StyleMergeKt.mergeElement
import layout.model.BaseTextModel
import layout.model.Banner
import layout.model.Card2
import layout.model.Divider
import layout.model.PredicatedStyleModel
import layout.model.Progress
import layout.model.ScreenState
import layout.model.Switch
import layout.model.TextStylingPropertiesModel
import layout.model.BasicStateBlock
import layout.style.ContainerStyle

/**
 * Builds a PlainTextModel. breakPoints feeds toBreakPointMap, layout and layoutId feed the value
 * binding, and layoutType is used only when mapping transition predicates.
 */
internal fun BasicTextModel<WhenPredicate>.toPlacementContent(
    breakPoints: Map<String, Any>?,
    layout: OfferLayout?,
    layoutId: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseTextModel {
    // transitions is null when styles or conditionalTransitions are absent. Otherwise the own
    // style of the transition value goes to buildElementModel with its first and third arguments
    // null, and the transition duration is stored as the model's order.
    val transitions =
        styles?.conditionalTransitions?.let { networkConditionalStyleTransitions ->
            val predicates = networkConditionalStyleTransitions.predicates.map {
                // Every predicate is mapped with the same layoutType, and list order is kept.
                it.mapPredicate(layoutType)
            }
            PredicatedStyleModel(
                predicates = predicates,
                order = networkConditionalStyleTransitions.duration,
                style = buildElementModel(
                    null,
                    networkConditionalStyleTransitions.value.own?.background,
                    null,
                    networkConditionalStyleTransitions.value.own?.dimension,
                    networkConditionalStyleTransitions.value.own?.flexChild,
                    networkConditionalStyleTransitions.value.own?.spacing,
                    networkConditionalStyleTransitions.value.own?.text
                )
            )
        }
    // This list is filled as a side effect of the map below, so it holds one text block per own
    // entry, in the same order as elements. mergeStyleProperties depends on that order.
    val stylingProperties = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    val elements = styles?.elements?.own?.map { state ->
        stylingProperties.add(
            BasicStateStylingBlock(
                state.defaultState?.text,
                state.pressed?.text,
                state.hovered?.text,
                state.focussed?.text,
                state.disabled?.text
            )
        )
        // Each state's dimension, spacing, flexChild and background form one
        // NetworkGeneralProperties. A missing non-default state still yields an instance whose
        // four fields are null.
        BasicStateStylingBlock(
            NetworkGeneralProperties(
                state.defaultState.dimension,
                state.defaultState.spacing,
                state.defaultState.flexChild,
                state.defaultState.background
            ),
            NetworkGeneralProperties(
                state.pressed?.dimension,
                state.pressed?.spacing,
                state.pressed?.flexChild,
                state.pressed?.background
            ),
            NetworkGeneralProperties(
                state.hovered?.dimension,
                state.hovered?.spacing,
                state.hovered?.flexChild,
                state.hovered?.background
            ),
            NetworkGeneralProperties(
                state.focussed?.dimension,
                state.focussed?.spacing,
                state.focussed?.flexChild,
                state.focussed?.background
            ),
            NetworkGeneralProperties(
                state.disabled?.dimension,
                state.disabled?.spacing,
                state.disabled?.flexChild,
                state.disabled?.background
            )
        )
    }
    // styleList is null only when styles, elements or own is missing; an empty own list still
    // reaches mapStyles.
    val styleList = elements
        ?.let { mapStyles(it) }
    // The raw breakpoint map is passed as is and may be null.
    val style = toBreakPointMap(breakPoints)
    // Yields one merged block per own entry, or an empty list when there are none.
    val defaultStyles = mergeStyleProperties(stylingProperties)
    // The raw value is bound with the layout id and layout; a null result becomes ContainerEmpty
    // in the returned model.
    val value = dataBinding.bindValue(this.value, layoutId, layout)
    // Order is taken only from the first own entry's default-state flexChild, so later entries
    // never affect it, and 0 is used when any link in the chain is missing.
    val order = styles?.elements?.own
        ?.getOrNull(0)
        ?.defaultState
        ?.flexChild?.order ?: 0
    return BaseTextModel.PlainTextModel(
        properties = styleList,
        transitionProperties = transitions,
        breakpoints = style,
        order = order,
        style = defaultStyles,
        text = value ?: ContainerStyle.ContainerEmpty
    )
}

/**
 * Folds text blocks in order, so output n reflects entries 0 to n. For example, suppose entry 0
 * has default fontSize 12 and pressed textColor red, and entry 1 has default fontSize 14 and no
 * pressed state. Output 0 then has pressed red with size 12. Output 1 has pressed reset to null
 * and filled from the default, so it is size 14 with no red.
 */
internal fun mergeStyleProperties(
    properties: List<BasicStateStylingBlock<TextStylingProperties?>>
): List<BasicStateBlock<TextStylingPropertiesModel>> {
    val styleBlockList = mutableListOf<BasicStateBlock<TextStylingPropertiesModel>>()
    var defaultState: TextStylingProperties? = null
    var pressed: TextStylingProperties? = null
    var hovered: TextStylingProperties? = null
    var focussed: TextStylingProperties? = null
    var disabled: TextStylingProperties? = null
    // Values accumulate across entries; unset states fall back to the merged default state
    properties.forEach {
        // The current entry's non-null fields win and earlier defaults fill the gaps; the result
        // stays null only while every default seen so far is null.
        defaultState = it.defaultState.mergeTextStyles(defaultState)
        // For pressed, precedence runs this entry's value first, then the accumulated default,
        // then the earlier pressed. An earlier pressed field therefore loses to any default field,
        // and an entry without pressed discards it.
        pressed = it.pressed?.mergeTextStyles(defaultState)?.mergeTextStyles(pressed)
        hovered = it.hovered?.mergeTextStyles(defaultState)?.mergeTextStyles(hovered)
        focussed = it.focussed?.mergeTextStyles(defaultState)?.mergeTextStyles(focussed)
        disabled = it.disabled?.mergeTextStyles(defaultState)?.mergeTextStyles(disabled)
        // Missing states take the accumulated default, so all five slots are set whenever any
        // default exists.
        val newBasicStateStylingBlock = BasicStateStylingBlock(
            defaultState = defaultState,
            pressed = pressed ?: defaultState,
            hovered = hovered ?: defaultState,
            focussed = focussed ?: defaultState,
            disabled = disabled ?: defaultState
        )
        // Converting per entry keeps the output exactly as long as the input.
        styleBlockList.add(toTextStyles(newBasicStateStylingBlock))
    }
    return styleBlockList
}

/**
 * Merges field by field: the receiver's fields take precedence and second fills only its nulls.
 * For example, receiver fontSize 16 with no color, merged with second fontSize 12 and color blue,
 * gives 16 and blue.
 */
internal fun TextStylingProperties?.mergeTextStyles(
    second: TextStylingProperties?
) : TextStylingProperties? {
    // Returns null only when both inputs are null; if one side is null, the result copies the
    // other side's fields.
    if (this == null && second == null) return null
    // Arguments are positional, so their order must match the TextStylingProperties constructor.
    return TextStylingProperties(
        this?.textColor ?: second?.textColor,
        this?.fontSize ?: second?.fontSize,
        this?.fontFamily ?: second?.fontFamily,
        this?.fontWeight ?: second?.fontWeight,
        this?.lineHeight ?: second?.lineHeight,
        this?.horizontalTextAlign ?: second?.horizontalTextAlign,
        this?.baselineTextAlign ?: second?.baselineTextAlign,
        this?.fontStyle ?: second?.fontStyle,
        this?.textTransform ?: second?.textTransform,
        this?.letterSpacing ?: second?.letterSpacing,
        this?.textDecoration ?: second?.textDecoration,
        this?.lineLimit ?: second?.lineLimit,
    )
}

/**
 * Builds a LinkTextModel like toPlacementContent does. Here, though, general properties accumulate
 * across entries, link styling is collected separately, and a link open target is resolved.
 */
internal fun RichTextModel<WhenPredicate>.toOfferContent(
    breakPoints: Map<String, Any>?,
    layout: OfferLayout?,
    layoutId: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseTextModel {
    val transitions = styles?.conditionalTransitions?.let { networkConditionalStyleTransitions ->
        val predicates = networkConditionalStyleTransitions.predicates.map {
            it.mapPredicate(layoutType)
        }
        PredicatedStyleModel(
            predicates = predicates,
            order = networkConditionalStyleTransitions.duration,
            style = buildElementModel(
                null,
                networkConditionalStyleTransitions.value.own?.background,
                null,
                networkConditionalStyleTransitions.value.own?.dimension,
                networkConditionalStyleTransitions.value.own?.flexChild,
                networkConditionalStyleTransitions.value.own?.spacing,
                networkConditionalStyleTransitions.value.own?.text
            )
        )
    }

    val stylingProperties = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()

    // General properties accumulate across entries, per state
    var defaultGeneralProperties: NetworkGeneralProperties? = null
    var pressedGeneralProperties: NetworkGeneralProperties? = null
    var hoveredGeneralProperties: NetworkGeneralProperties? = null
    var focussedGeneralProperties: NetworkGeneralProperties? = null
    var disabledGeneralProperties: NetworkGeneralProperties? = null
    // Each entry's general properties are merged into the running per-state values before mapping.
    // Element n of styleColorProperties therefore reflects entries 0 to n, whereas
    // toPlacementContent maps each entry on its own.
    val styleColorProperties = styles?.elements?.own?.map {
        stylingProperties.add(
            BasicStateStylingBlock(
                it.defaultState?.text,
                it.pressed?.text,
                it.hovered?.text,
                it.focussed?.text,
                it.disabled?.text
            )
        )
        // The cast throws if mergeElement returns anything other than a NetworkGeneralProperties,
        // so the default value is non-null after every iteration.
        defaultGeneralProperties = mergeElement(NetworkGeneralProperties(
            it.defaultState.dimension,
            it.defaultState.spacing,
            it.defaultState.flexChild,
            it.defaultState.background
        ), defaultGeneralProperties) as NetworkGeneralProperties
        // A missing pressed state passes null as the first argument, so the result depends on how
        // mergeElement treats the previous value.
        pressedGeneralProperties = mergeElement(it.pressed?.let { pressed ->
            NetworkGeneralProperties(pressed.dimension, pressed.spacing, pressed.flexChild, pressed.background)
        }, pressedGeneralProperties)
        hoveredGeneralProperties = mergeElement(it.hovered?.let { hovered ->
            NetworkGeneralProperties(hovered.dimension, hovered.spacing, hovered.flexChild, hovered.background)
        }, hoveredGeneralProperties)
        focussedGeneralProperties = mergeElement(it.focussed?.let { focussed ->
            NetworkGeneralProperties(focussed.dimension, focussed.spacing, focussed.flexChild, focussed.background)
        }, focussedGeneralProperties)
        disabledGeneralProperties = mergeElement(it.disabled?.let { disabled ->
            NetworkGeneralProperties(disabled.dimension, disabled.spacing, disabled.flexChild, disabled.background)
        }, disabledGeneralProperties)
        // The non-null assertion holds because the cast above assigned the default in this same
        // iteration.
        mapStyleProperties(
            BasicStateStylingBlock(
                defaultGeneralProperties!!,
                pressedGeneralProperties,
                hoveredGeneralProperties,
                focussedGeneralProperties,
                disabledGeneralProperties
            )
        )
    }

    // Link text goes through toStyleOverride, so only fields supported by inline styling are set.
    val linkStylingProperties = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    // Each link entry contributes one block; missing non-default states stay null here and are
    // filled from the link default by mergeStyleProperties.
    styles?.elements?.link?.forEach { state ->
        linkStylingProperties.add(
            BasicStateStylingBlock(
                state.defaultState.text.toStyleOverride(),
                state.pressed?.text?.toStyleOverride(),
                state.hovered?.text?.toStyleOverride(),
                state.focussed?.text?.toStyleOverride(),
                state.disabled?.text?.toStyleOverride()
            )
        )
    }

    val style = toBreakPointMap(breakPoints)
    // Plain and link styles are merged independently, so link states never inherit from plain
    // defaults.
    val defaultStyles = mergeStyleProperties(stylingProperties)
    val linkStyle = mergeStyleProperties(linkStylingProperties)
    // Only Internally maps to Internally; any other value, including null, opens externally.
    val linkTarget = when (this.openLinks) {
        LinkOpenTarget.Internally -> com.raltetia.core.model.layout.LinkOpenTarget.Internally
        else -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
    }
    val value = dataBinding.bindValue(this.value, layoutId, layout)
    // As in the plain builder, only the first own entry's default flexChild order is used, falling
    // back to 0.
    val order = styles?.elements?.own
        ?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0
    return BaseTextModel.LinkTextModel(
        properties = styleColorProperties,
        transitionProperties = transitions,
        breakpoints = style,
        order = order,
        style = defaultStyles,
        linkOpenTarget = linkTarget,
        linkStyle = linkStyle,
        text = value ?: ContainerStyle.ContainerEmpty
    )
}

/**
 * Converts each of the five slots independently; a null slot still yields a model, with null or
 * fallback fields.
 */
internal fun toTextStyles(
    properties: BasicStateStylingBlock<TextStylingProperties?>
): BasicStateBlock<TextStylingPropertiesModel> {
    return BasicStateBlock(
        defaultState = properties.defaultState.toTextStyle(),
        pressed = properties.pressed.toTextStyle(),
        hovered = properties.hovered.toTextStyle(),
        focussed = properties.focussed.toTextStyle(),
        disabled = properties.disabled.toTextStyle(),
    )
}

/**
 * A null receiver gives a model with null pass-through fields, and each enum field takes its
 * mapper's null case. Horizontal alignment becomes BannerWarning and fontStyle becomes SwitchOff,
 * while weight, baseline, transform and decoration become null.
 */
internal fun TextStylingProperties?.toTextStyle(): TextStylingPropertiesModel {
    return TextStylingPropertiesModel(
        textColor = this?.textColor?.mapColor(),
        fontSize = this?.fontSize,
        fontFamily = this?.fontFamily,
        fontWeight = this?.fontWeight.toFontWeight(),
        lineHeight = this?.lineHeight,
        horizontalTextAlign = this?.horizontalTextAlign.toFontJustification(),
        baselineTextAlign = this?.baselineTextAlign.toBaselineAlignment(),
        fontStyle = this?.fontStyle.toFontStyle(),
        textTransform = this?.textTransform.toTextTransform(),
        letterSpacing = this?.letterSpacing,
        textDecoration = this?.textDecoration.toTextDecoration(),
        lineLimit = this?.lineLimit
    )
}

/**
 * Never returns null: Left, null and any unlisted value all give BannerWarning, and the other five
 * justifications each map to their own value.
 */
internal fun FontJustification?.toFontJustification(): Banner {
    return when (this) {
        FontJustification.Left -> Banner.BannerWarning
        FontJustification.Right -> Banner.BannerError
        FontJustification.Center -> Banner.BannerTop
        FontJustification.Start -> Banner.BannerHidden
        FontJustification.End -> Banner.BannerBottom
        FontJustification.Justify -> Banner.BannerInfo
        else -> Banner.BannerWarning
    }
}

/**
 * Null or any unlisted value gives null.
 */
internal fun FontBaselineAlignment?.toBaselineAlignment(): Card2? {
    return when (this) {
        FontBaselineAlignment.Super -> Card2.CardOutlined
        FontBaselineAlignment.Sub -> Card2.CardExpanded
        FontBaselineAlignment.Baseline -> Card2.CardCompact
        else -> null
    }
}

/**
 * Only Italic maps to SwitchOn; everything else, including null, gives SwitchOff.
 */
internal fun FontStyle?.toFontStyle(): Switch {
    return when (this) {
        FontStyle.Italic -> Switch.SwitchOn
        else -> Switch.SwitchOff
    }
}

/**
 * The nine weights map one to one; null or any other value gives null.
 */
internal fun FontWeight?.toFontWeight(): ScreenState? {
    return when (this) {
        FontWeight.W100 -> ScreenState.ScreenStateLoading
        FontWeight.W200 -> ScreenState.ScreenStateError
        FontWeight.W300 -> ScreenState.ScreenStateEmpty
        FontWeight.W400 -> ScreenState.ScreenStateContent
        FontWeight.W500 -> ScreenState.ScreenStateIdle
        FontWeight.W600 -> ScreenState.ScreenStateRefreshing
        FontWeight.W700 -> ScreenState.ScreenStatePaused
        FontWeight.W800 -> ScreenState.ScreenStateStopped
        FontWeight.W900 -> ScreenState.ScreenStateDismissed
        else -> null
    }
}

/**
 * The when lists every case including null and has no else branch, so a new TextDecoration
 * constant would stop this from compiling rather than fall through.
 */
internal fun TextDecoration?.toTextDecoration() : Divider? {
    return when (this) {
        TextDecoration.Underline -> Divider.DividerVertical
        TextDecoration.StrikeThrough -> Divider.DividerInset
        TextDecoration.None -> Divider.DividerHorizontal
        null -> null
    }
}

/**
 * This is exhaustive with an explicit null branch, like the decoration mapper.
 */
internal fun TextTransform?.toTextTransform() : Progress? {
    return when (this) {
        TextTransform.Capitalize -> Progress.ProgressIndeterminate
        TextTransform.Uppercase -> Progress.ProgressComplete
        TextTransform.Lowercase -> Progress.ProgressDeterminate
        TextTransform.None -> Progress.ProgressBuffering
        null -> null
    }
}

// Inline styles have no line height, horizontal alignment or line limit; those keep their defaults
internal fun InlineTextStylingProperties?.toStyleOverride(): TextStylingProperties? {
    // A null receiver returns null rather than an empty style, so mergeStyleProperties still
    // treats that state as missing and fills it from the default.
    return this?.let {
        TextStylingProperties(
            textColor = it.textColor,
            fontSize = it.fontSize,
            fontFamily = it.fontFamily,
            fontWeight = it.fontWeight,
            baselineTextAlign = it.baselineTextAlign,
            fontStyle = it.fontStyle,
            textTransform = it.textTransform,
            letterSpacing = it.letterSpacing,
            textDecoration = it.textDecoration
        )
    }
}
