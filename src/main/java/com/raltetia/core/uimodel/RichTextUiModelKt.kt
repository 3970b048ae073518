/*
 * Converts layout text models into Compose-ready text UI models. toRichTextUiModel is the entry
 * point: it builds container properties from properties, and removes backgrounds when the first
 * default state has a background image. It builds text styling blocks through toStyledTextGroup
 * and toSpanStyle, reads transition data, and wraps the result in a background model when one
 * applies. toSpanStyle uses the small enum mappers at the top to turn each layout enum into a
 * Compose value, and uses toTextContentUiModel and getTransformText to apply the text transform to
 * literal text. Missing values fall back to black text, unspecified sizes and no line limit.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import layout.style.ContainerStyle
import layout.model.BackgroundPropertiesModel
import layout.model.BaseTextModel
import layout.model.BasicStateBlock
import layout.model.Banner
import layout.model.Card2
import layout.model.Divider
import layout.model.PredicatedStyleModel
import layout.model.Progress
import layout.model.ScreenState
import layout.model.Switch
import layout.model.TextStylingPropertiesModel
import layout.model.select
import java.util.Locale

/**
 * Returns the Compose BaselineShift multipliers: Subscript is -0.5, Superscript 0.5 and None 0, so
 * null gives no shift. toSpanStyle wraps the float back into a BaselineShift.
 */
internal fun Card2?.toTextAlignAmount(): Float {
    return when (this) {
        Card2.CardExpanded -> BaselineShift.Subscript.multiplier
        Card2.CardOutlined -> BaselineShift.Superscript.multiplier
        Card2.CardCompact, null -> BaselineShift.None.multiplier
    }
}

/**
 * Null stays null, so the span leaves the font style unset rather than forcing Normal.
 */
internal fun Switch?.toFontStyle(): FontStyle? {
    return when (this) {
        Switch.SwitchOn -> FontStyle.Italic
        Switch.SwitchOff -> FontStyle.Normal
        null -> null
    }
}

/**
 * Each of the nine states takes one weight from W100 to W900 in the order listed; null leaves the
 * weight unset.
 */
internal fun ScreenState?.toFontWeight(): FontWeight? {
    return when (this) {
        ScreenState.ScreenStateLoading -> FontWeight.W100
        ScreenState.ScreenStateError -> FontWeight.W200
        ScreenState.ScreenStateEmpty -> FontWeight.W300
        ScreenState.ScreenStateContent -> FontWeight.W400
        ScreenState.ScreenStateIdle -> FontWeight.W500
        ScreenState.ScreenStateRefreshing -> FontWeight.W600
        ScreenState.ScreenStatePaused -> FontWeight.W700
        ScreenState.ScreenStateStopped -> FontWeight.W800
        ScreenState.ScreenStateDismissed -> FontWeight.W900
        null -> null
    }
}

/**
 * Takes a non-null value, so every text style gets an explicit alignment; the when covers all six
 * entries without an else.
 */
internal fun toHorizontalTextAlign(horizontalTextAlign: Banner): TextAlign {
    return when (horizontalTextAlign) {
        Banner.BannerTop -> TextAlign.Center
        Banner.BannerBottom -> TextAlign.End
        Banner.BannerInfo -> TextAlign.Justify
        Banner.BannerWarning -> TextAlign.Left
        Banner.BannerError -> TextAlign.Right
        Banner.BannerHidden -> TextAlign.Start
    }
}

/**
 * DividerHorizontal gives an explicit None decoration, while null leaves decoration unset.
 */
internal fun Divider?.toTextDecoration(): TextDecoration? {
    return when (this) {
        Divider.DividerVertical -> TextDecoration.Underline
        Divider.DividerInset -> TextDecoration.LineThrough
        Divider.DividerHorizontal -> TextDecoration.None
        null -> null
    }
}

/**
 * Unlike the other nullable mappers, this one never returns null: both null and ProgressBuffering
 * give None.
 */
