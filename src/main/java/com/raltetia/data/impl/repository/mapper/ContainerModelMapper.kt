/*
 * Converts four network layout schema node types (CloseButtonNode, CreativeResponseModel,
 * StaticLinkModel, ToggleButtonStateTriggerNode) into the matching BaseContainerModel variants.
 * Each function takes the same path. It turns the optional conditional transition into a
 * PredicatedStyleModel and splits every element state into six per-category state blocks. It hands
 * those blocks to buildContainerModel and copies the resulting properties, breakpoints and
 * containerProperties into its own model type. Children are mapped recursively through
 * mapLayoutSchema with the same map, layout, dataBinding and layoutType, then sorted by order.
 * Only mapResponseButtonLayout reads dataBinding itself and passes a non-null response key down.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.CloseButtonNode
import com.raltetia.network.model.CreativeResponseModel
import com.raltetia.network.model.LinkOpenTarget
import com.raltetia.network.model.StaticLinkModel
import com.raltetia.network.model.ToggleButtonStateTriggerNode
import layout.model.BaseContainerModel
import layout.model.PredicatedStyleModel

/**
 * Builds a PlainContainerModel. Beyond styles it uses only the node's children, and it passes them
 * null as the response key.
 */
internal fun CloseButtonNode<LayoutSchemaModel, WhenPredicate>.mapPageLayout(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseContainerModel.PlainContainerModel {
    // Null when styles or conditionalTransitions is missing, and then the model has no
    // transitionProperties. Otherwise a single PredicatedStyleModel is built. Each predicate is
    // converted with mapPredicate for this layoutType, and the style comes from the transition
    // value's own styling. Any category missing from own reaches buildElementModel as null.
    val when_ = styles?.conditionalTransitions?.let { transition ->
        PredicatedStyleModel(
            predicates = transition.predicates.map { it.mapPredicate(layoutType) },
            order = transition.duration,
            style = buildElementModel(
                containerStyling = transition.value.own?.container,
                backgroundStyling = transition.value.own?.background,
                borderStyling = transition.value.own?.border,
                dimensionStyling = transition.value.own?.dimension,
                flexChildStyling = transition.value.own?.flexChild,
                spacingStyling = transition.value.own?.spacing
            )
        )
    }
    // Null when styles or elements is absent. In that case every state-block list below and
    // elementCount are null, and order falls back to 0.
    val componentElementStates = styles?.elements?.own
    val elementCount = componentElementStates?.size
    // Builds one block per element state, in list order, so index i in each of the six lists
    // refers to the same state. defaultState is read directly. The pressed, hovered, focussed and
    // disabled states are optional and give null when that state is undefined. Example: two states
    // where only the first defines pressed give pressed values [its container, null].
    val containerStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.container,
            pressed = state.pressed?.container,
            hovered = state.hovered?.container,
            focussed = state.focussed?.container,
            disabled = state.disabled?.container
        )
    }
    // Same shape as the container blocks but reads the background category. The six lists differ
    // only in which category they take from each state.
    val backgroundStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.background,
            pressed = state.pressed?.background,
            hovered = state.hovered?.background,
            focussed = state.focussed?.background,
            disabled = state.disabled?.background
        )
    }
    val borderStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.border,
            pressed = state.pressed?.border,
            hovered = state.hovered?.border,
            focussed = state.focussed?.border,
            disabled = state.disabled?.border
        )
    }
    val dimensionStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.dimension,
            pressed = state.pressed?.dimension,
            hovered = state.hovered?.dimension,
            focussed = state.focussed?.dimension,
            disabled = state.disabled?.dimension
        )
    }
    val flexChildStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.flexChild,
            pressed = state.pressed?.flexChild,
            hovered = state.hovered?.flexChild,
            focussed = state.focussed?.flexChild,
            disabled = state.disabled?.flexChild
        )
    }
    val spacingStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.spacing,
            pressed = state.pressed?.spacing,
            hovered = state.hovered?.spacing,
            focussed = state.focussed?.spacing,
            disabled = state.disabled?.spacing
        )
    }
    // Children are passed empty here because the real children are mapped separately and set on
    // the returned model. Only properties, breakpoints and containerProperties of this
    // intermediate result are used. The caller's map is forwarded as overrides.
    val containerBaseContainerModelBase = buildContainerModel(overrides = map, 
        children = emptyList(),
        id = elementCount,
        containers = containerStyleStateBlocks,
        backgrounds = backgroundStyleStateBlocks,
        borders = borderStyleStateBlocks,
        dimensions = dimensionStyleStateBlocks,
        flexChildren = flexChildStyleStateBlocks,
        spacings = spacingStyleStateBlocks,
    )
    // The container's own order comes only from the first element state's default flexChild order.
    // Example: states whose default orders are 3 and 5 give 3. An empty list, a missing flexChild
    // or a null order gives 0.
    val order = componentElementStates
        ?.getOrNull(index = 0)
        ?.defaultState
        ?.flexChild
        ?.order ?: 0

    // Children are sorted ascending by order. sortedBy is stable, so children with equal order,
    // including those that fell back to 0, keep their schema sequence. Example: child orders 2, 0,
    // 0 come out as the two 0 children in original sequence, then 2.
    return BaseContainerModel.PlainContainerModel(
        properties = containerBaseContainerModelBase.properties,
        breakpoints = containerBaseContainerModelBase.breakpoints,
        order = order,
        containerProperties = containerBaseContainerModelBase.containerProperties,
        transitionProperties = when_,
        children = children
            .map { it.mapLayoutSchema(map, layout, null, dataBinding, layoutType) }
            .sortedBy { it.order }
    )
}

