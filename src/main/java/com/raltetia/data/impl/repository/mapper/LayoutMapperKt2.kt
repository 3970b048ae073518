/*
 * Converts a grouped distribution network model into a GroupedModel for layout. Conditional style
 * transitions become a PredicatedStyleModel. The element's own styles are split per property,
 * wrapped in ChildDto and passed to buildFlexModel, whose breakpoints, styles and container
 * properties go into the result. Settings are built from viewableItems and transition.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.GroupedDistributionModel
import layout.model.GroupedModel
import layout.model.GroupedSettingsModel
import layout.model.LayoutModel
import layout.model.PredicatedStyleModel

@Suppress("ComplexMethod", "CyclomaticComplexMethod", "LongParameterList")
internal fun GroupedDistributionModel<WhenPredicate>.toLayout(
    registeredEvents: Map<String, @JvmSuppressWildcards Any?>?,
    layoutType: LayoutType,
): GroupedModel {

    // This is null when styles or conditionalTransitions is null, and the result's
    // transitionProperties is then null; every predicate is mapped with the same layoutType.
    val whenStyleProps = styles?.conditionalTransitions?.let { transitionProps ->
        val predicateModels = transitionProps.predicates.map {
            it.mapPredicate(layoutType)
        }
        val ownStyle = transitionProps.value.own
        val elementStyle = buildElementModel(
            containerStyling = ownStyle?.container,
            backgroundStyling = ownStyle?.background,
            borderStyling = ownStyle?.border,
            spacingStyling = ownStyle?.spacing,
            flexChildStyling = ownStyle?.flexChild,
            dimensionStyling = ownStyle?.dimension
        )
        // The model's order is taken from the transition's duration.
        PredicatedStyleModel(
            predicates = predicateModels,
            order = transitionProps.duration,
            style = elementStyle
        )
    }

    val own = styles?.elements?.own

    // The id passed to buildFlexModel is the number of own entries, or 0 when own is null.
    val size = own?.size ?: 0
    // Each list holds one ChildDto per own entry, in the same order; all six are null when own is
    // null.
    val container = own?.map { ChildDto(it.value.container) }
    val background = own?.map { ChildDto(it.value.background) }
    val border = own?.map { ChildDto(it.value.border) }
    val dimension = own?.map { ChildDto(it.value.dimension) }
    val margin = own?.map { ChildDto(it.value.flexChild) }
    val padding = own?.map { ChildDto(it.value.spacing) }

    val flexModel = buildFlexModel(
        overrides = registeredEvents,
        id = size,
        containers = container,
        backgrounds = background,
        borders = border,
        dimensions = dimension,
        flexChildren = margin,
        spacings = padding,
    )

    val breakpoints = flexModel.breakpoints
    val containerStyles = flexModel.styles
    val containerProperties = flexModel.containerProperties

    val viewableItems = viewableItems.map { it.toInt() }
    val transitionProperties = transition.toDomainTransition()

    val groupedSettingsModel = GroupedSettingsModel(
        viewableItems = viewableItems,
        transition = transitionProperties
    )

    // The returned model always gets an empty children list.
    val children: List<LayoutModel> = mutableListOf()

    // The order is the first own entry's flexChild order, or 0 when own, that entry, its flexChild
    // or its order is null.
    val order = own?.firstOrNull()?.value?.flexChild?.order ?: 0

    return GroupedModel(
        properties = containerStyles,
        breakpoints = breakpoints,
        order = order,
        containerProperties = containerProperties,
        transitionProperties = whenStyleProps,
        settings = groupedSettingsModel,
        children = children,
    )
}
