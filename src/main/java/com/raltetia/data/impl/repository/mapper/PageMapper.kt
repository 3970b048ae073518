package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.CarouselDistributionModel
import com.raltetia.network.model.CarouselDistributionTransitions
import com.raltetia.network.model.PeekThroughSize
import com.raltetia.network.model.StyleBlock
import layout.model.CarouselModel
import layout.model.CarouselSettingsModel
import layout.model.Dimension
import layout.model.PredicatedStyleModel

fun CarouselDistributionModel<WhenPredicate>.mapPage(
    fonts: Map<String, String>?,
    layoutType: LayoutType
): CarouselModel {
    // Stays null when the carousel declares no conditional transitions.
    val predicatedStyle = styles?.conditionalTransitions?.let { conditionalTransition ->
        val duration = conditionalTransition.duration
        val predicates = conditionalTransition.predicates.map { predicate ->
            predicate.mapPredicate(layoutType)
        }
        // Transition styles here must be CarouselDistributionTransitions; any other type makes
        // this cast throw ClassCastException.
        val carouselStyles = (conditionalTransition.styles as CarouselDistributionTransitions).own
        val message = carouselStyles?.container.toElementStyle(
            carouselStyles?.background,
            carouselStyles?.border,
            carouselStyles?.dimension,
            carouselStyles?.flexChild,
            carouselStyles?.spacing
        )
        PredicatedStyleModel(predicates, duration, message)
    }
    // Each element's style blocks map one to one with styles.elements.own. With no elements,
    // elementCount is 0 and every style list is null.
    val styleModel = buildFlexModel(
        fonts = fonts,
        predicates = emptyList(),
        elementCount = styles?.elements?.own?.size ?: 0,
        containerStyles = styles?.elements?.own?.map { StyleBlock(it.styles.container) },
        backgroundStyles = styles?.elements?.own?.map { StyleBlock(it.styles.background) },
        borderStyles = styles?.elements?.own?.map { StyleBlock(it.styles.border) },
        dimensionStyles = styles?.elements?.own?.map { StyleBlock(it.styles.dimension) },
        flexChildStyles = styles?.elements?.own?.map { StyleBlock(it.styles.flexChild) },
        spacingStyles = styles?.elements?.own?.map { StyleBlock(it.styles.spacing) }
    )
    return CarouselModel(
        styles = styleModel.styles,
        breakpoints = styleModel.breakpoints,
        // the order is taken from the first element's flex child style
        order = styles?.elements?.own?.getOrNull(0)?.styles?.flexChild?.order ?: 0,
        containerProperties = styleModel.containerProperties,
        carouselSettings = CarouselSettingsModel(
            scrollAmount = viewableItems.map { it.toInt() },
            peekThroughSize = peekThroughSize.map { it.mapPeekThroughSize() },
        ),
        conditionalTransitions = predicatedStyle,
        items = mutableListOf()
    )
}

/**
 * The when has no else branch, so a new PeekThroughSize subtype must be mapped here before this
 * compiles.
 */
fun PeekThroughSize.mapPeekThroughSize(): Dimension {
    return when (this) {
        is PeekThroughSize.Fixed -> {
            Dimension.Fixed(value)
        }
        is PeekThroughSize.Percentage -> {
            // Percentage peeks map to a relative dimension rather than a fixed one.
            Dimension.Relative(value)
        }
    }
}