/**
 * Builds an OptionLinkContainerModel. It is the only variant here that resolves a bound value and
 * forwards responseKey to its subtree.
 */
internal fun CreativeResponseModel<LayoutSchemaModel, WhenPredicate>.mapResponseButtonLayout(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseContainerModel.OptionLinkContainerModel {
    // Same transition handling as mapPageLayout: null without conditionalTransitions, otherwise
    // predicates are mapped for layoutType and the style is built from the transition's own
    // styling.
    val when_ = styles?.conditionalTransitions?.let { transition ->
        PredicatedStyleModel(
            predicates = transition.predicates.map { it.mapPredicate(layoutType) },
            order = transition.duration,
            style = buildElementModel(
                containerStyling = transition.value.own?.container,
                backgroundStyling = transition.value.own?.background,
                borderStyling = transition.value.own?.border,
                dimensionStyling = transition.value.own?.dimension,
                flexChildStyling = transition.value.own?.flexChild,
                spacingStyling = transition.value.own?.spacing
            )
        )
    }
    // Drives the six state-block lists, elementCount and order below, exactly as in mapPageLayout.
    val componentElementStates = styles?.elements?.own
    val elementCount = componentElementStates?.size
    val containerStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.container,
            pressed = state.pressed?.container,
            hovered = state.hovered?.container,
            focussed = state.focussed?.container,
            disabled = state.disabled?.container
        )
    }
    val backgroundStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.background,
            pressed = state.pressed?.background,
            hovered = state.hovered?.background,
            focussed = state.focussed?.background,
            disabled = state.disabled?.background
        )
    }
    val borderStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.border,
            pressed = state.pressed?.border,
            hovered = state.hovered?.border,
            focussed = state.focussed?.border,
            disabled = state.disabled?.border
        )
    }
    val dimensionStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.dimension,
            pressed = state.pressed?.dimension,
            hovered = state.hovered?.dimension,
            focussed = state.focussed?.dimension,
            disabled = state.disabled?.dimension
        )
    }
    val flexChildStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.flexChild,
            pressed = state.pressed?.flexChild,
            hovered = state.hovered?.flexChild,
            focussed = state.focussed?.flexChild,
            disabled = state.disabled?.flexChild
        )
    }
    val spacingStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.spacing,
            pressed = state.pressed?.spacing,
            hovered = state.hovered?.spacing,
            focussed = state.focussed?.spacing,
            disabled = state.disabled?.spacing
        )
    }
    // Children stay empty here as well; the mapped children are attached to the
    // OptionLinkContainerModel instead.
    val containerBaseContainerModelBase = buildContainerModel(overrides = map, 
        children = emptyList(),
        id = elementCount,
        containers = containerStyleStateBlocks,
        backgrounds = backgroundStyleStateBlocks,
        borders = borderStyleStateBlocks,
        dimensions = dimensionStyleStateBlocks,
        flexChildren = flexChildStyleStateBlocks,
        spacings = spacingStyleStateBlocks
    )
    // Resolves responseKey against the given layout through dataBinding, asking for a
    // ResponseOption. The safe cast leaves option null whenever the returned value is not a
    // ResponseOption, so the model is still built without a bound option.
    val option = dataBinding.bindValueAsync(responseKey, ResponseOption::class.java, layout) as? ResponseOption
    // Translates the network LinkOpenTarget into the core enum of the same simple name, which is
    // why the core one is written fully qualified. Anything not matched by the two named branches
    // falls into else and becomes Externally.
    val openLinks = when (openLinks) {
        LinkOpenTarget.Internally -> com.raltetia.core.model.layout.LinkOpenTarget.Internally
        LinkOpenTarget.Externally -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
        else -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
    }
    // Same rule as in mapPageLayout: only the first state's default flexChild order counts, with 0
    // when it is absent.
    val order = componentElementStates
        ?.getOrNull(index = 0)
        ?.defaultState
        ?.flexChild
        ?.order ?: 0

    return BaseContainerModel.OptionLinkContainerModel(
        properties = containerBaseContainerModelBase.properties,
        breakpoints = containerBaseContainerModelBase.breakpoints,
        order = order,
        containerProperties = containerBaseContainerModelBase.containerProperties,
        transitionProperties = when_,
        children = children
            .map {
                // Unlike the other three mappers, this one passes the node's responseKey down, so
                // descendants are mapped with the same key.
                it.mapLayoutSchema(map, layout, responseKey, dataBinding, layoutType)
            }
            .sortedBy { it.order },
        option = option,
        target = openLinks
    )
}

