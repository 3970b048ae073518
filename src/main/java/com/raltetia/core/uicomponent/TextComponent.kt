/*
 * Draws a text element, either as plain Compose Text or as HTML-capable rich text with styled
 * links. Styles are picked by clamped breakpoint and pseudo state (focused, hovered, pressed,
 * disabled). A transition style then overrides colour, size, weight and line count. The content
 * comes from the model's source, with offer page placeholders filled in before drawing. Fonts go
 * through getFontFamily, which remembers each resolved family per family, weight and style.
 */
package com.raltetia.core.uicomponent

import androidx.compose.material3.Text
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.raltetia.core.designsystem.component.RoktHtmlText
import com.raltetia.core.designsystem.component.SpanTransform
import com.raltetia.core.di.LocalFontFamilyStoreProvider
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ColumnChildGroup
import com.raltetia.core.uimodel.ContentSource
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.RichTextUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.TextStylingUiModel
import com.raltetia.core.uimodel.TextTransformUiModel
import com.raltetia.core.uimodel.TextUiModel
import com.raltetia.core.uimodel.clampViewableIndex
import com.raltetia.core.uimodel.resolvePseudoStateValue
import kotlin.math.ceil
import kotlin.math.min

/**
 * Returns without drawing anything when the content source is neither Text nor CurrentIndex, or
 * when the resolved text is empty.
 */
