/*
 * Turns a carousel layout model into a CarouselUiModel by resolving per-state styles, alignments,
 * peek-through sizes, gaps and transition settings, mapping children recursively with the same
 * flag. A first-state background image adds a background wrapper.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import layout.model.CarouselModel
import layout.model.Dimension
import layout.model.GeneralPropertiesModel
import layout.model.PredicatedStyleModel

fun CarouselModel.toUiModel(enabled: Boolean): ElementUiModel {
    // Each style state is paired by index with the container property at that position, and
    // getOrNull gives null when the container list is shorter or absent.
    val modifierPropertiesModels = properties?.mapIndexed { index, properties ->
        val defaultState = properties.defaultState as GeneralPropertiesModel
        // The child properties are cleared from the default state before conversion.
        val keepChildProperties = properties.copy(
            defaultState =
            defaultState.copy(childPropertiesModel = null)
        )
        val containerProperty = containerProperties?.getOrNull(index)
        keepChildProperties.toComponentStyle(containerProperty)
    }
    // Transition style, predicates and order come only from a PredicatedStyleModel; any other type
    // yields null, null and 0.
    val transitionProps =
        (transitionProperties as? PredicatedStyleModel)
            ?.style
            ?.let {
                toModifierPropertiesUiModel(
                    it.primary, it.secondary
                )
            }
    val transitionPredicates = (transitionProperties as? PredicatedStyleModel)
        ?.predicates
        ?.map { it.toUiPredicate() }
    val transitionAnimationOrder =
        (transitionProperties as? PredicatedStyleModel)
            ?.order
            ?: 0
    val alignmentModelList = containerProperties?.map {
        StatelessStyleUiModel(toAlignment(it.alignments.defaultState))
    } ?: listOf(StatelessStyleUiModel(Alignment.Top))

    val settingsOverFlow: List<SizeValue> = settings.peekThroughSize.map {
        it.toSizeValue()
    }

    val overflow = settings.viewableItems

    // Containers without gaps are dropped, so this list can be shorter than containerProperties; a
    // gap default of 8 becomes 8.dp.
    val carouselPeekThroughList: List<StatelessStyleUiModel<Dp>>? =
        containerProperties
            ?.mapNotNull { it.gaps }
            ?.map {
                StatelessStyleUiModel(
                    Dp(it.defaultState.toFloat())
                )
            }

    val carouselChildrenModelUiModel = children.map {
        it.toUiModel(enabled)
    }
    val carouselChildrenModel = CarouselUiModel(
        modifierPropertiesModels,
        carouselChildrenModelUiModel,
        overflow,
        alignmentModelList,
        settingsOverFlow,
        carouselPeekThroughList,
        transitionProps,
        transitionPredicates,
        transitionAnimationOrder
    )

    val firstBackground =
        (properties?.firstOrNull()?.defaultState as GeneralPropertiesModel?)?.background
    // Only a first-state background with an image gets its own background wrapper.
    return if (modifierPropertiesModels != null && firstBackground?.backgroundImage != null) {
        // The first state's default modifier is used, and a null result from the factory falls
        // back to the plain carousel.
        LayoutUiModelFactory.buildBackgroundUiModel(
            carouselChildrenModel,
            modifierPropertiesModels[0].default!!,
            firstBackground,
            transitionProperty = transitionProps,
            transitionPredicates = transitionPredicates,
            transitionDuration = transitionAnimationOrder,
            isDarkMode = enabled
        ) ?: carouselChildrenModel
    } else {
        carouselChildrenModel
    }
}

/**
 * Converts each peek-through size, passing the numeric value through unchanged.
 */
internal fun Dimension.toSizeValue(): SizeValue = when (this) {
    is Dimension.Fixed -> SizeValue.FixedSize(value)
    is Dimension.Relative -> SizeValue.RelativeSize(value)
}
