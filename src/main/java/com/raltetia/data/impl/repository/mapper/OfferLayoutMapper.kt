/*
 * Converts a network bottom sheet model into a layout bottom sheet model. mapOfferLayout first
 * maps every child schema through mapLayoutSchema, then buildPage adds the sheet's own styling
 * around those finished children. buildPage splits each variant of styles.elements.own into six
 * per-group lists (container, background, border, dimension, flexChild, spacing), keeping all five
 * interaction states, and passes them to buildContainerModel. Wrapper styles go to mapProperties,
 * and an optional conditional transition becomes a PredicatedStyleModel.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BottomSheetModel
import com.raltetia.network.model.BottomSheetWrapperStyles
import layout.model.BottomSheetModel as BottomSheetLayoutModel
import layout.model.BottomSheetSettings
import layout.model.LayoutModel
import layout.model.PredicatedStyleModel

/**
 * The children must be mapped before buildPage, which receives them as ready models. offerLayout
 * and dataBinding reach only the children, while assets reaches both the children and the
 * container build.
 */
internal fun BottomSheetModel<LayoutSchemaModel, WhenPredicate>.mapOfferLayout(
    assets: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    val layoutSchemas = mapLayoutSchemas(
        page = this,
        assets = assets,
        layout = offerLayout,
        dataBinding = dataBinding,
        layoutType
    )

    return buildPage(this, assets, layoutSchemas, layoutType)
}

private fun mapLayoutSchemas(
    page: BottomSheetModel<LayoutSchemaModel, WhenPredicate>,
    assets: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutMeta: LayoutType
): List<LayoutModel> {
    // Each child is mapped on its own, with null as the third argument. The result keeps the size
    // and order of page.children, and sorting happens later in buildPage.
    return page.children.map { child ->
        child.mapLayoutSchema(assets, layout, null, dataBinding, layoutMeta)
    }
}

private fun buildPage(
    bottomSheet: BottomSheetModel<LayoutSchemaModel, WhenPredicate>,
    assets: Map<String, Any>?,
    layoutSchemas: List<LayoutModel>,
    layoutMeta: LayoutType
): LayoutModel {
    // This is null when styles or conditionalTransitions is absent, which leaves
    // transitionProperties null. Each predicate is mapped with the same layoutMeta as the
    // children.
    val predicatedStyle = bottomSheet.styles?.conditionalTransitions?.let { transition ->
        val styleDuration = transition.duration
        val predicates = transition.predicates.map { predicate ->
            predicate.mapPredicate(layoutMeta)
        }
        val predicatedStyle = transition.value
        // Only the transition value's own styles are used. Every group argument is null when own
        // is null.
        val properties = buildElementModel(
            predicatedStyle.own?.container,
            predicatedStyle.own?.background,
            predicatedStyle.own?.border,
            predicatedStyle.own?.dimension,
            predicatedStyle.own?.flexChild,
            predicatedStyle.own?.spacing
        )
        PredicatedStyleModel(
            predicates = predicates,
            order = styleDuration,
            style = properties
        )
    }

    // Every list below is null when styles, elements or own is missing. Index i of each list comes
    // from variant i, so two variants in own give six lists of two blocks each.
    val breakPoints = bottomSheet.styles
    val layoutVariantsSize = breakPoints?.elements?.own?.size
    // defaultState is read without a safe call, so each variant must carry it, while the other
    // four states may be absent and map to null.
    val containerProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.container,
            pressed = it.pressed?.container,
            hovered = it.hovered?.container,
            focussed = it.focussed?.container,
            disabled = it.disabled?.container
        )
    }
    val elementProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.background,
            pressed = it.pressed?.background,
            hovered = it.hovered?.background,
            focussed = it.focussed?.background,
            disabled = it.disabled?.background
        )
    }
    val borderProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.border,
            pressed = it.pressed?.border,
            hovered = it.hovered?.border,
            focussed = it.focussed?.border,
            disabled = it.disabled?.border
        )
    }
    val dimensionProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.dimension,
            pressed = it.pressed?.dimension,
            hovered = it.hovered?.dimension,
            focussed = it.focussed?.dimension,
            disabled = it.disabled?.dimension
        )
    }
    val flexChildProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.flexChild,
            pressed = it.pressed?.flexChild,
            hovered = it.hovered?.flexChild,
            focussed = it.focussed?.flexChild,
            disabled = it.disabled?.flexChild
        )
    }
    val spacingProperties = breakPoints?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.spacing,
            pressed = it.pressed?.spacing,
            hovered = it.hovered?.spacing,
            focussed = it.focussed?.spacing,
            disabled = it.disabled?.spacing
        )
    }

    // id receives the variant count, for example 2 for two variants, or null when there are no own
    // styles.
    val containerModel = buildContainerModel(
        overrides = assets,
        children = layoutSchemas,
        id = layoutVariantsSize,
        containers = containerProperties,
        backgrounds = elementProperties,
        borders = borderProperties,
        dimensions = dimensionProperties,
        flexChildren = flexChildProperties,
        spacings = spacingProperties,
        useDefaultTopCornerRadius = true
    )

    // Unlike the own lists, every state here is wrapped in a BottomSheetWrapperStyles even when
    // that state is absent. This means pressed and the other states are never null, though their
    // container and background fields may be.
    val wrapperStyles = breakPoints?.elements?.wrapper?.map {
        BasicStateStylingBlock(
            defaultState = BottomSheetWrapperStyles(
                container = it.defaultState.container,
                background = it.defaultState.background
            ),
            pressed = BottomSheetWrapperStyles(
                container = it.pressed?.container,
                background = it.pressed?.background
            ),
            hovered = BottomSheetWrapperStyles(
                container = it.hovered?.container,
                background = it.hovered?.background
            ),
            focussed = BottomSheetWrapperStyles(
                container = it.focussed?.container,
                background = it.focussed?.background
            ),
            disabled = BottomSheetWrapperStyles(
                container = it.disabled?.container,
                background = it.disabled?.background
            )
        )
    }
    // This is null when the styles have no wrapper list, so no wrapper model is built.
    val bottomSheetWrapper = wrapperStyles?.let {
        mapProperties(it)
    }

    // sortedBy is stable, so children with equal order keep their mapping order. For example,
    // orders [2, 0, 2] become [0, 2, 2], with the two 2s in their original sequence.
    val orderedLayoutSchemas = layoutSchemas.sortedBy { it.order }
    // Flex order of the first variant's default state, 0 when not set
    val position = breakPoints?.elements?.own?.getOrNull(
        0
    )?.defaultState?.flexChild?.order ?: 0

    // Styling comes from containerModel, built with the top corner radius. The order comes from the first
    // variant only.
    return BottomSheetLayoutModel(
        properties = containerModel.properties,
        breakpoints = containerModel.breakpoints,
        order = position,
        containerProperties = containerModel.containerProperties,
        settings = BottomSheetSettings(bottomSheet.allowBackdropToClose),
        transitionProperties = predicatedStyle,
        bottomSheetWrapper = bottomSheetWrapper,
        children = orderedLayoutSchemas,
    )
}