internal fun Progress?.toTextTransform(): TextTransformUiModel {
    return when (this) {
        Progress.ProgressIndeterminate -> TextTransformUiModel.Capitalize
        Progress.ProgressDeterminate -> TextTransformUiModel.Lowercase
        Progress.ProgressBuffering -> TextTransformUiModel.None
        Progress.ProgressComplete -> TextTransformUiModel.UpperCase
        else -> TextTransformUiModel.None
    }
}

/**
 * A null placeholder skips the when and passes the container straight to toBindStateUiModel. With
 * a placeholder, bindings still go to toBindStateUiModel, literal alignment text is transformed,
 * and empty containers become ContentSource.Empty.
 */
internal fun toTextContentUiModel(text: ContainerStyle, placeholder: Progress?): ContentSource {
    return placeholder?.let {
        when (text) {
            is ContainerStyle.ContainerBinding -> text.toBindStateUiModel()
            is ContainerStyle.ContainerAlignment -> {
                // Missing text becomes an empty string, which every transform returns unchanged.
                val value = text.text ?: ""
                ContentSource.Text(getTransformText(value, placeholder))
            }
            is ContainerStyle.ContainerEmpty -> ContentSource.Empty
        }
    } ?: text.toBindStateUiModel()
}

/**
 * The text is rewritten here, at conversion time, so literal content reaching the UI model is
 * already in its final case.
 */
internal fun getTransformText(text: String, placeholder: Progress?): String {
    return placeholder?.run {
        when (this) {
            // Splitting on single spaces keeps runs of spaces as empty words, so "hello  world"
            // becomes "Hello  World" with both spaces kept. Only a lowercase first letter is
            // title-cased, using the default locale, and the rest of each word is untouched, so
            // "iPhone" becomes "IPhone" but "ABC" stays as is.
            Progress.ProgressIndeterminate -> text
                .split(" ")
                .joinToString(" ") { word ->
                    if (word.isNotEmpty()) {
                        word[0]
                            .let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } + word.substring(1)
                    } else word
                }

            // lowercase and uppercase without arguments use the invariant locale, unlike the
            // title-casing above.
            Progress.ProgressDeterminate -> text.lowercase()
            Progress.ProgressComplete -> text.uppercase()
            Progress.ProgressBuffering -> text
        }
    } ?: text
}

/**
 * Every nullable property gets a fallback: color defaults to black; font size, line height and
 * letter spacing default to Unspecified; and a missing lineLimit defaults to Int.MAX_VALUE, which
 * means no line limit. textTransform is used twice: once to rewrite literal text and once as the
 * textTransform field.
 */
internal fun TextStylingPropertiesModel.toSpanStyle(
    text: ContainerStyle,
    isDark: Boolean
): TextStylingUiModel {
    return TextStylingUiModel(
        text = toTextContentUiModel(text, placeholder = textTransform),
        textColor = this.textColor?.select(isDark)?.parseColor() ?: Color.Black,
        fontSize = fontSize?.let { it.sp } ?: TextUnit.Unspecified,
        fontFamily = fontFamily,
        fontWeight = fontWeight.toFontWeight(),
        lineHeight = lineHeight?.let { it.sp } ?: TextUnit.Unspecified,
        textAlign = toHorizontalTextAlign(horizontalTextAlign),
        baselineShift = BaselineShift(baselineTextAlign.toTextAlignAmount()),
        fontStyle = fontStyle.toFontStyle(),
        letterSpacing = letterSpacing?.let { it.sp } ?: TextUnit.Unspecified,
        textDecoration = textDecoration.toTextDecoration(),
        textTransform = textTransform.toTextTransform(),
        maxLines = lineLimit ?: Int.MAX_VALUE
    )
}