/**
 * Builds an ImageContainerModel from a StaticLinkModel. It copies src unchanged and converts the
 * open target.
 */
internal fun StaticLinkModel<LayoutSchemaModel, WhenPredicate>.mapLinkLayout(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseContainerModel.ImageContainerModel {
    // Null when there are no conditional transitions. Otherwise it is built the same way as in the
    // other mappers.
    val when_ = styles?.conditionalTransitions?.let { transition ->
        PredicatedStyleModel(
            predicates = transition.predicates.map { it.mapPredicate(layoutType) },
            order = transition.duration,
            style = buildElementModel(
                containerStyling = transition.value.own?.container,
                backgroundStyling = transition.value.own?.background,
                borderStyling = transition.value.own?.border,
                dimensionStyling = transition.value.own?.dimension,
                flexChildStyling = transition.value.own?.flexChild,
                spacingStyling = transition.value.own?.spacing
            )
        )
    }
    // When null, elementCount and all six state-block lists are null and order becomes 0.
    val componentElementStates = styles?.elements?.own
    val elementCount = componentElementStates?.size
    val containerStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.container,
            pressed = state.pressed?.container,
            hovered = state.hovered?.container,
            focussed = state.focussed?.container,
            disabled = state.disabled?.container
        )
    }
    val backgroundStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.background,
            pressed = state.pressed?.background,
            hovered = state.hovered?.background,
            focussed = state.focussed?.background,
            disabled = state.disabled?.background
        )
    }
    val borderStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.border,
            pressed = state.pressed?.border,
            hovered = state.hovered?.border,
            focussed = state.focussed?.border,
            disabled = state.disabled?.border
        )
    }
    val dimensionStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.dimension,
            pressed = state.pressed?.dimension,
            hovered = state.hovered?.dimension,
            focussed = state.focussed?.dimension,
            disabled = state.disabled?.dimension
        )
    }
    val flexChildStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.flexChild,
            pressed = state.pressed?.flexChild,
            hovered = state.hovered?.flexChild,
            focussed = state.focussed?.flexChild,
            disabled = state.disabled?.flexChild
        )
    }
    val spacingStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.spacing,
            pressed = state.pressed?.spacing,
            hovered = state.hovered?.spacing,
            focussed = state.focussed?.spacing,
            disabled = state.disabled?.spacing
        )
    }
    // Only properties, breakpoints and containerProperties are read from this result.
    val containerBaseContainerModelBase = buildContainerModel(overrides = map, 
        children = emptyList(),
        id = elementCount,
        containers = containerStyleStateBlocks,
        backgrounds = backgroundStyleStateBlocks,
        borders = borderStyleStateBlocks,
        dimensions = dimensionStyleStateBlocks,
        flexChildren = flexChildStyleStateBlocks,
        spacings = spacingStyleStateBlocks
    )
    // This when has no else yet is used as a value, so Kotlin requires it to cover every case of
    // open. A new case added to the network LinkOpenTarget would stop this from compiling until a
    // branch exists. mapResponseButtonLayout would instead send such a case to Externally.
    val openLinks = when (open) {
        LinkOpenTarget.Internally -> com.raltetia.core.model.layout.LinkOpenTarget.Internally
        LinkOpenTarget.Externally -> com.raltetia.core.model.layout.LinkOpenTarget.Externally
    }
    // As elsewhere, the first state's default flexChild order, or 0.
    val order = componentElementStates
        ?.getOrNull(index = 0)
        ?.defaultState
        ?.flexChild
        ?.order ?: 0

    return BaseContainerModel.ImageContainerModel(
        properties = containerBaseContainerModelBase.properties,
        breakpoints = containerBaseContainerModelBase.breakpoints,
        order = order,
        containerProperties = containerBaseContainerModelBase.containerProperties,
        transitionProperties = when_,
        children = children
            .map {
                // Children get null as the response key, so no key reaches them from this node.
                it.mapLayoutSchema(map, layout, null, dataBinding, layoutType)
            }
            .sortedBy { it.order },
        src = src,
        openTarget = openLinks
    )
}

