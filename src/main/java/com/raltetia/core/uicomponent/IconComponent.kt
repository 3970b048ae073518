/*
 * Renders an icon as a single Text whose glyph comes from the styling's text content. It picks a
 * properties entry for the breakpoint and resolves the pseudo-state values. It then passes the
 * selector state and the resolved properties into the transition helper and turns the animated
 * result into a Modifier. A TextStyle is built from the resolved styling.
 */
package com.raltetia.core.uicomponent

import androidx.compose.material3.Text
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ContentSource
import com.raltetia.core.uimodel.IconUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.TextStylingUiModel
import com.raltetia.core.uimodel.resolvePseudoStateValue

@Suppress("LongMethod")
@Composable
internal fun IconComponent(
    uiModel: IconUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clamp the breakpoint index to the last available properties entry
    val modelIndex = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else {
        // With three properties and breakpointIndex 5 this yields 2, and with null or empty
        // properties it yields 0.
        if (uiModel.properties.isNullOrEmpty()) {
            0
        } else {
            (uiModel.properties?.size ?: 0) - 1
        }
    }

    val animatableState =
        resolvePseudoStateValue(pseudoState, modelIndex, uiModel.properties)

    val selectorState = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )

    // The current value of the selector state and the pseudo-state-resolved properties go into the
    // transition together with visibility, and the animated result feeds getModifier below.
    val animatedState = updateTransitionData(selectorState.value, animatableState, componentState.isVisible)

    val modifierState = getModifier(animatedState, componentState.isVisible, componentState.isDarkModeEnabled)

    // When the pseudo-state lookup gives null, the default of the first styling entry is used;
    // that indexing throws on an empty list, and the cast throws if the default is not a
    // TextStylingUiModel.
    val styling = resolvePseudoStateValue(pseudoState, modelIndex, uiModel.styling)
        ?: uiModel.styling[0].default as TextStylingUiModel

    val content = styling.text
    // Only plain text content is drawn, so any other ContentSource renders nothing.
    if (content !is ContentSource.Text) return

    val text = content.text

    // Empty text also emits nothing, so neither the modifier nor the font lookup is applied.
    if (text.isNotEmpty()) {
        // The font family falls back to a fixed icon font name when styling has none, and to
        // FontFamily.Default when getFontFamily returns null.
        Text(
            text = text,
            modifier = modifier.then(modifierState),
            style = TextStyle(
                fontSize = styling.fontSize,
                fontFamily = getFontFamily(
                    styling.fontFamily ?: "rokt-icons",
                    styling.fontWeight,
                    onEventSent = onEventSent,
                ) ?: FontFamily.Default,
                fontWeight = styling.fontWeight,
                textAlign = styling.textAlign,
                lineHeight = styling.lineHeight,
                color = styling.textColor,
                baselineShift = styling.baselineShift,
                textDecoration = styling.textDecoration,
                fontStyle = styling.fontStyle,
                letterSpacing = styling.letterSpacing,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = styling.maxLines,
        )
    }
}