@Composable
internal fun TextComponent(
    uiModel: TextUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val modifierProperties = (uiModel as? ColumnChildGroup)?.properties
    val modifierPropertiesSize = modifierProperties?.size ?: 0
    // Clamps the breakpoint to the last modifier entry. With 3 entries and breakpointIndex 5,
    // index is 2. With no entries, or a model that is not a ColumnChildGroup, index is 0.
    val index = if (breakpointIndex <= modifierPropertiesSize - 1) {
        breakpointIndex
    } else {
        if (modifierProperties.isNullOrEmpty()) {
            0
        } else {
            modifierPropertiesSize - 1
        }
    }
    // Null when the model carries no modifier properties. It is passed on to updateTransitionData.
    val modStyle = resolvePseudoStateValue(
        pseudoState = pseudoState,
        breakpointIndex = index,
        values = modifierProperties
    )

    // When no pseudo-state value resolves, this falls back to the first entry's default styling.
    // So styling must hold at least one entry.
    val textStyle = resolvePseudoStateValue<TextStylingUiModel>(
        pseudoState = pseudoState,
        breakpointIndex = index,
        values = uiModel.styling
    ) ?: uiModel.styling[0].default!!

    // This call gets the unclamped breakpointIndex rather than index. The resulting style may be
    // null, in which case every override below falls back to textStyle.
    val finalStyle = getStateStyle(
        transitionProperty = uiModel.transitionProperty,
        transitionPredicates = uiModel.transitionPredicates,
        windowSize = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex
    ).value

    // Combines the transition style, the modifier style and visibility. Its result only feeds
    // getModifier, whose modifier is chained after the caller's modifier in both render branches.
    val transitionData = updateTransitionData(finalStyle, modStyle, componentState.isVisible)
    // The text's colour, size, weight and line count, where the transition style sets them.
    val textColor = finalStyle?.textColor?.toColor(componentState.isDarkModeEnabled)
        ?.takeIf { it != Color.Unspecified } ?: textStyle.textColor
    val fontSize = finalStyle?.fontSize ?: textStyle.fontSize
    val fontWeight = finalStyle?.fontWeight ?: textStyle.fontWeight
    val maxLines = finalStyle?.maxLines ?: textStyle.maxLines

    val finalModifier = getModifier(transitionData, componentState.isVisible, componentState.isDarkModeEnabled)

    // The clamped value is passed to replaceOfferPlaceholders as the page size used in its offer
    // arithmetic.
    val viewableIndex = clampViewableIndex(breakpointIndex, componentState.viewableItems)
    // CurrentIndex shows the selected index counted from one, so selectedIndex 0 shows "1".
    val text = when (val rawText = textStyle.text) {
        is ContentSource.Text -> replaceOfferPlaceholders(rawText.text, componentState, viewableIndex)
        is ContentSource.CurrentIndex -> (componentState.selectedIndex + 1).toString()
        else -> return
    }

    // An empty string skips layout entirely, so the modifier is not applied either.
    if (text.isEmpty()) {
        return
    }

    if (uiModel is RichTextUiModel) {
        val linkStyle = uiModel.linkStyling
        // This clamps the same way as the modifier index above. With an empty list (plain text),
        // getOrNull below yields null and the link takes the body text's style.
        val linkIndex = if (breakpointIndex <= linkStyle.size - 1) {
            breakpointIndex
        } else {
            if (linkStyle.isEmpty()) {
                0
            } else {
                linkStyle.size - 1
            }
        }
        val linkStylingUiModel = linkStyle.getOrNull(linkIndex)

        val linkState = linkStylingUiModel?.focussed
        val linkHover = linkStylingUiModel?.hovered
        val linkPress = linkStylingUiModel?.pressed
        val linkDisabled = linkStylingUiModel?.disabled

        // Focused wins over hovered, hovered over pressed, and pressed over disabled. A state only
        // counts when the link styling sets a style for it. Otherwise the fallback order is the
        // clamped entry's default, then the first entry's default, then the body textStyle.
        val state = when {
            pseudoState.isFocused && linkState != null -> linkState
            pseudoState.isHovered && linkHover != null -> linkHover
            pseudoState.isPressed && linkPress != null -> linkPress
            pseudoState.isDisabled && linkDisabled != null -> linkDisabled
            else -> linkStylingUiModel?.default ?: linkStyle.getOrNull(0)?.default ?: textStyle
        }
        // Falls back to textColor, which already includes any transition colour override.
        val linkDefaultColor = if (state.textColor == Color.Unspecified) {
            textColor
        } else {
            state.textColor
        }
        // An unspecified link size takes the body fontSize, which already includes any transition
        // override.
        val linkFontSize = if (state.fontSize == TextUnit.Unspecified) {
            fontSize
        } else {
            state.fontSize
        }
        // Null link properties inherit from the body style, while fontWeight inherits the
        // transition-adjusted weight.
        val linkFontFamily = state.fontFamily ?: textStyle.fontFamily
        val linkFontWeight = state.fontWeight ?: fontWeight
        val linkFontStyle = state.fontStyle ?: textStyle.fontStyle
        val linkBaselineShift = state.baselineShift ?: textStyle.baselineShift
        // Unlike colour and size, letter spacing inherits from textStyle directly, since the
        // transition style does not set it.
        val linkLetterSpacing = if (state.letterSpacing == TextUnit.Unspecified) {
            textStyle.letterSpacing
        } else {
            state.letterSpacing
        }
        val linkTextDecoration = state.textDecoration ?: textStyle.textDecoration

        // Applied to URL spans inside the rich text. A null font resolution falls back to
        // FontFamily.Default.
        val linkTextStyle = SpanStyle(
            color = linkDefaultColor,
            fontSize = linkFontSize,
            fontFamily = getFontFamily(
                fontFamily = linkFontFamily,
                fontWeight = linkFontWeight,
                fontStyle = linkFontStyle,
                onEventSent = onEventSent
            ) ?: FontFamily.Default,
            fontWeight = linkFontWeight,
            fontStyle = linkFontStyle,
            letterSpacing = linkLetterSpacing,
            baselineShift = linkBaselineShift,
            textDecoration = linkTextDecoration,
        )

        // The text transform comes from the chosen link state and applies to the link spans.
        val spanTransform = getSpanTextTransform(state.textTransform)
        // A tapped link sends a URL selection with the tapped URL and the model's linkTarget.
        RoktHtmlText(
            text = text,
            textColor = textColor,
            fontSize = fontSize,
            lineHeight = textStyle.lineHeight,
            letterSpacing = textStyle.letterSpacing,
            modifier = modifier.then(finalModifier),
            fontFamily = getFontFamily(
                fontFamily = textStyle.fontFamily,
                fontWeight = fontWeight,
                fontStyle = textStyle.fontStyle,
                onEventSent = onEventSent
            )
                ?: FontFamily.Default,
            fontWeight = fontWeight,
            textAlign = textStyle.textAlign,
            baselineShift = textStyle.baselineShift,
            fontStyle = textStyle.fontStyle,
            textDecoration = textStyle.textDecoration,
            linkClicked = { url ->
                onEventSent(UiAction.UrlSelection(url, uiModel.linkTarget))
            },
            spanTransform = spanTransform,
            urlSpanStyle = linkTextStyle,
            maxLines = maxLines
        )
    } else {
        // Plain text is cut with an ellipsis once it exceeds maxLines.
        Text(
            text = text,
            modifier = modifier.then(finalModifier),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = TextStyle(
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontStyle = textStyle.fontStyle,
                fontFamily = getFontFamily(
                    fontFamily = textStyle.fontFamily,
                    fontWeight = fontWeight,
                    fontStyle = textStyle.fontStyle,
                    onEventSent = onEventSent
                )
                    ?: FontFamily.Default,
                letterSpacing = textStyle.letterSpacing,
                baselineShift = textStyle.baselineShift,
                textDecoration = textStyle.textDecoration,
                textAlign = textStyle.textAlign,
                lineHeight = textStyle.lineHeight
            )
        )
    }
}