internal fun BaseTextModel.toRichTextUiModel(isDark: Boolean): ElementUiModel? {
    // With a background image, every state is copied without its background
    val strippedBackgroundPairs = properties?.firstOrNull()?.defaultState?.background?.backgroundImage?.let {
        // Only the first entry's default state is checked, but when it has an image, every entry
        // and every state loses its background. The background then reaches the result only
        // through buildBackgroundUiModel below, which is given the unstripped background of the
        // first entry.
        properties?.map { style ->
            style.copy(
                defaultState = style.defaultState.copy(background = null),
                pressed = style.pressed?.copy(background = null),
                hovered = style.hovered?.copy(background = null),
                focussed = style.focussed?.copy(background = null),
                disabled = style.disabled?.copy(background = null)
            )
        }
    }

    // Uses the stripped copies when they exist and the original list otherwise; stays null when
    // properties is null.
    val layoutProperties = strippedBackgroundPairs?.map { style ->
        style.toBasicStateBlockUiModel(null)
    } ?: properties?.map { style ->
        style.toBasicStateBlockUiModel(null)
    }

    // With no styles, a single default block is used. It keeps literal text as is
    // (ProgressBuffering leaves it unchanged), is black and start-aligned, and has no line limit.
    val richTextProperties = if (styles.isEmpty()) {
        listOf(
            BasicStateBlockUiModel(
                default = TextStylingUiModel(
                    text = toTextContentUiModel(text, Progress.ProgressBuffering),
                    textColor = Color.Black,
                    fontSize = TextUnit.Unspecified,
                    lineHeight = TextUnit.Unspecified,
                    textAlign = TextAlign.Start,
                    letterSpacing = TextUnit.Unspecified,
                    maxLines = Int.MAX_VALUE
                )
            )
        )
    } else {
        // Each style block yields one group, in the same order as styles.
        styles.map { styles ->
            toStyledTextGroup(text = text, styles = styles, isDark = isDark)
        }
    }

    // Transition data is read only when transitionProperties is a PredicatedStyleModel; otherwise
    // style and predicates are null and position is 0.
    val transitionStyle = (transitionProperties as? PredicatedStyleModel)?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val predicates = (transitionProperties as? PredicatedStyleModel)?.predicates?.map {
        it.toUiPredicate()
    }
    // order is passed on as transitionDuration.
    val position = (transitionProperties as? PredicatedStyleModel)?.order ?: 0

    return when (this) {
        is BaseTextModel.PlainTextModel -> {
            // This repeats the test of the stripping step, so here properties is non-null and
            // non-empty, layoutProperties holds at least one block, and layoutProperties!![0]
            // cannot fail.
            if (properties?.firstOrNull()?.defaultState?.background?.backgroundImage != null) {
                // The first layout block's default must be a ModifierPropertiesUiModel and the
                // first background a BackgroundPropertiesModel, or the casts throw. If the builder
                // returns null, the same RichTextUiModel is built without a wrapper.
                LayoutUiModelFactory.buildBackgroundUiModel(
                    RichTextUiModel(
                        properties = layoutProperties,
                        styling = richTextProperties,
                        transitionProperty = transitionStyle,
                        transitionPredicates = predicates,
                        transitionDuration = position,
                        linkStyling = emptyList(),
                        linkTarget = toLinkTarget(linkOpenTarget)
                    ),
                    layoutProperties!![0].default as ModifierPropertiesUiModel,
                    properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel,
                    transitionProperty = transitionStyle,
                    transitionPredicates = predicates,
                    transitionDuration = position,
                    isDarkMode = isDark
                ) ?: RichTextUiModel(
                    properties = layoutProperties,
                    styling = richTextProperties,
                    transitionProperty = transitionStyle,
                    transitionPredicates = predicates,
                    transitionDuration = position,
                    linkStyling = emptyList(),
                    linkTarget = toLinkTarget(linkOpenTarget)
                )
            } else {
                // Plain text always carries an empty linkStyling list, so no link state styles
                // apply.
                RichTextUiModel(
                    properties = layoutProperties,
                    styling = richTextProperties,
                    transitionProperty = transitionStyle,
                    transitionPredicates = predicates,
                    transitionDuration = position,
                    linkStyling = emptyList(),
                    linkTarget = toLinkTarget(linkOpenTarget)
                )
            }
        }

        else -> {
            // Any non-plain model gets link styling. A LinkTextModel with link styles gets one
            // group per style, in order; anything else, including a LinkTextModel with none, gets
            // the same default block used for empty styles.
            val linkProperties =
                if (this is BaseTextModel.LinkTextModel && this.linkStyle.isNotEmpty()) {
                    this.linkStyle.map {
                        toStyledTextGroup(text = text, styles = it, isDark = isDark)
                    }
                } else {
                    listOf(
                        BasicStateBlockUiModel(
                            default = TextStylingUiModel(
                                text = toTextContentUiModel(text, Progress.ProgressBuffering),
                                textColor = Color.Black,
                                fontSize = TextUnit.Unspecified,
                                lineHeight = TextUnit.Unspecified,
                                textAlign = TextAlign.Start,
                                letterSpacing = TextUnit.Unspecified,
                                maxLines = Int.MAX_VALUE
                            )
                        )
                    )
                }

            // Mirrors the plain branch, with the same non-null guarantee for layoutProperties, and
            // differs only in passing linkProperties.
            if (properties?.firstOrNull()?.defaultState?.background?.backgroundImage != null) {
                // Falls back to the unwrapped model when the builder returns null, keeping the
                // computed link styling.
                LayoutUiModelFactory.buildBackgroundUiModel(
                    RichTextUiModel(
                        properties = layoutProperties,
                        styling = richTextProperties,
                        transitionProperty = transitionStyle,
                        transitionPredicates = predicates,
                        transitionDuration = position,
                        linkStyling = linkProperties,
                        linkTarget = toLinkTarget(linkOpenTarget)
                    ),
                    layoutProperties!![0].default as ModifierPropertiesUiModel,
                    properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel,
                    transitionProperty = transitionStyle,
                    transitionPredicates = predicates,
                    transitionDuration = position,
                    isDarkMode = isDark
                ) ?: run {
                    RichTextUiModel(
                        properties = layoutProperties,
                        styling = richTextProperties,
                        transitionProperty = transitionStyle,
                        transitionPredicates = predicates,
                        transitionDuration = position,
                        linkStyling = linkProperties,
                        linkTarget = toLinkTarget(linkOpenTarget)
                    )
                }
            } else {
                RichTextUiModel(
                    properties = layoutProperties,
                    styling = richTextProperties,
                    transitionProperty = transitionStyle,
                    transitionPredicates = predicates,
                    transitionDuration = position,
                    linkStyling = linkProperties,
                    linkTarget = toLinkTarget(linkOpenTarget)
                )
            }
        }
    }
}

/**
 * Each state block is converted with the same text and isDark, so all states show the same content
 * and differ only in styling.
 */
internal fun toStyledTextGroup(
    text: ContainerStyle,
    styles: BasicStateBlock<*>,
    isDark: Boolean
): BasicStateBlockUiModel<TextStylingUiModel> {
    // The default state must be a TextStylingPropertiesModel or this cast throws. The other states
    // are cast to the nullable type, so missing states stay null and are skipped by the safe
    // calls.
    val defaultStyle = (styles.defaultState as TextStylingPropertiesModel)
    return BasicStateBlockUiModel(
        default = defaultStyle.toSpanStyle(
            text = text,
            isDark = isDark
        ),
        pressed = (styles.pressed as TextStylingPropertiesModel?)?.toSpanStyle(
            text = text,
            isDark = isDark
        ),
        hovered = (styles.hovered as TextStylingPropertiesModel?)?.toSpanStyle(
            text = text,
            isDark = isDark
        ),
        focussed = (styles.focussed as TextStylingPropertiesModel?)?.toSpanStyle(
            text = text,
            isDark = isDark
        ),
        disabled = (styles.disabled as TextStylingPropertiesModel?)?.toSpanStyle(
            text = text,
            isDark = isDark
        ),
    )
}
