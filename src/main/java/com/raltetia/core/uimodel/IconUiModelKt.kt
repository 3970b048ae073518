package com.raltetia.core.uimodel

import layout.model.BackgroundPropertiesModel
import layout.model.ContainerModel
import layout.model.PredicatedStyleModel
import layout.model.Progress

@OptIn(ExperimentalRoktApi::class)
@Suppress("CyclomaticComplexMethod")
internal fun ContainerModel.toIconUiModel(
    isPreview: Boolean
): ElementUiModel {
    // Only the first block's default state decides whether a background-image wrapper is needed.
    val firstBlockProperty = properties?.firstOrNull()?.defaultState?.background
    val isRequiredBackgroundImage = firstBlockProperty?.backgroundImage != null
    // The background image is drawn by the background wrapper, so every state drops it
    val properties = this.properties?.mapIndexed { index, block ->
        val blockModel = if (isRequiredBackgroundImage) {
            // Unlike the grouped layout, every interaction state drops its background, not just
            // the default state.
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
        // Blocks pair with border properties by index. Blocks past the end of that list get null.
        blockModel.toComponentUiModels(
            iconStyle = null,
            component = borderProperties?.getOrNull(index),
        )
    }
    // With no styles, a single fallback styling is used. Its maxLines of Int.MAX_VALUE sets no
    // line limit.
    val stylings = if (styles.isNotEmpty()) {
        styles.map { stylingModel ->
            alignment.toStyledTextGroup(stylingModel, isPreview)
        }
    } else {
        listOf(
            BasicStateBlockUiModel(
                TextStylingUiModel(
                    fontFamily = alignment.toFontFamily(Progress.ProgressBuffering),
                    textColor = androidx.compose.ui.graphics.I_2.b.f(),
                    fontSize = androidx.compose.ui.unit.u_2.b.a(),
                    lineHeight = androidx.compose.ui.unit.u_2.b.a(),
                    textAlign = androidx.compose.ui.text.style.i_2.b.f(),
                    letterSpacing = androidx.compose.ui.unit.u_2.b.a(),
                    maxLines = Int.MAX_VALUE
                )
            )
        )
    }

    // Only a PredicatedStyleModel supplies transition data. Otherwise the duration defaults to 0.
    val transitionProperty = (transitionProperties as? PredicatedStyleModel)
    val transitionStyle = transitionProperty?.style?.let {
        it.primary.toStyleUiModel(it.secondary, it.overrides)
    }
    val predicates = transitionProperty?.predicates?.map {
        it.toUiPredicate()
    }
    val transitionDuration = transitionProperty?.order ?: 0

    val iconUiModel = IconUiModel(
        properties = properties,
        styling = stylings,
        accessibilityHidden = isEnabled,
        transitionProperty = transitionStyle,
        transitionPredicates = predicates,
        transitionDuration = transitionDuration
    )

    return if (isRequiredBackgroundImage) {
        LayoutUiModelFactory.buildBackgroundUiModel(
            layout = iconUiModel,
            properties!![0].default,
            background = firstBlockProperty as BackgroundPropertiesModel,
            transitionStyle = transitionStyle,
            predicates = predicates,
            transitionDuration = transitionDuration,
            isPreview = isPreview
        ) ?: iconUiModel
    } else {
        iconUiModel
    }
}