/**
 * Builds a CustomStateContainerModel from a ToggleButtonStateTriggerNode. Besides styles and
 * children it copies customStateKey unchanged.
 */
internal fun ToggleButtonStateTriggerNode<LayoutSchemaModel, WhenPredicate>.mapTextLayout(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): BaseContainerModel.CustomStateContainerModel {
    // The transition model is absent when styles or conditionalTransitions is null. Otherwise its
    // predicates are mapped with the same layoutType the children receive.
    val when_ = styles?.conditionalTransitions?.let { transition ->
        PredicatedStyleModel(
            predicates = transition.predicates.map { it.mapPredicate(layoutType) },
            order = transition.duration,
            style = buildElementModel(
                containerStyling = transition.value.own?.container,
                backgroundStyling = transition.value.own?.background,
                borderStyling = transition.value.own?.border,
                dimensionStyling = transition.value.own?.dimension,
                flexChildStyling = transition.value.own?.flexChild,
                spacingStyling = transition.value.own?.spacing
            )
        )
    }
    // Feeds the six per-category lists. Their positions stay aligned because each list maps the
    // same states in the same order.
    val componentElementStates = styles?.elements?.own
    val elementCount = componentElementStates?.size
    val containerStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.container,
            pressed = state.pressed?.container,
            hovered = state.hovered?.container,
            focussed = state.focussed?.container,
            disabled = state.disabled?.container
        )
    }
    val backgroundStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.background,
            pressed = state.pressed?.background,
            hovered = state.hovered?.background,
            focussed = state.focussed?.background,
            disabled = state.disabled?.background
        )
    }
    val borderStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.border,
            pressed = state.pressed?.border,
            hovered = state.hovered?.border,
            focussed = state.focussed?.border,
            disabled = state.disabled?.border
        )
    }
    val dimensionStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.dimension,
            pressed = state.pressed?.dimension,
            hovered = state.hovered?.dimension,
            focussed = state.focussed?.dimension,
            disabled = state.disabled?.dimension
        )
    }
    val flexChildStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.flexChild,
            pressed = state.pressed?.flexChild,
            hovered = state.hovered?.flexChild,
            focussed = state.focussed?.flexChild,
            disabled = state.disabled?.flexChild
        )
    }
    val spacingStyleStateBlocks = componentElementStates?.map { state ->
        BasicStateStylingBlock(
            defaultState = state.defaultState.spacing,
            pressed = state.pressed?.spacing,
            hovered = state.hovered?.spacing,
            focussed = state.focussed?.spacing,
            disabled = state.disabled?.spacing
        )
    }
    // The intermediate model's children are empty; the mapped children are set on the returned
    // CustomStateContainerModel.
    val containerBaseContainerModelBase = buildContainerModel(overrides = map, 
        children = emptyList(),
        id = elementCount,
        containers = containerStyleStateBlocks,
        backgrounds = backgroundStyleStateBlocks,
        borders = borderStyleStateBlocks,
        dimensions = dimensionStyleStateBlocks,
        flexChildren = flexChildStyleStateBlocks,
        spacings = spacingStyleStateBlocks
    )
    // Falls back to 0 for an empty or missing state list, which places this container before any
    // sibling with a positive order when the parent sorts.
    val order = componentElementStates
        ?.getOrNull(index = 0)
        ?.defaultState
        ?.flexChild
        ?.order ?: 0

    return BaseContainerModel.CustomStateContainerModel(
        properties = containerBaseContainerModelBase.properties,
        breakpoints = containerBaseContainerModelBase.breakpoints,
        order = order,
        containerProperties = containerBaseContainerModelBase.containerProperties,
        transitionProperties = when_,
        children = children
            .map {
                // Children are mapped without a response key and then sorted stably by order, as
                // in the other mappers.
                it.mapLayoutSchema(map, layout, null, dataBinding, layoutType)
            }
            .sortedBy { it.order },
        customStateKey = customStateKey
    )
}
