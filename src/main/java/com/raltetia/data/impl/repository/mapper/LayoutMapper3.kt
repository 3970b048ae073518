/*
 * Turns icon network models that carry WhenPredicate conditions into ContainerModel layout nodes.
 * Both extension functions follow the same path. An optional conditional transition becomes a
 * PredicatedStyleModel. Each per-state block in styles.elements.own is split into general, text
 * and border state blocks, which are handed to mapStyles, mergeStyleProperties and toBorderList.
 * The data-bound variant looks up a CreativeIcon through BindValueRepository and uses its data as
 * the alignment name. Both variants return containers with enabled set to false.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import layout.model.ContainerModel
import layout.model.PredicatedStyleModel
import layout.style.ContainerStyle
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.DataIconModel
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.StaticIconModel
import com.raltetia.network.model.TextStylingProperties

/**
 * Builds a ContainerPrimaryModel. The order field comes from the first own block's default
 * flexChild.order, and falls back to 0 when there are no blocks, no flexChild or no order.
 */
fun DataIconModel<WhenPredicate>.toLayout(
    globalStyles: Map<String, Any?>?,
    layoutSchema: OfferLayout?,
    baseUrl: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType,
): ContainerModel {
    // The local val reads styles once, so every null-safe chain below works on the same reference.
    val styles = styles
    // When conditionalTransitions is null, transitionProperties is null. Otherwise the style is
    // built only from value.own, with null as the first argument.
    val conditionalTransitions = styles?.conditionalTransitions

    // Prepare ElementModels
    val predicatedElementModel = conditionalTransitions?.let { conditional ->
        PredicatedStyleModel(
            predicates = conditional.predicates.map { it.mapPredicate(layoutType) },
            order = conditional.duration,
            style = buildElementModel(
                null,
                conditional.value.own?.background,
                conditional.value.own?.border,
                conditional.value.own?.dimension,
                conditional.value.own?.flexChild,
                conditional.value.own?.spacing,
                conditional.value.own?.text,
            ),
        )
    }

    // A null ownStates leaves textStates empty, generalStyles null and borderStateBlocks empty.
    val ownStates = styles?.elements?.own
    // This list is filled as a side effect inside the eager map below. Its entries therefore line
    // up index by index with generalStyles, one per own block.
    val textStates = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    val generalStyles = ownStates?.map { block ->
        val defaultStyles = block.defaultState
        val pressed = block.pressed
        val hovered = block.hovered
        val focussed = block.focussed
        val disabled = block.disabled
        // Text properties are split off here so they can be merged separately by
        // mergeStyleProperties.
        textStates.add(
            BasicStateStylingBlock<TextStylingProperties?>(
                defaultStyles.text,
                pressed?.text,
                hovered?.text,
                focussed?.text,
                disabled?.text,
            ),
        )
        // defaultState is read without null checks, while the other states are optional. A missing
        // state still yields a NetworkGeneralProperties, with all four fields null.
        BasicStateStylingBlock<NetworkGeneralProperties>(
            NetworkGeneralProperties(defaultStyles.dimension, defaultStyles.spacing, defaultStyles.flexChild, defaultStyles.background),
            NetworkGeneralProperties(pressed?.dimension, pressed?.spacing, pressed?.flexChild, pressed?.background),
            NetworkGeneralProperties(hovered?.dimension, hovered?.spacing, hovered?.flexChild, hovered?.background),
            NetworkGeneralProperties(focussed?.dimension, focussed?.spacing, focussed?.flexChild, focussed?.background),
            NetworkGeneralProperties(disabled?.dimension, disabled?.spacing, disabled?.flexChild, disabled?.background),
        )
    }
    // Border properties are collected per state in a third pass over the same blocks, so the list
    // has the same size as ownStates.
    val borderStates = ownStates?.map { block ->
        BasicStateStylingBlock(
            block.defaultState.border,
            block.pressed?.border,
            block.hovered?.border,
            block.focussed?.border,
            block.disabled?.border,
        )
    }

    // Copies borderStates into a mutable list typed for nullable BorderStylingProperties. The loop
    // runs only when ownStates is non-null, which makes borderStates the same size, so getOrNull
    // always finds an entry. For example, two own blocks give indices 0 and 1.
    val borderStateBlocks = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>()
    repeat(ownStates?.size ?: 0) {
        borderStateBlocks.add(
            BasicStateStylingBlock(
                borderStates?.getOrNull(it)?.defaultState,
                borderStates?.getOrNull(it)?.pressed,
                borderStates?.getOrNull(it)?.hovered,
                borderStates?.getOrNull(it)?.focussed,
                borderStates?.getOrNull(it)?.disabled,
            ),
        )
    }
    // Prepare ElementStyles
    val initialStyles = generalStyles?.let { mapStyles(it) }
    // Breakpoints come from globalStyles alone, not from this model's styles.
    val breakpointStyles = toBreakPointMap(globalStyles)
    val mergedTextStyles = mergeStyleProperties(textStates)
    val borderList = toBorderList(borderStateBlocks, false)
    val iconKey = iconKey
    // The bound value is cast to CreativeIcon?. A null result gives a null icon, and a non-null
    // value of another type throws ClassCastException.
    val icon = dataBinding.bindValueAsync(iconKey,
        CreativeIcon::class.java, layoutSchema) as CreativeIcon?
    val containerAlignmentStyle = ContainerStyle.ContainerAlignment(icon?.data ?: "")
    // Prepare Container
    return ContainerModel.ContainerPrimaryModel(
        properties = initialStyles,
        transitionProperties = predicatedElementModel,
        breakpoints = breakpointStyles,
        order = styles?.elements?.own?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0,
        style = mergedTextStyles,
        borderProperties = borderList,
        enabled = false,
        name = containerAlignmentStyle,
    )
}