/**
 * Returns null for a null family without touching the store. Every caller in this file then
 * substitutes FontFamily.Default.
 */
@Composable
fun getFontFamily(
    fontFamily: String?,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyle? = null,
    onEventSent: (UiAction) -> Unit
): FontFamily? {
    // The composition locals are read here because remember's calculation lambda is not composable
    // and cannot read them itself.
    val context = LocalContext.current
    val fontFamilyStore = LocalFontFamilyStoreProvider.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // The resolved family is kept while this call stays in composition, and is resolved again
    // when the family, weight or style changes.
    return remember(fontFamily, fontWeight, fontStyle) {
        fontFamily?.let {
            fontFamilyStore.resolveTypeface(
                it,
                context,
                fontFamilyResolver,
                fontWeight,
                fontStyle,
                onEventSent
            )
        }
    }
}

/**
 * Maps each model transform to the matching span transform, remembered per textTransform value.
 */
@Composable
fun getSpanTextTransform(textTransform: TextTransformUiModel): SpanTransform = remember(textTransform) {
    // This when has no else branch and is used as a value. A new TextTransformUiModel case must
    // therefore be added here before the code compiles.
    when (textTransform) {
        TextTransformUiModel.None -> SpanTransform.None
        TextTransformUiModel.Capitalize -> SpanTransform.Capitalize
        TextTransformUiModel.UpperCase -> SpanTransform.UpperCase
        TextTransformUiModel.Lowercase -> SpanTransform.Lowercase
    }
}

// Fills in the current and total offer page numbers for the given page size.
fun replaceOfferPlaceholders(
    inputText: String,
    componentState: ScreenConfig,
    viewableItems: Int
): String {
    // Example: selectedIndex 5, itemCount 6, page size 2. currentOffer is ceil(2.5) + 1 = 4, and
    // totalOffers is ceil(3.0) = 3. The placeholder then gets min(4, 3) = 3, so the current page
    // never shows above the total.
    val currentOffer =
        ceil((componentState.selectedIndex.toDouble() / viewableItems.toDouble())).toInt() + 1
    // A partly filled last page counts as a page, so 5 items at 2 per page gives 3.
    val totalOffers = ceil(componentState.itemCount.toDouble() / viewableItems).toInt()
    val offersData =
        mapOf(
            "%^CURRENT_OFFER^%" to min(currentOffer, totalOffers).toString(),
            "%^TOTAL_OFFERS^%" to totalOffers.toString()
        )
    // Each placeholder is replaced at every occurrence, matching case exactly. Text without
    // placeholders comes back unchanged.
    var resultText = inputText
    offersData.entries.forEach {
        resultText = resultText.replace(it.key, it.value, false)
    }
    return resultText
}
