/*
 * Converts a container model into an icon UI element. Each properties block becomes a state block,
 * and styles become text-styling groups. When no styles are given, a single black, start-aligned
 * styling with unlimited lines is used instead. A transition is read only when the transition
 * properties are a predicated style. When the first block's default background has an image, every
 * state drops its background and the icon goes to the background factory, which may return null
 * and leave the bare icon.
 */
package com.raltetia.core.uimodel

import layout.model.BackgroundPropertiesModel
import layout.model.ContainerModel
import layout.model.PredicatedStyleModel
import layout.model.Progress
import layout.style.ContainerStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

@OptIn(ExperimentalRoktApi::class)
@Suppress("CyclomaticComplexMethod")
internal fun ContainerModel.toIconUiModel(
    isPreview: Boolean
): ElementUiModel {
    // Only the first block's default state decides whether a background image exists, so later
    // blocks and other states are not checked.
    val firstBlockProperty = properties?.firstOrNull()?.defaultState?.background
    val isRequiredBackgroundImage = firstBlockProperty?.backgroundImage != null
    // The background image is drawn by the background wrapper, so every state drops it
    val properties = this.properties?.mapIndexed { index, block ->
        val blockModel = if (isRequiredBackgroundImage) {
            block.copy(
                defaultState = block.defaultState.copy(background = null),
                pressed = block.pressed?.copy(background = null),
                hovered = block.hovered?.copy(background = null),
                focussed = block.focussed?.copy(background = null),
                disabled = block.disabled?.copy(background = null)
            )
        } else {
            block
        }
        // Borders pair with blocks by index, and getOrNull gives null past the end of the list.
        // For example, three blocks and one border entry give a border only to the first block.
        blockModel.toBasicStateBlockUiModel(null, borderProperties?.getOrNull(index))
    }
    val stylings = if (!styles.isNullOrEmpty()) {
        styles!!.map { stylingModel ->
            toStyledTextGroup(alignment ?: ContainerStyle.ContainerEmpty, stylingModel, isPreview)
        }
    } else {
        listOf(
            BasicStateBlockUiModel(
                TextStylingUiModel(
                    text = toTextContentUiModel(alignment ?: ContainerStyle.ContainerEmpty, Progress.ProgressBuffering),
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

    // The safe cast means any other transition type leaves the style, predicates and duration at
    // null or zero.
    val transitionProperty = (transitionProperties as? PredicatedStyleModel)
    val transitionStyle = transitionProperty?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary, it.overrides)
    }
    val predicates = transitionProperty?.predicates?.map {
        it.toUiPredicate()
    }
    val transitionDuration = transitionProperty?.order ?: 0

    val iconUiModel = IconUiModel(
        properties = properties,
        styling = stylings,
        accessibilityHidden = enabled,
        transitionProperty = transitionStyle,
        transitionPredicates = predicates,
        transitionDuration = transitionDuration
    )

    return if (isRequiredBackgroundImage) {
        // The factory gets the first mapped block's default state, whose background is already
        // removed, together with the original background model that holds the image.
        LayoutUiModelFactory.buildBackgroundUiModel(
            iconUiModel,
            properties!![0].default!!,
            firstBlockProperty as BackgroundPropertiesModel,
            transitionStyle,
            predicates,
            transitionDuration,
            isPreview
        ) ?: iconUiModel
    } else {
        iconUiModel
    }
}
