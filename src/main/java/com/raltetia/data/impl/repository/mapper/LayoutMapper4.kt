/*
 * Turns a progress-control layout node into a directional container model. Each child schema is
 * mapped first. The node's conditional transitions become a predicated style. The per-element
 * state styling is split into six parallel lists that buildContainerModel combines with the mapped
 * children. The result copies that container's properties and adds an order taken from the first
 * element and a direction derived from the node's progression.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ProgressControlNode
import com.raltetia.network.model.ProgressionDirection
import layout.model.Badge2
import layout.model.BaseContainerModel
import layout.model.PredicatedStyleModel

/**
 * The when has no else branch, so adding a ProgressionDirection constant stops compilation until
 * it is mapped here.
 */
fun mapProgression(progression: ProgressionDirection): Badge2 {
    return when (progression) {
        ProgressionDirection.Forward -> Badge2.BadgeDot
        ProgressionDirection.Backward -> Badge2.BadgeCount
    }
}

fun mapLayouts(
    node: ProgressControlNode<LayoutSchemaModel, WhenPredicate>,
    cache: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBindingRepository: BindValueRepository,
    layoutType: LayoutType,
) = node.children.map {
    // Every child gets the same cache, offer, repository and layout type, with null passed as the
    // third argument, and the output keeps node.children order.
    it.mapLayoutSchema(cache, offerLayout, null, dataBindingRepository, layoutType)
}

fun ProgressControlNode<LayoutSchemaModel, WhenPredicate>.mapToPageModel(
    cache: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBindingRepository: BindValueRepository,
    layoutType: LayoutType,
): BaseContainerModel.DirectionalContainerModel {
    val pageLayouts = mapLayouts(
        node = this,
        cache = cache,
        offerLayout = offerLayout,
        dataBindingRepository = dataBindingRepository,
        layoutType = layoutType,
    )
    // Stays null when either styles or conditionalTransitions is absent. Otherwise the transition
    // duration is passed as the style model's order.
    val animataionModel = styles?.conditionalTransitions?.let {
        PredicatedStyleModel(
            predicates = it.predicates.map {
                it.mapPredicate(layoutType)
            },
            order = it.duration,
            style = buildElementModel(
                containerStyling = it.value.own?.container,
                backgroundStyling = it.value.own?.background,
                borderStyling = it.value.own?.border,
                dimensionStyling = it.value.own?.dimension,
                flexChildStyling = it.value.own?.flexChild,
                spacingStyling = it.value.own?.spacing,
            ),
        )
    }

    val elements = styles?.elements?.own
    // Each of the six lists below holds one entry per element in the same index order, so index i
    // in every list describes the same element. The default state is always read, while pressed,
    // hovered, focussed and disabled give null when that state is missing.
    val container = elements?.map {
        BasicStateStylingBlock(it.defaultState.container, it.pressed?.container, it.hovered?.container, it.focussed?.container, it.disabled?.container)
    }
    val background = elements?.map {
        BasicStateStylingBlock(it.defaultState.background, it.pressed?.background, it.hovered?.background, it.focussed?.background, it.disabled?.background)
    }
    val border = elements?.map {
        BasicStateStylingBlock(it.defaultState.border, it.pressed?.border, it.hovered?.border, it.focussed?.border, it.disabled?.border)
    }
    val dimension = elements?.map {
        BasicStateStylingBlock(it.defaultState.dimension, it.pressed?.dimension, it.hovered?.dimension, it.focussed?.dimension, it.disabled?.dimension)
    }
    val flexChild = elements?.map {
        BasicStateStylingBlock(it.defaultState.flexChild, it.pressed?.flexChild, it.hovered?.flexChild, it.focussed?.flexChild, it.disabled?.flexChild)
    }
    val spacing = elements?.map {
        BasicStateStylingBlock(it.defaultState.spacing, it.pressed?.spacing, it.hovered?.spacing, it.focussed?.spacing, it.disabled?.spacing)
    }

    // One styling entry per breakpoint
    val breakpoints = elements?.size

    // pageLayouts is passed here and again as children of the returned model, so both hold the
    // same mapped list.
    val mappedContainer =
        buildContainerModel(
            overrides = cache,
            children = pageLayouts,
            id = breakpoints,
            containers = container,
            backgrounds = background,
            borders = border,
            dimensions = dimension,
            flexChildren = flexChild,
            spacings = spacing,
        )

    // Only the first element's default flexChild order counts. With no elements, an empty list or
    // no order set, getOrNull and the elvis fall back to 0.
    val order = elements?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0

    return BaseContainerModel.DirectionalContainerModel(
        properties = mappedContainer.properties,
        breakpoints = mappedContainer.breakpoints,
        order = order,
        containerProperties = mappedContainer.containerProperties,
        transitionProperties = animataionModel,
        children = pageLayouts,
        direction = mapProgression(progression = direction)
    )
}
