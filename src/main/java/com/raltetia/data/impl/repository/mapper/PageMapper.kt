/*
 * Converts a carousel distribution network model into a layout CarouselModel. It first builds an
 * optional conditional transition style, then a flex style model from the per-element styles.
 * Finally it assembles the carousel, with peek sizes mapped by mapPeekThroughSize. Fonts pass
 * straight through as overrides, and layoutType is used only when mapping predicates.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.CarouselDistributionModel
import com.raltetia.network.model.CarouselDistributionTransitions
import com.raltetia.network.model.PeekThroughSize
import com.raltetia.network.model.ChildDto
import layout.model.CarouselModel
import layout.model.CarouselSettingsModel
import layout.model.Dimension
import layout.model.PredicatedStyleModel

fun CarouselDistributionModel<WhenPredicate>.mapPage(
    fonts: Map<String, Any>?,
    layoutType: LayoutType
): CarouselModel {
    // The result is null when styles or conditionalTransitions is null, and the carousel then has
    // no transition properties.
    val predicatedStyle = styles?.conditionalTransitions?.let { conditionalTransition ->
        val duration = conditionalTransition.duration
        val predicates = conditionalTransition.predicates.map { predicate ->
            predicate.mapPredicate(layoutType)
        }
        // This cast throws a ClassCastException if the transition value is any other type.
        val carouselStyles = (conditionalTransition.value as CarouselDistributionTransitions).own
        val message = buildElementModel(
            carouselStyles?.container,
            carouselStyles?.background,
            carouselStyles?.border,
            carouselStyles?.dimension,
            carouselStyles?.flexChild,
            carouselStyles?.spacing
        )
        PredicatedStyleModel(predicates, duration, message)
    }
    val styleModel = buildFlexModel(
        overrides = fonts,
        children = emptyList(),
        id = styles?.elements?.own?.size ?: 0,
        containers = styles?.elements?.own?.map { ChildDto(it.value.container) },
        backgrounds = styles?.elements?.own?.map { ChildDto(it.value.background) },
        borders = styles?.elements?.own?.map { ChildDto(it.value.border) },
        dimensions = styles?.elements?.own?.map { ChildDto(it.value.dimension) },
        flexChildren = styles?.elements?.own?.map { ChildDto(it.value.flexChild) },
        spacings = styles?.elements?.own?.map { ChildDto(it.value.spacing) }
    )
    return CarouselModel(
        properties = styleModel.styles,
        breakpoints = styleModel.breakpoints,
        // the order is taken from the first element's flex child style
        order = styles?.elements?.own?.getOrNull(0)?.value?.flexChild?.order ?: 0,
        containerProperties = styleModel.containerProperties,
        settings = CarouselSettingsModel(
            viewableItems = viewableItems.map { it.toInt() },
            peekThroughSize = peekThroughSize.map { it.mapPeekThroughSize() },
        ),
        transitionProperties = predicatedStyle,
        children = mutableListOf()
    )
}

fun PeekThroughSize.mapPeekThroughSize(): Dimension {
    // A Fixed size becomes a fixed dimension and a Percentage size a relative one, passing the
    // value unchanged.
    return when (this) {
        is PeekThroughSize.Fixed -> {
            Dimension.Fixed(value)
        }
        is PeekThroughSize.Percentage -> {
            Dimension.Relative(value)
        }
    }
}
