/*
 * Maps a one-by-one layout model to its UI model. It derives content alignments from the container
 * properties, takes transition styling from a predicated transition property, and maps children
 * and styles. When the first style's default state has a background image, the styles are rebuilt
 * without backgrounds and the element is wrapped by a background element. Otherwise, or when that
 * builder returns null, a plain OneByOneUiModel is returned.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import layout.model.BackgroundPropertiesModel
import layout.model.OneByOneModel
import layout.model.Pager
import layout.model.PredicatedStyleModel
import layout.model.Sheet

public fun OneByOneModel.toUiModel(includeHidden: Boolean): ElementUiModel? {
    // Each container style's default arrangement and alignment are merged into one Compose
    // alignment; a null list falls back to a single TopStart entry, while an empty list stays
    // empty.
    val alignments = containerProperties?.map {
        StatelessStyleUiModel(
            LayoutUiModelFactory.toComposeAlignment(
                it.arrangements.defaultState as Pager,
                it.alignments.defaultState as Sheet
            )
        )
    } ?: listOf(StatelessStyleUiModel(Alignment.TopStart))

    // Only a PredicatedStyleModel feeds the transition; any other value leaves the property and
    // predicates null and the duration 0.
    val predicated = transitionProperties as? PredicatedStyleModel
    val transitionProperty = predicated?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val transitionPredicates = predicated?.predicates?.map { it.toUiPredicate() }
    // The duration is read from the predicated model's order value.
    val transitionDuration = predicated?.order ?: 0

    val cachedLayoutContainerProperties = containerProperties
    val cachedLayoutTransitionUiModel = TransitionUiModelMapper.toTransitionUiModel(transition)
    val cachedLayoutChildren = children.map { it.toUiModel(includeHidden) }
    // Viewable items are fixed to a one-entry list holding 1.
    val cachedLayoutOverviewViewableItems = listOf(1)

    // Styles pair with container properties by index, so with three styles and two container
    // properties the third style gets null.
    val cachedLayoutProperties = properties?.mapIndexed { index, element ->
        element.toComponentStyle(cachedLayoutContainerProperties?.getOrNull(index))
    }

    // A background image on the first default style is drawn by a wrapping background element,
    // so it is removed from the styles of the one-by-one element itself
    cachedLayoutProperties?.let {
        // Only the first style's default state is checked, yet the background is cleared from
        // every style below.
        properties?.firstOrNull()?.defaultState?.background?.backgroundImage?.let {
            val oneByOneProperties =
                properties?.mapIndexed { index, propertiesModel ->
                    propertiesModel.copy(
                        defaultState = propertiesModel.defaultState.copy(
                            background = null
                        )
                    ).toComponentStyle(cachedLayoutContainerProperties?.getOrNull(index))
                }

            // The stripped styles go into properties, while oneByOneProperties keeps the full
            // styles that still carry the background.
            val oneByOneModelUiModel = OneByOneUiModel(
                properties = oneByOneProperties,
                children = cachedLayoutChildren,
                viewableItems = cachedLayoutOverviewViewableItems,
                contentAlignments = alignments,
                transitionUiModel = cachedLayoutTransitionUiModel,
                oneByOneProperties = cachedLayoutProperties,
                transitionProperty = transitionProperty,
                transitionPredicates = transitionPredicates,
                transitionDuration = transitionDuration
            )

            // The wrapper is built from the first stripped style's default and the first style's
            // original background; includeHidden is passed on as isDarkMode.
            val backgroundElement = LayoutUiModelFactory.buildBackgroundUiModel(
                oneByOneModelUiModel,
                oneByOneProperties!![0].default!!,
                properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel,
                transitionProperty = transitionProperty,
                transitionPredicates = transitionPredicates,
                transitionDuration = transitionDuration,
                isDarkMode = includeHidden
            )

            // A null result falls through to the plain model below.
            if (backgroundElement != null) {
                return backgroundElement
            }
        }
    }

    // Without the background wrapper, the same full styles fill both properties and
    // oneByOneProperties.
    return OneByOneUiModel(
        cachedLayoutProperties,
        cachedLayoutChildren,
        cachedLayoutOverviewViewableItems,
        alignments,
        cachedLayoutTransitionUiModel,
        cachedLayoutProperties,
        transitionProperty,
        transitionPredicates,
        transitionDuration,
    )
}
