/*
 * Converts a grouped model into a layout UI element with its converted children, content
 * alignments, viewable-item setting and transition. Properties are mapped twice. The first mapping
 * keeps every property as groupedProperties. The second clears the default-state background for
 * the layout's own styling when the first default background has an image. In that case the layout
 * goes to the background factory, and a null result rebuilds the GroupedUiModel with the full
 * properties. Unlike the icon mapping, the transition style here is built without overrides.
 */
package com.raltetia.core.uimodel

import layout.model.BackgroundPropertiesModel
import layout.model.GroupedModel
import layout.model.PredicatedStyleModel

@OptIn(ExperimentalRoktApi::class)
internal fun GroupedModel.toLayoutUiModel(
    isPreview: Boolean
): ElementUiModel {
    // Each container entry gives one alignment, built from its default-state arrangement and
    // alignment. With no container properties, a single top-start alignment is used.
    val containerStyles = containerProperties?.map { container ->
        StatelessStyleUiModel(
            LayoutUiModelFactory.toComposeAlignment(
                container.arrangements.defaultState,
                container.alignments.defaultState
            )
        )
    } ?: listOf(StatelessStyleUiModel(androidx.compose.ui.Alignment.TopStart))
    val transitionProperty = (transitionProperties as? PredicatedStyleModel)
    val transitionStyle = transitionProperty?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val predicates = transitionProperty?.predicates?.map {
        it.toUiPredicate()
    }
    val transitionDuration = transitionProperty?.order ?: 0
    val viewableItems = settings.viewableItems
    val transition = TransitionUiModelMapper.toTransitionUiModel(settings.transition)
    // Children are converted with the same preview flag passed to this layout.
    val childrenUiModel = children.map {
        it.toUiModel(isPreview)
    }
    val firstGroupedPropertiesBackground = properties?.firstOrNull()?.defaultState?.background
    val isRequiredBackgroundImage = firstGroupedPropertiesBackground?.backgroundImage != null
    val groupedProperties = properties?.mapIndexed { index, groupedProperties ->
        groupedProperties.toComponentStyle(containerProperties?.getOrNull(index))
    }

    // The background image is drawn by the background wrapper, so the layout styles drop it
    val groupedPropertiesForLayout = if (isRequiredBackgroundImage) {
        // Only defaultState loses its background here, and each block's other fields are copied
        // unchanged before styling.
        properties?.mapIndexed { index, groupedProperties ->
            groupedProperties
                .copy(
                    defaultState = groupedProperties.defaultState.copy(background = null)
                )
                .toComponentStyle(containerProperties?.getOrNull(index))
        }
    } else {
        groupedProperties
    }

    val layoutUiModel = GroupedUiModel(
        properties = groupedPropertiesForLayout,
        children = childrenUiModel,
        contentAlignments = containerStyles,
        viewableItems = viewableItems,
        transitionUiModel = transition,
        groupedProperties = groupedProperties,
        transitionStyle,
        predicates,
        transitionDuration
    )

    return if (isRequiredBackgroundImage) {
        // The factory gets the stripped first default style and the image background. If it
        // returns null, the layout is rebuilt with the unstripped properties, so the background is
        // not lost.
        LayoutUiModelFactory.buildBackgroundUiModel(
            layoutUiModel,
            groupedPropertiesForLayout!![0].default!!,
            firstGroupedPropertiesBackground as BackgroundPropertiesModel,
            transitionStyle,
            predicates,
            transitionDuration,
            isPreview
        ) ?: GroupedUiModel(
            properties = groupedProperties,
            children = childrenUiModel,
            contentAlignments = containerStyles,
            viewableItems = viewableItems,
            transitionUiModel = transition,
            groupedProperties = groupedProperties,
            transitionStyle,
            predicates,
            transitionDuration
        )
    } else {
        layoutUiModel
    }
}
