/*
 * Builds ImageModel values for two kinds of image node: one whose picture is bound at runtime
 * through the binding repository, and one whose URLs are written in the node itself. Both turn the
 * node's conditional transitions into a single predicated style. Both take the model's order from
 * the first styling block's default flex order and read breakpoints from the passed map. They
 * differ in how per-state styling blocks are handled: the bound image maps each block on its own,
 * while the static image folds each block into the ones before it and also builds per-state
 * borders.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.core.model.placement.CreativeImage
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.DataImageModel
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.StaticImageModel
import com.raltetia.network.model.StyleMergeKt.mergeElement
import layout.model.ImageModel
import layout.model.PredicatedStyleModel
import layout.model.ThemeUrlModel
import layout.model.Tooltip

/**
 * Maps a data image model to an image model for offer content.
 */
fun DataImageModel<WhenPredicate>.mapOfferContent(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    key: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): ImageModel {
    val layoutStyle = styles
    val conditionalTransitions = layoutStyle?.conditionalTransitions
    // The predicated style is made only when both styles and conditional transitions exist. Each
    // predicate is mapped with the layout type, and the transition's duration fills the order
    // field. The style comes from the transition value's own background, border, dimension,
    // flex-child and spacing.
    val predicatedStyles = if (layoutStyle != null && conditionalTransitions != null) {
        conditionalTransitions.let {
            PredicatedStyleModel(
                predicates = it.predicates.map { predicate -> predicate.mapPredicate(layoutType) },
                order = it.duration,
                style = buildElementModel(
                    null,
                    backgroundStyling = it.value.own?.background,
                    borderStyling = it.value.own?.border,
                    dimensionStyling = it.value.own?.dimension,
                    flexChildStyling = it.value.own?.flexChild,
                    spacingStyling = it.value.own?.spacing
                )
            )
        }
    } else {
        null
    }

    // Produces one block per own styling block, in the same order, or null when styles or elements
    // are missing. Border is not copied into any state here.
    val defaultStyles = layoutStyle?.elements?.own?.map { stylingBlock ->
        val defaultProperties = NetworkGeneralProperties(
            dimension = stylingBlock.defaultState.dimension,
            spacing = stylingBlock.defaultState.spacing,
            flexChild = stylingBlock.defaultState.flexChild,
            background = stylingBlock.defaultState.background
        )
        // An absent pressed state is still wrapped in a properties object, whose four fields are
        // then all null, rather than being left null. Hovered, focussed and disabled follow the
        // same rule.
        val pressedProperties = NetworkGeneralProperties(
            dimension = stylingBlock.pressed?.dimension,
            spacing = stylingBlock.pressed?.spacing,
            flexChild = stylingBlock.pressed?.flexChild,
            background = stylingBlock.pressed?.background
        )
        val hoveredProperties = NetworkGeneralProperties(
            dimension = stylingBlock.hovered?.dimension,
            spacing = stylingBlock.hovered?.spacing,
            flexChild = stylingBlock.hovered?.flexChild,
            background = stylingBlock.hovered?.background
        )
        val focussedProperties = NetworkGeneralProperties(
            dimension = stylingBlock.focussed?.dimension,
            spacing = stylingBlock.focussed?.spacing,
            flexChild = stylingBlock.focussed?.flexChild,
            background = stylingBlock.focussed?.background
        )
        val disabledProperties = NetworkGeneralProperties(
            dimension = stylingBlock.disabled?.dimension,
            spacing = stylingBlock.disabled?.spacing,
            flexChild = stylingBlock.disabled?.flexChild,
            background = stylingBlock.disabled?.background
        )
        BasicStateStylingBlock(
            defaultState = defaultProperties,
            pressed = pressedProperties,
            hovered = hoveredProperties,
            focussed = focussedProperties,
            disabled = disabledProperties
        )
    }
    // Looks up the value under imageKey for this offer layout. The safe cast leaves imageModel
    // null when the lookup returns nothing or something other than a CreativeImage. In that case
    // the light URL falls back to an empty string, and dark and alt stay null.
    val imageModel = dataBinding.bindValueAsync(imageKey, CreativeImage::class.java, layout) as? CreativeImage
    // The order is the flex order of the first block's default state, or 0 when there are no blocks
    // or no order. The scale type is always TooltipStart.
    return ImageModel(
        // Stylings
        properties = defaultStyles?.let { mapStyles(it) },
        transitionProperties = predicatedStyles,
        breakpoints = toBreakPointMap(map),
        order = layoutStyle?.elements?.own?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0,
        scaleType = Tooltip.TooltipStart,
        // Data
        url = ThemeUrlModel(
            light = imageModel?.light ?: "",
            dark = imageModel?.dark
        ),
        alt = imageModel?.alt
    )
}

/**
 * Maps a static image model to an image model for offer content groups.
 */