/**
 * Mirrors DataIconModel.toLayout with three differences. Conditional styles come from
 * getValue().own, alignment uses this model's own name with no data binding, and the result
 * is a ContainerSecondaryModel.
 */
fun StaticIconModel<WhenPredicate>.toAlternateLayout(
    globalStyles: Map<String, Any?>?,
    layoutType: LayoutType,
): ContainerModel {
    // The same single read of styles as in the primary variant, so the chains below see one
    // reference.
    val styles = styles
    // A missing conditionalTransitions leaves transitionProperties null, as in toLayout.
    val conditionalTransitions = styles?.conditionalTransitions

    // Prepare ElementModels
    val predicatedElementModel = conditionalTransitions?.let { conditional ->
        PredicatedStyleModel(
            predicates = conditional.predicates.map { it.mapPredicate(layoutType) },
            order = conditional.duration,
            style = buildElementModel(
                null,
                conditional.value.own?.background,
                conditional.value.own?.border,
                conditional.value.own?.dimension,
                conditional.value.own?.flexChild,
                conditional.value.own?.spacing,
                conditional.value.own?.text,
            ),
        )
    }

    // With no own blocks, generalStyles is null, textStates stays empty and borderStateBlocks
    // stays empty.
    val ownStates = styles?.elements?.own
    val textStates = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    // Each pass of this map also appends one text block to textStates, so both lists keep the same
    // order.
    val generalStyles = ownStates?.map { block ->
        val defaultStyles = block.defaultState
        val pressed = block.pressed
        val hovered = block.hovered
        val focussed = block.focussed
        val disabled = block.disabled
        textStates.add(
            BasicStateStylingBlock<TextStylingProperties?>(
                defaultStyles.text,
                pressed?.text,
                hovered?.text,
                focussed?.text,
                disabled?.text,
            ),
        )
        // Optional states produce NetworkGeneralProperties objects with all fields null rather
        // than null entries.
        BasicStateStylingBlock<NetworkGeneralProperties>(
            NetworkGeneralProperties(defaultStyles.dimension, defaultStyles.spacing, defaultStyles.flexChild, defaultStyles.background),
            NetworkGeneralProperties(pressed?.dimension, pressed?.spacing, pressed?.flexChild, pressed?.background),
            NetworkGeneralProperties(hovered?.dimension, hovered?.spacing, hovered?.flexChild, hovered?.background),
            NetworkGeneralProperties(focussed?.dimension, focussed?.spacing, focussed?.flexChild, focussed?.background),
            NetworkGeneralProperties(disabled?.dimension, disabled?.spacing, disabled?.flexChild, disabled?.background),
        )
    }
    // There is one border block per own block, taken from each state's border.
    val borderStates = ownStates?.map { block ->
        BasicStateStylingBlock(
            block.defaultState.border,
            block.pressed?.border,
            block.hovered?.border,
            block.focussed?.border,
            block.disabled?.border,
        )
    }

    // The sizes of borderStates and ownStates match, so each getOrNull call here returns an
    // existing entry.
    val borderStateBlocks = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>()
    repeat(ownStates?.size ?: 0) {
        borderStateBlocks.add(
            BasicStateStylingBlock(
                borderStates?.getOrNull(it)?.defaultState,
                borderStates?.getOrNull(it)?.pressed,
                borderStates?.getOrNull(it)?.hovered,
                borderStates?.getOrNull(it)?.focussed,
                borderStates?.getOrNull(it)?.disabled,
            ),
        )
    }
    // Prepare ElementStyles
    val initialStyles = generalStyles?.let { mapStyles(it) }
    // Breakpoints are built only from the global style map passed in.
    val breakpointStyles = toBreakPointMap(globalStyles)
    val mergedTextStyles = mergeStyleProperties(textStates)
    // The returned container takes its order from the first own block's default flexChild.order,
    // or 0 when absent, and its enabled flag is always false.
    val borderList = toBorderList(borderStateBlocks, false)

    // Container alignment
    val containerAlignmentStyle = ContainerStyle.ContainerAlignment(name)
    // Prepare Container
    return ContainerModel.ContainerSecondaryModel(
        properties = initialStyles,
        transitionProperties = predicatedElementModel,
        breakpoints = breakpointStyles,
        order = styles?.elements?.own?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0,
        style = mergedTextStyles,
        borderProperties = borderList,
        enabled = false,
        name = containerAlignmentStyle,
    )
}