fun StaticImageModel<WhenPredicate>.mapOfferContentGroup(
    map: Map<String, Any>?,
    layoutType: LayoutType
): ImageModel {
    val layoutStyle = styles
    val conditionalTransitions = layoutStyle?.conditionalTransitions
    val predicatedStyles = if (layoutStyle != null && conditionalTransitions != null) {
        conditionalTransitions.let {
            PredicatedStyleModel(
                predicates = it.predicates.map { predicate -> predicate.mapPredicate(layoutType) },
                order = it.duration,
                style = buildElementModel(
                    null,
                    backgroundStyling = it.value.own?.background,
                    borderStyling = it.value.own?.border,
                    dimensionStyling = it.value.own?.dimension,
                    flexChildStyling = it.value.own?.flexChild,
                    spacingStyling = it.value.own?.spacing
                )
            )
        }
    } else {
        null
    }

    // Each block's states are merged with the merged states of the block before it
    var mergedDefault: NetworkGeneralProperties? = null
    // These accumulators live outside the map lambda, so each block sees what the previous block
    // left. With blocks A and B, block 0 stores merge(A, null) and block 1 stores merge(B, block
    // 0's result).
    var mergedPressed: NetworkGeneralProperties? = null
    var mergedHovered: NetworkGeneralProperties? = null
    var mergedFocussed: NetworkGeneralProperties? = null
    var mergedDisabled: NetworkGeneralProperties? = null
    val defaultStyles = layoutStyle?.elements?.own?.map { networkStylingBlock ->
        val defaultState = NetworkGeneralProperties(
            dimension = networkStylingBlock.defaultState.dimension,
            spacing = networkStylingBlock.defaultState.spacing,
            flexChild = networkStylingBlock.defaultState.flexChild,
            background = networkStylingBlock.defaultState.background
        )

        // The default state always exists in a block, and its merged result is cast back to
        // NetworkGeneralProperties.
        mergedDefault = mergeElement(defaultState, mergedDefault) as NetworkGeneralProperties
        // Unlike the bound image mapper, a missing pressed state is passed to mergeElement as null
        // rather than as an all-null properties object.
        mergedPressed = mergeElement(
            networkStylingBlock.pressed?.let {
                NetworkGeneralProperties(
                    dimension = it.dimension,
                    spacing = it.spacing,
                    flexChild = it.flexChild,
                    background = it.background
                )
            },
            mergedPressed
        )
        mergedHovered = mergeElement(
            networkStylingBlock.hovered?.let {
                NetworkGeneralProperties(
                    dimension = it.dimension,
                    spacing = it.spacing,
                    flexChild = it.flexChild,
                    background = it.background
                )
            },
            mergedHovered
        )
        mergedFocussed = mergeElement(
            networkStylingBlock.focussed?.let {
                NetworkGeneralProperties(
                    dimension = it.dimension,
                    spacing = it.spacing,
                    flexChild = it.flexChild,
                    background = it.background
                )
            },
            mergedFocussed
        )
        mergedDisabled = mergeElement(
            networkStylingBlock.disabled?.let {
                NetworkGeneralProperties(
                    dimension = it.dimension,
                    spacing = it.spacing,
                    flexChild = it.flexChild,
                    background = it.background
                )
            },
            mergedDisabled
        )
        // Each block's merged states are mapped right away, so properties becomes a list with one
        // mapped entry per block.
        BasicStateStylingBlock(
            defaultState = mergedDefault,
            pressed = mergedPressed,
            hovered = mergedHovered,
            focussed = mergedFocussed,
            disabled = mergedDisabled
        ).let { mapStyleProperties(it) }
    }

    // Border properties of each state
    val networkBorders = layoutStyle?.elements?.own?.map { blocks ->
        BasicStateStylingBlock(
            defaultState = blocks.defaultState.border,
            pressed = blocks.pressed?.border,
            hovered = blocks.hovered?.border,
            focussed = blocks.focussed?.border,
            disabled = blocks.disabled?.border
        )
    }
    // There is one border entry per own block, or none when styles or elements are missing. Each
    // entry copies the per-state borders at the same index, as written and without merging across
    // blocks, and the list is then converted by toBorderList with false. With two blocks, indices
    // 0 and 1 are copied.
    val borderSize = layoutStyle?.elements?.own?.size ?: 0
    val borderStyles = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>().apply {
        repeat(borderSize) { index ->
            add(
                BasicStateStylingBlock(
                    defaultState = networkBorders?.getOrNull(index)?.defaultState,
                    pressed = networkBorders?.getOrNull(index)?.pressed,
                    hovered = networkBorders?.getOrNull(index)?.hovered,
                    focussed = networkBorders?.getOrNull(index)?.focussed,
                    disabled = networkBorders?.getOrNull(index)?.disabled
                )
            )
        }
    }.let { toBorderList(it, false) }

    // Here the URLs and alt text come straight from the node, with no binding lookup, and the
    // mapped borders are attached.
    return ImageModel(
        // Stylings
        properties = defaultStyles,
        transitionProperties = predicatedStyles,
        breakpoints = toBreakPointMap(map),
        order = layoutStyle?.elements?.own?.getOrNull(0)?.defaultState?.flexChild?.order ?: 0,
        scaleType = Tooltip.TooltipStart,
        borderPropertiesModels = borderStyles,
        // Data
        url = with(url) {
            ThemeUrlModel(
                light = light,
                dark = dark
            )
        },
        alt = alt
    )
}
